/*
 * Builds a signed JSON request for a paged list of records for the user held in GlobalData, then
 * decodes the reply into MyLotteryCGRecord objects. loadData fills sendData, and handleMessage
 * works on the revData, revJsonString and ret fields of NetMessage. On a usable reply
 * handleMessage first caches the raw bytes to a file and then parses them into the public *_rev
 * fields and mMyLotteryCGRecords. Only after that does it notify the handler, so listeners read
 * results that are already parsed.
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLotteryCGRecordRS extends NetMessage{
	private final String TAG="MyLotteryCGRecordRS";
	/**
	 * A fresh id is taken per instance and used both as msg_id and as the first part of the
	 * signature, so the id in the body and the one in the sign match.
	 */
	public String msgId = GetMsgId.get();
	public String spId="001030";
	public String msgCode = "3200";
	public String Key="YOUR_SIGN_KEY";
	private Context context;
	/**
	 * uid and tmppwd are read from GlobalData when the object is built, not when loadData runs, so
	 * a login change after construction does not reach this request.
	 */
	public String uid = GlobalData.getIns().getUserInfo().getUid();
	public String tmppwd = GlobalData.getIns().getUserInfo().getTmppwd();
	
	public String pgidx = "1";
	/**
	 * Both values go into the body as strings; the constructor replaces pgidx, while pgidcount
	 * keeps "5" unless set from outside.
	 */
	public String pgidcount = "5";
	String type;
	
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String count_rev = null;
	/**
	 * Stays null until a reply is parsed; parseJson replaces it with a new list before reading
	 * anything, so after a parse attempt it is empty rather than null even when decoding fails.
	 */
	public ArrayList mMyLotteryCGRecords = null;
	public String msg_rev = null;
	public MyLotteryCGRecordRS(Context context, String pgidx, String type) {
		this.context = context;
		this.pgidx = pgidx;
		this.type = type;
	}
	
	@Override
	public void loadData()
	{
		try  
		{			
			//签名为 msg_id;sp_id;msg_code;uid;tmppwd;key 的MD5
			String strKey = msgId + ";" + spId + ";" + msgCode + ";" + uid + ";" + tmppwd + ";" + Key;
			// Example: with msgId "7", uid "42" and tmppwd "p" the input is "7;001030;3200;42;p;"
			// followed by Key, and its MD5 becomes "sign"; reordering the parts changes the sign.
			String strMD5 = CSTTool.md5(strKey);
			
		    JSONObject jsonObj = new JSONObject();  
		    jsonObj.put("msg_id", msgId);  
		    jsonObj.put("sp_id", spId);  
		    jsonObj.put("msg_code",msgCode);
		    jsonObj.put("uid", uid);
		    jsonObj.put("tmppwd", tmppwd);
		    jsonObj.put("pgidx", pgidx);
		    jsonObj.put("sign", strMD5);
		    jsonObj.put("pgidcount", pgidcount);
		    jsonObj.put("type", type);
		    
		    // On JSONException or an encoding failure this assignment is skipped, so sendData
		    // keeps whatever value it had before.
		    sendData = jsonObj.toString().getBytes("UTF-8");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleMessage() {
		super.handleMessage();
		
		// Parsing needs both a decoded string and ret equal to 0; replies of 4 bytes or fewer are
		// neither cached nor parsed.
		if ((revJsonString != null) && (ret == 0))
		{
			if ((revData != null) && (revData.length > 4)) 
			{
				//缓存响应数据
				String filepath = CSTFile.GetFullPathFileName((byte)2,
						(byte)0, "MyLotteryCGRecordRS.xml");
				
				try {
					// A failed write is only printed, so parsing and the handler calls still go
					// ahead without the cache.
					CSTFile.write(filepath, revData, 0, revData.length, 0);
				} catch (IOException e) {
					e.printStackTrace();
				} 
				//解析json
				parseJson(revJsonString);
			}
		}
		//网络连接错误
		if(revData == null && handler != null)
		{
			// When nothing was received the handler gets netError here and then netResponse below,
			// so listeners see two calls for one failure.
			handler.netError(this, "网络连接错误");
		}
		if (handler != null) 
		{
			handler.netResponse(this);
		}
	}

	private void parseJson(String strResult){
	    try {
			mMyLotteryCGRecords = new ArrayList();
			JSONObject jsonObj = new JSONObject(strResult);  
			resCode_rev = jsonObj.getString("res_code");
			msg_rev = jsonObj.getString("Msg");
			
			// Integer.valueOf throws NumberFormatException for a non-numeric res_code, and the
			// JSONException catch below does not cover it.
			if(Integer.valueOf(resCode_rev) == 0)
			{
				resDesc_rev = jsonObj.getString("res_desc");
				// count_rev is kept as the server sent it and is not compared with the number of
				// entries in "pros".
				count_rev = jsonObj.getString("count");
				JSONArray jsonObjs = jsonObj.getJSONArray("pros");
				for (int i = 0; i < jsonObjs.length(); i++) 
				{
					// Each entry must be a JSON object carrying all ten keys; a missing key throws
					// JSONException, which ends the loop and keeps the records added so far.
					JSONObject   jsonObjItem = (JSONObject)jsonObjs.opt(i);
					MyLotteryCGRecord mMyLotteryCGRecord = new MyLotteryCGRecord();
					mMyLotteryCGRecord.setLot(jsonObjItem.getString("lot"));
					// Key names are case sensitive and mixed here ("lot" but "Play",
					// "WinLotteryNumber"), so they must match the reply exactly.
					mMyLotteryCGRecord.setPlay(jsonObjItem.getString("Play"));
					mMyLotteryCGRecord.setIssue(jsonObjItem.getString("issue"));
					mMyLotteryCGRecord.setAtm(jsonObjItem.getString("atm"));
					mMyLotteryCGRecord.setMoney(jsonObjItem.getString("money"));
					mMyLotteryCGRecord.setWin(jsonObjItem.getString("win"));
					mMyLotteryCGRecord.setWinLotteryNumber(jsonObjItem.getString("WinLotteryNumber"));
					mMyLotteryCGRecord.setLotteryNumber(jsonObjItem.getString("LotteryNumber"));
					mMyLotteryCGRecord.setMultiple(jsonObjItem.getString("Multiple"));
					mMyLotteryCGRecord.setSchemeNumber(jsonObjItem.getString("SchemeNumber"));
					mMyLotteryCGRecords.add(mMyLotteryCGRecord);
				}
			}
			else
		    {
		    	switch (Integer.valueOf(resCode_rev))
		    	{
				case 1:
					break;
				case 2:
					break;

				default:
					break;
				}
		    }
            
        } catch (JSONException e) 
        {  
			e.printStackTrace();
        }   
	}
	
	@Override
    public String toString()
	{	
		// Produces a log line of url, request body, ret and response body; the bytes become text
		// with the platform default charset, while the request was encoded as UTF-8.
		StringBuffer sb = new StringBuffer();
		sb.append("LoginRS>");
		sb.append("reqestUrl>");
		sb.append(url);
		sb.append(" : requestData>");
		if (sendData == null) 
		{
			sb.append("null");
		}
		else 
		{
			sb.append(new String(sendData));
		}
		sb.append(" : ret+responeData>" + ret + ":");
		
		if (revData == null) 
		{
			sb.append("null");
		}
		else 
		{
			sb.append(new String(revData));
		}
		return sb.toString();
    }
	
	/**
	 * Holds one entry of "pros" as raw strings, with no parsing of amounts or numbers. As a
	 * non-static inner class it needs an instance of the outer message, which parseJson supplies.
	 */
	public class MyLotteryCGRecord{
		
		String lot = null;
		String Play= null;
		String issue = null;
		String atm = null;
		String money = null;
		String win = null;
		String winLotteryNumber = null;
		String lotteryNumber = null;
		String multiple;
		String schemeNumber;
		
		public void MyLotteryCGRecord() {
			
		}
		
		public void setMultiple(String multiple){
			this.multiple = multiple;
		}
		
		public String getMultiple() {
			return this.multiple;
		}
		
		public void setSchemeNumber(String schemeNumber){
			this.schemeNumber = schemeNumber;
		}
		
		public String getSchemeNumber() {
			return this.schemeNumber;
		}

		public String getWinLotteryNumber() {
			return winLotteryNumber;
		}

		public String getLotteryNumber() {
			return lotteryNumber;
		}

		public void setWinLotteryNumber(String winLotteryNumber) {
			this.winLotteryNumber = winLotteryNumber;
		}

		public void setLotteryNumber(String lotteryNumber) {
			this.lotteryNumber = lotteryNumber;
		}

		public String getLot() {
			return lot;
		}

		public void setLot(String lot) {
			this.lot = lot;
		}

		public String getPlay() {
			return Play;
		}

		public void setPlay(String play) {
			Play = play;
		}

		public String getIssue() {
			return issue;
		}

		public void setIssue(String issue) {
			this.issue = issue;
		}

		public String getAtm() {
			return atm;
		}

		public void setAtm(String atm) {
			this.atm = atm;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getWin() {
			return win;
		}

		public void setWin(String win) {
			this.win = win;
		}
	}
}
