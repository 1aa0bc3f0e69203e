/*
 * Converts dp to pixels using a static density taken at construction. dp truncates, so at density
 * 1.5, dp(5) gives 7.
 */
package com.bellefen.joke.all;

import android.content.Context;
import android.util.DisplayMetrics;

public class Rescale {
	private static Context mainContext;
	static float density;
	
	public Rescale(Context _mainContext) {
		mainContext = _mainContext;
	    DisplayMetrics metrics = mainContext.getResources().getDisplayMetrics();
	    density = metrics.density;
	}
	
	public int dp(int dp){
		return (int)(dp*density);
	}
}
