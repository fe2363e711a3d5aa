/*
 * Exercises the saved-status flow under Robolectric. A helper fills FileStorage.statusDir with
 * fixture PNGs, the home screen opens the grid, and a tile opens FinishActivity for a result.
 * Deleting there removes the file, and once that result is handed back to the grid activity the
 * grid shrinks. A second test builds FinishActivity directly with a FILE_NAME extra and checks the
 * share intent. A third shows that without the extra the screen finishes at once.
 */
package com.dorraro.statustamconmenotrang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.activity.FinishActivity;
import com.dorraro.statustamconmenotrang.activity.MainActivity;
import com.dorraro.statustamconmenotrang.activity.MyStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved statuses: the grid, and the result screen's share and delete. */
public class MyStatusTest extends AppTestBase {

    /** statusDir holding two saved PNGs and the editor's temp render. */
    private static File[] savedStatuses() throws Exception {
        File dir = new File(FileStorage.statusDir);
        dir.mkdirs();
        // Emptying the folder first keeps the counts exact, since leftovers from an earlier test
        // would add tiles to the grid.
        for (File old : dir.listFiles()) old.delete();
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/full_bg1.png"));
        File first = new File(dir, "1.png"), second = new File(dir, "2.png");
        Files.write(first.toPath(), png);
        Files.write(second.toPath(), png);
        // The extensionless temp file is written so the grid test can show it is left out: three
        // files on disk, but only two tiles.
        Files.write(new File(dir, "temp").toPath(), png);
        return new File[]{first, second};
    }

    @Test
    public void theGridListsSavedStatusesButTempAndDeleteInTheResultScreenReloadsIt() throws Exception {
        savedStatuses();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.myStatus).performClick();
        MyStatusActivity mine = openNext(home, MyStatusActivity.class);
        RecyclerView grid = recycler(mine, R.id.recycler);
        // Two laid-out children and an adapter count of 2 together confirm that temp was skipped,
        // not merely left unrendered.
        idleUntil(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tile is expected to start FinishActivity for a result, so its intent is read from
        // the for-result queue. The same intent later builds the result screen and delivers its
        // result back.
        Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
        String path = open.getStringExtra("FILE_NAME");
        assertTrue(path.endsWith(".png"));
        ActivityController<FinishActivity> result = Robolectric.buildActivity(FinishActivity.class, open).setup();
        ImageView image = result.get().findViewById(R.id.saveImage);
        // Waits until the shown drawable has the intrinsic width this test expects for the fixture
        // PNG, so the delete runs only after the image has loaded.
        idleUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 90);

        // The handler is invoked directly with a null view instead of through a button click.
        result.get().OnClickBtnDelete(null);
        assertFalse(new File(path).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(result.get()).getResultCode());
        assertTrue(result.get().isFinishing());
        // The result is handed to the grid activity by hand with the original request intent. The
        // grid then reloads, and with one PNG deleted its count drops from 2 to 1.
        shadowOf(mine).receiveResult(open, Activity.RESULT_OK, null);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void shareSendsTheImageFile() throws Exception {
        File saved = savedStatuses()[0];
        FinishActivity result = Robolectric.buildActivity(FinishActivity.class,
                new Intent().putExtra("FILE_NAME", saved.getPath())).setup().get();
        result.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Uri.fromFile yields a file: Uri, so the shared stream must point at the exact saved
        // path.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutAFileTheResultScreenCloses() {
        assertTrue(Robolectric.buildActivity(FinishActivity.class).setup().get().isFinishing());
    }
}
