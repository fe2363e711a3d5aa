// Stand-in for the ad library's interstitial helper (the real library is not served): no ad is
// requested or shown.
package icrarystatys.ads.util;

import android.app.Activity;

public class AdsHelper {

    public static void requestInterstitial(Activity activity, String placementId) {
    }

    public static void showInterstitial(Activity activity, String placementId) {
    }

    public static void onAdEvent(Activity activity) {
    }
}
