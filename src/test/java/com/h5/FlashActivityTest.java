/*
 * Checks that the splash screen, on its own timer, starts MainActivity and finishes itself.
 */
package com.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.h5.activity.FlashActivity;
import com.h5.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	@Test
	public void splashOpensTheGameScreenWhenItsTimerFires() throws InterruptedException {
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		Intent next = null;
		// Polls in real time, up to 50 times every 100 ms (5 s in all); peek leaves the intent in
		// place for later reads.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(flash).peekNextStartedActivity();
		}
		// If nothing started within 5 s, next is still null and this line fails with
		// NullPointerException.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(flash.isFinishing());
	}
}
