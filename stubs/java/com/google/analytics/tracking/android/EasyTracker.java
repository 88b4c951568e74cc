/*
 * Stand-in for Google Analytics' EasyTracker. The analytics service is not
 * rebuilt here: this only lets the activities' onStart/onStop calls run, and
 * it records and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * Does nothing in this stub, while the real EasyTracker reports the activity's start to
	 * Analytics.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
