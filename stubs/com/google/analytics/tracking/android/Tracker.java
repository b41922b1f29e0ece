/*
 * Stand-in for Google Analytics v2's Tracker: dimensions and events are accepted and nothing is
 * sent.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	public void setCustomDimension(int index, String value) {
	}

	public void sendEvent(String category, String action, String label, Long value) {
	}
}
