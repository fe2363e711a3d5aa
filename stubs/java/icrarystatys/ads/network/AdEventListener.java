// Stand-in for the ad library's ad event callback (the real library is not served).
package icrarystatys.ads.network;

public interface AdEventListener {
    void onLoaded();

    void onError();

    void onShown();

    void onClosed();
}
