package com.dorraro.statustamconmenotrang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.TutorialPrefs;
import com.dorraro.statustamconmenotrang.activity.FinishActivity;
import com.dorraro.statustamconmenotrang.activity.MainCreateStatusActivity;
import com.dorraro.statustamconmenotrang.activity.TutActivity;
import com.dorraro.statustamconmenotrang.ui.photo.PhotoCanvasView;
import com.dorraro.statustamconmenotrang.ui.shader.RandomShaderFactory;
import com.dorraro.statustamconmenotrang.ui.widget.CustomTypefaceSpan;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened as the status list opens it. */
public class EditorTest extends AppTestBase {

    /** A touch event with one pointer for each x, y pair. */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour the view draws at a point. */
    static int pixel(View view, int x, int y) {
        return draw(view).getPixel(x, y);
    }

    static PhotoCanvasView canvas(Activity editor) {
        return (PhotoCanvasView) find(editor.getWindow().getDecorView(), v -> v instanceof PhotoCanvasView);
    }

    @Test
    public void previewDrawsTheTextLayerThatIsDraggedScaledAndRotatedOverBackgroundsFromThePanel() throws Exception {
        MainCreateStatusActivity editor = openEditor();
        PhotoCanvasView canvas = canvas(editor);
        assertEquals(0xFF263238, pixel(canvas, 2, 2));
        assertTrue(pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2) != 0xFF263238);

        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 40));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 30, cy + 40));
        assertEquals(30, canvas.getLayer(1).getDx(), 0.01);
        assertEquals(40, canvas.getLayer(1).getDy(), 0.01);
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 2, 2));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50));
        assertEquals("a drag off the text leaves it", 30, canvas.getLayer(1).getDx(), 0.01);

        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, cx + 50, cy));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy, cx, cy + 100));
        assertEquals(2, canvas.getLayer(1).getScale(), 0.01);
        assertEquals(90, canvas.getLayer(1).getAngle(), 0.01);

        View panel = editor.findViewById(R.id.layoutBackground);
        editor.OnClickBackground(null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        editor.OnClickBackground(null);
        RecyclerView thumbs = (RecyclerView) panel.findViewById(R.id.thumbRecycler);
        idleUntil(() -> thumbs.getChildCount() == 2);

        new File(FileStorage.backgroundDir, "full_bg2.png.xa").delete();
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> pixel(canvas, 2, 2) == 0xFF607D8B);
        assertTrue(new File(FileStorage.backgroundDir, "full_bg2.png.xa").length() > 0);

        panel.findViewById(R.id.btnAdd).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/files/full_bg1.png").getAbsoluteFile())));
        assertEquals(0xFF795548, pixel(canvas, 2, 2));
        assertEquals(30, canvas.getLayer(1).getDx(), 0.01);
    }

    /** Sets the shown colour picker's sliders to the colour and presses OK. */
    static void pickColor(int color) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<SeekBar> sliders = new ArrayList<>();
        find(picker.getWindow().getDecorView(), v -> {
            if (v instanceof SeekBar && v.isShown()) sliders.add((SeekBar) v);
            return false;
        });
        int[] parts = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < sliders.size(); i++) {
            sliders.get(i).setProgress(parts[parts.length - sliders.size() + i]);
        }
        find(picker.getWindow().getDecorView(), v -> v instanceof Button).performClick();
    }

    static File[] saved() {
        return new File(FileStorage.statusDir).listFiles((dir, name) -> name.endsWith(".png"));
    }

    @Test
    public void saveWritesANewPngOfTheCompositionAndBackAsksSaveLeaveOrCancel() throws Exception {
        MainCreateStatusActivity editor = openEditor();
        int before = saved().length;
        editor.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleUntil(() -> !ask.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String path = openNext(editor, FinishActivity.class).getIntent().getStringExtra("FILE_NAME");
        assertTrue(editor.isFinishing());
        assertEquals(before + 1, saved().length);
        Bitmap png = BitmapFactory.decodeFile(path);
        View composition = editor.findViewById(R.id.layoutPreCreateStatus).findViewById(R.id.layoutMainEdit);
        assertEquals(composition.getWidth(), png.getWidth());
        assertEquals(0xFF263238, png.getPixel(2, 2));

        MainCreateStatusActivity again = Robolectric.buildActivity(MainCreateStatusActivity.class, editor.getIntent()).setup().get();
        again.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(again::isFinishing);
        assertEquals(before + 1, saved().length);
    }

    @Test
    public void editModeShowsTheTutorialOnceAndEachPanelChangesTheText() throws Exception {
        MainCreateStatusActivity editor = openEditor();
        editor.OnClickBackground(null);
        RecyclerView thumbs = (RecyclerView) editor.findViewById(R.id.thumbRecycler);
        idleUntil(() -> thumbs.getChildCount() == 2);
        thumbs.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> pixel(canvas(editor), 2, 2) == 0xFF795548);
        View edit = editor.findViewById(R.id.layoutCreateStatus);
        StrokedTextView text = (StrokedTextView) edit.findViewById(R.id.magicText);
        findText(editor, "Sửa chữ").performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        ImageView background = (ImageView) edit.findViewById(R.id.background);
        idleUntil(() -> background.getDrawable() != null && background.getDrawable().getIntrinsicWidth() == 90);
        TutActivity tutorial = openNext(editor, TutActivity.class);
        assertEquals((int) (editor.getResources().getDisplayMetrics().widthPixels * 0.9), tutorial.getWindow().getAttributes().width);
        assertEquals(1, TutorialPrefs.getTutorialEditState(editor));
        idleUntil(() -> text.getBackground() != null);

        findText(editor, "Chữ").performClick();
        View textPanel = edit.findViewById(R.id.layoutEditText);
        ((EditText) textPanel.findViewById(R.id.editText)).setText("Mới");
        textPanel.findViewById(R.id.btnApply).performClick();
        assertEquals("Mới", text.getText().toString());
        findText(editor, "Chữ").performClick();
        ((EditText) textPanel.findViewById(R.id.editText)).setText("Bỏ");
        textPanel.findViewById(R.id.btnCancel).performClick();
        assertEquals("Mới", text.getText().toString());

        findText(editor, "Khung").performClick();
        View border = edit.findViewById(R.id.layoutBorder);
        assertEquals(View.VISIBLE, border.getVisibility());
        ((SeekBar) border.findViewById(R.id.seekBarAlpha)).setProgress(200);
        ((SeekBar) border.findViewById(R.id.seekBarRadius)).setProgress(20);
        ((SeekBar) border.findViewById(R.id.seekBarPadding)).setProgress(30);
        ((SeekBar) border.findViewById(R.id.seekBarWidth)).setProgress(300);
        GradientDrawable shape = (GradientDrawable) text.getBackground();
        assertEquals(200, shape.getAlpha());
        assertEquals(20, shape.getCornerRadius(), 0.01);
        assertEquals(30, text.getPaddingLeft());
        assertEquals(300, text.getLayoutParams().width);
        border.findViewById(R.id.color).performClick();
        pickColor(0xFF336699);
        assertEquals(0xFF336699, shape.getColor().getDefaultColor());

        findText(editor, "Font").performClick();
        assertEquals(View.GONE, border.getVisibility());
        RecyclerView fonts = (RecyclerView) edit.findViewById(R.id.layoutFont).findViewById(R.id.recyclerFont);
        idleUntil(() -> fonts.getChildCount() > 1);
        Typeface before = text.getTypeface();
        fonts.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotSame(before, text.getTypeface());

        findText(editor, "Cỡ").performClick();
        View size = edit.findViewById(R.id.layoutEditSize);
        ((SeekBar) size.findViewById(R.id.seekBarFont)).setProgress(30);
        ((SeekBar) size.findViewById(R.id.seekBarSpace)).setProgress(5);
        assertEquals(30 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(1.5f, text.getLineSpacingMultiplier(), 0.01);

        findText(editor, "Màu").performClick();
        pickColor(0xFFFFEB3B);
        assertEquals(0xFFFFEB3B, text.getFillColor());

        findText(editor, "Kiểu").performClick();
        View style = edit.findViewById(R.id.layoutStyle);
        assertEquals(View.GONE, size.getVisibility());
        style.findViewById(R.id.btnUpStrock).performClick();
        style.findViewById(R.id.btnUpShadow).performClick();
        style.findViewById(R.id.gravityRight).performClick();
        style.findViewById(R.id.styleBold).performClick();
        assertEquals(1, text.getStrokeWidth(), 0.01);
        draw(text);
        assertFalse("a stroke in its own colour draws once", text.isDirty());
        assertEquals(1, text.getShadowDx(), 0.01);
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, 3, StyleSpan.class).length);
        style.findViewById(R.id.styleNormal).performClick();
        assertEquals(0, ((Spanned) text.getText()).getSpans(0, 3, StyleSpan.class).length);
        style.findViewById(R.id.btnRandomStyle).performClick();
        assertNotNull(text.getPaint().getShader());
        RandomShaderFactory shaders = new RandomShaderFactory(editor, new Point(text.getWidth(), text.getHeight()));
        for (int i = 0; i < 5000; i++) {
            shaders.createRadialGradient();
        }
        style.findViewById(R.id.btnClearStyle).performClick();
        assertNull(text.getPaint().getShader());
        assertEquals(0, text.getStrokeWidth(), 0.01);

        editor.onBackPressed();
        assertEquals(View.GONE, style.getVisibility());
        findText(editor, "Xong").performClick();
        idleUntil(() -> editor.findViewById(R.id.layoutPreCreateStatus).getVisibility() == View.VISIBLE);
        findText(editor, "Sửa chữ").performClick();
        assertNull("the tutorial shows once", shadowOf(editor).getNextStartedActivity());
    }

    /** Opens edit mode, past its tutorial, and waits for the text's border. */
    static StrokedTextView editMode(MainCreateStatusActivity editor) throws Exception {
        StrokedTextView text = (StrokedTextView) editor.findViewById(R.id.layoutCreateStatus).findViewById(R.id.magicText);
        editor.OnClickEdit(null);
        idleUntil(() -> text.getBackground() != null && text.getLayout() != null);
        return text;
    }

    /** A point at the top (or bottom) of the line of a character offset, at its left edge. */
    static float[] at(StrokedTextView text, int offset, boolean bottom) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        return new float[]{layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft(),
                (bottom ? layout.getLineBottom(line) : (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f) + text.getTotalPaddingTop()};
    }

    /** Long-presses the point of the text view and waits for the style popup. */
    static void longPress(StrokedTextView text, float x, float y) throws Exception {
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        long pressed = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > pressed);
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    /** Long-presses the character at the offset. */
    static void longPress(StrokedTextView text, int offset) throws Exception {
        float[] point = at(text, offset, false);
        longPress(text, point[0] + 1, point[1]);
    }

    static <T> int[] spanRange(StrokedTextView text, Class<T> type) {
        Spanned spanned = (Spanned) text.getText();
        T[] spans = spanned.getSpans(0, spanned.length(), type);
        return spans.length == 0 ? null : new int[]{spanned.getSpanStart(spans[spans.length - 1]), spanned.getSpanEnd(spans[spans.length - 1])};
    }

    @Test
    public void aLongPressSelectsFiveCharactersWhoseHandlesMoveTheRangeThePopupStyles() throws Exception {
        MainCreateStatusActivity editor = openEditor();
        StrokedTextView text = editMode(editor);
        View popup = editor.findViewById(R.id.popupFont);
        longPress(text, 3);
        assertEquals(3, text.getCursorSelection().getStart());
        assertEquals(8, text.getCursorSelection().getEnd());
        assertEquals(View.VISIBLE, popup.getVisibility());
        long shown = System.currentTimeMillis() + 600;
        idleUntil(() -> System.currentTimeMillis() > shown);
        int[] xy = new int[2];
        for (int id : new int[]{R.id.fontPopup, R.id.colorText, R.id.btnDownFont, R.id.btnUpFont, R.id.styleNormal,
                R.id.styleBold, R.id.styleItalic, R.id.styleUnderLine, R.id.styleStrike}) {
            View button = popup.findViewById(id);
            button.getLocationInWindow(xy);
            assertTrue("every popup button fits the screen", xy[0] + button.getWidth() <= editor.getWindow().getDecorView().getWidth());
        }

        float[] end = at(text, 8, true);
        float[] to = at(text, 11, true);
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, end[0], end[1]));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to[0] + 1, to[1] - 5));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to[0] + 1, to[1] - 5));
        assertEquals(11, text.getCursorSelection().getEnd());

        int[][] expected = {{R.id.styleBold}, {R.id.styleItalic}, {R.id.styleUnderLine}, {R.id.styleStrike}, {R.id.btnUpFont}, {R.id.btnDownFont}};
        Class<?>[] spans = {StyleSpan.class, StyleSpan.class, UnderlineSpan.class, StrikethroughSpan.class, RelativeSizeSpan.class, RelativeSizeSpan.class};
        for (int i = 0; i < expected.length; i++) {
            popup.findViewById(expected[i][0]).performClick();
            assertArrayEquals(new int[]{3, 11}, spanRange(text, spans[i]));
        }
        assertEquals(0.9090909f, ((Spanned) text.getText()).getSpans(3, 11, RelativeSizeSpan.class)[1].getSizeChange(), 0.0001);

        popup.findViewById(R.id.colorText).performClick();
        pickColor(0xFF4CAF50);
        assertArrayEquals(new int[]{3, 11}, spanRange(text, ForegroundColorSpan.class));

        popup.findViewById(R.id.fontPopup).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.recyclerFont);
        idleUntil(() -> list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertArrayEquals(new int[]{3, 11}, spanRange(text, CustomTypefaceSpan.class));

        popup.findViewById(R.id.styleNormal).performClick();
        assertNull(spanRange(text, StyleSpan.class));
        assertArrayEquals(new int[]{3, 11}, spanRange(text, ForegroundColorSpan.class));

        int last = text.length() - 1;
        longPress(text, last);
        popup.findViewById(R.id.styleBold).performClick();
        assertArrayEquals("a second press while the popup is up styles the last character", new int[]{last, last + 1}, spanRange(text, StyleSpan.class));
        editor.onBackPressed();
        longPress(text, at(text, 0, false)[0] + 1, 2);
        popup.findViewById(R.id.styleBold).performClick();
        assertEquals("a press off the text's lines styles nothing", 1, ((Spanned) text.getText()).getSpans(last, last + 1, StyleSpan.class).length);

        findText(editor, "Chữ").performClick();
        ((EditText) editor.findViewById(R.id.editText)).setText("");
        editor.findViewById(R.id.btnApply).performClick();
        idleUntil(() -> text.getLayout() != null);
        longPress(text, 0);
        popup.findViewById(R.id.styleBold).performClick();
    }

    @Test
    public void finishingAfterAChangeRendersTheTextBackAsLayerOneInPlaceAndBackStepsOut() throws Exception {
        MainCreateStatusActivity editor = openEditor();
        PhotoCanvasView canvas = canvas(editor);
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy + 60));
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy + 60));
        File temp = new File(FileStorage.statusDir, "temp");
        temp.delete();

        StrokedTextView text = editMode(editor);
        findText(editor, "Xong").performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutPreCreateStatus).getVisibility());
        assertFalse("no change, no render", temp.exists());

        editMode(editor);
        longPress(text, 0);
        long shown = System.currentTimeMillis() + 600;
        idleUntil(() -> System.currentTimeMillis() > shown);
        View popup = editor.findViewById(R.id.popupFont);
        popup.findViewById(R.id.styleBold).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, popup.getVisibility());
        findText(editor, "Cỡ").performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.layoutEditSize).getVisibility());
        Bitmap before = draw(canvas);

        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> editor.findViewById(R.id.layoutPreCreateStatus).getVisibility() == View.VISIBLE);
        assertTrue(temp.length() > 0);
        assertEquals(60, canvas.getLayer(1).getDy(), 0.01);
        assertEquals(1, canvas.getLayer(1).getScale(), 0.01);
        assertFalse("the layer now shows the bold render", before.sameAs(draw(canvas)));
    }
}
