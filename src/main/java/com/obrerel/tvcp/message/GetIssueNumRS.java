/*
 * Requests details of the current issue for one lottery and exposes the reply as _rev fields. A
 * constructor sets the request fields and resets the result fields. loadData signs and serializes
 * lot, issue and type into sendData, and handleMessage, after the exchange, caches the raw reply,
 * parses it and notifies handler.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取期号相关信息
 */
public class GetIssueNumRS extends NetMessage{

	
	private final String TAG = "GetIssueNumRS";

    public String msgId;
    public String spId;

    public String msgCode;
    public String Key;

    private Context context;
    
    public String lot;							//彩种（4：大乐透 5：排列五）
    public String issue;						//当前期
    public int type;


    // 返回代码 000000:成功，其它：错误
    public String resCode_rev;
    // 返回描述
    public String resDesc_rev;

    // 提示信息
    public String msg_rev;
	
    //彩种
    public int lot_rev;
    
    //期号的ID
    public int issid_rev;
    
    //期号
    public String issue_rev;
    
    //是否允许投注 (1可以投注, 0 不可以)
    public int ate_rev;

    //开售时间
    public String stm_rev;
    
    //停售时间
    public String xtm_rev;
    
    //开奖时间
    public String etm_rev;
    
    //是否启用不可投注
    public int allowb_rev;

	
	/**
	 * Request defaults are lot "1", an empty issue and type 0. Result fields start as null or 0,
	 * except ate_rev, which starts at 1, so an unparsed reply reads as allowing bets.
	 */
	public GetIssueNumRS(Context con) {
		msgId = GetMsgId.get();
		spId = "001030";
		msgCode = "1100";
		Key = "YOUR_SIGN_KEY";
		this.lot = "1";
		this.issue = "";
		this.type = 0;
		
        this.resCode_rev = null;
        resDesc_rev = null;

        // 当前彩种
        lot_rev = 0;
        // 当前期id
        issid_rev = 0;

        // 当前期号
        issue_rev = null;
        // 是否销售中
        ate_rev = 1;

        stm_rev = null;

        xtm_rev = null;

        // 开奖时间
        etm_rev = null;

        // 是否启用不可投注
        allowb_rev = 0;
        msg_rev = null;
        
        context = con;
	}
	
	/**
	 * Repeats every default and then overrides lot and type with the arguments, so only those two
	 * differ from the one-argument constructor; issue stays empty.
	 */
	public GetIssueNumRS(Context con,String lot,int type) {
		msgId = GetMsgId.get();
		spId = "001030";
		msgCode = "1100";
		Key = "YOUR_SIGN_KEY";
		this.lot = "1";
		this.issue = "";
		this.type = 0;
		
        this.resCode_rev = null;
        resDesc_rev = null;

        // 当前彩种
        lot_rev = 0;
        // 当前期id
        issid_rev = 0;

        // 当前期号
        issue_rev = null;
        // 是否销售中
        ate_rev = 1;

        stm_rev = null;

        xtm_rev = null;

        // 开奖时间
        etm_rev = null;

        // 是否启用不可投注
        allowb_rev = 0;
        msg_rev = null;
        
        context = con;
        this.lot = lot;
        this.type = type;
	}
	



	@Override
	public void loadData() {

	       if(GlobalData.isPrintLog)Log.i(TAG, "--------------------------------------------- loadData start");

	        try {
	            // With lot "4" and type 0 the input is "<id>;001030;1100;4;0;<key>". issue is sent
	            // but not part of the signature, so the sign stays the same whatever issue holds.
	            String md5Str = "" + msgId + ";" + spId + ";" + msgCode + ";" +lot + ";" + type +";"
	                    + Key;
	            String md5Value = CSTTool.md5(md5Str);
	            if(GlobalData.isPrintLog){
	                Log.i(TAG, "---------------------------------------------md5Value==>" + md5Value);
	            }
	            JSONObject jsonObj = new JSONObject();
	            jsonObj.put("msg_id", msgId);
	            jsonObj.put("sp_id", spId);
	            jsonObj.put("msg_code", msgCode);
	            jsonObj.put("lot", lot);
	            jsonObj.put("issue", issue);
	            // type is written as a JSON number, while lot and issue are written as strings.
	            jsonObj.put("type", type);
	            jsonObj.put("sign", md5Value);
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

		 if (revJsonString != null) {

	            if (ret == 0) {
	                // The raw reply is cached to GetIssueNumRS.xml only when ret is 0 and revData
	                // is longer than 4 bytes; shorter or failed replies skip both the cache and
	                // the parsing.
	                if (revData != null && revData.length > 4) {
	                	
	                    String filepath = CSTFile.GetFullPathFileName(
	                            (byte) 2, (byte) 0,
	                            "GetIssueNumRS.xml");
	                    try {
	                        CSTFile.write(filepath, revData, 0, revData.length, 0);
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                    parseJson(revJsonString);
	                  
	                }

	            }
	        }
	        
	        // With a null revData, netError runs and then netResponse also runs, so a listener
	        // sees both calls.
	        if(revData==null && handler!=null){
	        	
	        	handler.netError(this, "网络连接错误");
	        }
	        if(handler!=null){
	        	
	        	handler.netResponse(this);
	        }
	}
	
    private void parseJson(String strResult) {

        try {
            JSONObject jsonObj;
            jsonObj = new JSONObject(strResult);
            // res_desc is read only on success, so after a failure code resDesc_rev stays null,
            // unlike in the other message classes.
            resCode_rev = jsonObj.getString("res_code");
            
            msg_rev = jsonObj.getString("Msg");

            if (Integer.valueOf(resCode_rev) == 0) {
            	// Each getInt or getString throws JSONException when its key is missing or has the
            	// wrong type; fields assigned before that point keep their new values, and the
            	// rest keep their constructor values.
            	resDesc_rev = jsonObj.getString("res_desc");
            	// 当前彩种
                lot_rev = jsonObj.getInt("lot");
                // 当前期id
                issid_rev = jsonObj.getInt("issid");

                // 当前期号
                issue_rev = jsonObj.getString("issue");
                // 是否销售中
                ate_rev = jsonObj.getInt("ate");

                stm_rev = jsonObj.getString("stm");

                xtm_rev = jsonObj.getString("xtm");

                // 开奖时间
                etm_rev = jsonObj.getString("etm");

                // 是否启用不可投注
                allowb_rev = jsonObj.getInt("allowb");
            } else {

                // A non-zero code leaves every detail field at its constructor value, so callers
                // should check resCode_rev before using lot_rev, issue_rev or the times.
                switch (Integer.valueOf(resCode_rev)) {

                }
            }

        } catch (JSONException e) {
            System.out.println("Json parse error");
            e.printStackTrace();
        }

    }
	
	/**
	 * Prints the inherited url, the sent body, ret and the received body, with "null" for absent
	 * buffers, for logging.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("LoginRS>");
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
