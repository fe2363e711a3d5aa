/*
 * Extends GridLayoutManager so vertical scrolling is allowed only while a flag is set and the base
 * class also permits it.
 */
package com.dorraro.statustamconmenotrang.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {
    /**
     * Nothing in this class changes the flag, so it stays true and vertical scrolling follows
     * GridLayoutManager.
     */
    private boolean scrollVerticallyEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollVerticallyEnabled && super.canScrollVertically();
    }

}
