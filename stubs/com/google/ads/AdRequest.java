// Stand-in for the ad SDK's request, which no registry serves; it asks no server.
package com.google.ads;

public class AdRequest {
	/**
	 * This enum has no constants, while the ad SDK's lists failure codes such as no fill.
	 */
	public enum ErrorCode {}
}
