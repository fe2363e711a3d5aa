/*
 * Full-screen home screen with three animated buttons that open the free-writing category list,
 * the template category list or the saved-status gallery. On creation it logs an analytics event
 * with the package name and requests an interstitial. Ad setup is chained: the remote ad config
 * loads first, and whether that succeeds or fails an interstitial is loaded next. Every
 * interstitial event then re-evaluates the banner and reports to AdsHelper, and the interstitial
 * loader is destroyed in onDestroy.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAdView;
import com.facebook.appevents.AppEventsLogger;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.adapter.CategoryAdapter;

import icrarystatys.ads.ad.FbInterstitialAd;
import icrarystatys.ads.network.AdConfigListener;
import icrarystatys.ads.network.AdConfigLoader;
import icrarystatys.ads.network.AdEventListener;
import icrarystatys.ads.util.AdPreferences;
import icrarystatys.ads.util.AdsHelper;
import icrarystatys.ads.view.FbAdsView;

public class MainActivity extends Activity implements View.OnClickListener {
    TextView createStatusButton, templateStatusButton, myStatusButton;
    FbAdsView bannerAd;
    FbInterstitialAd adLoader;

    AppEventsLogger analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because window features must be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        createStatusButton = (TextView) findViewById(R.id.createStatus);
        templateStatusButton = (TextView) findViewById(R.id.templateStatus);
        myStatusButton = (TextView) findViewById(R.id.myStatus);
        bannerAd = (FbAdsView) findViewById(R.id.myFbAdsview);

        createStatusButton.setOnClickListener(this);
        templateStatusButton.setOnClickListener(this);
        myStatusButton.setOnClickListener(this);

        animateView(createStatusButton, R.anim.slide_text_in);
        animateView(templateStatusButton, R.anim.slide_text_in_left);
        animateView(myStatusButton, R.anim.slide_text_in_right);

        initAds();

        analytics = AppEventsLogger.newLogger(this);
        trackPackage(getPackageName());

        AdsHelper.requestInterstitial(this, getString(R.string.facebook_interstitial_id));
    }

    /**
     * Needs analytics to be created first, which onCreate does just before calling this.
     */
    public void trackPackage(String packageName) {
        Bundle params = new Bundle();
        params.putString("package", packageName);
        analytics.logEvent("thongke", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both category buttons open the same activity; only the title and the TYPE extra,
            // MODE_LIST or MODE_FIX, differ.
            case R.id.createStatus:
                startActivity(new Intent(this, CategoryStatusActivity.class)
                        .putExtra("TITLE", "Viết Status")
                        .putExtra("TYPE", CategoryAdapter.MODE_LIST));
                break;
            case R.id.templateStatus:
                startActivity(new Intent(this, CategoryStatusActivity.class)
                        .putExtra("TITLE", "Mẫu Status")
                        .putExtra("TYPE", CategoryAdapter.MODE_FIX));
                break;
            case R.id.myStatus:
                startActivity(new Intent(this, MyStatusActivity.class));
                break;
        }
    }


    private void animateView(View view, int anim) {
        Animation slideIn = AnimationUtils.loadAnimation(this, anim);
        view.startAnimation(slideIn);
    }


    /**
     * The banner is hidden when the stored ad type is 1 and the stored ad id is non-empty. In
     * every other case it is shown and a native banner is loaded. The null checks cover the view
     * being absent from the layout.
     */
    public void refreshBannerAd() {
        if (AdPreferences.getAdType(this) == 1 && !AdPreferences.getAdId(this).equals("")) {
            if (bannerAd != null) {
                bannerAd.setVisibility(View.GONE);
            }
        } else {
            if (bannerAd != null) {
                bannerAd.setVisibility(View.VISIBLE);
                bannerAd.loadAd(NativeBannerAdView.Type.HEIGHT_100, getString(R.string.facebook_banner_id));
            }
        }
    }

    private void initAds() {
        // Both outcomes go on to the interstitial, so a failed config load does not stop ad
        // loading.
        AdConfigLoader.getInstance(this).load(new AdConfigListener() {
            @Override
            public void onFailed(String errorMessage) {
                loadInterstitial();
            }

            @Override
            public void onLoaded() {
                loadInterstitial();
            }
        });
    }

    private void loadInterstitial() {
        adLoader = new FbInterstitialAd(this);
        // All four events run the same two steps, so the banner is refreshed after a load, an
        // error, a show and a close alike.
        adLoader.load(new AdEventListener() {
            @Override
            public void onLoaded() {
                refreshBannerAd();
                AdsHelper.onAdEvent(MainActivity.this);
            }

            @Override
            public void onError() {
                refreshBannerAd();
                AdsHelper.onAdEvent(MainActivity.this);
            }

            @Override
            public void onShown() {
                refreshBannerAd();
                AdsHelper.onAdEvent(MainActivity.this);
            }

            @Override
            public void onClosed() {
                refreshBannerAd();
                AdsHelper.onAdEvent(MainActivity.this);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // adLoader stays null until the config callback runs, so the activity can be destroyed
        // before any loader exists.
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }
}
