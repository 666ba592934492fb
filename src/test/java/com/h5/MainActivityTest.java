/*
 * Robolectric tests of the game screen against TestServer. Each test starts from cleared server
 * records, and teardown waits for its request threads so none reaches the next test. They cover
 * the WebView setup, progress bar and cover, the signed start report, the forced update, sign-in
 * URLs, the exit dialog, the reload broadcast, and pause and resume. The helpers find views by
 * resource name, read the last URL loaded into the system WebView inside the SDK one, and decode
 * form bodies in the order they were sent.
 */
package com.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h5.activity.MainActivity;
import com.h5.http.WebApi;
import com.h5.js.JsSijiuSdk;
import com.tencent.smtt.sdk.WebView;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The game URL's query: appid and sjagent are fixed, while time, token and uid come from each
	 * sign-in, so they match digits and word characters (the Sjyx stub's token is a UUID without
	 * dashes). Keys are in alphabetical order with a trailing &, e.g.
	 * ?appid=1&sjagent=default&time=12&token=ab12&uid=345&.
	 */
	private static final String GAME_QUERY = "\\?appid=1&sjagent=default&time=\\d+&token=\\w+&uid=\\d+&";

	@Before
	public void setUp() {
		// Clears recorded bodies and set answers, so a test sees only its own requests and gets
		// the default code 0 answer.
		TestServer.reset();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Joins leftover request threads and drains the UI queue, so a late answer does not land
		// in the next test.
		TestServer.finishRequests();
	}

	@Test
	public void gameScreenShowsTheWebViewUnderItsCover() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = view(activity, "webView1");
		ShadowWebView page = page(webView);
		// JavaScript must be on both for the page and for the sjyx interface.
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(page.getJavascriptInterface("sjyx") instanceof JsSijiuSdk);

		ProgressBar progress = view(activity, "pb");
		// The clients are driven by hand through the shadow, with the inner system WebView they
		// would be given.
		android.webkit.WebView system = (android.webkit.WebView) webView.getView();
		page.getWebChromeClient().onProgressChanged(system, 40);
		// At 40 the bar shows 40 and is visible; at 100 it is hidden.
		assertEquals(40, progress.getProgress());
		assertEquals(View.VISIBLE, progress.getVisibility());
		page.getWebChromeClient().onProgressChanged(system, 100);
		assertEquals(View.GONE, progress.getVisibility());

		ImageView cover = view(activity, "iv_bg");
		// After 1.5 s of looper time the cover still shows main_bg; it is onPageFinished, below,
		// that hides it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(activity.resourceId(activity, "main_bg", "drawable"),
				shadowOf(cover.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, cover.getVisibility());
		page.getWebViewClient().onPageFinished(system, page.getLastLoadedUrl());
		assertEquals(View.GONE, cover.getVisibility());
	}

	@Test
	public void startReportIsSortedAndSigned() throws Exception {
		// create alone sends the start report; finishRequests waits for its thread, so the body is
		// recorded.
		Robolectric.buildActivity(MainActivity.class).create();
		TestServer.finishRequests();
		Map<String, String> form = form(TestServer.bodies.get("/api/sdk/appinitlog"));
		// Keys are sent sorted alphabetically, with sign appended last and kept out of the sort
		// (alphabetically it would precede source).
		assertEquals(List.of("source", "sys", "timestamp", "ua", "udid", "ver", "sign"), new ArrayList<>(form.keySet()));
		assertEquals("1.0", form.get("ver"));
		StringBuilder values = new StringBuilder();
		for (String key : List.of("source", "sys", "timestamp", "ua", "udid", "ver")) {
			values.append(form.get(key));
		}
		// The sign is the MD5 of the values joined in key order with no separator, followed by the
		// init key: values a and b give md5 of "ab" plus the key.
		assertEquals(md5(values + "INIT_KEY_PLACEHOLDER"), form.get("sign"));

		// A second activity must report the same udid, so the device id persists across
		// activities.
		Robolectric.buildActivity(MainActivity.class).create();
		TestServer.finishRequests();
		assertEquals(form.get("udid"), form(TestServer.bodies.get("/api/sdk/appinitlog")).get("udid"));
	}

	@Test
	public void updateCheckForcesANewerVersionOnly() throws Exception {
		MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
		// By default the server answers code 0, so no dialog appears.
		TestServer.finishRequests();
		assertEquals("1.0", form(TestServer.bodies.get("/api/sdk/update")).get("ver"));
		assertNull(current.updateDialog);

		// From now on update requests get code 1 with a message and a link, which H5Game turns
		// into an UpdataDialog.
		TestServer.answer("/api/sdk/update", 200,
				"{\"code\":1,\"msg\":\"Version 2.0 is out\",\"data\":\"http://127.0.0.1/h5game-2.0.apk\"}");
		MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.finishRequests();
		assertTrue(old.updateDialog.isShowing());
		assertFalse(shadowOf(old.updateDialog).isCancelable());
		// The content frame holds the LinearLayout built by UpdataDialog: child 0 is the message
		// and child 1 is the button.
		ViewGroup content = (ViewGroup) ((ViewGroup) old.updateDialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Version 2.0 is out", ((TextView) content.getChildAt(0)).getText().toString());
		content.getChildAt(1).performClick();
		// The dialog was built on the activity, so its startActivity is recorded on the activity's
		// shadow.
		Intent download = shadowOf(old).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/h5game-2.0.apk", download.getDataString());
	}

	@Test
	public void signInLoadsTheGamePage() {
		// create is enough: the Sjyx stub posts login with runOnUiThread, which runs at once on
		// the main thread the test runs on.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		// With no saved address, the page is WebApi.ACTION_LOGON plus the query.
		assertTrue(url(activity).matches(Pattern.quote(WebApi.ACTION_LOGON) + GAME_QUERY));

		// A game address saved under lru in the lru5h preferences replaces it; the match shows the
		// surrounding spaces are trimmed. commit writes synchronously, before the next activity
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("lru5h", Context.MODE_PRIVATE)
				.edit().putString("lru", " http://127.0.0.1/game.html ").commit();
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(url(activity).matches(Pattern.quote("http://127.0.0.1/game.html") + GAME_QUERY));
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// AlertDialog delivers button clicks through a Handler, so the looper is idled before
		// checking; Cancel only closes the dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// OK finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reloadBroadcastSignsInAgain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		String first = url(activity);
		// The receiver for com.game.huluwa runs on the main looper, hence the idle, and signs in
		// again.
		activity.sendBroadcast(new Intent("com.game.huluwa"));
		shadowOf(Looper.getMainLooper()).idle();
		String again = url(activity);
		assertTrue(again.matches(Pattern.quote(WebApi.ACTION_LOGON) + GAME_QUERY));
		// Each sign-in makes a new random token, so the reloaded URL differs from the first.
		assertNotEquals(first, again);
	}

	@Test
	public void pauseAndResumeReachThePageAndTheWakeLock() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The wake lock the activity took during setup.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		// Pausing calls the page's on_pause through a javascript: URL and releases the lock;
		// resuming calls on_resume and takes the lock again.
		assertEquals("javascript:on_pause();", url(controller.get()));
		assertFalse(lock.isHeld());
		controller.resume();
		assertEquals("javascript:on_resume();", url(controller.get()));
		assertTrue(lock.isHeld());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T view(MainActivity activity, String name) {
		return (T) activity.findViewById(activity.resourceId(activity, name, "id"));
	}

	private static ShadowWebView page(WebView webView) {
		// The shadow of the wrapped system WebView records settings, clients, JavaScript
		// interfaces and loaded URLs.
		return shadowOf((android.webkit.WebView) webView.getView());
	}

	private static String url(MainActivity activity) {
		return page(view(activity, "webView1")).getLastLoadedUrl();
	}

	private static Map<String, String> form(String body) {
		// LinkedHashMap keeps the fields in the order they were sent, which the sort test checks;
		// split with limit 2 keeps any = inside a value.
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String md5(String text) throws Exception {
		// BigInteger drops leading zeros, so %032x pads back to 32 digits: a digest starting with
		// byte 0x0a prints 0a, not a.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}
}
