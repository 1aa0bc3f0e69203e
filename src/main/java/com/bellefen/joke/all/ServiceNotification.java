/*
 * Once started, this service polls on a shared daemon Timer every serviceReloadSecond seconds. It
 * posts a notification when more than notifyPublishSecond has passed since a timestamp kept in
 * SharedPreferences. onStart sets the started flag, builds Res and schedules the task. The task
 * writes a new timestamp before calling notificationCall, whose notification opens MainActivity
 * when tapped.
 */
package com.bellefen.joke.all;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceNotification extends Service{
	Context mainContext;
	
	/**
	 * Static, so every onStart adds another repeating task to this one daemon timer thread.
	 */
	private static Timer timer = new Timer(true);
	public static Boolean started = false;
	
	Res res;
	

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart(Intent intent, int startid) {
		started = true;
		mainContext = getApplicationContext();
		
		res = new Res(mainContext);
		
		// The file is named after the package.
		final SharedPreferences settings = mainContext.getSharedPreferences(mainContext.getPackageName(), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		
		timer.schedule(new TimerTask() {
			public void run(){
				Random r = new Random();
				int timeNow = (int) (System.currentTimeMillis() / 1000L);
				// A zero here means no timestamp was ever stored, so the first pass only seeds it
				// and shows nothing.
				int lastNotify = settings.getInt("var_Notification", 0);
				if (timeNow - lastNotify > res.i(R.integer.notifyPublishSecond)){
					// next notification time, jittered around the configured random window
					int writeTime = (timeNow+res.i(R.integer.notifyPublishRandomSecond))-r.nextInt(res.i(R.integer.notifyPublishRandomSecond))*2;
					// With R as notifyPublishRandomSecond, writeTime lies between now-R+2 and
					// now+R. For example, R 100 and now 1000 give 902 to 1100. R must be positive,
					// or nextInt throws.
					editor.putInt("var_Notification", writeTime);
					editor.commit();
					if (lastNotify != 0){
						
						// randPic falls from notifyPicMin up to notifyPicMax minus one; for
						// example, 5 and 10 give 5 to 9. The max must exceed the min, or nextInt
						// throws.
						int randPic = r.nextInt(res.i(R.integer.notifyPicMax) - res.i(R.integer.notifyPicMin)) + res.i(R.integer.notifyPicMin);
						
						notificationCall(
								res.t(R.string.notify_new, randPic),
								res.s(R.string.app_name), 
								res.t(R.string.notify_new, randPic)
						);
					}
				}
			}
			
		}, res.i(R.integer.serviceReloadSecond)*1000, res.i(R.integer.serviceReloadSecond)*1000);
		
	}
	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	public class IaiaiBinder extends Binder{
		public ServiceNotification getService(){
			return ServiceNotification.this;
		}
	}
	
	public void notificationCall(String tickerText, String titleText, String contentText) {
		
		NotificationManager notificationManager;
		notificationManager = (NotificationManager) mainContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent notifyIntent = new Intent(mainContext, MainActivity.class);
		// NEW_TASK is needed because the activity is started from a non-activity context.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent appIntent = PendingIntent.getActivity(mainContext, 0, notifyIntent, 0);
		
		Notification notification = new Notification();		
		notification.icon = R.drawable.ic_launcher;
        notification.tickerText = tickerText;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.setLatestEventInfo(mainContext, titleText, contentText, appIntent);
		// Id 0 is reused, so each notification replaces the previous one.
		notificationManager.notify(0,notification);
	}

}
