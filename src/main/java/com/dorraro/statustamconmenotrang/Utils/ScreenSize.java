/*
 * Caches the default display's pixel width and height in static fields. loadScreenSize must be
 * called with an activity first, otherwise every value stays 0. The screen pair and the display
 * pair receive the same metrics.
 */
package com.dorraro.statustamconmenotrang.Utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize
{
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int displayWidth = 0;
	public static int displayHeight = 0;



	public static void loadScreenSize(Activity activity){
		DisplayMetrics metrics	= new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight 			= metrics.heightPixels;
		screenWidth				= metrics.widthPixels;
		displayWidth             = metrics.widthPixels;
		displayHeight            = metrics.heightPixels;


	}


}
