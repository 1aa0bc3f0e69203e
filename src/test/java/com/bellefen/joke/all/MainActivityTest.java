package com.bellefen.joke.all;

import static com.bellefen.joke.all.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.AdView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String CONFIG = "{\"dfp_id\":\"server-ad-unit\",\"analytics_id\":\"UA-SERVER-1\","
			+ "\"rotate\":true,\"pontiflex_show\":false,\"promotion_url\":\"market://search?q=jokes\","
			+ "\"promotion_items\":[{\"title\":\"Puns\",\"description\":\"Daily puns\","
			+ "\"url\":\"market://details?id=puns\",\"image\":\"http://localhost:8080/puns.png\"}]}";
	private final String lang = Locale.getDefault().getLanguage();
	private TestServer server;
	private MainActivity activity;
	private WebView webView;
	private ViewGroup adBar;

	@Before
	public void setUp() {
		ServiceNotification.started = false;
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** Starts MainActivity as the launcher does, with the server answering config. */
	private void launch(String config) throws Exception {
		server = new TestServer(config);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		webView = (WebView) main.getChildAt(0);
		adBar = (ViewGroup) main.getChildAt(1);
		idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
	}

	private static String log(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	@Test
	public void launchLoadsConfigThenStartsAnalyticsAdAndSite() throws Exception {
		launch(CONFIG);

		assertEquals("/action/androidconfig?androidLang=" + lang, server.requests.get(0));
		assertEquals("http://localhost:8080/?androidLang=" + lang, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(log("GoogleAnalyticsTracker").contains("startNewSession UA-SERVER-1\ntrackEvent MainActivity/Startup/create 1"));
		assertTrue(adBar.getChildAt(0) instanceof AdView);
		assertTrue(log("AdView").contains("created with ad unit server-ad-unit\nloadAd for ad unit server-ad-unit"));
		assertEquals(ServiceNotification.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}
}
