/*
 * Controls the text-editing screen. setup creates the font, status and cache directories, finds
 * the views and gives the stroked text a border. It then wires selection handling and builds a
 * TextStylePanel and an EditPanelManager, both of which receive this object. A touch listener
 * records where the text was last touched. A long press uses that point to select up to five
 * characters and opens the style popup with the selection ordered low to high, and dragging the
 * selection cursors keeps the popup's bounds in step. setImage shows the background from a cached
 * copy when one exists and otherwise from the given path.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.TutorialPrefs;
import com.dorraro.statustamconmenotrang.panel.EditPanelManager;
import com.dorraro.statustamconmenotrang.panel.TextStylePanel;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;
import com.dorraro.statustamconmenotrang.ui.widget.TouchImageView;
import com.dorraro.statustamconmenotrang.ui.widget.selectable.SelectableTextView;

import java.io.File;

public class TextEditorView {

    TouchImageView background;
    StrokedTextView magicText;
    LinearLayout toolEdit;
    LinearLayout fontPopup;
    RelativeLayout editLayout;

    TextStylePanel popupController;
    EditPanelManager toolController;

    String imagePath;
    String text;
    Context context;
    /**
     * Last touch coordinates inside magicText, written by the touch listener and read on long
     * press.
     */
    private int touchX;
    private int touchY;

    /**
     * The context must be an Activity, because both panel constructors receive it cast to
     * Activity.
     */
    protected void setup(Context context,View view, String text) {
        FileStorage.createDirectory(FileStorage.fontDir);
        FileStorage.createDirectory(FileStorage.statusDir);
        FileStorage.createDirectory(FileStorage.cacheDir);

        background = (TouchImageView) view.findViewById(R.id.background);
        magicText = (StrokedTextView) view.findViewById(R.id.magicText);
        editLayout = (RelativeLayout) view.findViewById(R.id.layoutMainEdit);
        toolEdit = (LinearLayout) view.findViewById(R.id.toolEdit);
        fontPopup = (LinearLayout) view.findViewById(R.id.popupFont);

        this.context = context;
        this.text = text;
        magicText.setText(this.text);
        // The border drawable is created before the panels receive this object, so
        // getBorderDrawable and getBorderAlpha have a drawable to return from then on.
        setupBorder();
        setupTouchListeners();

        popupController = new TextStylePanel( fontPopup, (Activity) context, this);
        toolController = new EditPanelManager(toolEdit,editLayout, (Activity) context, this);
        // The style popup starts hidden, and nothing has changed yet.
        popupController.hide();
        textChanged = false;
    }

    /**
     * An empty path is stored but loads nothing, and a null path throws on isEmpty. The cache file
     * is cacheDir plus hashName(path) plus ".xa". When that file exists, Picasso loads it instead
     * of the original path.
     */
    public void setImage(String path) {
        this.imagePath = path;
        if(!path.isEmpty()) {
            File cache = new File(FileStorage.cacheDir + File.separator + FileStorage.hashName(path) + ".xa");
            if (cache.exists()) {
                Picasso.with(context).load(cache).into(background);
            } else {
                Picasso.with(context).load(path).into(background);
            }
        }
    }

    /**
     * Opens the tutorial activity only when the stored tutorial edit state is 0.
     */
    public void openTutorialIfFirstRun(){
        if(TutorialPrefs.getTutorialEditState(context) == 0) {
            context.startActivity(new Intent(context, TutActivity.class));
        }
    }

    public GradientDrawable getBorderDrawable() {
        return borderDrawable;
    }

    /**
     * Returns 80 after setupBorder unless a panel has changed the alpha since.
     */
    public int getBorderAlpha() {
        return DrawableCompat.getAlpha(borderDrawable);
    }

    public StrokedTextView getMagicText() {
        return magicText;
    }

    private void setupTouchListeners() {
        magicText.setDefaultSelectionColor(Color.BLUE);
        magicText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Any old selection is cleared before the new word is selected at the last
                // recorded touch point. Selection start can be greater than end, so the popup is
                // given the min and max.
                magicText.clearSelection();
                selectWordAt(touchX, touchY);
                final int minPosition = magicText.getCursorSelection().getStart();
                final int maxPosition = magicText.getCursorSelection().getEnd();
                popupController.show(Math.min(minPosition, maxPosition), Math.max(minPosition, maxPosition));
                return true;
            }
        });
        magicText.setOnCursorStateChangedListener(new SelectableTextView.CursorStateListener() {
            @Override
            public void onCursorStart(View cursor) {
            }

            @Override
            public void onCursorEnd(View cursor) {
            }

            @Override
            public void onSelectionChanged(View view, int start, int end, int x, int y) {
                // The bounds are read again from the cursor selection instead of from the callback
                // arguments, and they are ordered because the cursors can cross.
                final int minPosition = magicText.getCursorSelection().getStart();
                final int maxPosition = magicText.getCursorSelection().getEnd();
                popupController.setSelectionStart(Math.min(minPosition, maxPosition));
                popupController.setSelectionEnd(Math.max(minPosition, maxPosition));
            }

            @Override
            public void onCursorHidden(View cursor) {
            }
        });

        magicText.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stores coordinates only and returns false, so the touch still reaches
                        // the view's own handling and long presses can still fire.
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        return false;
                    }
                });
    }


    // Selects up to five characters starting at the touched offset
    private void selectWordAt(int x, int y) {
        int cursorOffset = magicText.getOffsetAt(x, y);
        // A negative offset means no character was hit, and then the selection stays as it was.
        if (cursorOffset > -1) {
            int endSelectionIndex = cursorOffset + 5;
            // Example: offset 3 in a 20-char text selects 3..8. The end is excluded, so in a 6-char
            // text 8 clamps to 6 and the last character is selected.
            endSelectionIndex = endSelectionIndex > magicText.getText().length() ? magicText.getText().length() : endSelectionIndex;
            magicText.selectRange(cursorOffset, endSelectionIndex);
        }
    }

    GradientDrawable borderDrawable;

    public void setupBorder(){

        borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(10);
        borderDrawable.setColor(Color.BLACK);
        borderDrawable.setStroke(10, Color.BLACK);
        borderDrawable.setAlpha(80);

        // This listener is never removed, so the border is set again on every layout pass of the
        // text view.
        magicText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    magicText.setBackground(borderDrawable);
                }else{
                    magicText.setBackgroundDrawable(borderDrawable);
                }
            }
        });

    }

    /**
     * Requires setup to have run first, since toolController is created there.
     */
    public void refreshTools(){
        toolController.getFontPanel().refresh();
    }

    /**
     * Public flag that setup resets to false; nothing in this class sets it to true.
     */
    public boolean textChanged;
}
