/*
 * Downloads one image from a URL on a newly started background thread and decodes it into a
 * Bitmap. The bitmap, tagged with the caller's position, goes to CB.cacheBitmap on that same
 * background thread. On failure the error is only logged and the callback is never called.
 */
package com.bellefen.joke.all;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncAppIcon extends Thread {
	private Bitmap bm;
	
	public AsyncAppIcon(CB cb,final String url, final int position) {
		final CB mcb=cb;
		
		Thread t = new Thread() { 
			public void run() {
				try {
					URL aURL = new URL(url);
					HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
					conn.connect();
					
					InputStream inputStream = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, so cacheBitmap may
					// receive a null bitmap.
					bm = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					conn.disconnect();
					mcb.cacheBitmap(position, bm);
					
				} catch (Exception e) {
					Log.e("Cant Load App icon", url);
				} catch (OutOfMemoryError e) {
					Log.e("OOM", url);
				}
			}
		};
		t.start();
	}


	interface CB{
		void cacheBitmap(int position,Bitmap bm);
	}
}
