package com.dorraro.statustamconmenotrang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.Utils.ApiConfig;
import com.dorraro.statustamconmenotrang.activity.CategoryStatusActivity;
import com.dorraro.statustamconmenotrang.activity.ListStatusActivity;
import com.dorraro.statustamconmenotrang.activity.MainActivity;
import com.dorraro.statustamconmenotrang.activity.MainCreateStatusActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import statusserver.StatusServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric; the server stand-in is started by the tests that need it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected StatusServer server;

    /** Starts the server stand-in and points the app at it, as the setting does after start. */
    protected void startServer() throws Exception {
        server = new StatusServer();
        ApiConfig.baseUrl = server.url();
        ApiConfig.mirrorUrl = server.url();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the categories from home's entry and waits for the grid. */
    protected CategoryStatusActivity categories(int entry) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(entry).performClick();
        CategoryStatusActivity categories = openNext(home, CategoryStatusActivity.class);
        idleUntil(() -> recycler(categories, R.id.categoriRecycler).getChildCount() == 3);
        return categories;
    }

    protected static RecyclerView recycler(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    protected static TextView row(RecyclerView recycler, int position, int id) {
        return (TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Opens the editor as the app does: home, write, the first category, its second text. */
    protected MainCreateStatusActivity openEditor() throws Exception {
        startServer();
        CategoryStatusActivity categories = categories(R.id.createStatus);
        row(recycler(categories, R.id.categoriRecycler), 0, R.id.title).performClick();
        ListStatusActivity texts = openNext(categories, ListStatusActivity.class);
        idleUntil(() -> recycler(texts, R.id.recycler).getChildCount() == 3);
        ((View) row(recycler(texts, R.id.recycler), 1, R.id.title).getParent()).performClick();
        MainCreateStatusActivity editor = openNext(texts, MainCreateStatusActivity.class);
        idleUntil(() -> editor.findViewById(R.id.layoutPreCreateStatus).findViewById(R.id.magicText).getVisibility() == View.GONE);
        return editor;
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The first view under root, depth first, that passes the test. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view in the activity's window with this text. */
    protected static View findText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()) && v.isShown());
    }
}
