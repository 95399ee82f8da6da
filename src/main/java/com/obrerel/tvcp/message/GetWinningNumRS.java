/*
 * Builds a signed JSON request for message code 1200 that carries lot, issue and type, and turns
 * the reply into the public _rev fields and one of two lists of records. loadData fills sendData
 * with the UTF-8 request body. handleMessage runs after the base class's handling: it saves the
 * raw reply to a file, parses it, then reports to the handler. The type field decides which list
 * parseJson fills: a nonzero type fills mGetWinningNums from "pros", and zero fills
 * openafficheList from "openaffiche".
 */
package com.obrerel.tvcp.message;

import android.content.Context;
import android.util.Log;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTFile;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.utils.GetMsgId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWinningNumRS extends NetMessage {

	private final String TAG = "GetWinningNumRS";
	private Context context;

	// req
	public String lot = "1";
	/**
	 * issue stays null unless a constructor with an issue argument is used, and org.json's put
	 * with a null value removes the key, so the request then has no "issue" field.
	 */
	public String issue = null;
	/**
	 * A type of 0 selects the "openaffiche" array when the reply is parsed, and any other value
	 * selects "pros"; type is also part of the signature.
	 */
	public int type = 0;

	// const
	String msgId = GetMsgId.get();
	String spId = "YOUR_SP_ID";
	/**
	 * Key goes into the hashed signature input only and is never put into the request body.
	 */
	String Key = "YOUR_SIGN_KEY";
	String msgCode = "1200";

	// rev
	public int lot_rev = 0;
	public String issue_rev = null;
	public String ocode_rev = null;
	public String odt_rev = null;
	public String openaffiche_rev = null;
	public String msg_rev = null; 
	public String resCode_rev = null; 
	String resDesc_rev = null; 
	/**
	 * Both lists stay null until the first parseJson call, which replaces them with new empty
	 * lists before reading anything, so after a failed parse they are empty rather than null.
	 */
	public ArrayList<WinningNumDetail> mGetWinningNums = null;
	public ArrayList<OpenafficheDetail> openafficheList = null;

	public GetWinningNumRS(Context context) {
		this.context = context;
	}

	public GetWinningNumRS(Context context, String lot, int type) {
		this.context = context;
		this.lot = lot;
		this.type = type;
		msgCode = "1200";
	}

	public GetWinningNumRS(Context context, String lot, String issue) {
		this.context = context;
		this.lot = lot;
		this.issue = issue;
		msgCode = "1200";
	}

	public GetWinningNumRS(Context context, String lot, String issue, int type) {
		this.context = context;
		this.lot = lot;
		this.issue = issue;
		this.type = type;
		msgCode = "1200";
	}

	@Override
	public void loadData() {
		Log.i(TAG, "--------------------------------------------- loadData start");
		try {
			String md5Str;
			// The signature input joins msgId, spId, msgCode, lot, type and Key with semicolons,
			// e.g. lot "1" and type 0 give "<msgId>;<spId>;1200;1;0;<Key>"; issue is sent but not
			// included in the hash.
			md5Str = msgId + ";" + spId + ";" + msgCode + ";" + lot + ";" + type + ";" + Key;
			String md5Value = CSTTool.md5(md5Str);
			Log.i(TAG, "---------------------------------------------md5Value==>" + md5Value);

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("msg_id", msgId);
			jsonObj.put("sp_id", spId);
			jsonObj.put("msg_code", msgCode);
			jsonObj.put("lot", lot);
			jsonObj.put("issue", issue);
			jsonObj.put("type", type);
			jsonObj.put("sign", md5Value);

			// If put or the encoding throws, the exception is only printed and sendData keeps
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

		// Parsing runs only when a JSON string is present, ret is 0 and the raw reply is longer
		// than 4 bytes; a reply of 4 bytes or fewer is neither saved nor parsed.
		if (revJsonString != null && ret == 0) {
			if (revData != null && revData.length > 4) {
				String filepath = CSTFile.GetFullPathFileName(
						(byte) 2, (byte) 0, "GetWinningNumRS.xml");
				try {
					// The raw reply bytes are written to the fixed name "GetWinningNumRS.xml"
					// before parseJson runs, so a write failure is printed and parsing still
					// happens.
					CSTFile.write(filepath, revData, 0, revData.length, 0);
				} catch (IOException e) {
					e.printStackTrace();
				}
				parseJson(revJsonString);
			}
		}
		// netError fires only when no reply bytes arrived, and netResponse below still follows, so
		// in that case the handler gets both calls.
		if (revData == null && handler != null) {
			handler.netError(this, "网络连接错误");
		}

		if (handler != null) {
			handler.netResponse(this);
		}
	}

	/**
	 * res_code, Msg and res_desc are read first, and a missing key throws a JSONException, which
	 * is caught and printed and leaves the later fields unset; only a res_code of 0 leads on to
	 * list parsing.
	 */
	private void parseJson(String strResult) {
		try {
			mGetWinningNums = new ArrayList<GetWinningNumRS.WinningNumDetail>();
			openafficheList = new ArrayList<GetWinningNumRS.OpenafficheDetail>();
			JSONObject jsonObj = new JSONObject(strResult);
			resCode_rev = jsonObj.getString("res_code");
			msg_rev = jsonObj.getString("Msg");
			resDesc_rev = jsonObj.getString("res_desc");
			int iResCode = Integer.valueOf(resCode_rev);
			if (iResCode == 0) {
				if(type != 0) {
					JSONArray jsonObjs = jsonObj.getJSONArray("pros");
					for (int i = 0; i < jsonObjs.length(); i++) {
						// Each item needs all four keys; a missing one stops the loop at that
						// item, and the items already added stay in the list.
						JSONObject jsonObjItem = (JSONObject) jsonObjs.opt(i);
						WinningNumDetail mWinningNumDetail = new WinningNumDetail();
						mWinningNumDetail.setLot(jsonObjItem.getString("lot"));
						mWinningNumDetail.setIssue(jsonObjItem.getString("issue"));
						mWinningNumDetail.setOcode(jsonObjItem.getString("ocode"));
						mWinningNumDetail.setOdt(jsonObjItem.getString("odt"));
						mGetWinningNums.add(mWinningNumDetail);
					}
				}
				// Together with the check above, this means only one of the two arrays is read for
				// any reply, chosen by the type used for the request.
				if(type == 0)
				{
					JSONArray openaffiches = jsonObj.getJSONArray("openaffiche");
					for (int i = 0; i< openaffiches.length(); i++) {
						JSONObject openafficheItem = (JSONObject) openaffiches.opt(i);
						OpenafficheDetail mOpenafficheDetail = new OpenafficheDetail();
						mOpenafficheDetail.setOpenaffi(openafficheItem.getString("openaffi"));
						mOpenafficheDetail.setOpenquantity(openafficheItem.getString("openquantity"));
						mOpenafficheDetail.setOpenmoney(openafficheItem.getString("openmoney"));
						openafficheList.add(mOpenafficheDetail);
					}
				}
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
		// Debug text made of the url, the request body, ret and the response body; the byte arrays
		// are decoded with the platform default charset.
		StringBuffer sb = new StringBuffer();
		sb.append("GetWinningNumRS>");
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

	/**
	 * Holds one entry of the "openaffiche" array, with all three values kept as the strings
	 * received; as a non-static inner class, each instance needs an enclosing GetWinningNumRS.
	 */
	public class OpenafficheDetail
	{
		 String openaffi = null;
		 String openquantity = null;
		 String openmoney = null;

		public String getOpenaffi() {
			return openaffi;
		}

		public void setOpenaffi(String openaffi) {
			this.openaffi = openaffi;
		}

		public String getOpenquantity() {
			return openquantity;
		}

		public void setOpenquantity(String openquantity) {
			this.openquantity = openquantity;
		}

		public String getOpenmoney() {
			return openmoney;
		}

		public void setOpenmoney(String openmoney) {
			this.openmoney = openmoney;
		}
	}
	
	/**
	 * Holds one entry of the "pros" array; lot starts as "0", but parseJson always overwrites it
	 * with the item's own value.
	 */
	public class WinningNumDetail {
		String lot = "0";
		String issue = null;
		String ocode = null;
		String odt = null;

		public String getLot() {
			return lot;
		}

		public void setLot(String lot) {
			this.lot = lot;
		}

		public String getIssue() {
			return issue;
		}

		public void setIssue(String issue) {
			this.issue = issue;
		}

		public String getOcode() {
			return ocode;
		}

		public void setOcode(String ocode) {
			this.ocode = ocode;
		}

		public String getOdt() {
			return odt;
		}

		public void setOdt(String odt) {
			this.odt = odt;
		}

	}

}
