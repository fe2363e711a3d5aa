// Stand-in for the Facebook ad SDK's native banner type (the real SDK's classes fail the JVM's
// verifier here): only the size the app names.
package com.facebook.ads;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }
}
