/*
 * Mutable record of one consumption entry, passed to CSTBoxInterface.appConsumeRecordUp. All four
 * fields are plain strings that start null.
 */
package com.obrerel.tvboxplugin.main;

public class AppInfoConsume {
	/**
	 * The amount is stored as text with no numeric check here, so its format is whatever the
	 * caller sets.
	 */
	private String rec_money=null;			// 	消费金额
	private String rec_time=null;			//  消费时间
	private String rec_user=null;			//  用户标识
	private String rec_remark=null;			//	备注

	public String getRec_money()
	{
		return rec_money;
	}

	public String getRec_remark()
	{
		return rec_remark;
	}

	public String getRec_time()
	{
		return rec_time;
	}

	public String getRec_user()
	{
		return rec_user;
	}

	public void setRec_money(String rec_money)
	{
		this.rec_money = rec_money;
	}

	public void setRec_remark(String rec_remark)
	{
		this.rec_remark = rec_remark;
	}

	public void setRec_time(String rec_time)
	{
		this.rec_time = rec_time;
	}

	public void setRec_user(String rec_user)
	{
		this.rec_user = rec_user;
	}


}
