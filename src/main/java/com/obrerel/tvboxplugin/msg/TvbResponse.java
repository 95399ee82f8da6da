/*
 * Holds the four fields of a server reply. init fills them from a JSONObject and returns true only
 * when res_code equals NET_BCODE_OK, while a parse failure overwrites all four with fixed error
 * values.
 */
package com.obrerel.tvboxplugin.msg;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TvbResponse {
	/**
	 * These constants are instance fields, not static, so they are read through an object.
	 */
	final public int NET_BCODE_OK = 0;			// 返回商务操作成功
	final public int NET_BCODE_ERR = 100;		// 返回商务操作失败
	final public int NET_BCODE_ERR_SERVER =200;	// 服务端返回错误

	private String msg_code = null; 	// 返回业务代码
	/**
	 * Starts at -1, the same value init sets on a JSON error, so a reply that was never parsed
	 * does not read as success.
	 */
	private int res_code = -1; 			// 返回代码
	private String res_desc = null; 	// 错误描述
	private String msg = null; 			// 应答信息

	public String getMsg() {
		return msg;
	}

	public String getMsg_code() {
		return msg_code;
	}

	public int getRes_code() {
		return res_code;
	}

	public String getRes_desc() {
		return res_desc;
	}

	/**
	 * 解析JSONOBJECT
	 * @param jsObject
	 * @return true反馈成功
	 */
	public Boolean init(JSONObject jsObject,Context ctx) {
		// A reply whose fields parse but carry a nonzero res_code, for example 100 or 200, still
		// returns false.
		Boolean ret=false;
		try {
			msg_code = jsObject.getString("msg_code");
			// getInt also accepts a numeric string such as "0"; a missing key or a non-numeric
			// value throws JSONException.
			res_code = jsObject.getInt("res_code");
			res_desc = jsObject.getString("res_desc");
			msg = jsObject.getString("msg");
			if (res_code==NET_BCODE_OK){
				ret=true;
			}
		} catch (JSONException e) {
			// Fields assigned before the failing key are overwritten here, so a partial parse is
			// never exposed. res_desc keeps the exception text.
			msg_code = "0000";
			res_code = -1;
			res_desc = e.getMessage();
			msg = "JSONObject串解析错误！";
			ret=false;
		}
		return ret;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}

	public void setRes_code(int res_code) {
		this.res_code = res_code;
	}

	public void setRes_desc(String res_desc) {
		this.res_desc = res_desc;
	}

}
