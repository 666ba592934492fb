/*
 * Walks one app run for a person to inspect. It starts the splash and follows its intent into
 * MainActivity, then prints the loaded game URL. After letting requests and timers run for about 3
 * s, it saves PNGs of the screen and of any update dialog under target.
 */
package com.h5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h5.activity.FlashActivity;
import com.h5.activity.MainActivity;
import com.tencent.smtt.sdk.WebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part in a run of the app: starts it as the home screen would and shows what it does.
 * Run: mvn test -Dtest=Launcher -Dh5.host=http://127.0.0.1:PORT/api (not part of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// The action and category a launcher icon sends, so the splash is started with the intent
		// a home screen would give it.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, home).setup().get();
		Intent next = null;
		// The splash timer fires in real time, so this waits up to 5 s; get, unlike peek, removes
		// the intent it returns.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(flash).getNextStartedActivity();
		}
		System.out.println("Splash started: " + next.getComponent().getClassName());

		// Built from the splash's own intent; only create has run, so the URL printed below is the
		// one loaded during onCreate.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).create();
		MainActivity main = controller.get();
		WebView webView = (WebView) main.findViewById(main.resourceId(main, "webView1", "id"));
		// The SDK WebView wraps a system WebView, and the Robolectric shadow of that one records
		// the last URL loaded.
		System.out.println("Game URL: " + shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
		controller.start().resume().visible();
		// Alternates real sleeps, which let request threads finish, with 100 ms of looper time,
		// which runs what they posted; 30 rounds give about 3 s of each.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// A relative path, so the file lands in target under the directory the test runs from.
		save(main.getWindow().getDecorView(), "target/game-screen.png");
		// updateDialog is set only when H5Game received an UpdateBean.
		if (main.updateDialog != null && main.updateDialog.isShowing()) {
			View dialog = main.updateDialog.getWindow().getDecorView();
			System.out.println("Dialog: " + texts(dialog, new StringBuilder()).toString().trim());
			save(dialog, "target/update-dialog.png");
		} else {
			System.out.println("No dialog shows.");
		}
	}

	/**
	 * Depth-first walk that appends every TextView's text followed by " | "; a Button is a
	 * TextView, so the update dialog gives "Version 2.0 is out | Update |" after trim.
	 */
	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(" | ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void save(View view, String path) throws IOException {
		// Uses the view's laid-out size; an unmeasured view has width 0, and createBitmap throws
		// on a zero size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
