package com.dorraro.statustamconmenotrang.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Tùy chỉnh lớp TypefaceSpan để áp dụng một Typeface cụ thể
 */

@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;


    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }


    /**
     * The same typeface is applied for measuring and drawing, so measured widths match the drawn
     * text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        //Gán phong cách cũ của đối tượng vào 'oldStyle' và nếu không có phong cách cũ nào được chỉ định, hãy gán 0 (Bình thường)
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Styles the old typeface had but tf lacks are faked. Example: old BOLD_ITALIC (3) and tf
        // BOLD (1) give 2, so only the italic skew is added.
        int fakeStyle = oldStyle & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
