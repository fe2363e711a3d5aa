/*
 * Keeps its own copies of stroke width, stroke color, shadow offset, shadow radius and shadow
 * color. Every control click goes through one onClick switch, which changes those fields, updates
 * the value labels and pushes the result onto the host's StrokedTextView. That view is taken from
 * host.getMagicText() once, in the constructor. Each span button rebuilds a SpannableString from
 * the current text, which keeps the spans already there, so bold, italic, underline and strike
 * stack until Normal strips them. Stroke and shadow changes always reapply the full setting from
 * the stored fields.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.ui.shader.RandomShaderFactory;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import java.util.Random;

/**
 * Panel for stroke, shadow, alignment, span styles and a random gradient on the shared preview
 * text. Most actions also set host.textChanged.
 */
public class StylePanel implements View.OnClickListener{
    
    /**
     * Taken once from host.getMagicText() in the constructor, so every style action targets that
     * same view.
     */
    private StrokedTextView         previewText;
    /**
     * Only show() and hide() change this flag. It starts false, so the panel counts as hidden
     * whatever the layout's initial visibility is.
     */
    boolean visible;

    LinearLayout                    panelLayout;
    Activity                        activity;

    TextEditorView host;

    /**
     * Overwritten by each span case; it holds the spannable from the most recent span click.
     */
    private Spannable spannable;
    
    /**
     * The current values the panel applies to the preview. The down buttons never take strokeWidth
     * or shadowOffset below 0, and the up buttons have no upper bound.
     */
    int strokeWidth;
    int shadowOffset;
    int shadowColor;
    int strokeColor;
    int shadowRadius;
    
    TextView strokeColorButton;
    TextView strokeDownButton;
    TextView strokeValueText;
    TextView strokeUpButton;

    TextView shadowColorButton;
    TextView shadowDownButton;
    TextView shadowValueText;
    TextView shadowUpButton;
    
    TextView randomStyleButton;
    TextView clearButton;
    
    ImageView gravityLeftIcon;
    ImageView gravityCenterIcon;
    ImageView gravityRightIcon;
    
    ImageView styleNormalIcon;
    ImageView styleBoldIcon;
    ImageView styleItalicIcon;
    ImageView styleUnderlineIcon;
    ImageView styleStrikeIcon;
    
    
    public StylePanel(LinearLayout layout, Activity activity, TextEditorView host) {
        previewText = host.getMagicText();
        this.panelLayout = layout;
        this.activity = activity;
        this.host = host;
        // panelLayout must already be assigned here, because the outside area is looked up inside
        // it.
        setupOutsideClick();
        
        initViews();
    }

