package com.dorraro.statustamconmenotrang.ui.widget.selectable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A text view with a selected range that the user sets: the range is highlighted, and two handles,
 * one at each end, are dragged to move its start and end.
 */
public class SelectableTextView extends AppCompatTextView {

    private final CursorSelection selection = new CursorSelection();
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path highlightPath = new Path();
    private CursorStateListener listener;
    private boolean selectionShown;
    /** The handle being dragged: 0 none, 1 the start, 2 the end. */
    private int draggedHandle;

    public SelectableTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SelectableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SelectableTextView(Context context) {
        super(context);
    }

    public void setDefaultSelectionColor(int color) {
        handlePaint.setColor(color);
        highlightPaint.setColor(color);
        highlightPaint.setAlpha(80);
    }

    public void setOnCursorStateChangedListener(CursorStateListener listener) {
        this.listener = listener;
    }

    public CursorSelection getCursorSelection() {
        return selection;
    }

    /** The character offset at a point of the view, or -1 where no line of text is. */
    public int getOffsetAt(int x, int y) {
        Layout layout = getLayout();
        int top = y - getTotalPaddingTop() + getScrollY();
        if (layout == null || top < 0 || top > layout.getHeight()) {
            return -1;
        }
        return layout.getOffsetForHorizontal(layout.getLineForVertical(top), x - getTotalPaddingLeft() + getScrollX());
    }

    /**
     * Selects start to end (end excluded), shows the highlight and both handles, and reports the
     * range to the listener as a handle drag does, with no touch point (-1, -1).
     */
    public void selectRange(int start, int end) {
        selection.start = start;
        selection.end = end;
        selectionShown = true;
        invalidate();
        if (listener != null) listener.onSelectionChanged(this, start, end, -1, -1);
    }

    public void highlightSelection(int start, int end) {
        selectRange(start, end);
    }

    /** Hides the highlight and the handles and empties the selection (0..0). */
    public void clearSelection() {
        selectRange(0, 0);
        selectionShown = false;
        draggedHandle = 0;
        if (listener != null) {
            listener.onCursorHidden(this);
        }
    }

    /** Fills the text with the shader until it is set again. */
    public void setCustomShader(Shader shader) {
        getPaint().setShader(shader);
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    public void onStylePanelShown() {
        redraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedHandle = selectionShown ? handleAt(x, y) : 0;
                if (draggedHandle != 0) {
                    if (listener != null) listener.onCursorStart(this);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedHandle != 0) {
                    int offset = getOffsetAt(x, y);
                    if (offset > -1) {
                        if (draggedHandle == 1) selection.start = offset;
                        else selection.end = offset;
                        invalidate();
                        if (listener != null) listener.onSelectionChanged(this, selection.start, selection.end, x, y);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedHandle != 0) {
                    draggedHandle = 0;
                    if (listener != null) listener.onCursorEnd(this);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Layout layout = getLayout();
        if (!selectionShown || layout == null) {
            return;
        }
        canvas.save();
        canvas.translate(getTotalPaddingLeft() - getScrollX(), getTotalPaddingTop() - getScrollY());
        layout.getSelectionPath(Math.min(selection.start, selection.end), Math.max(selection.start, selection.end), highlightPath);
        canvas.drawPath(highlightPath, highlightPaint);
        canvas.restore();
        drawHandle(canvas, selection.start, true);
        drawHandle(canvas, selection.end, false);
    }

    /** A bar over the offset's line with a knob at its top (start) or bottom (end). */
    private void drawHandle(Canvas canvas, int offset, boolean start) {
        float[] top = handlePoint(offset, true);
        float[] bottom = handlePoint(offset, false);
        float radius = handleRadius();
        canvas.drawRect(top[0] - radius / 4, top[1], top[0] + radius / 4, bottom[1], handlePaint);
        float[] knob = start ? top : bottom;
        canvas.drawCircle(knob[0], knob[1], radius, handlePaint);
    }

    private float[] handlePoint(int offset, boolean start) {
        Layout layout = getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + getTotalPaddingLeft() - getScrollX();
        float y = (start ? layout.getLineTop(line) : layout.getLineBottom(line)) + getTotalPaddingTop() - getScrollY();
        return new float[]{x, y};
    }

    private float handleRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    /** 1 or 2 for the handle within twice its radius of the point, else 0. */
    private int handleAt(int x, int y) {
        if (getLayout() == null) {
            return 0;
        }
        float reach = handleRadius() * 2;
        float[] start = handlePoint(selection.start, true);
        float[] end = handlePoint(selection.end, false);
        if (Math.hypot(x - end[0], y - end[1]) <= reach) return 2;
        if (Math.hypot(x - start[0], y - start[1]) <= reach) return 1;
        return 0;
    }

    public static class CursorSelection {
        int start;
        int end;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    public interface CursorStateListener {
        void onCursorStart(View cursor);

        void onCursorEnd(View cursor);

        void onSelectionChanged(View view, int start, int end, int x, int y);

        void onCursorHidden(View cursor);
    }
}
