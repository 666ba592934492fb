/*
 * Gives a per-install identifier: a random UUID made on the first call and saved in the
 * device_info preferences, so later calls return the same string until app data is cleared.
 */
package com.h5.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
	private final String uuid;

	private DeviceInfo(String uuid) {
		this.uuid = uuid;
	}

	/**本次安装的标识，首次生成后保存*/
	public static DeviceInfo getDeviceInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).apply();
		}
		return new DeviceInfo(uuid);
	}

	public String getUuid() {
		return uuid;
	}
}
