/*
 * Wraps android.util.Log so every tag starts with a shared prefix, and all methods but the
 * one-argument i can be silenced through mSwitch.
 */
package com.raltatra.baselibrary.util.other;

import android.util.Log;

public class L{
	public static final String TAG = "SeldeVexLog:";
	private static boolean mSwitch=true;

	public static void i(String TitlePostfix,String content){
		if(mSwitch){
			Log.i(TAG+TitlePostfix,content);
		}
	}

	public static void d(String TitlePostfix,String content){
		if(mSwitch){
			Log.d(TAG+TitlePostfix,content);
		}
	}

	public static void e(String TitlePostfix,String content){
		if(mSwitch){
			Log.e(TAG+TitlePostfix,content);
		}
	}

	public static void i(Object obj,String content){
		if(mSwitch){
			// The tag suffix is the fully qualified class name of obj, so obj must not be null.
			Log.i(TAG+obj.getClass().getName(),content);
		}
	}

	/**
	 * Logs under the bare prefix and ignores mSwitch.
	 */
	public static void i(String content){
		Log.i(TAG,content);
	}

}
