/*
 * Request outcome: onSuccess gets the parsed result, and onFail gets an HTTP status or a timeout
 * code.
 */
package com.h5.http;

public interface ApiRequestListener {

	void onSuccess(Object obj);

	void onFail(int statusCode);
}
