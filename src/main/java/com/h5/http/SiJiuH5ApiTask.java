/*
 * Runs one API call on the thread started by ApiAsyncTask: run builds the request, executes it
 * with its own DefaultHttpClient, parses the reply and reports to the listener on that same
 * thread. The client's connection manager is shut down after the call, so a task serves one
 * request only.
 */
package com.h5.http;

import android.content.Context;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class SiJiuH5ApiTask extends ApiAsyncTask {

	private HttpClient client;
	
	private ApiRequestListener listener;
	
	private String webApi;
	
	private HashMap<String, Object> parameter;
	
	private Context context;
	
	/**
	 * Kept as fields so the finally block can release them, and so onPostExecute can compare
	 * against result.
	 */
	HttpResponse response = null;
	HttpUriRequest request = null;
	Object result = null;
	
	/**
	 * Returned for any exception during the call, not only a timeout.
	 */
	public final static int TIMEOUT_ERROR = 0;
	
	
	public SiJiuH5ApiTask(String webApi,HashMap<String, Object> parameter,Context context,
			ApiRequestListener listener) {
		this.webApi = webApi;
		this.listener = listener;
		this.parameter = parameter;
		this.context = context;
		setHttpClient();
	}
	
	/**后台操作*/
	private Object doInBackground() {
		// A non-200 status aborts the request and returns the status as an Integer; an exception
		// returns 0; otherwise the parsed result, which may be null, is returned.
		try{
			request = ApiRequestFactory.getRequest(webApi,parameter);
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != statusCode) {
				request.abort();
				return statusCode;
			}
			result = ApiResponseFactory.handleResponse(webApi,response);
			
		}catch(Exception e){
			
			return TIMEOUT_ERROR;
		}finally{
			// On every path, success included, the request is aborted, the entity drained and the
			// client shut down.
			if(request!=null)
				request.abort();
			if(response!=null)
				try {
					HttpEntity entity = response.getEntity();
					if(entity != null)
						entity.consumeContent();  
				} catch (Exception e) {		
					e.printStackTrace();
				}
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/** 对http状态码的处理 */
	private boolean handleResult(int statusCode) {
		if(statusCode == HttpStatus.SC_OK) {
			return true;
		} else {
			return false;
		}
	}
	
	/**后台操作后的调用*/
	private void onPostExecute(Object result) {
		ApiRequestListener listener = this.listener;
		if(listener != null) {
			// A parsed init reply is also an Integer, so comparing it with this.result keeps it
			// from being read as a status; a status return leaves this.result null. So 404 gives
			// onFail(404), an exception gives onFail(0), and init code 1 gives onSuccess(1).
			if(result instanceof Integer && result != this.result) {// 状态码，而不是解析出的结果
				int statusCode = (Integer) result;
				if(!handleResult(statusCode)) {
					listener.onFail(statusCode);
					return;
				}
			}
			listener.onSuccess(result);
		}
	}

	/**
	 * Only the connection timeout is set, at 30 seconds.
	 */
	private void setHttpClient() {
		client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
	}

	/**
	 * Clearing listener means onPostExecute reports nothing once the call returns.
	 */
	@Override
	public void cancel(boolean mayInterrupt) {
		client.getConnectionManager().shutdown();
		listener = null;
	}

	@Override
	public void run() {
		onPostExecute(doInBackground());
	}

}
