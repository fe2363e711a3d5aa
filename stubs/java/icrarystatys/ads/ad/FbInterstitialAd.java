// Stand-in for the ad library's interstitial (the real library is not served): no ad is ever
// filled, so every load ends in onError.
package icrarystatys.ads.ad;

import android.content.Context;

import icrarystatys.ads.network.AdEventListener;

public class FbInterstitialAd {

    public FbInterstitialAd(Context context) {
    }

    public void load(AdEventListener listener) {
        listener.onError();
    }

    public void destroy() {
    }
}
