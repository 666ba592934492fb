/*
 * Registered on the game page as the JavaScript interface sjyx, and keeps the activity it was
 * built with.
 */
package com.h5.js;

import android.app.Activity;

/**游戏页面中的 sjyx 对象*/
public class JsSijiuSdk {
	private final Activity activity;

	public JsSijiuSdk(Activity activity) {
		this.activity = activity;
	}
}
