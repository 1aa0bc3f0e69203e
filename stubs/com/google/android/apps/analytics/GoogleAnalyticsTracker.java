// Stand-in for the old analytics tracker, which no registry serves: it sends nothing and only
// logs the session's id and each event.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i(TAG, "startNewSession " + accountId);
	}

	/**
	 * Both methods only log here, while the real tracker records sessions and events and sends
	 * them to Google Analytics.
	 */
	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "trackEvent " + category + "/" + action + "/" + label + " " + value);
	}
}
