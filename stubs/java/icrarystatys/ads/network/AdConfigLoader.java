// Stand-in for the ad library's config loader (the real library is not served): there is no ad
// server, so every load fails.
package icrarystatys.ads.network;

import android.content.Context;

public class AdConfigLoader {

    public static AdConfigLoader getInstance(Context context) {
        return new AdConfigLoader();
    }

    public void load(AdConfigListener listener) {
        listener.onFailed("no ad server");
    }
}
