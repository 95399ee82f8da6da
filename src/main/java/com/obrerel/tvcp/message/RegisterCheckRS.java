/*
 * Asks the server whether a user name exists, sending the getUserid() value from GlobalData as
 * "usname" in a signed JSON request. loadData builds sendData. handleMessage parses res_code,
 * res_desc and Msg, then makes a single handler call: netResponse when data arrived, netError when
 * none did.
 */
package com.obrerel.tvcp.message;

import android.content.Context;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.GetMsgId;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCheckRS extends NetMessage{
	/**
	 * 验证用户是否存在
	pre:
	{
		msg_id		消息ID
		sp_id		SPID 
		msg_code	消息码
		usname		用户名
		sign		签名
	}
	msg_rev:
	{
		"res_code"	:		//结果码
		"res_desc"	:		//结果描述
		"Msg"		:
	}
	 */
	private final String TAG="RegisterCheckRS";
	public String msgId = GetMsgId.get();
	public String spId="001030";
	public String msgCode = "2101";
	public String usname = null;
	public String upwd = null;
	public String Key="YOUR_SIGN_KEY";
	private Context context;
	
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String sign_rev = null;
	public String msg_rev = null;
	public RegisterCheckRS(Context context) {
		this.context = context;
	}
	
	@Override
	public void loadData()
	{
		try  
		{			
			//签名为 msg_id;sp_id;msg_code;usname;key 的MD5
			String strKey = msgId + ";" + spId + ";" + msgCode + ";" + GlobalData.getIns().getUserInfo().getUserid()+ ";" + Key;
			String strMD5 = CSTTool.md5(strKey);
			
		    JSONObject jsonObj = new JSONObject();  
		    jsonObj.put("msg_id", msgId);  
		    jsonObj.put("sp_id", spId);  
		    jsonObj.put("msg_code",msgCode);
		    jsonObj.put("usname", GlobalData.getIns().getUserInfo().getUserid());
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
		
		if ((revJsonString != null) && (ret == 0))
		{
			if ((revData != null) && (revData.length > 4)) 
			{
				//解析json
				parseJson(revJsonString);
			}
		}
		
		
		// Exactly one callback fires here; a reply that arrived but was not parsed (ret not 0, or
		// 4 bytes or fewer) still reaches netResponse with the *_rev fields left null.
		if (revData != null) 
		{
			if (handler != null) 
			{
				handler.netResponse(this);
			}
		}
		//网络连接错误
		else if(revData == null && handler != null)
		{
			handler.netError(this, "网络连接错误");
		}
	}

	private void parseJson(String strResult){
	    try {
			JSONObject jsonObj = new JSONObject(strResult);  
			resCode_rev = jsonObj.getString("res_code");
			resDesc_rev = jsonObj.getString("res_desc");
			// A missing key stops parsing at that point; fields read before it keep their values.
			msg_rev = jsonObj.getString("Msg");
            
        } catch (JSONException e) 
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
