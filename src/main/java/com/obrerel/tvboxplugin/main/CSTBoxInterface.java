/*
 * Contract for a box plugin: init takes the app's identity strings, and three upload methods send
 * recharge, consumption and error records. Each method reports its outcome through the
 * ResponseListener it is given.
 */
package com.obrerel.tvboxplugin.main;

import android.content.Context;

public interface CSTBoxInterface
{
	public void init(final Context context, AppInfo appInfo, final ResponseListener listener);

	public void appRechargeRecordUp(final Context context, AppInfoRecharge rec_recharge, final ResponseListener listener);
	public void appConsumeRecordUp(final Context context, AppInfoConsume rec_consume,final ResponseListener listener);
	public void appErrorLogUp(final Context context, AppInfoErrorLog rec_errlog, final ResponseListener listener);

}
