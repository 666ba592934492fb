/*
 * Holds the endpoint URLs and starts each API call on a new task. HOST may be overridden with the
 * h5.host system property, and the init and update URLs are built from it once, when the class
 * loads.
 */
package com.h5.http;

import android.content.Context;

import java.util.HashMap;

public class WebApi {
	public static final String HOST = System.getProperty("h5.host", "http://api.gamesdk.example/api");
	public static final String ACTION_UPDATE = HOST+"/sdk/update";
	public static final String ACTION_INIT = HOST+"/sdk/appinitlog";
	public static final String ACTION_LOGON="https://portal.gamesdk.example/plat/oppo/g6_oppo.html";

	public static ApiAsyncTask startThreadRequest(String webApi,HashMap<String, Object> parameter,Context context,
			ApiRequestListener listener) {
		// Each call creates and starts a fresh task and returns it, so the caller can cancel it.
		ApiAsyncTask task = new SiJiuH5ApiTask(webApi,parameter,context,listener);
		task.start();
		return task;
	}
}
