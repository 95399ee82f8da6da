/*
 * Sends the phone and sfid values with the uid from GlobalData in a signed JSON request, and
 * copies the reply into public *_rev strings. loadData builds sendData; handleMessage parses a
 * usable reply and then calls the handler, after which the *_rev fields can be read.
 */
package com.obrerel.tvcp.message;

import android.content.Context;
import android.util.Log;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.GetMsgId;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoBandRS extends NetMessage{
	/**
	 * 提交手机号和身份证号
	 */
	private final String TAG="PersonInfoBandRS";
	public String msgId = GetMsgId.get();
	public String spId="001030";
	public String msgCode = "3405";
	public String uid = "";
	public String phone = "";
	public String sfid = "";
	public String Key="YOUR_SIGN_KEY";
	private Context context;
	
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String phone_rev = null;
	public String sfid_rev = null;
	public String uid_rev = null;
	public PersonInfoBandRS(Context context) {
		this.context = context;
	}
	
	public PersonInfoBandRS(Context context, String phone, String sfid) {
		this.context = context;
		this.phone = phone;
		this.sfid = sfid;
	}
	
	@Override
	public void loadData()
	{
		if (GlobalData.isPrintLog) 
		{
			Log.i(TAG, "--------------------------------------------- loadData start");
		}
		try  
		{			
			//签名为 msg_id;sp_id;msg_code;uid;key 的MD5
			String strKey = msgId + ";" + spId + ";" + msgCode + ";" + GlobalData.getIns().getUserInfo().getUid()+ ";" + Key;
			String strMD5 = CSTTool.md5(strKey);
		    JSONObject jsonObj = new JSONObject();  
		    jsonObj.put("msg_id", msgId);  
		    jsonObj.put("sp_id", spId);  
		    jsonObj.put("msg_code",msgCode);
		    jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
		    jsonObj.put("phone", phone);
		    jsonObj.put("sfid", sfid);
		    jsonObj.put("sign", strMD5);
		    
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
		
		// This message caches nothing; a reply is parsed only when ret is 0 and it is longer than
		// 4 bytes.
		if ((revJsonString != null) && (ret == 0))
		{
			if ((revData != null) && (revData.length > 4)) 
			{
				//解析json
				parseJson(revJsonString);
			}
		}
		//网络连接错误
		if(revData == null && handler != null)
		{
			// With no data the handler gets netError followed by netResponse.
			handler.netError(this, "网络连接错误");
		}
		if (handler != null) 
		{
			handler.netResponse(this);
		}
		
		
	}

	private void parseJson(String strResult){
	    try {
	    	JSONObject jsonObj = new JSONObject(strResult);  
	    	// All four keys are read without looking at res_code, so a reply missing "phone" or
	    	// "sfid" throws here and leaves only the fields read before it set.
	    	resCode_rev = jsonObj.getString("res_code");
	        resDesc_rev = jsonObj.getString("res_desc");
	        phone_rev = jsonObj.getString("phone");
	        sfid_rev = jsonObj.getString("sfid");
	    } 
	    catch (JSONException e) 
	    {  
			e.printStackTrace();
        }   
	}
	
	
	
	@Override
    public String toString()
	{	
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

}
