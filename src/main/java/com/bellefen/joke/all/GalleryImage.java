/*
 * Holds one gallery entry from the configuration: a fixed id, image URL, title and optional
 * original-image URL. Two mutable Bitmap slots stay null until something loads them. The gallery
 * title is static, shared by every instance and replaced by each load that includes images.
 */
package com.bellefen.joke.all;

import android.graphics.Bitmap;

public class GalleryImage {

	public static String galleryTitle;
	public final int id;
	public final String url;
	public final String title;
	public final String original;
	public Bitmap bitmap;
	public Bitmap cachedOriginal;
	
	public GalleryImage(int id,String url,String title,String original){
		this.id=id;
		this.url=url;
		this.title=title;
		this.original=original;
	}
	
	public static void set_galleryTitle(String _galleryTitle){
		galleryTitle=_galleryTitle;
	}
	
	public Boolean is_bitmap_loaded(){
		return bitmap!=null?true:false;
	}
	
	public Boolean is_title(){
		// Requires a non-null title; entries built by AsyncLibraryLoader get "" when the title is
		// missing.
		return (title.length()>0)?true:false;
	}
	
	public String toString(){
		return id+": "+title;
	}
	
	public Boolean is_original(){
		return (original!=null&&original.length()!=0)?true:false;
	}
	
	public Boolean is_cached_original(){
		return cachedOriginal!=null?true:false;
	}

}
