package com.dorraro.statustamconmenotrang.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders the app keeps its files in on external storage, and the file, screen and view helpers
 * the screens share.
 */
public class FileStorage {

    private static final String rootDir = Environment.getExternalStorageDirectory() + File.separator + "StatusTamTrang";
    public static String downloadDir = rootDir + File.separator + "download";
    public static String statusDir = rootDir + File.separator + "status";
    public static String backgroundDir = rootDir + File.separator + "background";
    public static String fontDir = rootDir + File.separator + "font";
    public static String cacheDir = rootDir + File.separator + "cache";

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    public static Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        getDisplay(activity).getMetrics(metrics);
        return metrics;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /** Width of the display in dp. */
    public static float getScreenWidth(Display display, Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return scaleToDensity(metrics.widthPixels, context);
    }

    /** Pixels to dp. */
    public static float scaleToDensity(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bytes to statusDir under fileName. */
    public static void saveImage(Context context, byte[] bytes, String fileName) {
        createDirectory(statusDir);
        try (FileOutputStream out = new FileOutputStream(new File(statusDir, fileName))) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The last segment of a URL or path, e.g. "http://a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String hashName(String text) {
        return Integer.toHexString(text.hashCode());
    }

    public static void shareImage(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, "Chia sẻ"));
    }

    public static void removeListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
