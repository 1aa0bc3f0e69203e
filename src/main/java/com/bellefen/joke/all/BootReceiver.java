/*
 * Starts ServiceNotification whenever this receiver gets a broadcast, whatever the intent's
 * action.
 */
package com.bellefen.joke.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
	public void onReceive(Context thisContext, Intent intent) {
		Intent i = new Intent(thisContext, ServiceNotification.class);
		thisContext.startService(i);
	}
}
