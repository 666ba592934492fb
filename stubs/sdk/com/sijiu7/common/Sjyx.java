/*
 * Stand-in for the platform's SDK (sign-in and lifecycle hooks), which no package registry serves.
 * The lifecycle hooks do nothing; login signs in a guest of this device.
 */
package com.sijiu7.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.security.SecureRandom;
import java.util.UUID;

public class Sjyx {

	public interface LoginCallback {
		void onSuccess(String token, String uid, String time);
	}

	/** Signs in the guest of this device: a uid made once and kept, a fresh token, the time in seconds. */
	public static void login(Activity activity, final LoginCallback callback) {
		SharedPreferences preferences = activity.getSharedPreferences("sjyx", Context.MODE_PRIVATE);
		String saved = preferences.getString("uid", null);
		if (saved == null) {
			saved = String.valueOf(100000 + new SecureRandom().nextInt(900000000));
			preferences.edit().putString("uid", saved).apply();
		}
		final String uid = saved;
		final String token = UUID.randomUUID().toString().replace("-", "");
		final String time = String.valueOf(System.currentTimeMillis() / 1000);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, uid, time);
			}
		});
	}

	public static void onCreate(Activity activity) {
	}

	public static void startWelcomanie(Activity activity) {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onstop(Activity activity) {
	}

	public static void applicationDestroy(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}
}
