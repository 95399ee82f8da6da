/*
 * Builds and handles a password-change request (msg_code 3700) for the logged-in user. loadData
 * must run before sending: it signs the header fields, the uid and tmppwd currently in GlobalData,
 * and Key with MD5, and stores the UTF-8 JSON body in sendData. When the reply arrives,
 * handleMessage saves the raw bytes, parses the result into the *_rev fields and then notifies the
 * handler.
 */
package com.obrerel.tvcp.message;

import android.content.Context;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTFile;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordRS extends NetMessage {
	Context context;

	private final String TAG = "ModifyPasswordRS";

	public static final String req ="";
	public static final String filePath = "";

	// req
	public String msgId = "0010220120502134733458";
	public String spId = "001002";
	public String msgCode = "3700";
	public String Key = "YOUR_SIGN_KEY";

	public String uid = null;
	/**
	 * Read from GlobalData once, when the object is built; this is the value sent as tmppwd.
	 */
	public String tmppwd = GlobalData.getIns().getUserInfo().getTmppwd(); //密码
	public String oldpassword = null;
	public String newpassword = null;

	// 返回的数据
	// rev
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String uid_rev = null;
	public String usname_rev = null;
	public String tmppwd_rev = null;
	public String umoney_rev = null;
	public String uscore_rev = null;
	public String sign_rev = null;
	public String msg_rev = null;

	public ModifyPasswordRS(Context context, String oldpassword,
			String newpassword) {
		this.context = context;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
		urlTail = req;
	}

	public void loadData() {
		try {
			/**
			 * sign = md5(msg_id;sp_id;msg_code;uid;tmppwd;key)
			 */
			String md5toEncode = new StringBuilder().append(msgId).append(";")
					.append(spId).append(";").append(msgCode)
					.append(";")
					.append(GlobalData.getIns().getUserInfo().getUid())
					.append(";")
					.append(GlobalData.getIns().getUserInfo().getTmppwd())
					.append(";").append(Key).toString();

			// The signed text joins six fields with semicolons, e.g. msgId;001002;3700;42;abc;Key
			// for uid 42 and tmppwd abc, and its digest is sent as sign; oldpassword and
			// newpassword are not signed.
			String md5Value = CSTTool.md5(md5toEncode);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("msg_id", msgId);
			jsonObj.put("sp_id", spId);
			jsonObj.put("msg_code", msgCode);
			jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
			jsonObj.put("tmppwd", tmppwd);// 原始密码
			jsonObj.put("oldpassword", oldpassword); // 旧密码
			jsonObj.put("newpassword", newpassword);
			jsonObj.put("sign", md5Value);

			// jsonObj.toString()返回此JSONObject的JSON标记方法内容。
			sendData = jsonObj.toString().getBytes("UTF-8");

		} catch (JSONException e) {
			// Failures are only printed, and sendData is not assigned.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Two messages match when their request bytes decode to equal strings. They also match if
	 * either side has no sendData yet. Any object that is not a ModifyPasswordRS never matches.
	 */
	public boolean equalsObject(Object o) {
		if (o instanceof ModifyPasswordRS) {
			ModifyPasswordRS tem = (ModifyPasswordRS) o;
			if (null == tem.sendData || null == sendData) {
				return true;
			}
			String src = new String(tem.sendData);
			String des = new String(sendData);
			if (src.equals(des))
				return true;
		}
		return false;
	}

	/**
	 * Debug text with the request URL, request body, ret and raw reply, each shown as null when
	 * absent.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ModifyPasswordRS>");
		sb.append("reqestUrl>");
		sb.append(url);
		sb.append(" : requestData>");
		if (sendData == null)
			sb.append("null");
		else
			sb.append(new String(sendData));
		sb.append(" : ret+responeData>" + ret + ":");
		if (revData == null)
			sb.append("null");
		else
			sb.append(new String(revData));
		return sb.toString();
	}

	/**
	 * The reply is saved and parsed only after the parent's handleMessage, and only when
	 * revJsonString is set, ret is 0 and more than four bytes arrived.
	 */
	public void handleMessage() {
		super.handleMessage();
		// 处理接收到的消息
		if (revJsonString != null) {
			if (0 == ret) {
				if (revData != null && revData.length > 4) {
					// save xmlfile
					String filepath = CSTFile.GetFullPathFileName(
							(byte) 2, (byte) 0,
							"ModifyPasswordRS.xml");

					try {
						// A write failure is printed, and parsing still goes ahead.
						CSTFile.write(filepath, revData, 0, revData.length, 0);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// 获取返回的 数据
					parseJson(revJsonString);

				}

			}

		}
		// The handler is called whether or not the reply was parsed, so fields it reads may still
		// be null.
		if (handler != null)
			handler.netResponse(this);

	}

	/**
	 * Reads res_code, res_desc and Msg first, and reads the account fields only when res_code
	 * parses to 0. A missing key throws JSONException, which is printed and leaves the later
	 * fields unset.
	 */
	private void parseJson(String strResult) {
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			resCode_rev = jsonObj.getString("res_code");
			resDesc_rev = jsonObj.getString("res_desc");
			msg_rev = jsonObj.getString("Msg");
			if (Integer.valueOf(resCode_rev) == 0) {

				uid_rev = jsonObj.getString("uid");
				umoney_rev = jsonObj.getString("umoney");
				uscore_rev = jsonObj.getString("uscore");
				tmppwd_rev = jsonObj.getString("tmppwd");

			} else {
				int errCode = Integer.valueOf(resCode_rev);
			}

		} catch (JSONException ex) {

			System.out.println("Json parse error");
			ex.printStackTrace();

		}
	}

}
