/*
 * Fetches the user's account profile and balance (msg_code 3800) with a signed request and copies
 * the reply into the *_rev fields. loadData builds sendData from the uid and tmppwd captured at
 * construction. handleMessage then saves and parses the reply and calls back the handler.
 */
package com.obrerel.tvcp.message;

import android.content.Context;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTFile;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.GetMsgId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的彩票账户信息查询（msg_code 3800）
 * sign = md5(msg_id;sp_id;msg_code;uid;tmppwd;key)
 */
public class MyLotteryAccountShowRS extends NetMessage {
	private Context context;

	private final String TAG = "MyLotteryAccountDetailsRS";

	// req
	public String msgId = GetMsgId.get();
	public String spId = "001030";
	public String msgCode = "3800";
	public String Key = "YOUR_SIGN_KEY";
	public String uid = GlobalData.getIns().getUserInfo().getUid();
	public String tmppwd = GlobalData.getIns().getUserInfo().getTmppwd();

	// 返回的数据
	// rev
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String count_rev = null;
	public String msg_rev = null;

	/**
	 * 	usname：姓名
	 */
	public String usname_rev = null;
	/**
	 * umoney：账户余额
	 */
	public String umoney_rev = null;
	/**
	 * 	uscore：积分
	 */
	public String uscore_rev = null;
	/**
	 * sfid：身份证号
	 */
	public String sfid_rev = null;
	/**
	 * email：电子邮箱
	 * 
	 */
	public String email_rev = null;
	/**
	 * sex：用户性别
	 */
	public String sex_rev = null;
	/**
	 * zsname：开户人姓名
	 */
	public String zsname_rev = null;
	/**
	 * phone：手机
	 */
	public String phone_rev = null;
	/**
	 * bankname：银行名称
	 */
	public String bankname_rev = null;
	/**
	 * bankid：银行账号
	 */
	public String bankid_rev = null;
	/**
	 * bankaddress：开户行行址	
	 */
	public String bankaddress_rev = null;

	public MyLotteryAccountShowRS(Context context) {
		this.context = context;
	}

	public void loadData() {
		try {
			String md5toEncode = new StringBuilder().append(msgId).append(";")
					.append(spId).append(";").append(msgCode).append(";")
					.append(uid).append(";").append(tmppwd).append(";")
					.append(Key).toString();

			// The signed text is msgId;001030;3800;42;abc;Key for uid 42 and tmppwd abc, and the
			// body carries only the header fields, uid, tmppwd and sign.
			String md5Value = CSTTool.md5(md5toEncode);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("msg_id", msgId);
			jsonObj.put("sp_id", spId);
			jsonObj.put("msg_code", msgCode);
			jsonObj.put("uid", uid);
			jsonObj.put("tmppwd", tmppwd);
			jsonObj.put("sign", md5Value);

			// jsonObj.toString()返回此JSONObject的JSON标记方法内容。
			sendData = jsonObj.toString().getBytes("UTF-8");

		} catch (JSONException e) {
			// Failures are only printed, and sendData is left unassigned.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The reply is saved and parsed only when revJsonString is set, ret is 0 and more than four
	 * bytes arrived.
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
							"MyLotteryAccountShowRS.xml");

					try {
						CSTFile.write(filepath, revData, 0, revData.length, 0);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// 获取返回的 数据
					parseJson(revJsonString);

				}

			}

		}

		// With no bytes received, the handler gets netError and then netResponse as well. With any
		// bytes, only netResponse is called.
		if (null == revData && handler != null) {
			handler.netError(this, "网络连接错误");
		}
		if (handler != null) {
			handler.netResponse(this);
		}

	}

	/**
	 * res_code, res_desc and Msg are read first, and the profile fields are read only when
	 * res_code is 0. The fields are read in the order shown, so a missing key stops at that field
	 * and leaves the later ones unset.
	 */
	private void parseJson(String strResult) {
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			resCode_rev = jsonObj.getString("res_code");
			resDesc_rev = jsonObj.getString("res_desc");
			msg_rev = jsonObj.getString("Msg");
			if (Integer.valueOf(resCode_rev) == 0) {
				usname_rev = jsonObj.getString("usname");
				umoney_rev = jsonObj.getString("umoney");
				// The balance is rounded to two decimals using the default locale, e.g. "100"
				// becomes "100.00" and "3.5" becomes "3.50". A non-numeric value throws
				// NumberFormatException, which is outside the JSONException catch.
				double umoney = Double.parseDouble(umoney_rev);
				umoney_rev = String.format("%.2f", umoney);
				uscore_rev = jsonObj.getString("uscore");
				sfid_rev = jsonObj.getString("sfid");
				email_rev = jsonObj.getString("email");
				sex_rev = jsonObj.getString("sex");
				bankname_rev = jsonObj.getString("bankname");
				zsname_rev = jsonObj.getString("zsname");
				phone_rev = jsonObj.getString("phone");
				bankid_rev = jsonObj.getString("bankid");
				bankaddress_rev = jsonObj.getString("bankaddress");

			} else {
				int errCode = Integer.valueOf(resCode_rev);
			}

		} catch (JSONException ex) {
			ex.printStackTrace();

		}
	}

	/**
	 * Debug text with the request URL, request body, ret and raw reply, with null shown for a
	 * missing body.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MyLotteryAccountShowRS>");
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

}
