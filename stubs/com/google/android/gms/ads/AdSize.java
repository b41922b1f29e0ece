/*
 * Stand-in for the Google Mobile Ads banner sizes: only the one the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
