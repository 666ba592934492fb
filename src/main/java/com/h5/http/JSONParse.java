/*
 * Reads the server's JSON replies: init yields the code field as an Integer, update yields an
 * UpdateBean only when code is 1, and login text passes through unchanged.
 */
package com.h5.http;

import com.h5.bean.UpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
	public static Object parseLoginMsg(String message) throws JSONException {
		return message;
	}

	public static Object parseInitMsg(String message) throws JSONException {
		JSONObject jsonObjectRoot = new JSONObject(message);
		// optInt gives 0 when code is missing or not a number.
		int code = jsonObjectRoot.optInt("code");
		return code;
	}
	
	public static Object parseUpdateMsg(String message) throws JSONException{
		UpdateBean bean = null;
		JSONObject jsonObjectRoot = new JSONObject(message);
		int code = jsonObjectRoot.optInt("code");
		// Any other code returns null; with code 1, a missing data or msg throws JSONException.
		if(code==1){//1-取到信息
			bean = new UpdateBean();
			String data = jsonObjectRoot.getString("data");
			bean.setMsg(jsonObjectRoot.getString("msg"));
			bean.setData(data);
		}
		 
		return bean;
	}
}