    private void initViews() {
        // Only the fields and the two labels are set here. Nothing reaches previewText until a
        // control is clicked.
        strokeWidth = 0;
        shadowOffset = 0;
        shadowRadius = 5;
        
        shadowColor = Color.parseColor("#000000");
        strokeColor = Color.parseColor("#ff0000");
        
        // The IDs are used exactly as the layout spells them, including colorStrock and
        // styleUnderLine.
        strokeColorButton = (TextView) panelLayout.findViewById(R.id.colorStrock);
        strokeDownButton = (TextView) panelLayout.findViewById(R.id.btnDownStrock);
        strokeValueText = (TextView) panelLayout.findViewById(R.id.textStrock);
        strokeUpButton = (TextView) panelLayout.findViewById(R.id.btnUpStrock);
        
        shadowColorButton = (TextView) panelLayout.findViewById(R.id.colorShadow);
        shadowDownButton = (TextView) panelLayout.findViewById(R.id.btnDownShadow);
        shadowValueText = (TextView) panelLayout.findViewById(R.id.textShadow);
        shadowUpButton = (TextView) panelLayout.findViewById(R.id.btnUpShadow);
        
        gravityLeftIcon = (ImageView) panelLayout.findViewById(R.id.gravityLeft);
        gravityCenterIcon = (ImageView) panelLayout.findViewById(R.id.gravityCenter);
        gravityRightIcon = (ImageView) panelLayout.findViewById(R.id.gravityRight);
        
        styleNormalIcon = (ImageView) panelLayout.findViewById(R.id.styleNormal);
        styleBoldIcon = (ImageView) panelLayout.findViewById(R.id.styleBold);
        styleItalicIcon = (ImageView) panelLayout.findViewById(R.id.styleItalic);
        styleUnderlineIcon = (ImageView) panelLayout.findViewById(R.id.styleUnderLine);
        styleStrikeIcon = (ImageView) panelLayout.findViewById(R.id.styleStrike);
        
        clearButton = (TextView) panelLayout.findViewById(R.id.btnClearStyle);
        randomStyleButton = (TextView) panelLayout.findViewById(R.id.btnRandomStyle);
        
        strokeValueText.setText(String.valueOf(strokeWidth));
        shadowValueText.setText(String.valueOf(shadowOffset));
        
        // All sixteen controls share this one listener, and onClick tells them apart by view ID.
        strokeColorButton.setOnClickListener(this);
        strokeDownButton.setOnClickListener(this);
        strokeUpButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        shadowDownButton.setOnClickListener(this);
        shadowUpButton.setOnClickListener(this);
        gravityLeftIcon.setOnClickListener(this);
        gravityCenterIcon.setOnClickListener(this);
        gravityRightIcon.setOnClickListener(this);
        styleNormalIcon.setOnClickListener(this);
        styleBoldIcon.setOnClickListener(this);
        styleItalicIcon.setOnClickListener(this);
        styleUnderlineIcon.setOnClickListener(this);
        styleStrikeIcon.setOnClickListener(this);
        randomStyleButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * Setup the area outside our panel. This will work basically like a dialog.
     * In that, if a touch is done on this we will dismiss our panel.
     */
    private void setupOutsideClick() {
        // The outside area is a child of panelLayout. Tapping it calls hide(), which does nothing
        // if the panel is already hidden.
        View outSideLayout = panelLayout.findViewById(R.id.outSide);
        outSideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * A second show() returns here, so the slide-in animation does not replay while the panel is
     * already open.
     */
    public void show() {
        if (visible)
            return;

        Animation bottomUp = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in);
        panelLayout.startAnimation(bottomUp);
        panelLayout.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * The slide-out starts before the view becomes GONE, so it is the last animation the view
     * gets.
     */
    public void hide() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.styleNormal:
            // Copying the current text keeps its spans. clearSpans then removes the style,
            // strikethrough and underline spans and leaves every other span type in place.
            spannable = new SpannableString(previewText.getText());
            clearSpans(spannable);
            previewText.setText(spannable);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.styleBold:
            spannable = new SpannableString(previewText.getText());
            // The span runs from 0 to the full length, for example 0 to 2 for "Hi". SPAN_PARAGRAPH
            // needs both ends on paragraph boundaries, and 0 and the full length always are.
            // Pressing bold again adds a second StyleSpan rather than toggling it off.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, previewText.getText().length(),
                    Spannable.SPAN_PARAGRAPH);
            
            previewText.setText(spannable);
            previewText.requestLayout();
            host.textChanged = true;
            break;

        case R.id.styleItalic:
            spannable = new SpannableString(previewText.getText());
            spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, previewText.getText().length(),
                    Spannable.SPAN_PARAGRAPH);
            
            previewText.setText(spannable);
            host.textChanged = true;
            previewText.requestLayout();
            break;
        
        case R.id.styleUnderLine:
            spannable = new SpannableString(previewText.getText());
            // The underline also covers the whole text. Flags 0 gives it the default span behavior
            // when text is inserted at its edges.
            spannable.setSpan(new UnderlineSpan(), 0, previewText.getText().length(), 0);
            
            previewText.setText(spannable);
            host.textChanged = true;
            previewText.requestLayout();
            break;
            
        case R.id.styleStrike:
            spannable = new SpannableString(previewText.getText());
            spannable.setSpan(new StrikethroughSpan(), 0, previewText.getText().length(), 0);
            
            previewText.setText(spannable);
            host.textChanged = true;
            previewText.requestLayout();
            break;
            
        case R.id.colorStrock:
            // The dialog opens with the current stroke color. Its callback stores the picked
            // color, repaints the button and reapplies the stroke.
            ColorPickerDialog cp = new ColorPickerDialog(activity, strokeColor);
            cp.setAlphaSliderVisible(true);
            cp.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

