/*
 * Stand-in for the platform's API server, for runs on this machine; not compiled into the app.
 * Run: java stubs/server/ApiServer.java PORT LATEST_VERSION
 * POST /api/sdk/appinitlog checks the start report's sign; POST /api/sdk/update offers LATEST_VERSION
 * to an older version. It prints each request it gets.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class ApiServer {

	/** The key that ApiRequestFactory signs the start report with. */
	private static final String INIT_KEY = "INIT_KEY_PLACEHOLDER";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String latest = args[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/sdk/appinitlog", exchange -> {
			Map<String, String> form = readForm(exchange);
			String sign = form.remove("sign");
			StringBuilder values = new StringBuilder();
			for (String value : form.values()) {
				values.append(value);
			}
			boolean ok = md5(values.append(INIT_KEY).toString()).equals(sign);
			System.out.println("  sign " + (ok ? "ok" : "error"));
			answer(exchange, ok ? "{\"code\":1,\"msg\":\"ok\"}" : "{\"code\":0,\"msg\":\"sign error\"}");
		});
		server.createContext("/api/sdk/update", exchange -> {
			String version = readForm(exchange).get("ver");
			if (isOlder(version, latest)) {
				answer(exchange, "{\"code\":1,\"msg\":\"Version " + latest + " is out. Please update.\",\"data\":\"http://127.0.0.1:"
						+ port + "/download/h5game-" + latest + ".apk\"}");
			} else {
				answer(exchange, "{\"code\":0,\"msg\":\"" + version + " is the latest version\"}");
			}
		});
		server.start();
		System.out.println("API server on http://127.0.0.1:" + port + "/api, latest version " + latest);
	}

	/** The form parameters of a request, sorted by key; prints the request. */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new TreeMap<>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form);
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Compares dotted version numbers part by part; a missing version is older than any. */
	private static boolean isOlder(String version, String latest) {
		String[] have = version == null || version.isEmpty() ? new String[0] : version.split("\\.");
		String[] want = latest.split("\\.");
		for (int i = 0; i < Math.max(have.length, want.length); i++) {
			int a = i < have.length ? Integer.parseInt(have[i]) : 0;
			int b = i < want.length ? Integer.parseInt(want[i]) : 0;
			if (a != b) {
				return a < b;
			}
		}
		return false;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
