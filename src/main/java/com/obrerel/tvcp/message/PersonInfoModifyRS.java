/*
 * Sends the user's edited profile data in a signed JSON request and reads back the account fields
 * the server returns. The ten-argument constructor fills the fields. loadData adds uid and tmppwd
 * from GlobalData at send time and builds sendData. handleMessage caches the raw reply, parses it
 * and then notifies the handler. The account fields are read only when res_code is 0; on other
 * codes only res_code, res_desc and msg_rev are set.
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

public class PersonInfoModifyRS extends NetMessage{
	/**
	 * 修改个人信息
	 * 提交: msg_id, sp_id, msg_code, uid, tmppwd, sex, zsname(姓名), email, phone(电话号码),
	 * sfid(身份证号), bankName, bankid, bankaddress(银行地址), upwd, sign
	 * 返回: res_code, res_desc, Msg; res_code 为 0 时还返回 uid, usname, tmppwd, umoney, uscore,
	 * sex, email, sfid, bankid
	 */
	private final String TAG="RegisterRS";
	public String msgId = GetMsgId.get();
	public String spId="001030";
	public String msgCode = "3400";
	public String uid = "";
	public String tmppwd = "";
	/**
	 * zsname and phone start as null, unlike the other fields; only the long constructor sets
	 * them, and JSONObject.put with a null value removes the key, so after the one-argument
	 * constructor the request carries neither key.
	 */
	public String zsname;
	public String sex = "";
	public String email = "";
	public String phone;
	public String sfid = "";
	public String bankid = "";
	public String bankName = "";
	public String bankaddress = "";
	public String upwd = "";
	public String Key="YOUR_SIGN_KEY";
	private Context context;
	
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String uid_rev = null;
	public String usname_rev = null;
	public String tmppwd_rev = null;
	public String umoney_rev = null;
	public String uscore_rev = null;
	public String msg_rev = null;
	public String sex_rev = null;
	public String email_rev = null;
	public String sfid_rev = null;
	public String bankid_rev = null;
	public PersonInfoModifyRS(Context context) {
		this.context = context;
	}
	
	/**
	 * The uid and tmppwd fields are not set here; loadData takes both from GlobalData instead.
	 */
	public PersonInfoModifyRS(Context context, String zsname, String sex, String phone, String email, String sfid, String bankid, String bankName, String bankAddress, String upwd) {
		this.sex = sex;
		this.email = email;
		this.sfid = sfid;
		this.bankid = bankid;
		this.bankName = bankName;
		this.bankaddress = bankAddress;
		this.context = context;
		this.zsname = zsname;
		this.phone = phone;
		this.upwd = upwd;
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
			//签名为 msg_id;sp_id;msg_code;uid;tmppwd;key 的MD5
			String strKey = msgId + ";" + spId + ";" + msgCode + ";" + GlobalData.getIns().getUserInfo().getUid()+ ";" + GlobalData.getIns().getUserInfo().getTmppwd() + ";" + Key;
			String strMD5 = CSTTool.md5(strKey);
		    JSONObject jsonObj = new JSONObject();  
		    jsonObj.put("msg_id", msgId);  
		    jsonObj.put("sp_id", spId);  
		    jsonObj.put("msg_code",msgCode);
		    jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
		    jsonObj.put("tmppwd", GlobalData.getIns().getUserInfo().getTmppwd());
		    jsonObj.put("sex", sex);
		    jsonObj.put("zsname", zsname);
		    jsonObj.put("email", email);
		    jsonObj.put("phone", phone);
		    jsonObj.put("sfid", sfid);
		    jsonObj.put("bankName", bankName);
		    jsonObj.put("bankid", bankid);
		    jsonObj.put("bankaddress", bankaddress);
		    jsonObj.put("upwd", upwd);
		    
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
			// The raw reply is written to the file "MyLotteryMyInfoRS.xml" before parsing, even
			// when res_code later turns out non-zero.
			if ((revData != null) && (revData.length > 4)) 
			{
				//缓存响应数据
				String filepath = CSTFile.GetFullPathFileName((byte)2,
						(byte)0, "MyLotteryMyInfoRS.xml");
				
				try {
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
			// When no data arrived both netError and then netResponse run.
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
			resCode_rev = jsonObj.getString("res_code");
			// res_desc and Msg are required even on failure codes; if either is missing the
			// JSONException ends parsing with only the earlier fields set.
			resDesc_rev = jsonObj.getString("res_desc");
			msg_rev = jsonObj.getString("Msg");
			// A non-numeric res_code raises NumberFormatException, which this method does not
			// catch.
			if(Integer.valueOf(resCode_rev) == 0)
			{
				// uid_rev and tmppwd_rev are only stored on this object; nothing here writes them
				// back into GlobalData.
				uid_rev = jsonObj.getString("uid");
				usname_rev = jsonObj.getString("usname");
				tmppwd_rev = jsonObj.getString("tmppwd");
				umoney_rev = jsonObj.getString("umoney");
				uscore_rev = jsonObj.getString("uscore");
				sex_rev = jsonObj.getString("sex");
				email_rev = jsonObj.getString("email");
				sfid_rev = jsonObj.getString("sfid");
				bankid_rev = jsonObj.getString("bankid");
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
