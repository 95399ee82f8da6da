/*
 * Mutable record of one recharge entry, passed to CSTBoxInterface.appRechargeRecordUp. It carries
 * amount, time, user, remark and two order identifiers, all as strings that start null.
 */
package com.obrerel.tvboxplugin.main;

public class AppInfoRecharge {
	/**
	 * The amount stays as text, so its format is whatever the caller passes.
	 */
	private String rec_money=null;			// 	充值金额
	private String rec_time=null;			//  充值时间
	private String rec_user=null;			//  用户标识
	/**
	 * The order ID and the serial number are separate fields; setting one does not fill the other.
	 */
	private String rec_orderId=null;		//  订单ID
	private String rec_orderNumber=null;	//  流水号
	private String rec_remark=null;			//	备注

	public String getRec_money() {
		return rec_money;
	}

	public String getRec_orderId() {
		return rec_orderId;
	}

	public String getRec_orderNumber() {
		return rec_orderNumber;
	}

	public String getRec_remark() {
		return rec_remark;
	}

	public String getRec_time() {
		return rec_time;
	}

	public String getRec_user() {
		return rec_user;
	}

	public void setRec_money(String rec_money) {
		this.rec_money = rec_money;
	}

	public void setRec_orderId(String rec_orderId) {
		this.rec_orderId = rec_orderId;
	}

	public void setRec_orderNumber(String rec_orderNumber) {
		this.rec_orderNumber = rec_orderNumber;
	}

	public void setRec_remark(String rec_remark) {
		this.rec_remark = rec_remark;
	}

	public void setRec_time(String rec_time) {
		this.rec_time = rec_time;
	}

	public void setRec_user(String rec_user) {
		this.rec_user = rec_user;
	}
}
