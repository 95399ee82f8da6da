/*
 * Builds a signed JSON request for message code 2100 from the global user's id and password. When
 * a reply arrives, it caches the raw bytes to a file and parses the result into the public *_rev
 * strings. NetMessage drives the exchange: loadData fills the inherited sendData before sending,
 * and handleMessage runs afterwards, reading the inherited ret, revData and revJsonString and
 * notifying the inherited handler.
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

public class RegisterRS extends NetMessage {

    private final String TAG = "RegisterRS";
    private Context context;
    /**
     * Taken once when the object is built, so repeated loadData calls on one instance reuse the
     * same id; a fresh id needs a new instance.
     */
    public String msgId = GetMsgId.get();
    public String spId= "001030";
    public String msgCode= "2100";
    public String Key="YOUR_SIGN_KEY";
    
	public String usname = null;
	public String upwd = null;

    //请求返回解析后的值
	public String resCode_rev = null;
	public String resDesc_rev = null;
	public String uid_rev = null;
	public String usname_rev = null;
	public String tmppwd_rev = null;
	public String umoney_rev = null;
	public String uscore_rev = null;
	public String sign_rev = null;
    public String msg_rev = null;
	public String phone_rev = null;


    public RegisterRS(Context context) {
        this.context = context;
    }

    @Override
    public void loadData() {

        try {
        	// Six values are joined with semicolons in a fixed order, for example
        	// "M1;001030;2100;u1;p1;" followed by Key. The same first five also go into the body,
        	// so changing either side alone makes sign disagree with the body.
        	String partsgin = msgId + ";" + spId + ";" + msgCode + ";"
                    + GlobalData.getIns().getUserInfo().getUserid() + ";" + GlobalData.getIns().getUserInfo().getPassword() + ";" + Key;
            String md5 = CSTTool.md5(partsgin);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", spId);
            jsonObj.put("msg_code", msgCode);
            jsonObj.put("usname", GlobalData.getIns().getUserInfo().getUserid());
            jsonObj.put("upwd", GlobalData.getIns().getUserInfo().getPassword());
            jsonObj.put("sign", md5);

            // On a JSONException or encoding error only the stack trace is printed, and sendData
            // keeps its previous value, which is null on a new instance.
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
        // The reply is cached and parsed only when ret is 0 and the body is longer than four
        // bytes; a four-byte body is skipped and every *_rev field stays null.
        if (revJsonString != null && ret == 0 && revData != null && revData.length > 4) {
            String filepath = CSTFile.GetFullPathFileName((byte)2, (byte)0, "RegisterRS.xml");
            try {
                CSTFile.write(filepath, revData, 0, revData.length, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseJson(revJsonString);
        }
        
        // With no body, the handler first gets netError and then, from the check below,
        // netResponse as well.
        if (revData == null && handler != null) {
            handler.netError(this, "网络连接错误");
        }
                
        if (handler != null)
            handler.netResponse(this);
    }

    private void parseJson(String strResult) {
        try {

            JSONObject jsonObj = new JSONObject(strResult);
            // getString throws JSONException on a missing key, so fields read before that key keep
            // their new values and the rest stay null.
            resCode_rev = jsonObj.getString("res_code");
            resDesc_rev = jsonObj.getString("res_desc");
            msg_rev = jsonObj.getString("Msg");
            // Account fields are read only when res_code parses to zero; otherwise callers have
            // just resCode_rev, resDesc_rev and msg_rev.
            if(Integer.valueOf(resCode_rev)==0)
            {
            	uid_rev = jsonObj.getString("uid");
            	usname_rev = jsonObj.getString("usname");
            	tmppwd_rev = jsonObj.getString("tmppwd");
            	umoney_rev = jsonObj.getString("umoney");
            	uscore_rev = jsonObj.getString("uscore");
            	phone_rev = jsonObj.getString("phone");

            }else if(Integer.valueOf(resCode_rev)!=0)
            {
            	
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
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
