// Stand-in for the ad library's banner view (the real library is not served): an empty view that
// is never filled, and nothing is requested.
package icrarystatys.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.ads.NativeBannerAdView;

public class FbAdsView extends FrameLayout {

    public FbAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(NativeBannerAdView.Type size, String placementId) {
    }
}
