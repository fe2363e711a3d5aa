// Stand-in for the ad library's stored ad config (the real library is not served): nothing is
// ever stored, so it reads type 0 and an empty id.
package icrarystatys.ads.util;

import android.content.Context;

public class AdPreferences {

    public static int getAdType(Context context) {
        return 0;
    }

    public static String getAdId(Context context) {
        return "";
    }
}
