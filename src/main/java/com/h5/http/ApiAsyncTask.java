/*
 * Thread type for API requests, which TestServer joins to await them.
 */
package com.h5.http;

/**后台请求线程*/
public abstract class ApiAsyncTask extends Thread {

	public abstract void cancel(boolean mayInterrupt);
}