                @Override
                public void onColorChanged(int color) {
                    strokeColor = color;
                    // The current width is kept. If the width is 0, the color is stored and
                    // becomes visible only after the up button raises the width.
                    previewText.setStroke(strokeWidth, color);
                    strokeColorButton.setBackgroundColor(color);
                    previewText.requestLayout();
                    host.textChanged = true;
                }
            });
            cp.show();
            break;

        case R.id.btnDownStrock:
            // For example, 3 becomes 2, while 0 would become -1 and is clamped back to 0.
            strokeWidth --;
            if (strokeWidth <= 0) {
                strokeWidth = 0;
            }
            
            strokeValueText.setText(String.valueOf(strokeWidth));
            previewText.setStroke(strokeWidth, strokeColor);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.btnUpStrock:
            // There is no upper limit; each tap adds 1 and reapplies the stroke at once.
            strokeWidth ++;
            strokeValueText.setText(String.valueOf(strokeWidth));
            previewText.setStroke(strokeWidth, strokeColor);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.colorShadow:
            ColorPickerDialog scp = new ColorPickerDialog(activity, shadowColor);
            scp.setAlphaSliderVisible(true);
            scp.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

                @Override
                public void onColorChanged(int color) {
                    shadowColor = color;
                    shadowColorButton.setBackgroundColor(color);
                    // shadowOffset is used for both dx and dy, so a positive offset moves the
                    // shadow right and down by the same amount.
                    previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, color);
                    previewText.requestLayout();
                    host.textChanged = true;
                }
            });
            
            scp.show();
            break;
            
        case R.id.btnDownShadow:
            // The radius is set back to 5 for any offset above 0; for example, 3 gives offset 2
            // and radius 5. At offset 0 the radius also drops to 0, and a zero radius removes the
            // shadow layer.
            shadowOffset--;
            shadowRadius = 5;
            if (shadowOffset <= 0) {
                shadowOffset = 0;
                shadowRadius = 0;
            }
            
            shadowValueText.setText(String.valueOf(shadowOffset));
            previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.btnUpShadow:
            shadowOffset++;
            // Resetting the radius to 5 brings the shadow back after a clear or a down press has
            // set the radius to 0.
            shadowRadius = 5;
            shadowValueText.setText(String.valueOf(shadowOffset));
            
            previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.gravityLeft:
            // LEFT and RIGHT carry no vertical part, so TextView places the text at the top, while
            // CENTER also centers it vertically.
            previewText.setGravity(Gravity.LEFT);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.gravityCenter:
            previewText.setGravity(Gravity.CENTER);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.gravityRight:
            previewText.setGravity(Gravity.RIGHT);
            previewText.requestLayout();
            host.textChanged = true;
            break;
            
        case R.id.btnRandomStyle:
            // The random gradient changes the paint's shader. It does not touch spans, alignment
            // or the stroke and shadow already applied.
            applyRandomStyle(previewText);
            host.textChanged = true;
            break;
            
        case R.id.btnClearStyle:
            // Resets stroke and shadow to 0 and removes the paint shader. Colors, spans and
            // alignment stay as they are.
            clearStyle();
            break;

        default:
            break;
        }
    }
    
    /** Clears any previous spans on a spannable.*/
    public void clearSpans(Spannable spannable) {

        // Each span type is fetched over the whole length and removed one by one. The parameter
        // shadows the spannable field, so any Spannable can be passed in.
        StyleSpan[] ssSpans = spannable.getSpans(0, spannable.length(), StyleSpan.class);

        for (int i = 0; i < ssSpans.length; i++) {
            spannable.removeSpan(ssSpans[i]);

        }

        // crossout
        StrikethroughSpan[] ssStrikes = spannable.getSpans(0, spannable.length(),
                StrikethroughSpan.class);
        for (int i = 0; i < ssStrikes.length; i++) {
            spannable.removeSpan(ssStrikes[i]);
        }

        // underline
        UnderlineSpan[] ssUnderlines = spannable.getSpans(0, spannable.length(),
                UnderlineSpan.class);
        for (int i = 0; i < ssUnderlines.length; i++) {
            spannable.removeSpan(ssUnderlines[i]);
        }
    }

    /** Applies a random gradient shader to the text and sets the stroke and shadow counters to 1.*/
    private void applyRandomStyle(StrokedTextView textView) {
        // Only the stored values and labels change here. No stroke or shadow is applied, so the
        // next up press goes from 1 to 2.
        shadowOffset = 1;
        shadowRadius = 5;
        shadowValueText.setText(String.valueOf(shadowOffset));
        
        strokeWidth = 1;
        strokeValueText.setText(String.valueOf(strokeWidth));
        
        // Get a Shader
        Point size = new Point(textView.getWidth(), textView.getHeight());
        RandomShaderFactory factory = new RandomShaderFactory(activity, size);
        // nextInt(3) returns 0, 1 or 2, which choose a linear, radial or sweep gradient. A new
        // Random is created on every click.
        int random = (new Random()).nextInt(3);

        Shader shader = null;
        if (random == 0)
            shader = factory.createLinearGradient();
        else if (random == 1)
            shader = factory.createRadialGradient();
        else
            shader = factory.createSweepGradient();

        // Apply the Shader.
        TextPaint tp = textView.getPaint();
        // The shader is set on the paint and also handed to the view through setCustomShader.
        tp.setShader(shader);

        textView.setCustomShader(shader);
        textView.requestLayout();
    }

    /**
     * Stroke and shadow colors are kept, so raising the width or offset again brings back the last
     * chosen colors.
     */
    public void clearStyle() {
        strokeWidth = 0;
        shadowOffset = 0;
        shadowRadius = 0;
        
        previewText.getPaint().setShader(null);
        
        strokeValueText.setText(""  + strokeWidth);
        previewText.setStroke(strokeWidth, strokeColor);
        shadowValueText.setText("" + shadowOffset);
        // With radius 0 this call removes the shadow layer.
        previewText.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
        previewText.requestLayout();
    }
}
