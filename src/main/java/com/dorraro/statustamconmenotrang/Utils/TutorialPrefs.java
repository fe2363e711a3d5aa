/*
 * Stores two tutorial flags as ints in the private "TUT" preferences file, under the keys "TUT"
 * and "TUTEDIT". An unset flag reads as 0 (show), and IntoActivity writes 1 to the "TUT" key so
 * the intro is skipped on later launches.
 */
package com.dorraro.statustamconmenotrang.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TutorialPrefs
{

	public static int getTutorialState(Context context){
		SharedPreferences preferences = context.getSharedPreferences("TUT", Context.MODE_PRIVATE);
		return preferences.getInt("TUT", 0);
	}
	
	public static void setTutorialState(Context context, int state){
		// 0 = show
		//  1 = not show again
		SharedPreferences preferences = context.getSharedPreferences("TUT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("TUT", state);
		// commit writes to disk on the calling thread before returning, and its success result is
		// not checked.
		editor.commit();
	}
	

	public static int getTutorialEditState(Context context){
		SharedPreferences preferences = context.getSharedPreferences("TUT", Context.MODE_PRIVATE);
		return preferences.getInt("TUTEDIT", 0);
	}
	
	public static void setTutorialEditState(Context context, int state){
		// 0 = show
		//  1 = not show again
		SharedPreferences preferences = context.getSharedPreferences("TUT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("TUTEDIT", state);
		// The same file is used as in setTutorialState, so only the key tells the two flags apart.
		editor.commit();
	}

	
}
