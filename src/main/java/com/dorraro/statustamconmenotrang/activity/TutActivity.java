/*
 * Single-slide tutorial built on the AppIntro library and shown as a dimmed window sized to 90% of
 * the screen. The color, title, description and image arrays are read by index, so they must stay
 * the same length; with one entry each, there is one slide at index 0. Opening the tutorial
 * records it as seen through TutorialPrefs before the user finishes it.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.TutorialPrefs;
import com.dorraro.statustamconmenotrang.ui.intro.IntroSlideFragment;

public class TutActivity extends com.github.paolorotolo.appintro.AppIntro {

    private String[] colors = {
            "#442341"
    };

    String[] titles = {
            "Chỉnh Sửa một phần chữ"
    };

    String[] descriptions = {
            "Nhấn và giữ vào chữ để hiển thị khung điều khiển. Di chuyển con trỏ chọn vùng muốn chỉnh sửa"
    };

    private int[] images = {
            R.drawable.tut5
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done ahead of super.onCreate, since window features must be requested before content is
        // set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setDoneText("OK");
        addSlide();

        setBarColor(Color.parseColor(colors[0]));
        setSeparatorColor(Color.parseColor("#cccccc"));

        showSkipButton(true);
        showDoneButton(true);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Stored on opening, so even a skipped tutorial counts as seen.
        TutorialPrefs.setTutorialEditState(this, 1);

    }

    @Override
    public void onDonePressed(Fragment f) {
        super.onDonePressed(f);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resized on every start, not only on creation, so the size is applied again whenever the
        // activity returns.
        resizeWindow();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // Update the color of the slide.
        IntroSlideFragment fragment = (IntroSlideFragment) newFragment;
        if (fragment != null) {
            int position = fragment.getSlideNumber();
            // The slide number indexes colors, so every slide number must be a valid index into
            // that array.
            setBarColor(Color.parseColor(colors[position]));
        }
    }

    private void addSlide() {
        Fragment fragment;
        fragment = IntroSlideFragment.newInstance(
                titles[0],
                descriptions[0],
                images[0],
                Color.parseColor(colors[0]),
                0
        );
        addSlide(fragment);
    }

    private void resizeWindow() {
        DisplayMetrics dm = FileStorage.getMetrics(this);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // For example, a 1080 by 1920 pixel screen gives a 972 by 1728 window, because the casts
        // drop fractions.
        int w = (int) (width * 0.9);
        int h = (int) (height * 0.9);
        params.width = w;
        params.height = h;
        // Dims the activity behind by 60%, so the tutorial appears as a dialog over it.
        params.dimAmount = 0.6f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
        // A transparent background lets only the slide content show inside the smaller window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
