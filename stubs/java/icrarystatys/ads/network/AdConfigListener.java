// Stand-in for the ad library's config callback (the real library is not served).
package icrarystatys.ads.network;

public interface AdConfigListener {
    void onFailed(String errorMessage);

    void onLoaded();
}
