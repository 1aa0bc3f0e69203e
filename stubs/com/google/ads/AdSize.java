// Stand-in for the ad SDK's banner sizes, which no registry serves.
package com.google.ads;

public class AdSize {
	/**
	 * BANNER here has no width or height, unlike the SDK's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
