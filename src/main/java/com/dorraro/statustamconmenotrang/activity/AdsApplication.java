/*
 * Application subclass that installs multidex support, runs the base ads application startup, and
 * then loads the decoder key with this application as context.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.support.multidex.MultiDex;

import com.dorraro.statustamconmenotrang.Utils.ResourceXorDecoder;

import icrarystatys.ads.view.BaseAdsApplication;

public class AdsApplication extends BaseAdsApplication {
    @Override
    public void onCreate() {
        MultiDex.install(getApplicationContext());
        super.onCreate();

        ResourceXorDecoder.loadKey(this);
    }
}
