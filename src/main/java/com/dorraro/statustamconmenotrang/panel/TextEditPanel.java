/*
 * Lets the user retype the host's text in an EditText. show() copies the current preview text into
 * the field. Apply writes the field back to the preview, marks the host's text as changed and
 * hides the panel, while Cancel or a tap on the outside area only hides it. Hiding also closes the
 * soft keyboard, using the panel's window token.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

public class TextEditPanel implements View.OnClickListener {

    private StrokedTextView previewText;
    boolean visible;

    LinearLayout            panelLayout;
    Activity                activity;

    TextView                applyButton;
    TextView                cancelButton;

    EditText                editText;

    TextEditorView host;

    public TextEditPanel(LinearLayout layout, Activity activity, TextEditorView host) {
        this.panelLayout = layout;
        this.activity = activity;
        this.host = host;

        applyButton = (TextView) layout.findViewById(R.id.btnApply);
        cancelButton = (TextView) layout.findViewById(R.id.btnCancel);
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        editText = (EditText) layout.findViewById(R.id.editText);

        previewText = host.getMagicText();
        // The field is filled here and again on every show(), so text typed and then cancelled is
        // replaced the next time the panel opens.
        editText.setText(previewText.getText().toString());

        setupOutsideClick();
    }

    /**
     * Setup the area outside our panel. This will work basically like a dialog.
     * In that, if a touch is done on this we will dismiss our panel.
     */
    private void setupOutsideClick() {
        View outSideLayout = panelLayout.findViewById(R.id.outSide);
        outSideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        if (visible)
            return;

        Animation bottomUp = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in);
        panelLayout.startAnimation(bottomUp);
        // The field is refreshed from the preview on every open, so it shows edits made to the
        // text since the last open.
        editText.setText(previewText.getText().toString());
        panelLayout.setVisibility(View.VISIBLE);
        visible = true;
    }

    public void hide() {
        if (!isShown())
            return;
        Animation bottomDown = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out);
        panelLayout.startAnimation(bottomDown);
        // The keyboard is closed through the panel's window token before the panel turns GONE.
        hideKeyboard();
        panelLayout.setVisibility(View.GONE);
        visible = false;
    }

    public boolean isShown() {
        return visible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnApply:
            // toString() drops all spans, so applying text removes any bold, italic, underline or
            // strike spans added through StylePanel.
            previewText.setText(editText.getText().toString());
            host.textChanged = true;
            hide();
            break;

        case R.id.outSide:
        case R.id.btnCancel:
            hide();
            break;

        default:
            break;
        }
    }

    private void hideKeyboard() {
        // Get the panel's window token and pass it to the
        // InputMethodManager.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        IBinder windowToken = panelLayout.getWindowToken();
        // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
        inputManager.hideSoftInputFromWindow(windowToken, 0);
    }
}
