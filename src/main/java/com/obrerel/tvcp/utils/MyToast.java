package com.obrerel.tvcp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;

/**
 * Shows a message in a toast with the custom layout R.layout.toast (text in R.id.message).
 */
public class MyToast {

	/**
	 * Creates and shows the toast. duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG, or any
	 * other value a time in milliseconds after which the toast is taken away (e.g. 1000). The
	 * toast is placed at the screen centre moved by xOffset, yOffset pixels.
	 */
	public static Toast createToast(Context context, String msg, int duration, int xOffset, int yOffset) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(msg);
		final Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, xOffset, yOffset);
		// LENGTH_SHORT and LENGTH_LONG are 0 and 1, so those two values are never read as
		// milliseconds.
		if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
			toast.setDuration(duration);
		} else {
			// Shown as LONG and cancelled after duration ms. This can shorten the toast but not
			// keep it past the LONG time.
			toast.setDuration(Toast.LENGTH_LONG);
			// Uses the main looper, so the cancel is posted there whatever thread calls this.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, duration);
		}
		toast.show();
		return toast;
	}
}
