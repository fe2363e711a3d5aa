/*
 * Runs at application start-up before any activity. It fills ApiConfig with strings decoded by
 * ResourceXorDecoder, taking the base URL from a raw resource and the rest from string resources.
 * It then sets a default User-Agent header and activates app-event logging, and fontList holds the
 * shared font list that CategoryStatusActivity refills from the server.
 */
package com.dorraro.statustamconmenotrang.Utils;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.AdsApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class StatusApplication extends AdsApplication 
{
   public static ArrayList<String> fontList = new ArrayList<String>();

   @Override
   public void onCreate()
   {
      super.onCreate();

       // Every decode here uses whatever ResourceXorDecoder.xorKey holds at this point.
       ApiConfig.baseUrl = ResourceXorDecoder.decodeToString(ResourceXorDecoder.readSoundBytes(this));
       // String resources are turned into bytes with the platform default charset before being
       // Base64-decoded.
       ApiConfig.mirrorUrl = ResourceXorDecoder.decodeToString(getString(R.string.key_1).getBytes());
       ApiConfig.appKey = ResourceXorDecoder.decodeToString(getString(R.string.key_key).getBytes());
       ApiConfig.w24Path = ResourceXorDecoder.decodeToString(getString(R.string.key_path).getBytes());
       ApiConfig.svbPath = ResourceXorDecoder.decodeToString(getString(R.string.key_s).getBytes());
       ApiConfig.eecPath = ResourceXorDecoder.decodeToString(getString(R.string.key_d).getBytes());
       ApiConfig.getAction = ResourceXorDecoder.decodeToString(getString(R.string.key_t).getBytes());
       ApiConfig.statusAction = ResourceXorDecoder.decodeToString(getString(R.string.key_t2).getBytes());
       ApiConfig.listKey = ResourceXorDecoder.decodeToString(getString(R.string.key_view).getBytes());
        // A fresh map replaces the default one, so only this header is sent by default.
        ApiConfig.defaultHeaders= new HashMap<String, String>();
        ApiConfig.defaultHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");
       com.facebook.appevents.AppEventsLogger.activateApp(this);
      
   }
}
