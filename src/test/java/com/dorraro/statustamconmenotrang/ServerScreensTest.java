/*
 * Drives the server-backed screens against the local server started by startServer. It covers
 * category lists in both modes, the numbered status-text list and the editor intent it builds, and
 * the template download with its cache and failure toast. It also covers the retry dialog when the
 * server is down, the empty-template dialog and the editor's font download. Each test waits with
 * idleUntil for asynchronous loads before asserting.
 */
package com.dorraro.statustamconmenotrang;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.StatusApplication;
import com.dorraro.statustamconmenotrang.activity.CategoryStatusActivity;
import com.dorraro.statustamconmenotrang.activity.FinishActivity;
import com.dorraro.statustamconmenotrang.activity.ListStatusActivity;
import com.dorraro.statustamconmenotrang.activity.ListStatusFixActivity;
import com.dorraro.statustamconmenotrang.activity.MainActivity;
import com.dorraro.statustamconmenotrang.activity.MainCreateStatusActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that load from the server: categories, status texts and templates. */
public class ServerScreensTest extends AppTestBase {

    @Test
    public void writeModeListsCategoriesThenNumberedTextsThenOpensTheEditor() throws Exception {
        startServer();
        CategoryStatusActivity categories = categories(R.id.createStatus);
        assertEquals("Buồn", row(recycler(categories, R.id.categoriRecycler), 0, R.id.title).getText().toString());
        // Loading the categories also fills the static StatusApplication.fontList, which is shared
        // app state; here it holds one entry whose path ends at the server's font file.
        assertEquals(1, StatusApplication.fontList.size());
        assertTrue(StatusApplication.fontList.get(0).endsWith("/files/DejaVuSansMono.ttf"));

        row(recycler(categories, R.id.categoriRecycler), 0, R.id.title).performClick();
        ListStatusActivity texts = openNext(categories, ListStatusActivity.class);
        RecyclerView list = recycler(texts, R.id.recycler);
        // The first category on the test server has three texts.
        idleUntil(() -> list.getChildCount() == 3);
        // Row numbers count from 1, so position 0 shows "1" and position 2 shows "3".
        assertEquals("1", row(list, 0, R.id.number).getText().toString());
        assertEquals("3", row(list, 2, R.id.number).getText().toString());
        assertEquals("Mưa rơi ngoài hiên, lòng ai cũng ướt.", row(list, 1, R.id.title).getText().toString());

        ((View) row(list, 1, R.id.title).getParent()).performClick();
        Intent editor = shadowOf(texts).getNextStartedActivity();
        assertEquals(MainCreateStatusActivity.class.getName(), editor.getComponent().getClassName());
        // STATUS carries the chosen text. BACKGROUND is a JSON string whose list_img array holds
        // two entries here and whose bg_full is a URL on this server.
        assertEquals("Mưa rơi ngoài hiên, lòng ai cũng ướt.", editor.getStringExtra("STATUS"));
        JSONObject backgrounds = new JSONObject(editor.getStringExtra("BACKGROUND"));
        assertEquals(2, backgrounds.getJSONArray("list_img").length());
        assertTrue(backgrounds.getString("bg_full").startsWith(server.url()));
    }

    @Test
    public void templateModeDownloadsTheFullImageOnceAndOpensItOrSaysTheDownloadFailed() throws Exception {
        startServer();
        CategoryStatusActivity categories = categories(R.id.templateStatus);
        row(recycler(categories, R.id.categoriRecycler), 0, R.id.title).performClick();
        ListStatusFixActivity templates = openNext(categories, ListStatusFixActivity.class);
        RecyclerView grid = recycler(templates, R.id.recycler);
        idleUntil(() -> grid.getChildCount() == 2);
        File file = new File(FileStorage.downloadDir, "full_fix1.png");
        // Deleting any cached copy forces the first click to download.
        file.delete();

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Nothing has started right after the click because the image is fetched first. The
        // peek-based wait leaves the intent queued so that openNext can consume it.
        assertNull(shadowOf(templates).getNextStartedActivity());
        idleUntil(() -> shadowOf(templates).peekNextStartedActivity() != null);
        FinishActivity result = openNext(templates, FinishActivity.class);
        assertEquals(file.getPath(), result.getIntent().getStringExtra("FILE_NAME"));
        assertTrue(file.length() > 0);

        // With the server down, the already downloaded full_fix1.png still opens at once, which
        // shows the stored copy is used without a request.
        server.stop();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull("a stored template opens at once", shadowOf(templates).getNextStartedActivity());
        // full_fix2.png is removed so the second template needs the network, which is down. That
        // gives a toast, leaves no partial file behind and starts no activity.
        new File(FileStorage.downloadDir, "full_fix2.png").delete();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> "Download lỗi".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(FileStorage.downloadDir, "full_fix2.png").exists());
        assertNull(shadowOf(templates).getNextStartedActivity());
    }

    @Test
    public void aStoppedServerGivesRetryAndRetryLoadsOnceItIsBack() throws Exception {
        startServer();
        // Stopping the server right after starting it makes the first category load fail, which
        // brings up the retry dialog.
        server.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.createStatus).performClick();
        CategoryStatusActivity categories = openNext(home, CategoryStatusActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The server is back up before the positive button is pressed, so the retry loads three
        // categories and the screen stays open.
        startServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> recycler(categories, R.id.categoriRecycler).getChildCount() == 3);
        assertFalse(categories.isFinishing());
    }

    @Test
    public void anEmptyTemplateListSaysItIsBeingUpdated() throws Exception {
        startServer();
        CategoryStatusActivity categories = categories(R.id.templateStatus);
        // The third category, at position 2, has no templates on the test server.
        row(recycler(categories, R.id.categoriRecycler), 2, R.id.title).performClick();
        ListStatusFixActivity templates = openNext(categories, ListStatusFixActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Chúng tôi đang cập nhật. Bạn vui lòng trở lại sau",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(templates::isFinishing);
    }

    @Test
    public void theFontPanelDownloadsTheFirstServerFontAndListsIt() throws Exception {
        MainCreateStatusActivity editor = openEditor();
        // Removing the font file forces the panel to download it again.
        new File(FileStorage.fontDir, "DejaVuSansMono.ttf").delete();
        editor.OnClickEdit(null);
        editor.OnClickEditFont(null);
        RecyclerView fonts = (RecyclerView) editor.findViewById(R.id.layoutFont).findViewById(R.id.recyclerFont);
        idleUntil(() -> findText(editor, "DOWNLOAD MORE FONT") != null);
        // The count is taken before the download so that the next wait checks for exactly one new
        // entry.
        int before = fonts.getAdapter().getItemCount();

        ((View) findText(editor, "DOWNLOAD MORE FONT").getParent()).performClick();
        idleUntil(() -> fonts.getAdapter().getItemCount() == before + 1);
        assertTrue(new File(FileStorage.fontDir, "DejaVuSansMono.ttf").length() > 0);
    }
}
