// Stand-in for the ad library's base Application (the real library is not served): it sets
// nothing up.
package icrarystatys.ads.view;

import android.app.Application;

public class BaseAdsApplication extends Application {
}
