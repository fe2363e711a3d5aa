/*
 * Extends a selectable text view so the text can be drawn with an outline. onDraw paints the text
 * up to three times with one shared TextPaint: a plain pass, a stroke pass in the stroke colour
 * when the stroke width is non-zero, then a fill pass in the fill colour. Between passes it
 * changes the colour through setTextColor. The drawing flag makes invalidate do nothing while
 * onDraw runs.
 */
package com.dorraro.statustamconmenotrang.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dorraro.statustamconmenotrang.ui.widget.selectable.SelectableTextView;

public class StrokedTextView extends SelectableTextView {

    private int strokeColor;
    private float strokeWidth;
    private int fillColor;
    /**
     * This is true only between the start and end of onDraw. It is read by invalidate.
     */
    private boolean drawing;

    public StrokedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public StrokedTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // A stroke width of 0 means no outline pass.
        this.strokeColor = Color.WHITE;
        this.strokeWidth = 0.0f;
        this.fillColor = Color.WHITE;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setTextColor invalidates the view when the colour changes, so invalidate() is ignored
        // while drawing; else each draw would ask for the next one.
        drawing = true;
        super.onDraw(canvas);
        TextPaint paint = getPaint();
        // With the default width of 0 this block is skipped, and only the plain and fill passes
        // run.
        if (this.strokeWidth != 0.0f) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // ROUND joins make the outline corners rounded, so the miter limit has no effect on
            // them.
            paint.setStrokeMiter(0.0f);
            setTextColor(this.strokeColor);
            paint.setStrokeWidth(this.strokeWidth);
            super.onDraw(canvas);
        }
        // The paint is reset to FILL, so the next draw does not start in STROKE mode. The stroke
        // width is left set, but FILL ignores it.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(this.fillColor);
        super.onDraw(canvas);
        drawing = false;
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }

    /**
     * This only stores the values. They are used on the next onDraw.
     */
    public void setStroke(float width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }
}
