/*
 * Mutable record of one error report, passed to CSTBoxInterface.appErrorLogUp. Its five string
 * fields start null and are set one by one, so any field the caller skips stays null.
 */
package com.obrerel.tvboxplugin.main;

public class AppInfoErrorLog {
	private String rec_model = null;		// 终端型号
	/**
	 * The error code is kept as text, so codes with leading zeros or letters pass through
	 * unchanged.
	 */
	private String rec_code = null;			// 错误代码
	private String rec_user = null;			// 用户名
	private String rec_type = null;			// 错误类型
	private String rec_remark = null;		// 备注

	public String getRec_code() {
		return rec_code;
	}

	public String getRec_model() {
		return rec_model;
	}

	public String getRec_remark() {
		return rec_remark;
	}

	public String getRec_type() {
		return rec_type;
	}

	public String getRec_user() {
		return rec_user;
	}

	public void setRec_code(String rec_code) {
		this.rec_code = rec_code;
	}

	public void setRec_model(String rec_model) {
		this.rec_model = rec_model;
	}

	public void setRec_remark(String rec_remark) {
		this.rec_remark = rec_remark;
	}

	public void setRec_type(String rec_type) {
		this.rec_type = rec_type;
	}

	public void setRec_user(String rec_user) {
		this.rec_user = rec_user;
	}
}
