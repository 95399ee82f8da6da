/*
 * Lazily created singleton that shows a three-item action dialog: exit the app, switch account
 * through the login dialog, or cancel.
 */
package com.obrerel.tvcp.publicUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.obrerel.tvcp.utils.ExitApplication;

public class publicDialogList
{
	private static publicDialogList ins = null;

	/**
	 * Builds the instance on the first call and returns that same object afterwards.
	 */
	public static publicDialogList getInsatnce() {
		if (ins == null) {
			ins = new publicDialogList();
		}
		return ins;
	};

	/**
	 * 退出DILAOG
	 */
	public void dialogExit(final Activity act) {
		String[] items = new String[] { " 退出应用", " 切换账户", " 取消操作" };
		Dialog alertDialog = new AlertDialog.Builder(act)
				.setTitle("请选择您要进行的操作？")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item index: 0 exits and kills the process, 1 opens the
						// login dialog for a new account, and 2 only dismisses.
						if (which == 0) {
							ExitApplication.getInstance().exit();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						} else if (1 == which) {
							publicLoginDialog.getInsatnce().dialogChangeLoginView(
									act);
						}
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}
}
