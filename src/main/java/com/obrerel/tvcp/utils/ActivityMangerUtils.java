package com.obrerel.tvcp.utils;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * Shows a section activity inside the main screen (an ActivityGroup): the activity is started
 * through the group's LocalActivityManager and its window's decor view replaces whatever the
 * container showed before.
 */
public class ActivityMangerUtils {

	/**
	 * Starts cls under an id of its own class name, with startmethod as the String extra
	 * "startmethod", and puts its decor view into container. FLAG_ACTIVITY_CLEAR_TOP makes the
	 * manager destroy and recreate an activity already running under that id (the extra is not
	 * part of Intent.filterEquals, so without it the old instance would be resumed with its old
	 * startmethod); each call therefore opens the section fresh.
	 */
	public static void addView(Context context, Class<?> cls, ViewGroup container,
			LocalActivityManager activityManager, String startmethod) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("startmethod", startmethod);
		// Clears the old decor view first so that the container holds only the new one.
		container.removeAllViews();
		View view = activityManager.startActivity(cls.getName(), intent).getDecorView();
		// Fills the container in both directions.
		container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
