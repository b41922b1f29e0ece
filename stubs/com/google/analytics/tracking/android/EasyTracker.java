/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry here serves: activity
 * starts and stops are accepted and nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
