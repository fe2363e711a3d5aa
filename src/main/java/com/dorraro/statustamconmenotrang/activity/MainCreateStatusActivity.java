/*
 * Lays out and saves a status image, switching between a preview layout for backgrounds and layer
 * position and an edit layout for text styling, both in one activity. currentMode records which
 * layout is visible and decides what the back button does. Leaving edit mode after the text
 * changed renders the styled text to a temporary image that replaces the preview's layer. Saving
 * renders the preview layout to a new PNG in the status directory and passes its path to
 * FinishActivity. The public methods that take a View are click handlers that forward to the two
 * controllers.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.SaveImageTask;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;

import java.io.File;

import icrarystatys.ads.util.AdsHelper;

public class MainCreateStatusActivity extends ToolbarActivity {

    int currentMode;
    /**
     * The two values that currentMode takes; nothing else is ever assigned to it.
     */
    int previewMode = 1, editMode = 2;
    String statusText;

    LinearLayout previewLayout, editLayout;
    EditorBackgroundView previewController;
    TextEditorView editController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new);
        setToolbarTitle("Sửa Bố Cục");

        // The starting text, which showPreview puts back into the editor each time; it changes
        // only when an edit is saved.
        statusText = getIntent().getStringExtra("STATUS");
        currentMode = previewMode;
        previewLayout = (LinearLayout) findViewById(R.id.layoutPreCreateStatus);
        editLayout = (LinearLayout) findViewById(R.id.layoutCreateStatus);
        previewController = new EditorBackgroundView();
        editController = new TextEditorView();

        // Both controllers get the same starting text, and setup must run before any click handler
        // touches them.
        previewController.setup(this, previewLayout, statusText);
        editController.setup(this, editLayout, statusText);
        // The toolbar's right button is used only in edit mode.
        setRightVisible(false);
    }

    public void OnClickEdit(View view) {
        previewLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        // The editor shows the currently selected background behind the text.
        editController.setImage(previewController.backgroundController.getSelectedPath());
        editController.openTutorialIfFirstRun();
        // Reset here so that textChanged reflects only changes made during this edit session.
        editController.textChanged = false;
        setToolbarTitle("Chỉnh sửa chữ");
        currentMode = editMode;
        // In edit mode the right toolbar button clears the text selection and then leaves editing,
        // saving only if the text changed.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editController.magicText.clearSelection();
                finishEditing();
            }
        });
    }

    public void OnClickSave(View view) {
        // The background panel is hidden at once, and the capture runs 200 ms later, after the
        // hide has taken effect.
        previewController.backgroundController.hideImmediately();
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // The name is the current time in milliseconds plus ".png", so each save
                        // creates a new file instead of overwriting one.
                        final String fileName = System.currentTimeMillis() + ".png";
                        new SaveImageTask(MainCreateStatusActivity.this, previewController.editLayout, fileName, new SaveImageTask.OnSaveListener() {
                            @Override
                            public void onSaved() {
                                Intent intent = new Intent(MainCreateStatusActivity.this, FinishActivity.class);
                                // FinishActivity receives the status directory plus the same file
                                // name.
                                intent.putExtra("FILE_NAME", FileStorage.statusDir + File.separator + fileName);
                                startActivity(intent);
                                // This screen closes once the result is shown, so going back from
                                // FinishActivity does not return to the editor.
                                finish();
                            }
                        }).execute();
                    }
                }, 200);
    }

    public void OnClickBackground(View view) {
        if (previewController.backgroundController.isShown()) {
            previewController.backgroundController.hide();
        } else {
            previewController.backgroundController.show();
        }
    }

    /**
     * Back closes the innermost open element first. In preview that is the background panel, then
     * an exit prompt; in edit mode it is the popup, then the tool panels, then edit mode itself.
     */
    @Override
    public void onBackPressed() {
        if (currentMode == previewMode) {
            if (previewController.backgroundController.isShown()) {
                previewController.backgroundController.hide();
            } else {
                confirmSaveOnExit();
            }
        } else { // Edit mode
            if (editController.popupController.isShown()) {
                editController.popupController.hide();
                editController.magicText.clearSelection();
            } else if (editController.toolController.anyPanelShown()) {
                editController.toolController.hideAllPanels();
            } else {
                // If the text changed this session, leaving asks whether to render the
                // changes. Otherwise it returns to preview without rendering.
                if (editController.textChanged) {
                    confirmSaveEdits();
                    return;
                }
                showPreview();
            }
        }
    }

    /**
     * Yes saves and then finishes through OnClickSave, which ignores its view argument, so null is
     * passed. No requests an interstitial and finishes without saving, and the neutral button only
     * dismisses the dialog.
     */
    public void confirmSaveOnExit() {
        new AlertDialog.Builder(this)
                .setTitle("Xác Nhận")
                .setMessage("Bạn có muốn lưu lại những chỉnh sửa?")
                .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnClickSave(null);
                    }
                })
                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdsHelper.requestInterstitial(MainCreateStatusActivity.this, getString(R.string.facebook_interstitial_id));
                        finish();
                    }
                })
                .setNeutralButton("Hủy", null)
                .show();
    }

    /**
     * Yes renders the edited text into the preview. No drops the edits, and showPreview puts the
     * last saved text back into the editor.
     */
    private void confirmSaveEdits() {
        new AlertDialog.Builder(this)
                .setTitle("Xác Nhận")
                .setMessage("Bạn có muốn lưu lại những chỉnh sửa?")
                .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveEditedImage();
                    }
                })
                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPreview();
                    }
                })
                .setNeutralButton("Hủy", null)
                .show();
    }

    // Edit action
    public void OnClickEditText(View view) {
        editController.toolController.OnClickEditText();
    }

    public void OnClickEditBorder(View view) {
        editController.toolController.OnClickEditBorder();
    }

    public void OnClickEditFont(View view) {
        editController.toolController.OnClickEditFont();
    }

    public void OnClickEditSize(View view) {
        editController.toolController.OnClickEditSize();
    }

    public void OnClickEditColor(View view) {
        editController.toolController.OnClickEditColor();
    }

    public void OnClickStyle(View view) {
        editController.toolController.toggleStylePanel();
    }

    public void showTutEdit(View view) {
        Intent intent = new Intent(this, TutActivity.class);
        startActivity(intent);
    }

    /**
     * Makes the same choice as back does in edit mode, but without asking.
     */
    private void finishEditing() {
        if (editController.textChanged) {
            saveEditedImage();
        } else {
            showPreview();
        }
    }

    private void saveEditedImage() {
        // Border alpha is halved for the capture and doubled again in onSaved; for example, 200
        // becomes 100 for the render and 200 afterwards.
        editController.getBorderDrawable().setAlpha(editController.getBorderAlpha() / 2);
        // Rendered under the fixed name "temp", overwriting the previous render; MyStatusActivity
        // skips any file whose name contains temp.
        new SaveImageTask(this, editController.magicText, "temp", new SaveImageTask.OnSaveListener() {
            @Override
            public void onSaved() {
                // Replace the text layer with the rendered image, keeping its position
                Drawable editedImg = Drawable.createFromPath(FileStorage.statusDir + File.separator + "temp");
                // Layer 1's scale, offsets and angle are read before clearLayers wipes them and
                // are then applied to the new drawable.
                float scale = previewController.photoView.getLayer(1).getScale();
                float dx = previewController.photoView.getLayer(1).getDx();
                float dy = previewController.photoView.getLayer(1).getDy();
                float angle = previewController.photoView.getLayer(1).getAngle();
                previewController.photoView.clearLayers();
                previewController.photoView.addLayer(editedImg, scale, dx, angle, dy);
                editController.getBorderDrawable().setAlpha(editController.getBorderAlpha() * 2);
                // The saved text becomes what showPreview restores into the editor from now on.
                statusText = editController.getMagicText().getText().toString();
                showPreview();
            }
        }).execute();
    }

    private void showPreview() {
        // Show preview layout
        previewLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        currentMode = previewMode;
        setToolbarTitle("Sửa Bố Cục");
        setRightVisible(false);
        // Resetting the editor text here discards unsaved edits when returning without saving.
        editController.getMagicText().setText(statusText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying the background picker's request code is handled; every
        // other result is ignored.
        if (resultCode == RESULT_OK
                && requestCode == EditorBackgroundView.REQUEST_CODE) {
            previewController.backgroundController.onImagePicked(data);
        }
    }
}
