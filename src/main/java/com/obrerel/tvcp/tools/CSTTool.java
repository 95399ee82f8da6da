package com.obrerel.tvcp.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.obrerel.tvcp.utils.CheckFormat;

import java.security.MessageDigest;

/** Small helpers: the request signature, the error alert and the ID-card check. */
public class CSTTool {

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String md5(String s) {
		try {
			// A null s throws inside the try, so it surfaces as IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff keeps negative bytes from sign-extending. Two digits per byte give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Shows an alert for error code res on the handler's thread; its OK button runs callBack.
	 * Code 0 is a failed connection.
	 */
	public static void AlertError(final int res, Handler handler, final Context context,
			final MCallBack callBack) {
		// Posted so that it can be called from the network thread. context must be able to show a
		// dialog, so an Activity.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage(res == 0 ? "网络连接错误，请稍后再试" : "请求失败（" + res + "）")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Runs after the dismiss, and must not be null.
								callBack.execute();
							}
						}).show();
			}
		});
	}

	/** "" for a valid ID-card number, else what is wrong with it. */
	public static String isIDSFCard(String idCard) {
		return CheckFormat.isIDSFCard(idCard);
	}
}
