/*
 * Extends a text view so that all three constructors load the asset "font.otf" as the typeface. A
 * new Typeface is built for each view created.
 */
package com.dorraro.statustamconmenotrang.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyCustomFont(context);
    }

    /**
     * Always returns true. If the asset is missing, createFromAsset throws before setTypeface is
     * reached.
     */
    public boolean applyCustomFont(Context context) {
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "font.otf");
        setTypeface(customFont);
        return true;
    }
}
