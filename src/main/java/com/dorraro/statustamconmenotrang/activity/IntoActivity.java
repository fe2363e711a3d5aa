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

public class IntoActivity extends com.github.paolorotolo.appintro.a_2 {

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

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);


        if (TutorialPrefs.getTutorialState(this) == 1) {
            openMainActivity();
            finish();
        } else {

            a("Bỏ Qua");
            b("Bắt Đầu");

            addTutorialSlides();

            a(Color.parseColor(slideColors[0]));
            b(Color.parseColor("#cccccc"));
            a(true);
            b(true);

            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
    }


    @Override
    public void c(Fragment currentFragment) {
        super.c(currentFragment);
        openMainActivity();
    }


    @Override
    public void a(Fragment currentFragment) {
        super.a(currentFragment);
        openMainActivity();
    }

    public void openMainActivity() {
        TutorialPrefs.setTutorialState(this, 1);
        Intent openIntent = new Intent(this, MainActivity.class);
        startActivity(openIntent);
        finish();
    }

    @Override
    public void a(Fragment oldFragment, Fragment newFragment) {
        super.a(oldFragment, newFragment);

        IntroSlideFragment slideFragmen = (IntroSlideFragment) newFragment;
        if (slideFragmen != null) {
            int slideNumber = slideFragmen.getSlideNumber();
            a(Color.parseColor(slideColors[slideNumber]));
        }

    }

    private void addTutorialSlides() {
        for (int i = 0; i < 5; i++) {
            b(IntroSlideFragment.newInstance(slideTitles[i], slideDescriptions[i], slideImages[i], Color.parseColor(slideColors[i]), i));
        }
    }


}
