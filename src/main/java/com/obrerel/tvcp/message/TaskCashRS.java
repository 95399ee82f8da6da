/*
 * Sends a signed withdrawal request, message code 3900. Its amount and password come from the
 * static tashMoney and tashPwd fields, which every instance shares, so they must be assigned
 * before loadData runs. handleMessage caches the raw reply to a file, parses the account and bank
 * details into *_rev fields when res_code is zero, then notifies the handler with either an error
 * or the response.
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

public class TaskCashRS extends NetMessage {
    private final String TAG = "TaskCashRS";
    Context context;
	public String uid_rev=null;
    String msgId=GetMsgId.get();
    String Key="YOUR_SIGN_KEY";
    String spId="001030";
    String msgCode;

    /**
     * Static, so assigning it for one request changes what any later loadData on any instance
     * sends.
     */
    public static String tashMoney = null;
    public static String tashPwd = null;
    public String phone_rev = null;
    public String money_rev = null;
    public String sxmoney_rev = null;
    public String sfid_rev = null;
    public String zsname_rev = null;
    public String bankid_rev = null;
    public String bankname_rev = null;
    public String bankaddress_rev = null;
    //请求返回解析后的值
    public String resCode_rev = null;
    public String resDesc_rev = null;
    public String msg_rev = null;
	
    public TaskCashRS(Context context) {
        this.context = context;
        msgCode = "3900";
    }
    
    @Override
    public void loadData() {
        // Reassigned here as well as in the constructor, so the body carries 3900 even if a caller
        // changed msgCode in between.
        msgCode = "3900"; // 提现请求： 3900
        try {
            // Signed string, for example "M1;001030;3900;7;t1;" followed by Key; money and upwd
            // are sent but are not part of the hash.
            String partsign = msgId + ";" + spId + ";" + msgCode + ";" + GlobalData.getIns().getUserInfo().getUid()
                    + ";" + GlobalData.getIns().getUserInfo().getTmppwd() + ";" + Key;
            String md5 = CSTTool.md5(partsign);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", spId);
            jsonObj.put("msg_code", msgCode);
            jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
            jsonObj.put("tmppwd", GlobalData.getIns().getUserInfo().getTmppwd());
            // If tashMoney or tashPwd is still null, org.json drops that key from the body.
            jsonObj.put("money", tashMoney);
            jsonObj.put("upwd", tashPwd);
            jsonObj.put("sign", md5);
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
        // bytes; otherwise every *_rev field stays null.
        if (revJsonString != null && ret == 0 && revData != null && revData.length > 4) {
            String filepath = CSTFile.GetFullPathFileName((byte)2, (byte)0, "RegisterRS.xml");
            try {
                CSTFile.write(filepath, revData, 0, revData.length, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseJson(revJsonString);
        }

        // A missing body gives only netError, and any other reply gives only netResponse.
        if (revData == null && handler != null) {
            handler.netError(this, "网络连接错误");
        } else if (handler != null)
            handler.netResponse(this);
    }

    private void parseJson(String strResult) {
       try {
           JSONObject jsonObj = null;
           jsonObj = new JSONObject(strResult);
           resCode_rev = jsonObj.getString("res_code");
           resDesc_rev = jsonObj.getString("res_desc");
           msg_rev = jsonObj.getString("Msg");
           // Account and bank fields are read only when res_code parses to zero. A missing key
           // throws JSONException, which leaves that field and every field after it null.
           if (Integer.valueOf(resCode_rev) == 0) {
               uid_rev = jsonObj.getString("uid");
               phone_rev = jsonObj.getString("phone");
               money_rev = jsonObj.getString("money");
               sxmoney_rev = jsonObj.getString("sxmoney");
               zsname_rev = jsonObj.getString("zsname");
               bankid_rev = jsonObj.getString("bankid");
               bankname_rev = jsonObj.getString("bankname");
               bankaddress_rev = jsonObj.getString("bankaddress");
           }
           else if (Integer.valueOf(resCode_rev) != 0) {
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Uses TAG as the prefix, so the log line starts with "TaskCashRS>".
        sb.append(TAG + ">");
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
