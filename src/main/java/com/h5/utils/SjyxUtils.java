/*
 * The agent is null when the file or the entry is missing, as with Utils.getProperty.
 */
package com.h5.utils;

import android.content.Context;

public class SjyxUtils {

	/**渠道号，取自 assets/sijiu_h5game.properties*/
	public static String getAgent(Context context) {
		return Utils.getProperty(context, "sijiu_h5game.properties", "agent");
	}
}
