package com.dorraro.statustamconmenotrang.network;

import android.app.Activity;

import com.dorraro.statustamconmenotrang.Utils.FileStorage;

/** Downloads a font file into FileStorage.fontDir under its URL's file name. */
public class FontDownloadTask extends FileDownloadTask {

    public FontDownloadTask(Activity activity, DownloadListener listener) {
        super(listener, null, FileStorage.fontDir);
    }
}
