/*
 * Holds one promoted app's title, description, link and image address, plus its downloaded bitmap
 * once one is set. is_image_cached reports whether that bitmap is present. jSONString and
 * marketUrl are static, so every instance sees the last value set.
 */
package com.bellefen.joke.all;

import android.graphics.Bitmap;

public class PromotionApps{
	public final String title;
	public final String description;
	public final String url;
	public final String image;
	public Bitmap bmImage;
	public static String jSONString;
	public static String marketUrl;
	
	public PromotionApps(String title, String description, String url, String image){
		this.title = title;
		this.description = description;
		this.url = url;
		this.image = image;
	}
	
	public static void set_marketUrl(String _marketUrl){
		marketUrl = _marketUrl;
	}
	
	public static void set_jSONString(String _jSONString){
		jSONString = _jSONString;
	}

	public void set_bmImage(Bitmap bm){
		bmImage = bm;
	}
	
	public Bitmap get_bmImage(){
		return bmImage;
	}
	
	public Boolean is_image_cached(){
		return bmImage!=null?true:false;
	}

	public String toString() {
		return title;
	}
	
}
