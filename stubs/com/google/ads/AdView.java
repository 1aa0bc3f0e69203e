// Stand-in for the ad SDK's banner view, which no registry serves: an empty view that loads no
// ad and only logs its ad unit id and each loadAd.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private static final String TAG = "AdView";
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		Log.i(TAG, "created with ad unit " + adUnitId);
	}

	/**
	 * Only logs here; the SDK's loadAd requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd for ad unit " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
	}
}
