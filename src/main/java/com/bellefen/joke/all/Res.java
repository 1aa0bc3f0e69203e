/*
 * Looks up string and integer resources through a static Context that each construction replaces.
 * t fills a string resource's format placeholders with the given arguments via String.format.
 */
package com.bellefen.joke.all;

import android.content.Context;

public class Res {
	private static Context mainContext;
	
	public Res(Context _mainContext) {
		mainContext = _mainContext;
	}
	
	public String s(int id){
		return mainContext.getResources().getString(id);
	}
	
	public String t(int id, Object... o){
		String resString = mainContext.getResources().getString(id);
	    return String.format(resString, o);
	}
	
	public int i(int id){
		return mainContext.getResources().getInteger(id);
	}
}
