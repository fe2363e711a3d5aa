// Stand-in for the Facebook ad SDK's banner size (the SDK is not served): only the size the app
// names.
package com.facebook.ads;

public class l {
    public enum a_2 {
        HEIGHT_100
    }
}
