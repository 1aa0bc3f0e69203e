/*
 * Finds the app's launcher activity through the package manager and starts it. It then runs the
 * main looper until the web view has loaded a URL, the connection-failed dialog appears, or 15
 * seconds pass. Finally it prints the loaded URL and the message of every alert dialog still
 * showing.
 */
package com.bellefen.joke.all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test (surefire's default patterns leave it out): launches the app under
 * Robolectric as a phone's launcher would and prints what the screen shows. Run it with
 * `mvn -q test -Dtest=Launch`, with the config server's stand-in serving or not.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Sends the app's Log output to the console so it prints beside the screen report.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher component is not an Activity.
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		// Relies on the layout: the content's first child is a ViewGroup whose first child is the
		// WebView, and any other layout makes these casts fail.
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		WebView webView = (WebView) screen.getChildAt(0);
		String connectionFail = activity.getString(R.string.dialog_title_connectionFail);

		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// Stops early on the failure dialog, because from there no URL loads until someone
			// presses reload.
			if (latest != null && connectionFail.equals(shadowOf(latest).getMessage())) {
				break;
			}
			// Runs what other threads have posted to the main looper, then sleeps so they can post
			// more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		System.out.println("== Screen of " + main.getSimpleName());
		System.out.println("Web view: " + shadowOf(webView).getLastLoadedUrl());
		// The set drops a dialog listed more than once and keeps the order in which dialogs were
		// shown.
		for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
			}
		}
	}
}
