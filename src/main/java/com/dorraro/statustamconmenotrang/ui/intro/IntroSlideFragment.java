/*
 * Builds one slide for the AppIntro base fragment. newInstance packs the title, description,
 * image, colours and slide number into the arguments Bundle that the base class reads when it
 * binds the slide. onViewCreated then swaps the typeface of the bound title and description views
 * for a font loaded from assets.
 */
package com.dorraro.statustamconmenotrang.ui.intro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;
import com.dorraro.statustamconmenotrang.R;

/**
 * The layout comes from getLayoutId(); text and typeface keys go into the arguments Bundle built by
 * newInstance.
 */
public class IntroSlideFragment extends AppIntroBaseFragment {

    /**
     * Stays -1 unless set by newInstance, which also puts it in the arguments Bundle, so a slide
     * the system recreates from its arguments keeps the real number.
     */
    private int slideNumber = -1;

    /**
     * The base class inflates this layout, so it must contain views with the ids title and
     * description that onViewCreated looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro;
    }

    public static IntroSlideFragment newInstance(String title, String description, int imageDrawable, int bgColor, int slideNumber) {
        // Passes 0 for both text colours.
        return newInstance(title, description, imageDrawable, bgColor, 0, 0, slideNumber);
    }

    public static IntroSlideFragment newInstance(String title, String description, int imageDrawable, int bgColor, int titleColor, int descColor, int slideNumber) {
        IntroSlideFragment introFragment = new IntroSlideFragment();

        Bundle args = new Bundle();
        // Calls toString() on title and description, so a null title or description throws here.
        args.putString("title", title.toString());
        // The typeface keys are set to null, so the font comes only from the asset loaded in
        // onViewCreated.
        args.putString("title_typeface", null);
        args.putString("desc", description.toString());
        args.putString("desc_typeface", null);
        args.putInt("drawable", imageDrawable);
        args.putInt("bg_color", bgColor);
        args.putInt("title_color", titleColor);
        args.putInt("desc_color", descColor);
        args.putInt("slide_number", slideNumber);
        introFragment.slideNumber = slideNumber;
        introFragment.setArguments(args);

        return introFragment;
    }

    public int getSlideNumber() {
        // Takes the value from the arguments and falls back to the field only if the key is
        // absent.
        return getArguments().getInt("slide_number", slideNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class binds text and colours first, so setting the typeface afterwards
        // overrides whatever the base applied.
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);

        // Typeface.createFromAsset throws a RuntimeException if the font file is not in the app's
        // assets.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Geogrotesque-Light.otf");
        description.setTypeface(typeface);
        title.setTypeface(typeface);
    }
}
