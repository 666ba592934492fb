/*
 * Calls SiJiuH5ApiTask.run on the test thread, so the listener has stored its result in the fields
 * before the assertions read them. Every request carries ver 1.0, and TestServer supplies the
 * replies.
 */
package com.h5;

import static org.junit.Assert.assertEquals;

import com.h5.http.ApiRequestListener;
import com.h5.http.SiJiuH5ApiTask;
import com.h5.http.WebApi;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiJiuH5ApiTaskTest {
	private final HashMap<String, Object> parameter = new HashMap<>();
	private Object success;
	/**
	 * Integer rather than int, so a test can tell that no failure arrived (null).
	 */
	private Integer failure;

	private final ApiRequestListener listener = new ApiRequestListener() {
		@Override
		public void onSuccess(Object obj) {
			success = obj;
		}

		@Override
		public void onFail(int statusCode) {
			failure = statusCode;
		}
	};

	@Before
	public void setUp() {
		TestServer.reset();
		parameter.put("ver", "1.0");
	}

	private void request(String webApi) {
		// run, not start: no thread is created, so nothing needs joining.
		new SiJiuH5ApiTask(webApi, parameter, RuntimeEnvironment.getApplication(), listener).run();
	}

	@Test
	public void failuresReachOnFail() throws Exception {
		// A 500 status reaches onFail as 500.
		TestServer.answer("/api/sdk/update", 500, "{}");
		request(WebApi.ACTION_UPDATE);
		assertEquals(Integer.valueOf(500), failure);

		int closed;
		// Binding port 0 and then closing the socket leaves a port with nothing listening; the
		// refused connection is reported as TIMEOUT_ERROR.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		request("http://127.0.0.1:" + closed + "/api/sdk/update");
		assertEquals(Integer.valueOf(SiJiuH5ApiTask.TIMEOUT_ERROR), failure);
	}

	@Test
	public void bodyWithByteOrderMarkParses() {
		// A leading U+FEFF byte-order mark must not break parsing; success receives the code
		// field, 1, which must equal Integer 1.
		TestServer.answer("/api/sdk/appinitlog", 200, "\uFEFF{\"code\":1,\"msg\":\"ok\"}");
		request(WebApi.ACTION_INIT);
		assertEquals(1, success);
	}
}
