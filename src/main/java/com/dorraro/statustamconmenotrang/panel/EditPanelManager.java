/*
 * Coordinates the five slide-in editing panels that share one TextEditorView host, so that at most
 * one of them is visible after any of its handlers runs. The constructor builds each panel around
 * a child LinearLayout of the root layout. Each OnClick or toggle method first hides the other
 * panels, then opens or closes its own according to its isShown() state. Color editing has no
 * panel of its own: it opens a color picker dialog whose callback writes straight to the host's
 * text view.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Creates and manages the panels shown. These are animated and shown
 * appropriately depending on the button click.
 */
public class EditPanelManager {

    /**
     * One instance per panel, and all of them get the same activity and host, so every panel edits
     * the same text view.
     */
    ShapePanel borderPanel;
    TextSizePanel sizePanel;
    FontPanel fontPanel;
    StylePanel stylePanel;
    TextEditPanel textEditPanel;

    LinearLayout panelLayout;
    Activity activity;

    TextEditorView host;

    /**
     * This is the color the picker opens with. onColorChanged overwrites it, so the next dialog
     * starts from the last picked color.
     */
    int textColor = Color.parseColor("#e0e0e0");

    public EditPanelManager(LinearLayout layout, RelativeLayout rootLayout, Activity activity,
            TextEditorView host) {

        this.activity = activity;
        this.host = host;
        this.panelLayout = layout;

        // Each layout is looked up under rootLayout, not under the layout argument, and is cast to
        // LinearLayout. A missing ID gives the panel a null layout.
        borderPanel = new ShapePanel((LinearLayout) rootLayout.findViewById(R.id.layoutBorder),
                activity, host);
        sizePanel = new TextSizePanel((LinearLayout) rootLayout.findViewById(R.id.layoutEditSize),
                activity, host);
        fontPanel = new FontPanel((LinearLayout) rootLayout.findViewById(R.id.layoutFont),
                activity, host);
        stylePanel = new StylePanel((LinearLayout) rootLayout.findViewById(R.id.layoutStyle),
                activity, host);
        textEditPanel = new TextEditPanel((LinearLayout) rootLayout.findViewById(R.id.layoutEditText),
                activity, host);
    }

    /**
     * A first tap opens the text panel and a second tap on the same button closes it. Any other
     * open panel is closed first.
     */
    public void OnClickEditText() {
        borderPanel.hide();
        sizePanel.hide();
        fontPanel.hide();
        stylePanel.hide();

        if (textEditPanel.isShown())
            textEditPanel.hide();
        else
            textEditPanel.show();
    }

    public void OnClickEditBorder() {
        sizePanel.hide();
        textEditPanel.hide();
        fontPanel.hide();
        stylePanel.hide();

        if (borderPanel.isShown())
            borderPanel.hide();
        else
            borderPanel.show();
    }

    public void OnClickEditFont() {

        // Search using the current text.
        String text = host.getMagicText().getText().toString();
        // The search runs before the toggle, so it also runs on the tap that closes the font
        // panel.
        fontPanel.search(text);
        
        borderPanel.hide();
        sizePanel.hide();
        textEditPanel.hide();
        stylePanel.hide();

        if (fontPanel.isShown())
            fontPanel.hide();
        else
            fontPanel.show();
    }

    public void OnClickEditSize() {
        borderPanel.hide();
        textEditPanel.hide();
        fontPanel.hide();
        stylePanel.hide();

        if (sizePanel.isShown())
            sizePanel.hide();
        else
            sizePanel.show();
    }

    /**
     * textEditPanel is not hidden here, and a new dialog object is built on every tap.
     */
    public void OnClickEditColor() {
        borderPanel.hide();
        sizePanel.hide();
        fontPanel.hide();
        stylePanel.hide();

        ColorPickerDialog cp = new ColorPickerDialog(activity, textColor);
        // With the alpha slider shown, the picked color can carry transparency into the fill.
        cp.setAlphaSliderVisible(true);
        cp.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                textColor = color;

                host.getMagicText().setFillColor(color);
                host.getMagicText().requestLayout();

                // Setting GONE and then VISIBLE makes the view go through layout and drawing again
                // after the fill change.
                host.getMagicText().setVisibility(View.GONE);
                host.getMagicText().setVisibility(View.VISIBLE);

                // Every color change reported by the dialog marks the host's text as edited.
                host.textChanged = true;
            }
        });
        cp.show();
    }

    public void toggleStylePanel() {
        borderPanel.hide();
        textEditPanel.hide();
        fontPanel.hide();
        sizePanel.hide();

        if (stylePanel.isShown())
            stylePanel.hide();
        else
            stylePanel.show();
    }

    /** Hides every panel. */
    public void hideAllPanels() {
        // hide() is called on every panel, including ones already closed.
        textEditPanel.hide();
        borderPanel.hide();
        fontPanel.hide();
        sizePanel.hide();
        stylePanel.hide();
    }

    /** Whether any of the panels is currently shown. */
    public boolean anyPanelShown() {
        // The check stops at the first panel found open.
        return textEditPanel.isShown()
                || borderPanel.isShown()
                || fontPanel.isShown()
                || sizePanel.isShown()
                || stylePanel.isShown();
    }
    
    /**
     * Returns the FontPanel built in the constructor. None of the other panels has a getter.
     */
    public FontPanel getFontPanel() {
        return fontPanel;
    }
}
