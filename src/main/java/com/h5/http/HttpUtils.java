/*
 * Opens a response's body stream, printing the stack trace and giving null when reading it throws
 * IOException.
 */
package com.h5.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class HttpUtils {

	public static InputStream getInputStreamResponse(HttpResponse response) {
		try {
			return response.getEntity().getContent();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
