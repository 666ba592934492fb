/*
 * Singleton that starts the app's server calls and the login page. init and update read a
 * properties file from assets, fill a parameter map and pass it to WebApi.startThreadRequest,
 * which runs the request on its own thread and reports to the listener. login builds a query
 * string from sorted parameters and loads it into the given WebView.
 */
package com.h5.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.h5.utils.DeviceInfo;
import com.h5.utils.LogShow;
import com.h5.utils.SjyxUtils;
import com.h5.utils.TimeStamp;
import com.h5.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

public class Sdk {
	
	private static Sdk sijiuSdk;
	private Sdk(){}
	
	/**
	 * Creates the one instance on first use, locking only while it is still null.
	 */
	public static Sdk getInstance(){
		if (sijiuSdk == null) {
			synchronized (Sdk.class) {
				if (sijiuSdk == null) {
					sijiuSdk = new Sdk();
				}
			}
		}
		return sijiuSdk;
	}
	
	/**初始化*/
	@SuppressLint("NewApi")
	public void init(Context context,final WebView view,ApiRequestListener apiRequestListener) {
		String version = null;
		Properties properties = new Properties();
		// A missing or unreadable sijiu_h5game.properties is ignored, leaving version null, which
		// is then sent as ver.
		try (InputStream is = context.getAssets().open("sijiu_h5game.properties")) {
			properties.load(is);
			version = properties.getProperty("version");
			Log.i("kk",properties.getProperty("agent"));
		} catch (IOException e) {
		}
		
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("source", "49app");
		parameter.put("sys", "android");
		parameter.put("timestamp", TimeStamp.getTimeStampToString());
		// ua is the WebView's user agent string, so view must be non-null.
		parameter.put("ua", view.getSettings().getUserAgentString());
		parameter.put("udid", DeviceInfo.getDeviceInfo(context).getUuid());
		parameter.put("ver", version);
		WebApi.startThreadRequest(WebApi.ACTION_INIT,parameter,context, apiRequestListener);
	}

	/**拼接登录参数并跳转*/
	public void login(Context context,final WebView view,TextView textView,String token,String uid,String time,String appId,String platformGameId) {
		// Parameters are sorted by key and added as key=value& pairs with Uri.encode, so the URL
		// always ends in '&'; with appid 5 and token "a b" it starts lru?appid=5& and contains
		// token=a%20b&.
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("token", token);
		parameter.put("sjagent", SjyxUtils.getAgent(context));
		parameter.put("time", time);
		parameter.put("uid", uid);
		parameter.put("appid",appId);
		String gid_37wan = Utils.parserAndGet37GameId(context);
		// gid_37wan is added only when Utils returns a non-empty value.
		if(!TextUtils.isEmpty(gid_37wan)){
			Log.v("blend","gid_37wan="+gid_37wan);
			parameter.put("gid_37wan", gid_37wan);
		}
		Object[] keys = parameter.keySet().toArray();
		Arrays.sort(keys);
		// The base URL comes from the lru key in the lru5h preferences, falling back to
		// WebApi.ACTION_LOGON, and is trimmed before '?' is added.
		SharedPreferences sharedPreferences = context.getSharedPreferences("lru5h", Context.MODE_PRIVATE);
		String lru = sharedPreferences.getString("lru", WebApi.ACTION_LOGON);
		StringBuilder signBuilder = new StringBuilder();
		StringBuilder urlBuilder = new StringBuilder(lru.trim());
		urlBuilder.append("?");
		for(Object pa:keys){
			String value = (String) parameter.get(pa);
			// Null values become empty strings, so the pair still appears as key=.
			if (value==null) {
				value="";
			}
			urlBuilder.append(pa).append("=").append(Uri.encode(value)).append("&");
			signBuilder.append(value);
		}
		signBuilder.append("LOGIN_SIGN_KEY_PLACEHOLDER");
		LogShow.getInstance().error("urlBuilderData.toString()="+urlBuilder.toString());
		LogShow.getInstance().debug("dd=="+urlBuilder.toString());
		view.loadUrl(urlBuilder.toString());
	}
	
	/**版本更新接口*/
	public void update(Context context, ApiRequestListener apiRequestListener) {
		// Same pattern as init, but reads version and gameId from h5_game.properties and posts
		// them as ver and ptgid; the reply becomes an UpdateBean or null.
		String version = null;
		String gameId = null;
		Properties properties = new Properties();
		try (InputStream is = context.getAssets().open("h5_game.properties")) {
			properties.load(is);
			version = properties.getProperty("version");
			gameId = properties.getProperty("gameId");
		} catch (IOException e) {
		}
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("ver", version);
		parameter.put("ptgid", gameId);
		parameter.put("source", "49app");
		parameter.put("sys", "android");
		WebApi.startThreadRequest(WebApi.ACTION_UPDATE,parameter,context,apiRequestListener);
	}

}
