package com.dorraro.statustamconmenotrang.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A view whose background image the background panel replaces.
 */
public interface BackgroundView {

    void clearBackground();

    void setBackgroundImage(Context context, Drawable drawable);
}
