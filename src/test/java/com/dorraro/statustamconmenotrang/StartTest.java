/*
 * Robolectric tests of the app's start flow: the intro pager and its skip and done buttons, the
 * stored tutorial state that makes later starts bypass the intro, the config values the app starts
 * with, and the three home entries with the mode and title each screen gets. Each test builds
 * activities with Robolectric, clicks views found with the AppTestBase helpers, then checks the
 * activity that openNext returns for the given class.
 */
package com.dorraro.statustamconmenotrang;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.Utils.ApiConfig;
import com.dorraro.statustamconmenotrang.Utils.TutorialPrefs;
import com.dorraro.statustamconmenotrang.activity.CategoryStatusActivity;
import com.dorraro.statustamconmenotrang.activity.IntoActivity;
import com.dorraro.statustamconmenotrang.activity.MainActivity;
import com.dorraro.statustamconmenotrang.activity.MyStatusActivity;
import com.dorraro.statustamconmenotrang.adapter.CategoryAdapter;
import com.dorraro.statustamconmenotrang.ui.intro.IntroSlideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsFiveSlidesAndDoneOpensHomeThenLaterStartsGoStraightHome() {
        // setup() runs the whole create-to-resume sequence, so the pager and its adapter exist
        // before the slides are counted.
        IntoActivity intro = Robolectric.buildActivity(IntoActivity.class).setup().get();
        ViewPager pager = (ViewPager) find(intro.getWindow().getDecorView(), v -> v instanceof ViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // On the first slide the done button is absent; it is looked up again only after paging to
        // index 4, the last of the five slides.
        assertNull(findText(intro, "Bắt Đầu"));

        pager.setCurrentItem(4);
        Fragment slide = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
        // Fragment.instantiate rebuilds a slide from its class name and arguments alone, as the
        // system does after recreation, so the slide number must travel in the arguments bundle
        // rather than in a field.
        Fragment recreated = Fragment.instantiate(intro, IntroSlideFragment.class.getName(), slide.getArguments());
        assertEquals("a slide the system recreates keeps its number", 4, ((IntroSlideFragment) recreated).getSlideNumber());
        findText(intro, "Bắt Đầu").performClick();
        assertTrue(intro.isFinishing());
        openNext(intro, MainActivity.class);
        assertEquals(1, TutorialPrefs.getTutorialState(intro));

        // Only create() is run here: with the state 1 stored above, the second start must already
        // be finishing and must have forwarded to MainActivity by the end of onCreate.
        IntoActivity again = Robolectric.buildActivity(IntoActivity.class).create().get();
        assertTrue(again.isFinishing());
        openNext(again, MainActivity.class);
    }

    @Test
    public void theAppStartsWithTheConfigItKeepsInItsResources() {
        assertEquals("http://backend.example", ApiConfig.baseUrl);
        assertEquals("http://backend.example", ApiConfig.mirrorUrl);
        assertEquals("ssc", ApiConfig.appKey);
        assertEquals("/w24", ApiConfig.w24Path);
        assertEquals("get", ApiConfig.getAction);
        assertEquals("lits", ApiConfig.statusAction);
        assertEquals("abc_list", ApiConfig.listKey);
    }

    @Test
    public void skipOnTheFirstSlideOpensHome() {
        IntoActivity intro = Robolectric.buildActivity(IntoActivity.class).setup().get();
        // Skip is pressed without paging, so it must work from the first slide and store the same
        // tutorial state as done.
        findText(intro, "Bỏ Qua").performClick();
        openNext(intro, MainActivity.class);
        assertEquals(1, TutorialPrefs.getTutorialState(intro));
    }

    @Test
    public void homeEntriesOpenTheirScreensWithModeAndTitle() throws Exception {
        // The server is started before MainActivity is built, so the screens opened below have
        // something to answer their requests.
        startServer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.createStatus).performClick();
        CategoryStatusActivity write = openNext(home, CategoryStatusActivity.class);
        // TYPE is read with a default of 0, so a missing extra is caught only if the mode constant
        // is not 0.
        assertEquals(CategoryAdapter.MODE_LIST, write.getIntent().getIntExtra("TYPE", 0));
        assertEquals("Viết Status", ((TextView) write.findViewById(R.id.title)).getText().toString());

        home.findViewById(R.id.templateStatus).performClick();
        CategoryStatusActivity template = openNext(home, CategoryStatusActivity.class);
        assertEquals(CategoryAdapter.MODE_FIX, template.getIntent().getIntExtra("TYPE", 0));
        assertEquals("Mẫu Status", ((TextView) template.findViewById(R.id.title)).getText().toString());

        home.findViewById(R.id.myStatus).performClick();
        MyStatusActivity mine = openNext(home, MyStatusActivity.class);
        assertEquals("Status của tôi", ((TextView) mine.findViewById(R.id.title)).getText().toString());
    }
}
