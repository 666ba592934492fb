/*
 * Whole seconds by truncating division: 1999 ms since the epoch gives "1".
 */
package com.h5.utils;

public class TimeStamp {

	/**当前 Unix 时间，单位秒*/
	public static String getTimeStampToString() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
