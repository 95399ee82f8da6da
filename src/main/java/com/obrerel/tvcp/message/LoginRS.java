/*
 * Builds a signed JSON request for message code 2200 from the credentials in the global user info,
 * and parses the reply into the public _rev fields. loadData produces sendData. handleMessage runs
 * after the base class's handling: it saves the raw reply to a file, calls parseJson and then
 * notifies the handler. equalsObject lets two instances match by the text of their request bodies.
 */
package com.obrerel.tvcp.message;

import android.content.Context;
import android.util.Log;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTFile;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.GetMsgId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRS extends NetMessage {
	private final String TAG = "LoginRSTest";
	/**
	 * filePath and req are both empty, so the constructor sets urlTail to an empty string.
	 */
	public static final String filePath = "";
	public static final String req = "";
	Context context;
	public static final int loginOk = 1002;
	public static final int loginFail = 1003;
	// request parm
	public String msgId = GetMsgId.get();
	public String spId = "YOUR_SP_ID";
	public String msgCode = "2200";
	public String Key = "YOUR_SIGN_KEY";
	public String usname = null;
	public String upwd = null;

	// rsponse parm
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String uid_rev = null;
	public String usname_rev = null;
	public String tmppwd_rev = null;
	public String umoney_rev = null;
	public String uscore_rev = null;
	public String IDCardNumber_rev = null;
	public String Mobile_rev = null;
	public String sign_rev = null;
	public String msg_rev = null;

	public LoginRS(Context context) {
		this.context = context;
		urlTail = filePath + req;
	}

	@Override
	public void loadData() {
		try {
			String md5Str;
			// The user id and password come from GlobalData's user info at call time, so that info
			// must be filled in before loadData runs; the signature input is
			// "<msgId>;<spId>;2200;<userid>;<password>;<Key>".
			md5Str = msgId + ";" + spId + ";" + msgCode + ";"
					+ GlobalData.getIns().getUserInfo().getUserid() + ";"
					+ GlobalData.getIns().getUserInfo().getPassword() + ";"
					+ Key;
			String md5Value = CSTTool.md5(md5Str);
			Log.i(TAG, "---------------------------------------------md5Value==>"
					+ md5Value);
			Log.i("life", msgId);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("msg_id", msgId);
			jsonObj.put("sp_id", spId);
			jsonObj.put("msg_code", msgCode);
			jsonObj.put("usname", GlobalData.getIns().getUserInfo().getUserid());
			jsonObj.put("upwd", GlobalData.getIns().getUserInfo().getPassword());
			jsonObj.put("sign", md5Value);
			// On a JSON or encoding exception the error is only printed, and sendData keeps
			// whatever value it had.
			sendData = jsonObj.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean equalsObject(Object o) {
		// Only another LoginRS can match; when both bodies are present they match only if the
		// decoded texts are equal, so instances whose msgId values differ never match, because
		// msg_id is part of the body.
		if (o instanceof LoginRS) {
			LoginRS tem = (LoginRS) o;
			// a missing request body on either side counts as equal
			if (tem.sendData == null || sendData == null) {
				return true;
			}
			String src = new String(tem.sendData);
			String des = new String(sendData);
			if (src.equals(des)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Debug text made of the url, the request body, ret and the response body, with the bytes
		// decoded using the platform default charset.
		StringBuffer sb = new StringBuffer();
		sb.append("LoginRS>");
		sb.append("reqestUrl>");
		sb.append(url);
		sb.append(" : ");
		sb.append("requestData>");
		if (sendData == null) {
			sb.append("null");
		} else {
			sb.append(new String(sendData));
		}
		sb.append(" : ");
		sb.append("ret+responeData>" + ret + ":");
		if (revData == null) {
			sb.append("null");
		} else {
			sb.append(new String(revData));
		}
		return sb.toString();
	}

	@Override
	public void handleMessage() {
		super.handleMessage();

		// The reply is saved and parsed only when a JSON string is present, ret is 0 and the raw
		// bytes number more than 4.
		if (revJsonString != null && ret == 0) {

			if (revData != null && revData.length > 4) {
				String filepath = CSTFile.GetFullPathFileName(
						(byte) 2,
						(byte) 0, "LoginRS.xml");
				try {
					CSTFile.write(filepath, revData, 0, revData.length, 0);
				} catch (IOException e) {
					e.printStackTrace();
				}
				parseJson(revJsonString);
			}
		}
		// netError fires only when no reply bytes arrived, and netResponse still follows, so the
		// handler can receive both calls.
		if (revData == null && handler != null) {
			handler.netError(this, "网络连接错误");
		}

		if (handler != null) {
			handler.netResponse(this);
		}

	}

	/**
	 * res_code, res_desc and Msg must be present even on a failure code. The user fields are read
	 * only for a res_code of 0 and in the order shown, so a missing key stops the reading there
	 * and the later fields keep their earlier values.
	 */
	private void parseJson(String strResult) {
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			resCode_rev = jsonObj.getString("res_code");
			resDesc_rev = jsonObj.getString("res_desc");
			
			msg_rev = jsonObj.getString("Msg");
			int iResCode = Integer.valueOf(resCode_rev);
			if (iResCode == 0) {
				uid_rev = jsonObj.getString("uid");
				usname_rev = jsonObj.getString("usname");
				tmppwd_rev = jsonObj.getString("tmppwd");
				umoney_rev = jsonObj.getString("umoney");
				uscore_rev = jsonObj.getString("uscore");
				IDCardNumber_rev = jsonObj.getString("IDCardNumber");
				Mobile_rev = jsonObj.getString("Mobile");
			} 
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
	}

	private void parseJsonMulti(String strResult) {
		try {
			JSONArray jsonObjs = new JSONObject(strResult)
					.getJSONArray("singers");
			String s = "";
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObj = ((JSONObject) jsonObjs.opt(i))
						.getJSONObject("singer");
				int id = jsonObj.getInt("id");
				String name = jsonObj.getString("name");
				String gender = jsonObj.getString("gender");
				s += "ID号" + id + ", 姓名：" + name + ",性别：" + gender + "\n";
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}

	}

}
