/*
 * Fetches the app's remote configuration as JSON on a background thread. It builds a ServerLibrary
 * of ad and analytics settings, an optional GalleryImage array and a PromotionApps array, then
 * passes them to CB.onLibraryReceived. Any exception or out-of-memory error along the way ends in
 * onLibraryLoadFailed instead. Both callbacks run on the loader thread, not the UI thread. Static
 * fields on GalleryImage and PromotionApps are set along the way, before the success callback.
 */
package com.bellefen.joke.all;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncLibraryLoader extends Thread {
	public AsyncLibraryLoader(final String url,CB cb) {
		final CB mcb=cb;
		
		Thread t = new Thread() { 
			public void run() {
				
				HttpClient httpClient = new DefaultHttpClient();
				StringBuilder str = new StringBuilder();
				try {
					// The device language code is appended as the first query parameter with '?',
					// e.g. "...?androidLang=en", so the URL passed in is expected to carry no
					// query string of its own.
					HttpGet request = new HttpGet(url+"?androidLang="+Locale.getDefault().getLanguage());
					HttpResponse response = httpClient.execute(request);
					
					/* Reading response */
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					String line = "";
					// Lines are joined without separators, which JSON parsing does not need.
					line=rd.readLine();
					while (line != null) {
						str.append(line);
						line=rd.readLine();
					}
					rd.close();
					
					JSONObject data = new JSONObject(str.toString());
					
					/*Create Server_vars*/
					String d_google_ads_id=data.optString("dfp_id");
					String d_google_analytics_id=data.optString("analytics_id");
					// The opt getters fall back to "", false or 0 when a key is missing, so a
					// sparse config still yields a complete ServerLibrary.
					Boolean d_google_ads_autoRotate=data.optBoolean("rotate");
					
					Boolean d_pontiflex_randshow=data.optBoolean("pontiflex_show");
					int d_pontiflex_rate=data.optInt("pontiflex_rate");
					int d_pontiflex_percentage=data.optInt("pontiflex_percentage");
					
					ServerLibrary serverLibrary=new ServerLibrary();
					serverLibrary.set_google_ads_id(d_google_ads_id);
					serverLibrary.set_google_analytics_id(d_google_analytics_id);
					serverLibrary.set_google_ads_autoRotate(d_google_ads_autoRotate);
					serverLibrary.set_pontiflex(d_pontiflex_randshow,d_pontiflex_rate,d_pontiflex_percentage);

					GalleryImage[] galleryImage=null;
					JSONArray gallery_images = data.optJSONArray("images");
					
					// The gallery is optional: without an images array, galleryImage stays null
					// and the static gallery title is left as it was. Per entry, id and image are
					// required (getInt and getString throw, failing the whole load), while title
					// and original_image default to "".
					if(gallery_images!=null){
						GalleryImage.set_galleryTitle(data.optString("title"));
						galleryImage=new GalleryImage[gallery_images.length()];
						for(int i=0; i<gallery_images.length(); i++){
							JSONObject thisImage = gallery_images.getJSONObject(i);
							galleryImage[i]=new GalleryImage(
									thisImage.getInt("id"),
									thisImage.getString("image"),
									thisImage.optString("title"),
									thisImage.optString("original_image")
							);
						}
					}
					
					/*Create Promotion Apps*/
					PromotionApps.set_marketUrl(data.optString("promotion_url"));
					JSONArray j_promotionApps = data.optJSONArray("promotion_items");
					// promotion_items is read with optJSONArray but used unchecked, so a config
					// without it throws here and the load reports failure. The raw array is kept
					// as a string ("" when empty) so PromotionActivity can rebuild the list from
					// an Intent extra.
					PromotionApps.set_jSONString((j_promotionApps.length()>0)?j_promotionApps.toString():"");
					PromotionApps[] promotionApps=new PromotionApps[j_promotionApps.length()];
					for(int i=0; i<j_promotionApps.length(); i++){
						JSONObject thisApp = j_promotionApps.getJSONObject(i);
						promotionApps[i]=new PromotionApps(
								thisApp.getString("title"),
								thisApp.getString("description"),
								thisApp.getString("url"),
								thisApp.getString("image")
						);
					}
					
					mcb.onLibraryReceived(serverLibrary, promotionApps, galleryImage);
					
				} catch (Exception e) {
					Log.e("Error LibraryLoader", e.toString());
					mcb.onLibraryLoadFailed();
				} catch (OutOfMemoryError e) {
					Log.e("OOM", url);
					mcb.onLibraryLoadFailed();
				} finally {
					// Runs on success and on both failure paths, releasing the client's
					// connections.
					httpClient.getConnectionManager().shutdown();
				}
			}
		};
		t.start();
	}
	
	interface CB{
		void onLibraryReceived(ServerLibrary serverLibrary,PromotionApps[] promotionApps,GalleryImage[] galleryImage);
		void onLibraryLoadFailed();
	}
}
