/*
 * Shows a five-slide intro on first launch. onCreate reads the stored tutorial state, and a value
 * of 1 sends the user straight to MainActivity. Otherwise slides are built from the parallel
 * arrays by index. Done and skip both go through openMainActivity, which stores 1 so the intro
 * does not show again, and the bar colour follows the current slide's number.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Window;
import android.view.WindowManager;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.TutorialPrefs;
import com.dorraro.statustamconmenotrang.ui.intro.IntroSlideFragment;

public class IntoActivity extends com.github.paolorotolo.appintro.AppIntro {

    /**
     * The four arrays are parallel, with index i giving slide i's colour, title, description and
     * image. addTutorialSlides reads indices 0 to 4 and onSlideChanged indexes slideColors by
     * slide number, so each array must keep five entries.
     */
    private String[] slideColors = {"#00bcd4", "#4caf50", "#e6443c", "#2093f2", "#442341"};
    String[] slideTitles = {
            "Tạo Ảnh Tâm trạng",
            "Chọn Thể Loại",
            "Chọn Tâm Trạng",
            "Chọn Hình Nền",
            "Chỉnh Sửa Chữ",
    };
    String[] slideDescriptions = {
            "Tạo những hình ảnh hợp tâm trạng",
            "Chọn thể loại tâm trạng bạn muốn viết",
            "Chọn câu tâm trạng tâm đắc",
            "Chọn hình nền phù hợp",
            "Chỉnh sửa với bộ công cụ chuyên nghiệp",
    };
    private int[] slideImages = {
            R.drawable.tut1,
            R.drawable.tut2,
            R.drawable.tut3,
            R.drawable.tut4,
            R.drawable.tut5,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features can only be requested before any content is added, so this comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);


        // A state of 1 means the intro was already finished or skipped.
        if (TutorialPrefs.getTutorialState(this) == 1) {
            openMainActivity();
            finish();
        } else {

            setSkipText("Bỏ Qua");
            setDoneText("Bắt Đầu");

            addTutorialSlides();

            // The bar starts with the first slide's colour, and onSlideChanged updates it
            // afterwards.
            setBarColor(Color.parseColor(slideColors[0]));
            setSeparatorColor(Color.parseColor("#cccccc"));
            showSkipButton(true);
            showDoneButton(true);

            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
    }


    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        openMainActivity();
    }


    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        openMainActivity();
    }

    /**
     * The flag is saved before MainActivity starts, so leaving the app right away still skips the
     * intro next time.
     */
    public void openMainActivity() {
        TutorialPrefs.setTutorialState(this, 1);
        Intent openIntent = new Intent(this, MainActivity.class);
        startActivity(openIntent);
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

        // Every added slide must be an IntroSlideFragment for this cast, and the null check covers
        // a callback with no new fragment.
        IntroSlideFragment slideFragmen = (IntroSlideFragment) newFragment;
        if (slideFragmen != null) {
            // The slide number is the index i given to newInstance, so it picks the slide's own
            // entry in slideColors.
            int slideNumber = slideFragmen.getSlideNumber();
            setBarColor(Color.parseColor(slideColors[slideNumber]));
        }

    }

    private void addTutorialSlides() {
        // The fixed count of 5 must match the length of each slide array.
        for (int i = 0; i < 5; i++) {
            addSlide(IntroSlideFragment.newInstance(slideTitles[i], slideDescriptions[i], slideImages[i], Color.parseColor(slideColors[i]), i));
        }
    }


}
