/*
 * Sets up a background-editing screen around a PhotoCanvasView that it creates inside the
 * photoSortWrapper frame and hands to a BackgroundPanel. The first layout pass of the edit area
 * sizes the canvas to that area's height and gives it the default background. It then sets the
 * text and starts setupBorder, which waits for the text view to be measured, captures it as a
 * bitmap overlay on the canvas and hides the view. setup must run first, because it fills every
 * field the listeners read.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.panel.BackgroundPanel;
import com.dorraro.statustamconmenotrang.ui.photo.PhotoCanvasView;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

public class EditorBackgroundView {

    PhotoCanvasView photoView;
    FrameLayout photoSortWrapper;
    RelativeLayout editLayout;
    StrokedTextView magicText;
    LinearLayout toolMain;

    BackgroundPanel backgroundController;

    String text;
    Context context;

    public static int REQUEST_CODE = 909;

    /**
     * The context must be an Activity, because the BackgroundPanel constructor call casts it. The
     * view must contain the layoutMainEdit, magicText, photoSortWrapper, toolMain and
     * layoutBackground ids.
     */
    public void setup(Context context, View view, String text) {
        this.context = context;
        this.text = text;

        editLayout = (RelativeLayout) view.findViewById(R.id.layoutMainEdit);
        magicText = (StrokedTextView) view.findViewById(R.id.magicText);
        photoSortWrapper = (FrameLayout) view.findViewById(R.id.photoSortWrapper);

        photoView = new PhotoCanvasView(context);
        photoSortWrapper.addView(photoView);

        toolMain = (LinearLayout) view.findViewById(R.id.toolMain);

        backgroundController = new BackgroundPanel((Activity) context, photoView, (LinearLayout) view.findViewById(R.id.layoutBackground));

        // The edit area's height is still zero before layout, so sizing the canvas waits for the
        // first global layout. The listener is then passed to FileStorage.removeListener so the
        // setup does not repeat on later passes.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photoView.setDrawHeight(editLayout.getHeight());
                photoView.setBackgroundImage(context, loadDrawable(R.drawable.bg_default));

                magicText.setText(EditorBackgroundView.this.text);
                // The border is set up only from inside this callback, so the text view's own
                // layout listener is registered after the text has been set.
                setupBorder();
                FileStorage.removeListener(editLayout, this);
            }
        });
        // Ensures the background storage directory exists before the panel can work with it.
        FileStorage.createDirectory(FileStorage.backgroundDir);
    }

    /**
     * Uses the theme-aware getDrawable overload on API 21 and above, and the older single-argument
     * overload below that.
     */
    private Drawable loadDrawable(int id) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    GradientDrawable borderDrawable;

    /**
     * Builds a rounded black rectangle with a 10-pixel black stroke and alpha 80 out of 255, so
     * the text sits on a dark, mostly transparent backing.
     */
    public void setupBorder() {

        borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(10);
        borderDrawable.setColor(Color.BLACK);
        borderDrawable.setStroke(10, Color.BLACK);
        borderDrawable.setAlpha(80);

        // Waits for the text view to be measured, because the capture needs its measured width and
        // height.
        magicText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    magicText.setBackground(borderDrawable);
                } else {
                    magicText.setBackgroundDrawable(borderDrawable);
                }
                Bitmap b = Bitmap.createBitmap(magicText.getMeasuredWidth(), magicText.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                magicText.layout(0, 0, magicText.getMeasuredWidth(), magicText.getMeasuredHeight());
                magicText.draw(c);
                // The text is rendered as an overlay on the photo view and the view itself is hidden
                photoView.setOverlay(new BitmapDrawable(context.getResources(), FileStorage.captureView(magicText)), true);
                // Hiding comes after the capture, because a view with GONE visibility is not laid
                // out or drawn.
                magicText.setVisibility(View.GONE);
                FileStorage.removeListener(magicText, this);
            }
        });
    }


}
