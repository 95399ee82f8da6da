/*
 * Builds a signed JSON recharge request from a TV card's number and password, the account name and
 * the amount. It reads the platform's reply code, description and message back into public fields.
 * The send thread calls loadData to fill sendData and, after the post, handleMessage, which caches
 * the raw reply to a file, parses it and hands the message to its handler. The user's uid and
 * session token are read from the global user info when the body is built, not at construction.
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

/**
 * TV-card recharge request (msg code 4700), built like ShenZhiFuChargeRs: the card number, its
 * password, the account name and the amount.
 */
public class ZFTVCardChargeRs extends NetMessage {

    Context context;
    public static final String req = "";
    public String card = null;
    public String password = null;
    public String sc_name = null;
    public String money = null;
    public String resCode_rev = null;
    public String resDesc_rev = null;
    public String msg_rev = null;

    /**
     * Taken when the object is built, so the same id goes into both the signature and the msg_id
     * field.
     */
    public String msgId = GetMsgId.get();
    public String Key = "YOUR_SIGN_KEY";
    public String sp_id = "001030";
    public String msg_code = "4700";

    public ZFTVCardChargeRs(Context context, String card, String password, String sc_name, String money) {
        this.context = context;
        urlTail = req;
        this.card = card;
        this.password = password;
        this.sc_name = sc_name;
        this.money = money;
    }

    @Override
    public void loadData() {
        try {
            // The sign is the MD5 of msg id, sp id, msg code, uid, session token and key, joined
            // by ';'. The card fields are sent but are not part of the sign, so changing any of
            // these six values or their order changes it.
            String partsign = msgId + ";" + sp_id + ";" + msg_code + ";" + GlobalData.getIns().getUserInfo().getUid()
                    + ";" + GlobalData.getIns().getUserInfo().getTmppwd() + ";" + Key;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", sp_id);
            jsonObj.put("msg_code", msg_code);
            jsonObj.put("uid", GlobalData.getIns().getUserInfo().getUid());
            jsonObj.put("tmppwd", GlobalData.getIns().getUserInfo().getTmppwd());
            jsonObj.put("sc_name", sc_name);
            jsonObj.put("cardnumber", card);
            jsonObj.put("cardpassword", password);
            jsonObj.put("paymoney", money);
            jsonObj.put("sign", CSTTool.md5(partsign));
            // On a JSON or encoding failure sendData keeps its earlier value, null for a new
            // object, and the send thread then posts an empty body.
            sendData = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equalsObject(Object ob) {
        if (ob instanceof ZFTVCardChargeRs) {
            ZFTVCardChargeRs tem = (ZFTVCardChargeRs) ob;
            // Requests wait in the queue unbuilt, so sendData is still null and any two of these
            // count as the same request. A second one posted while one is waiting is dropped.
            if (tem.sendData == null || this.sendData == null)
                return true;
            return new String(tem.sendData).equals(new String(this.sendData));
        }
        return false;
    }

    @Override
    public void handleMessage() {
        super.handleMessage();
        // Only a reply that came back with HTTP 200 (ret 0) and more than four bytes is cached and
        // parsed; otherwise the reply fields stay null.
        if (revJsonString != null && ret == 0 && revData != null && revData.length > 4) {
            String filepath = CSTFile.GetFullPathFileName((byte) 2, (byte) 0, "ZFTVCardChargeRs.xml");
            try {
                CSTFile.write(filepath, revData, 0, revData.length, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseJson(revJsonString);
        }
        // A failed post or a non-200 status leaves revData null and goes to netError. A short or
        // unparsed reply still goes to netResponse, with null reply fields.
        if (revData == null && handler != null) {
            handler.netError(this, "网络错误");
        } else if (handler != null)
            handler.netResponse(this);
    }

    private void parseJson(String strResult) {
        try {
            JSONObject jsonObj = new JSONObject(strResult);
            // getString throws on a missing key, so the fields after it stay null. For example, a
            // reply without res_desc still sets resCode_rev but not msg_rev.
            resCode_rev = jsonObj.getString("res_code");
            resDesc_rev = jsonObj.getString("res_desc");
            msg_rev = jsonObj.getString("Msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
