package com.obrerel.tvcp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of the application so that leaving the application can finish all of
 * them at once.
 */
public class ExitApplication {

	private static ExitApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are kept; nothing is removed before exit().
		activityList.add(activity);
	}

	/** Finishes every added activity. */
	public void exit() {
		// finish() only asks each activity to close; it is destroyed later on the main thread.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
