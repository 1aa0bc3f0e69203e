/*
 * Drives MainActivity against a local server that serves a config JSON, then checks what reaches
 * the web view, the logging ad and analytics classes, started intents and dialogs. launch stops
 * any earlier server, starts one with the given body, builds the activity and runs the looper
 * until the web view has a URL. start only builds the activity, against whatever server is up or
 * none. Checks read Robolectric shadows: the latest alert dialog, the next started activity or
 * service, and log lines for a tag.
 */
package com.bellefen.joke.all;

import static com.bellefen.joke.all.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Tests derive variants from this with replace, so a change to how pontiflex_show is spelled
	 * here breaks the last test.
	 */
	static final String CONFIG = "{\"dfp_id\":\"server-ad-unit\",\"analytics_id\":\"UA-SERVER-1\","
			+ "\"rotate\":true,\"pontiflex_show\":false,\"promotion_url\":\"market://search?q=jokes\","
			+ "\"promotion_items\":[{\"title\":\"Puns\",\"description\":\"Daily puns\","
			+ "\"url\":\"market://details?id=puns\",\"image\":\"http://localhost:8080/puns.png\"}]}";
	/**
	 * Expected as the androidLang parameter on both the config request and the site URL.
	 */
	private final String lang = Locale.getDefault().getLanguage();
	private TestServer server;
	private MainActivity activity;
	private WebView webView;
	private ViewGroup adBar;

	@Before
	public void setUp() {
		// A static flag that outlives a test; when it is true the activity starts no service, as
		// the second test shows, so it is reset before each test.
		ServiceNotification.started = false;
	}

	@After
	public void tearDown() {
		// Null when a test built the activity with no server.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts MainActivity as the launcher does, with the server answering config. */
	private void launch(String config) throws Exception {
		// Frees port 8080 before a second launch within one test, as the last test does.
		tearDown();
		server = new TestServer(config);
		start();
		// Waits because the URL is loaded only after the config reply has been handled on the main
		// looper.
		idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
	}

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first child holds the WebView at index 0 and the ad bar at index 1.
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		webView = (WebView) main.getChildAt(0);
		adBar = (ViewGroup) main.getChildAt(1);
	}

	/** Waits for the latest dialog to be the "connection failed" one and checks that it blocks. */
	private static AlertDialog connectionFailDialog() throws Exception {
		// Matches the English message text, so a change to that string breaks every test that uses
		// this.
		idleUntil(() -> "Connection failed.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click posted to the main looper before the test checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Robolectric removes the intent it returns, so each call gives the next started activity,
		// or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Joins the messages for tag one per line, so a contains check can require two messages to be
	 * adjacent.
	 */
	private static String log(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	/** Keeps the thread of the last loadUrl: current platforms let only the UI thread drive a WebView. */
	@Implements(WebView.class)
	public static class ThreadOfLoadUrl extends ShadowWebView {
		/**
		 * Static, so it keeps the thread of the latest loadUrl made on any WebView.
		 */
		static Thread last;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			last = Thread.currentThread();
			// Calling super keeps the shadow's record of the last loaded URL, which the other
			// checks read.
			super.loadUrl(url);
		}
	}

	@Test
	@Config(shadows = ThreadOfLoadUrl.class)
	public void launchLoadsConfigThenStartsAnalyticsAdAndSite() throws Exception {
		launch(CONFIG);
		// The config arrives asynchronously, yet loadUrl must still run on the main looper's
		// thread.
		assertSame(Looper.getMainLooper().getThread(), ThreadOfLoadUrl.last);

		// The first request must be the config request carrying the device language.
		assertEquals("/action/androidconfig?androidLang=" + lang, server.requests.get(0));
		assertEquals("http://localhost:8080/?androidLang=" + lang, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// Both lines must be adjacent: the session starts with the server's id and the startup
		// event comes right after it.
		assertTrue(log("GoogleAnalyticsTracker").contains("startNewSession UA-SERVER-1\ntrackEvent MainActivity/Startup/create 1"));
		assertTrue(adBar.getChildAt(0) instanceof AdView);
		assertTrue(log("AdView").contains("created with ad unit server-ad-unit\nloadAd for ad unit server-ad-unit"));
		assertEquals(ServiceNotification.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void launchWithNullOrEmptyIdsUsesBundledOnesAndLeavesARunningServiceAlone() throws Exception {
		ServiceNotification.started = true;
		// A "null" string and an empty string both count as missing, so the bundled ids are used.
		launch("{\"dfp_id\":\"null\",\"analytics_id\":\"\",\"promotion_items\":[]}");

		assertTrue(log("GoogleAnalyticsTracker").contains("startNewSession UA-BUNDLED-1"));
		assertTrue(log("AdView").contains("created with ad unit bundled-ad-unit"));
		assertEquals(null, shadowOf(activity).getNextStartedService());
	}

	@Test
	public void configFailureShowsSpinnerThenDialogWhoseReloadAsksAgain() throws Exception {
		// No server is up, so the config request fails.
		start();
		AlertDialog dialog = connectionFailDialog();
		// The spinner is the first dialog shown and stays showing under the failure dialog.
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(spinner.isShowing());
		assertEquals("Loading…", shadowOf(spinner).getMessage());

		// Bringing a server up before the click lets the retry succeed, and this new server sees
		// only that one request.
		server = new TestServer(CONFIG);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
		assertEquals(1, server.requests.size());
		assertTrue(log("AdView").contains("server-ad-unit"));
	}

	@Test
	public void configThatIsNotJsonShowsDialogWhoseExitEndsTheProcess() throws Exception {
		// A body that is not JSON ends in the same dialog as having no server.
		server = new TestServer("<html>not a config</html>");
		start();
		click(connectionFailDialog(), AlertDialog.BUTTON_NEGATIVE);
		// Exit kills the process instead of just finishing the activity; Robolectric only records
		// the kill.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void linksLoadInsideSiteWithAdReloadAndOpenOthersOutside() throws Exception {
		launch(CONFIG);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// A link on the site's host returns true and loads in the web view, which also loads
		// another ad: the log splits into 3 pieces around loadAd, and 3 - 1 = 2 loads.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost:8080/page2"));
		idleUntil(() -> "http://localhost:8080/page2".equals(shadowOf(webView).getLastLoadedUrl()));
		assertEquals(2, log("AdView").split("loadAd").length - 1);

		// A vnd.youtube link becomes a VIEW intent whose VIDEO_ID extra is the text after the
		// colon, here abc123.
		client.shouldOverrideUrlLoading(webView, "vnd.youtube:abc123");
		Intent video = nextStarted();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("vnd.youtube:abc123", video.getDataString());
		assertEquals("abc123", video.getStringExtra("VIDEO_ID"));

		// A link to another host opens in a VIEW intent with the same URL.
		client.shouldOverrideUrlLoading(webView, "http://example.com/");
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/", browser.getDataString());
	}

	@Test
	public void pageLoadErrorShowsDialogWithReloadAndCancel() throws Exception {
		launch(CONFIG);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// -2 is the error code passed in; the dialog is the same non-cancelable one that a failed
		// config shows.
		client.onReceivedError(webView, -2, "host lookup", "http://localhost:8080/");
		click(connectionFailDialog(), AlertDialog.BUTTON_POSITIVE);
		// Reload here reloads the web view instead of asking for the config again.
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		client.onReceivedError(webView, -2, "host lookup", "http://localhost:8080/");
		AlertDialog dialog = connectionFailDialog();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancel closes the dialog and reloads nothing, so the count stays at 1.
		assertFalse(dialog.isShowing());
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void backWithHistoryOffersBackMoreAppsAndExit() throws Exception {
		launch(CONFIG);
		// Faked history makes back offer a three-item list instead of the exit dialog.
		shadowOf(webView).setCanGoBack(true);

		activity.onBackPressed();
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals("Back|More apps|Exit", String.join("|", items));
		clickItem(0);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		activity.onBackPressed();
		clickItem(1);
		assertEquals(PromotionActivity.class.getName(), nextStarted().getComponent().getClassName());

		activity.onBackPressed();
		clickItem(2);
		assertTrue(activity.isFinishing());
		// Exit from the list finishes the activity, unlike the exit dialog's negative button,
		// which kills the process.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void backWithoutHistoryShowsExitDialogWhoseConfirmOpensMoreApps() throws Exception {
		launch(CONFIG);

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit now, or see more apps first?", shadowOf(dialog).getMessage());
		assertTrue(shadowOf(dialog).isCancelable());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent list = nextStarted();
		assertEquals(PromotionActivity.class.getName(), list.getComponent().getClassName());
		// The items travel as JSON text in a bundle extra, with each slash escaped.
		assertEquals("[{\"title\":\"Puns\",\"description\":\"Daily puns\",\"url\":\"market:\\/\\/details?id=puns\","
				+ "\"image\":\"http:\\/\\/localhost:8080\\/puns.png\"}]",
				list.getBundleExtra("PromotionActivity").getString("promotionApps"));
		assertTrue(log("GoogleAnalyticsTracker").contains("trackEvent MainActivity/PromotionApps/Click 1"));

		activity.onBackPressed();
		// Clicks the dialog object from the first back press, so this relies on the activity
		// showing that same dialog again.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void moreAppsWithoutItemsOpensPromotionUrlAndAPassedDrawOpensNothing() throws Exception {
		// With promotion_items empty, More apps opens promotion_url directly in a VIEW intent.
		launch("{\"promotion_url\":\"market://search?q=jokes\",\"promotion_items\":[]}");
		activity.onApplistRequire();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=jokes", market.getDataString());

		// Turns pontiflex_show on with pontiflex_percentage at 100, aiming at a passed draw, after
		// which no activity may start.
		launch(CONFIG.replace("\"pontiflex_show\":false", "\"pontiflex_show\":true,\"pontiflex_percentage\":100"));
		activity.onApplistRequire();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, nextStarted());
	}
}
