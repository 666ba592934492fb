/*
 * Starts one local HTTP server per test JVM when the class is first used, and points the app at it
 * through the h5.host system property. Every /api/ request is recorded by path and answered with
 * the status and body a test set, or otherwise with 200 and code 0. reset clears what tests set,
 * answer sets a path's reply, and finishRequests lets request threads and their UI work complete.
 */
package com.h5;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.h5.http.ApiAsyncTask;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The API server of the tests on 127.0.0.1: keeps each path's last form body and answers what a test set. */
final class TestServer {
	/**
	 * Holds only the last body per path, since a later request overwrites it; the maps are
	 * concurrent because the server thread writes while tests read.
	 */
	static final Map<String, String> bodies = new ConcurrentHashMap<>();
	private static final Map<String, Integer> statuses = new ConcurrentHashMap<>();
	private static final Map<String, String> answers = new ConcurrentHashMap<>();

	static {
		try {
			// Port 0 lets the system pick a free port, and backlog 0 means the default backlog.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/api/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				// Recorded before the reply is sent, so the body is in place by the time the
				// client gets its answer.
				bodies.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				byte[] body = answers.getOrDefault(path, "{\"code\":0,\"msg\":\"latest\"}").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(statuses.getOrDefault(path, 200), body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			// read once by WebApi, which no test loads before this class
			System.setProperty("h5.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void reset() {
		bodies.clear();
		statuses.clear();
		answers.clear();
	}

	/**
	 * Kept until reset, so the reply serves every later request to that path.
	 */
	static void answer(String path, int status, String body) {
		statuses.put(path, status);
		answers.put(path, body);
	}

	/** Waits for the requests in flight, then runs what their listeners posted to the UI thread. */
	static void finishRequests() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ApiAsyncTask) {
				// Waits at most 10 s per request thread.
				thread.join(10000);
			}
		}
		// Runs what the finished listeners posted, such as the update dialog, before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
