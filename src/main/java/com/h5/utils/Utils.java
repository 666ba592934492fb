/*
 * Looks up resources and asset settings by name at run time; getProperty opens and parses one
 * assets properties file on every call, with no caching, and the other helpers here build on it.
 */
package com.h5.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

	/**获取资源id*/
	public static int getResource(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**gid_37wan，取自 assets/h5_game.properties，未配置时为空*/
	public static String parserAndGet37GameId(Context context) {
		String gameId = getProperty(context, "h5_game.properties", "gid_37wan");
		return gameId == null ? "" : gameId;
	}

	/**读取 assets 下配置文件的一项，文件或该项不存在时为 null*/
	public static String getProperty(Context context, String file, String key) {
		Properties properties = new Properties();
		try (InputStream is = context.getAssets().open(file)) {
			properties.load(is);
		} catch (IOException e) {
			// An unreadable or missing file counts the same as a missing key.
			return null;
		}
		return properties.getProperty(key);
	}
}
