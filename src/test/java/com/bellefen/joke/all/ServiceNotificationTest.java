/*
 * Tests that boot starts the notification service, and how its ticks use the settings key
 * var_Notification, which holds a time in whole seconds. The first tick stores a time close to now
 * and posts nothing. A tick that finds a stored time a day or more in the past posts one
 * notification and stores a fresh time.
 */
package com.bellefen.joke.all;

import static com.bellefen.joke.all.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootCompletedStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast reaches the app's receiver only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServiceNotification.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void firstTickStoresNextTimeAndATickAfterAnOldTimePostsNotification() throws Exception {
		SharedPreferences settings = app.getSharedPreferences(app.getPackageName(), 0);
		ShadowNotificationManager notifications =
				shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Ticks come on the service's own schedule, so the test polls settings instead of calling
		// into the service.
		Robolectric.buildService(ServiceNotification.class).create().startCommand(0, 1);

		idleUntil(() -> settings.getInt("var_Notification", 0) != 0);
		// Seconds since the epoch cast to int, matching what the service stores.
		int now = (int) (System.currentTimeMillis() / 1000L);
		// Allows 600 seconds either way, because the test only requires the stored time to be near
		// now.
		assertTrue(Math.abs(settings.getInt("var_Notification", 0) - now) <= 600);
		assertEquals(0, notifications.size());

		// 86401 seconds is one day plus one second before now.
		settings.edit().putInt("var_Notification", now - 86401).commit();
		idleUntil(() -> notifications.size() == 1);
		assertTrue(Math.abs(settings.getInt("var_Notification", 0) - now) <= 610);
		Notification notification = notifications.getNotification(0);
		String text = shadowOf(notification).getContentText().toString();
		// The count may be any digit from 5 to 9.
		assertTrue(text, text.matches("[5-9] new jokes to read"));
		assertEquals(text, notification.tickerText.toString());
		assertEquals("Jokes", shadowOf(notification).getContentTitle().toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
