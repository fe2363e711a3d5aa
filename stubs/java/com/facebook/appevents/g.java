// Stand-in for the Facebook analytics logger (the SDK is not served): events are dropped and
// nothing leaves the machine.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class g {

    public static g a(Context context) {
        return new g();
    }

    public void a(String eventName, Bundle parameters) {
    }
}
