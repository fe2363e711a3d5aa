package com.dorraro.statustamconmenotrang.network;

import android.app.Activity;

import com.dorraro.statustamconmenotrang.Utils.FileStorage;

/** Downloads a background into FileStorage.backgroundDir, saved under the file name of name. */
public class ResourceDownloadTask extends FileDownloadTask {

    public ResourceDownloadTask(Activity activity, DownloadListener listener, String name) {
        super(listener, name, FileStorage.backgroundDir);
    }
}
