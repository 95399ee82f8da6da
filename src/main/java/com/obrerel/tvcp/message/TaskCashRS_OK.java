/*
 * Sends message code 4100, a signed message that reports a withdrawal amount and fee for the
 * global user. The amount and fee come from the instance fields tashMoney and sxmoney, which the
 * caller sets before loadData. On a reply, handleMessage caches the bytes to a file, parses the
 * result, and when res_code is zero reads back uid, withdrawn amount, balance and points before
 * notifying the handler.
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

public class TaskCashRS_OK extends NetMessage {

    private final String TAG = "TaskCashRS_OK";

    public Context context;
	public String uid_rev = null;
	public String money_rev = null; //提款金额
	public String umoney_rev = null;//余额
    public String uscore_rev = null;//积分
	
    /**
     * Unlike the static fields in TaskCashRS, these belong to each instance. A null value leaves
     * its key out of the body, because org.json's put removes null entries.
     */
    public String tashMoney = null;
    public String sxmoney= null;
	
	public String msgId= GetMsgId.get();
    public String Key="YOUR_SIGN_KEY";
    public String spId="001030";
    public String msgCode;
    //请求返回解析后的值
    public String resCode_rev ;
    public String resDesc_rev ;
    public String msg_rev ;
	
    public TaskCashRS_OK(Context context) {
        this.context = context;
        msgCode = "4100";
    }

    @Override
    public void loadData() {
        // Reassigned before signing, so the body carries 4100 even if a caller changed msgCode
        // after construction.
        msgCode = "4100";//主动回复提现结果：4100
        try {
            // Signed string, for example "M1;001030;4100;7;t1;" followed by Key; money and sxmoney
            // are not part of the hash.
            String partsign = msgId + ";" + spId + ";" + msgCode + ";" + GlobalData.getIns().getUserInfo().getUid()
                    + ";" + GlobalData.getIns().getUserInfo().getTmppwd() + ";" + Key;
            String md5 = CSTTool.md5(partsign);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", spId);
            jsonObj.put("msg_code", msgCode);
            jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
            jsonObj.put("tmppwd", GlobalData.getIns().getUserInfo().getTmppwd());
            jsonObj.put("money", tashMoney);
            jsonObj.put("sxmoney", sxmoney);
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
        // bytes.
        if (revJsonString != null && ret == 0 && revData != null && revData.length > 4) {
            String filepath = CSTFile.GetFullPathFileName((byte)2, (byte)0, "RegisterRS.xml");
            try {
                CSTFile.write(filepath, revData, 0, revData.length, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseJson(revJsonString);
        }

        // A missing body gives only netError, and any other reply gives only netResponse, even one
        // that failed to parse.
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
            // The balance fields are read only on a zero result code. A missing key throws
            // JSONException, so the fields from that key onward stay null.
            if (Integer.valueOf(resCode_rev) == 0){

                uid_rev = jsonObj.getString("uid");
                money_rev = jsonObj.getString("money");
                umoney_rev = jsonObj.getString("umoney");
                uscore_rev = jsonObj.getString("uscore");

            }
            else if (Integer.valueOf(resCode_rev) != 0){

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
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
