/*
 * Builds a signed JSON request for message code 3100 carrying lot, play, issue, code, bs, zs and
 * money, together with uid and tmppwd from the global user info, and parses the reply into the
 * public _rev fields. The one-argument constructor keeps the field defaults for every request
 * value, and the eight-argument one replaces them. handleMessage runs after the base class's
 * handling: it saves the raw reply, calls parseJson and then notifies the handler.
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

public class LotteryBettingRS extends NetMessage{
	private final String TAG = "GetIssueNumRS";
	// req Data
	public String msgId = GetMsgId.get();
	public String spId = "YOUR_SP_ID";
	public String msgCode = "3100";
	public String Key = "YOUR_SIGN_KEY";
	/**
	 * uid and tmppwd are read from GlobalData when the object is created, so a later change to the
	 * user info does not reach this request.
	 */
	public String uid = GlobalData.getIns().getUserInfo().getUid(); 
	public String tmppwd = GlobalData.getIns().getUserInfo().getTmppwd(); 
	public String lot = "1";
	public int play = 502;
	public String issue = "2012036";
	public String code = "01,02,03,04,05,06|01,02&01,02,08,04,05,06|01,07";
	public int bs = 1;
	public int zs = 2;
	public String money = "4";
	// rev Data
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String umoney_rev = null;
	public String uscore_rev = null;
	/**
	 * proid_rev keeps 7825 until a reply with a res_code of 0 supplies "proid".
	 */
	public int proid_rev  = 7825;
	public String proNumber_rev = null;
	public String msg_rev = null;
	private Context context;
	
	public LotteryBettingRS(Context context) {
		this.context = context;
	}
		
	public LotteryBettingRS(Context context,String lot, int playId, String issueNum,String code,int bs,int zs , String money)
	{
		this.context = context;
		this.lot = lot;
		this.play = playId;
		this.issue = issueNum;
		this.code = code;
		this.bs = bs;
		this.zs = zs;
		this.money = money;
	}
	@Override
	public void loadData() {
		try {
			String md5Str;
			// The signature covers only msgId, spId, msgCode, uid, tmppwd and Key, e.g.
			// "<msgId>;<spId>;3100;<uid>;<tmppwd>;<Key>"; lot, play, issue, code, bs, zs and money
			// are sent but not hashed.
			md5Str = msgId + ";" + spId + ";" + msgCode + ";" + uid + ";" + tmppwd + ";" + Key;
			String md5Value = CSTTool.md5(md5Str);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("msg_id", msgId);
			jsonObj.put("sp_id", spId);
			jsonObj.put("msg_code", msgCode);
			jsonObj.put("uid", uid);
			jsonObj.put("tmppwd", tmppwd); 
			jsonObj.put("lot", lot);
			jsonObj.put("play", play);
			jsonObj.put("issue", issue);
			jsonObj.put("code", code);
			jsonObj.put("bs", bs);
			jsonObj.put("zs", zs);
			jsonObj.put("money",money);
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
		public void handleMessage() {
			super.handleMessage();
			String filepath ="";
			// The reply is saved to "LotteryBettingRS.xml" and parsed only when a JSON string is
			// present, ret is 0 and the raw bytes number more than 4.
			if (revJsonString != null && ret == 0) {
				if (revData != null && revData.length > 4) {
					filepath = CSTFile.GetFullPathFileName(
							(byte) 2, (byte) 0, "LotteryBettingRS.xml");
					try {
						CSTFile.write(filepath, revData, 0, revData.length, 0);
					} catch (IOException e) {
						e.printStackTrace();
					}
					parseJson(revJsonString);
				}
			}
			
			// netError fires only when no reply bytes arrived, and netResponse still follows, so
			// the handler can receive both calls.
			if (revData == null && handler != null) {
				handler.netError(this, "网络连接错误");
			}

			if (handler != null) {
				handler.netResponse(this);
			}
		}
		
		/**
		 * Only res_code and Msg are read on every reply; res_desc and the account fields are read
		 * only for a res_code of 0, so on a failure code resDesc_rev keeps its earlier value.
		 */
		private void parseJson(String strResult) {
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				resCode_rev = jsonObj.getString("res_code");
				msg_rev = jsonObj.getString("Msg");
				int iResCode = Integer.valueOf(resCode_rev);
				if (iResCode == 0) {
					resDesc_rev = jsonObj.getString("res_desc");
					umoney_rev = jsonObj.getString("umoney");
					uscore_rev = jsonObj.getString("uscore");
					// getInt accepts a JSON number or a numeric string; any other value throws,
					// and proNumber_rev is then left unset.
					proid_rev = jsonObj.getInt("proid");
					proNumber_rev = jsonObj.getString("proNumber");
				} else {
					switch (iResCode) {
					}
				}

			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}		

		@Override
		public String toString() {
			// Debug text made of the url, the request body, ret and the response body, with the
			// bytes decoded using the platform default charset.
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
}
