// Stand-in for the Facebook analytics logger (the real SDK runs only with a Facebook app id,
// which the app doesn't have): events are dropped and nothing leaves the machine.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
