/*
 * Builds a signed JSON request for message code 4800 that submits a card number, card password,
 * amount and pay type given to the constructor, authenticated with the global user's uid and
 * tmppwd. When a reply arrives, handleMessage caches the raw bytes to a file, stores the result
 * code and messages, and notifies the handler. equalsObject is overridden so that two pending
 * requests can be compared by their serialized bodies. Callers follow the NetMessage order:
 * loadData before sending, handleMessage after the reply.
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

public class ShenZhiFuChargeRs extends NetMessage {

    private final String TAG = "HFAlipayRS";

    Context context;
    public static final String req = "";
	public String paymoney = null;
	public String  paycard = null;
	public String paypassword = null;
	public String paytype=null;
	public String resCode_rev = null ;
	public String resDesc_rev = null ;
    public String msg_rev = null;
    public String umoney_rev=null;
    public String uscore_rev=null;

	/**
	 * Fixed at construction, so this id appears in both the signature and the body of every
	 * loadData call on the instance.
	 */
	public String msgId=GetMsgId.get();
    public String Key="YOUR_SIGN_KEY";
	public String sp_id="001030";
	public String msg_code="4800";
	public ShenZhiFuChargeRs(Context context,String paymoney,String paycard,String paypassword,String paytype ) {
        this.context = context;
        urlTail = req;
        this.paymoney=paymoney;
        this.paycard=paycard;
        this.paypassword=paypassword;
        this.paytype=paytype;
    }
    @Override
	public void loadData()
    {
		try {
            // Only msgId, sp_id, msg_code, uid, tmppwd and Key are hashed, for example
            // "M1;001030;4800;7;t1;" followed by Key. The card number, card password, amount and
            // pay type are sent but are not covered by sign.
            String partsign = msgId + ";" + sp_id + ";" + msg_code + ";" + GlobalData.getIns().getUserInfo().getUid()
                    + ";" + GlobalData.getIns().getUserInfo().getTmppwd() + ";" + Key;
            String md5 = CSTTool.md5(partsign);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", sp_id);
            jsonObj.put("msg_code", msg_code);
            jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
            jsonObj.put("tmppwd",GlobalData.getIns().getUserInfo().getTmppwd());
            // org.json's put with a null value removes the key, so a null constructor argument
            // leaves that field out of the body.
            jsonObj.put("paynumber",paycard);
            jsonObj.put("paypassword", paypassword);
            jsonObj.put("paymoney",paymoney);
            jsonObj.put("paytype", paytype);
            jsonObj.put("sign", md5);

            sendData = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equalsObject(Object ob) {
        // Only another ShenZhiFuChargeRs can match; any other type returns false.
        if (ob instanceof  ShenZhiFuChargeRs)
        {
            ShenZhiFuChargeRs tem=(ShenZhiFuChargeRs)ob;
            if (tem.sendData==null||this.sendData==null)
                return true;
            // Both bodies are decoded with the default charset and compared as text. Because
            // msg_id is part of the body, two requests with different ids do not match even if the
            // payment fields are identical.
            String src=new String(tem.sendData);
            String des=new String(this.sendData);
            if (src.equals(des) )
                return true;
            else
                return false;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ZFAlipayChargeRS>");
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

    @Override
    public void handleMessage() {
        super.handleMessage();
        // The reply is cached and parsed only when ret is 0 and the body is longer than four
        // bytes; shorter or failed replies leave resCode_rev null.
        if (revJsonString != null && ret == 0 && revData != null && revData.length > 4) {
            String filepath = CSTFile.GetFullPathFileName((byte)2, (byte)0, "ZFAlipayChargeRS.xml");
            try {
                CSTFile.write(filepath, revData, 0, revData.length, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseJson(revJsonString);
        }

        // Here the two callbacks are exclusive: a missing body produces only netError, and
        // anything else produces only netResponse.
        if (revData == null && handler != null) {
            handler.netError(this, "网络错误");
        } else if (handler != null)
            handler.netResponse(this);
    }

    private void parseJson(String strResult) {
       try {
           JSONObject jsonObj = new JSONObject(strResult);
           resCode_rev = jsonObj.getString("res_code");
           resDesc_rev = jsonObj.getString("res_desc");
           msg_rev = jsonObj.getString("Msg");
           // Only res_code, res_desc and Msg are stored, and the result code does not change what
           // is read.
           if (Integer.valueOf(resCode_rev) == 0) {
           } else if (Integer.valueOf(resCode_rev) != 0) {

           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

}
