package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

/**
 * The panel where you can edit text size and line spacing.
 */
public class TextSizePanel implements SeekBar.OnSeekBarChangeListener {

    /**
     * Range 0 to 150, starting at 18. Values below 6 are raised to 6 sp in onProgressChanged.
     */
    private SeekBar                 fontSeekBar;
    /**
     * Range 0 to 20, starting at 1. This gives line spacing multipliers from 1.0 to 3.0.
     */
    private SeekBar                 spaceSeekBar;

    private StrokedTextView         previewText;

    boolean visible;

    LinearLayout                    panelLayout;
    Activity                        activity;

    TextEditorView host;

    public TextSizePanel(LinearLayout layout, Activity activity, TextEditorView host) {
        previewText = host.getMagicText();
        this.panelLayout = layout;
        this.activity = activity;
        this.host = host;

        fontSeekBar = (SeekBar) layout.findViewById(R.id.seekBarFont);
        // The listener is attached before the initial progress is set. Setting progress therefore
        // runs onProgressChanged, which applies 18 sp to the preview and sets host.textChanged.
        fontSeekBar.setOnSeekBarChangeListener(this);
        fontSeekBar.setMax(150);
        fontSeekBar.setProgress(18);

        spaceSeekBar = (SeekBar) layout.findViewById(R.id.seekBarSpace);
        // Attached before setProgress(1), so the preview starts with a line spacing multiplier of
        // 1.1.
        spaceSeekBar.setOnSeekBarChangeListener(this);
        spaceSeekBar.setMax(20);
        spaceSeekBar.setProgress(1);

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

    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        if (seekBar.equals(fontSeekBar)) {
            /*
             * Lower limit for the font size, so it does not get very small.
             */
            if (progress < 6) {
                // Bar values 0 to 5 all produce 6 sp.
                progress = 6;
            }
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            previewText.requestLayout();
        } else if (seekBar.equals(spaceSeekBar)) {
            // The multiplier is 1 plus a tenth of the bar value with no extra spacing added, for
            // example 5 gives 1.5 and 20 gives 3.0.
            previewText.setLineSpacing(0, 1 + (progress / 10f));
            previewText.requestLayout();
        }

        // Set on every change, including the programmatic ones made in the constructor.
        host.textChanged = true;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void show() {
        // Repeated calls return here, so the slide-in animation is not restarted.
        if (visible)
            return;

        Animation bottomUp = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in);
        panelLayout.startAnimation(bottomUp);
        panelLayout.setVisibility(View.VISIBLE);
        visible = true;
    }

    public void hide() {
        // A hidden panel returns here without loading or playing the slide-out animation.
        if (!isShown())
            return;
        Animation bottomDown = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out);
        panelLayout.startAnimation(bottomDown);
        panelLayout.setVisibility(View.GONE);
        visible = false;
    }

    public boolean isShown() {
        return visible;
    }
}
