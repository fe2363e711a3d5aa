package com.dorraro.statustamconmenotrang.ui.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorraro.statustamconmenotrang.ui.view.BackgroundView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a background, then layers over it. Layer 0 is the background; the layers above it are
 * placed around the view's centre, and the user drags the top one with one finger and scales and
 * rotates it with two.
 */
public class PhotoCanvasView extends View implements BackgroundView {

    private final List<Layer> layers = new ArrayList<>();
    private int drawHeight;
    private boolean dragging;
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startLayerAngle;

    public PhotoCanvasView(Context context) {
        super(context);
        layers.add(new Layer(null, 1, 0, 0, 0));
    }

    public void setDrawHeight(int height) {
        drawHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), drawHeight);
        }
    }

    @Override
    public void setBackgroundImage(Context context, Drawable drawable) {
        layers.get(0).drawable = drawable;
        invalidate();
    }

    @Override
    public void clearBackground() {
        layers.get(0).drawable = null;
        invalidate();
    }

    /** Puts the drawable at the centre as the top layer; replace first drops the other layers. */
    public void setOverlay(Drawable drawable, boolean replace) {
        if (replace) {
            clearLayers();
        }
        addLayer(drawable, 1, 0, 0, 0);
    }

    public void addLayer(Drawable drawable, float scale, float dx, float angle, float dy) {
        layers.add(new Layer(drawable, scale, dx, dy, angle));
        invalidate();
    }

    public Layer getLayer(int index) {
        return layers.get(index);
    }

    /** Drops every layer but the background. */
    public void clearLayers() {
        layers.subList(1, layers.size()).clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable background = layers.get(0).drawable;
        if (background != null) {
            // Scaled to cover the whole view, centred, like centerCrop.
            int iw = background.getIntrinsicWidth(), ih = background.getIntrinsicHeight();
            if (iw <= 0 || ih <= 0) {
                background.setBounds(0, 0, getWidth(), getHeight());
            } else {
                float scale = Math.max(getWidth() / (float) iw, getHeight() / (float) ih);
                int w = Math.round(iw * scale), h = Math.round(ih * scale);
                background.setBounds((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            }
            background.draw(canvas);
        }
        for (Layer layer : layers.subList(1, layers.size())) {
            if (layer.drawable == null) continue;
            int iw = layer.drawable.getIntrinsicWidth(), ih = layer.drawable.getIntrinsicHeight();
            canvas.save();
            canvas.translate(getWidth() / 2f + layer.dx, getHeight() / 2f + layer.dy);
            canvas.rotate(layer.angle);
            canvas.scale(layer.scale, layer.scale);
            layer.drawable.setBounds(-iw / 2, -ih / 2, iw - iw / 2, ih - ih / 2);
            layer.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layers.size() < 2) {
            return false;
        }
        Layer layer = layers.get(layers.size() - 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = contains(layer, event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragging;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = layer.scale;
                    startLayerAngle = layer.angle;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    layer.scale = startScale * distance(event) / startDistance;
                    layer.angle = startLayerAngle + angle(event) - startAngle;
                } else if (dragging && event.getPointerCount() == 1) {
                    layer.dx += event.getX() - lastX;
                    layer.dy += event.getY() - lastY;
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen drags on from where it is.
                startDistance = 0;
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                startDistance = 0;
                return true;
        }
        return false;
    }

    /** Whether the point falls on the layer's drawable, with its offset, angle and scale undone. */
    private boolean contains(Layer layer, float x, float y) {
        if (layer.drawable == null) return false;
        double rad = Math.toRadians(-layer.angle);
        float px = x - getWidth() / 2f - layer.dx, py = y - getHeight() / 2f - layer.dy;
        double lx = (px * Math.cos(rad) - py * Math.sin(rad)) / layer.scale;
        double ly = (px * Math.sin(rad) + py * Math.cos(rad)) / layer.scale;
        return Math.abs(lx) <= layer.drawable.getIntrinsicWidth() / 2f && Math.abs(ly) <= layer.drawable.getIntrinsicHeight() / 2f;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /** A drawable with its offset from the view's centre, its scale and its angle in degrees. */
    public static class Layer {
        Drawable drawable;
        float scale, dx, dy, angle;

        Layer(Drawable drawable, float scale, float dx, float dy, float angle) {
            this.drawable = drawable;
            this.scale = scale;
            this.dx = dx;
            this.dy = dy;
            this.angle = angle;
        }

        public float getScale() {
            return scale;
        }

        public float getDx() {
            return dx;
        }

        public float getDy() {
            return dy;
        }

        public float getAngle() {
            return angle;
        }
    }
}
