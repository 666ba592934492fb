/*
 * Builds the POST for an API call: parameters are sorted by key and sent as a UTF-8 form body, and
 * for the init action an MD5 of the values plus a fixed key is added as sign.
 */
package com.h5.http;

import com.h5.utils.LogShow;
import com.h5.utils.SecurityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ApiRequestFactory {

	private static final String INIT_KEY = "INIT_KEY_PLACEHOLDER";
	
	/**
	 * Every value is cast to String, so the map must hold only Strings or nulls. Sorting keys
	 * makes the signature independent of HashMap order: for {ver=1, sys=android} the order is sys,
	 * ver and the signed text is "android1" followed by INIT_KEY.
	 */
	public static HttpUriRequest getRequest(String webApi,HashMap<String, Object> parameter) {
		
		Object[] keys = parameter.keySet().toArray();
		Arrays.sort(keys);
		
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		StringBuilder signBuilder = new StringBuilder();
		for(Object obj:keys){
			String value = (String) parameter.get(obj);
			postParams.add(new BasicNameValuePair((String) obj, value));
			signBuilder.append(value);
		}
		// only the init request is signed
		if(webApi.equals(WebApi.ACTION_INIT)){
			// sign is added after the loop, so it is not part of the text it signs.
			String md5Str = SecurityUtils.getMD5Str(signBuilder.append(INIT_KEY).toString());
			postParams.add(new BasicNameValuePair("sign", md5Str));
		}
		
		HttpPost request = new HttpPost(webApi);
		LogShow.getInstance().error("postParams="+postParams);
		
		try {
			// If the encoding is rejected, the exception is only printed and the request is
			// returned without a body.
			request.setEntity(new UrlEncodedFormEntity(postParams,HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return request;
	}
	
}
