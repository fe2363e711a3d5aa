/*
 * Walks the app's start-up path under Robolectric and writes a PNG snapshot of each screen: intro,
 * home and the category list. The intro's skip button is pressed only if it is found. The category
 * screen gets an extra wall-clock pause before its snapshot so its images have time to load.
 */
package com.dorraro.statustamconmenotrang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraro.statustamconmenotrang.activity.CategoryStatusActivity;
import com.dorraro.statustamconmenotrang.activity.IntoActivity;
import com.dorraro.statustamconmenotrang.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a phone would: the server stand-in, the launcher activity,
 * skip, home, and the categories; a PNG of each screen goes under target/.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        startServer();
        Activity intro = Robolectric.buildActivity(IntoActivity.class).setup().get();
        idleUntil(() -> true);
        save(intro, "start");
        View skip = findText(intro, "Bỏ Qua");
        if (skip != null) {
            skip.performClick();
        }
        Activity home = openNext(intro, MainActivity.class);
        idleUntil(() -> true);
        save(home, "home");
        home.findViewById(R.id.createStatus).performClick();
        Activity categories = openNext(home, CategoryStatusActivity.class);
        RecyclerView grid = categories.findViewById(R.id.categoriRecycler);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        // This is a 1500 ms wall-clock deadline; the wait below keeps polling until the system
        // clock passes it.
        long imagesLoaded = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > imagesLoaded);
        save(categories, "categories");
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a view that has not been laid out
        // yet would give a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target folder. The quality value of 100 does not matter for PNG, which is
        // lossless.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/" + name + ".png");
    }
}
