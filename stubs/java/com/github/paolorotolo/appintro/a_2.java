// Small working replacement for the intro library's activity (the library is not served), under
// the names the app calls: it pages the slides added with b(Fragment), with a skip button on
// every slide but the last and a done button on the last.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private View bar;
    private View separator;
    private TextView skipButton;
    private TextView doneButton;
    private boolean skipEnabled = true;
    private boolean doneEnabled = true;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        separator = new View(this);
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        LinearLayout buttons = new LinearLayout(this);
        bar = buttons;
        skipButton = button("SKIP", Gravity.START | Gravity.CENTER_VERTICAL);
        doneButton = button("DONE", Gravity.END | Gravity.CENTER_VERTICAL);
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (56 * getResources().getDisplayMetrics().density)));
        setContentView(root);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment old = slides.get(page);
                page = position;
                updateButtons();
                a(old, slides.get(position));
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(slides.get(page));
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c(slides.get(page));
            }
        });
        updateButtons();
    }

    private TextView button(String text, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(gravity);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private void updateButtons() {
        boolean last = page >= slides.size() - 1;
        skipButton.setVisibility(skipEnabled && !last ? View.VISIBLE : View.INVISIBLE);
        doneButton.setVisibility(doneEnabled && last ? View.VISIBLE : View.INVISIBLE);
    }

    /** Adds a slide. */
    public void b(Fragment slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    /** The skip button's text. */
    public void a(String text) {
        skipButton.setText(text);
    }

    /** The done button's text. */
    public void b(String text) {
        doneButton.setText(text);
    }

    /** The button bar's colour. */
    public void a(int color) {
        bar.setBackgroundColor(color);
    }

    /** The colour of the line above the button bar. */
    public void b(int color) {
        separator.setBackgroundColor(color);
    }

    /** Whether the skip button is shown. */
    public void a(boolean shown) {
        skipEnabled = shown;
        updateButtons();
    }

    /** Whether the done button is shown. */
    public void b(boolean shown) {
        doneEnabled = shown;
        updateButtons();
    }

    /** Skip was pressed on this slide. */
    public void a(Fragment currentFragment) {
    }

    /** Done was pressed on this slide. */
    public void c(Fragment currentFragment) {
    }

    /** The pager moved from one slide to another. */
    public void a(Fragment oldFragment, Fragment newFragment) {
    }
}
