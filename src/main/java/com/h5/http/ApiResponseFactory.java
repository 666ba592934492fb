/*
 * Turns an HTTP response into a result for the action called: the body is read as text, a leading
 * byte order mark is removed, and the init or update parser is chosen by comparing webApi with the
 * WebApi constants.
 */
package com.h5.http;

import com.h5.utils.LogShow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class ApiResponseFactory {
	
	public static Object handleResponse(String webApi,HttpResponse httpResponse) {
		String data = inputStreamToString(HttpUtils
				.getInputStreamResponse(httpResponse));
		data=clearBom(data);
		LogShow.getInstance().error("data="+data);
		// Stays null for any other action and when parsing throws, so those cases look the same to
		// callers.
		Object result = null;
		try {
			if (webApi.equals(WebApi.ACTION_INIT)) {
				result = JSONParse.parseInitMsg(data);
			} else if (webApi.equals(WebApi.ACTION_UPDATE)) {
				result = JSONParse.parseUpdateMsg(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Lines are joined without separators, dropping line breaks; a read error yields an empty
	 * string.
	 */
	private static String inputStreamToString(InputStream is) {
		try {
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String readLine = reader.readLine();
			while (readLine != null) {
				builder.append(readLine);
				readLine = reader.readLine();
			}
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**去除bom*/
	private static String clearBom(String value){
		// A leading U+FEFF is not skipped as whitespace by JSONObject, so it would make parsing
		// fail.
		if(value.startsWith("\uFEFF")){
			return value.substring(1);
		}
		return value;
	}
}
