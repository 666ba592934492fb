/*
 * Process-wide logger under the tag h5 that writes only in debug builds; release builds drop both
 * error and debug messages.
 */
package com.h5.utils;

import android.util.Log;

import com.example.sjsdk_demo.BuildConfig;

public class LogShow {
	private static final String TAG = "h5";
	private static LogShow logShow;

	public static synchronized LogShow getInstance() {
		if (logShow == null) {
			logShow = new LogShow();
		}
		return logShow;
	}

	public void error(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public void debug(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
