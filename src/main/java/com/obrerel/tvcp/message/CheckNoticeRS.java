/*
 * Builds a signed notice query and turns the reply into public fields for a NetHandler. loadData
 * fills sendData with a JSON body carrying msg_id, sp_id, msg_code and an MD5 sign. handleMessage,
 * called after the exchange, reads the inherited ret, revData and revJsonString, caches the raw
 * bytes to a file, and parses them with parseJson. It then calls netError or netResponse on
 * handler.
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

public class CheckNoticeRS extends NetMessage {
    private final String TAG = "CheckNoticeRS";

    String msgId;
    String spId;
    public String msgCode;
    String Key;
    public Context context;
    

    // 返回代码 000000:成功，其它：错误
    public String resCode_rev="";
    // 返回描述
    public String resDesc_rev="";

    // 提示信息
    public String msg_rev = "";
    
    public String sturt_rev="";
    public String url_rev="";
    public String title_rev="";
    public String Description_rev="";
    public String Msg_rev="";

    /**
     * msgId is taken once here, so repeated loadData calls on one instance reuse the same id.
     */
    public CheckNoticeRS(Context con) {
        msgId = GetMsgId.get();
        spId = "001030";
        this.Key = "YOUR_SIGN_KEY";
        context = con;

        msgCode = "4400";
    }

    @Override
    public void loadData() {
        // Reset here because msgCode is public; a value assigned after construction is not what
        // gets sent.
        msgCode = "4400";
        if(GlobalData.isPrintLog)Log.i(TAG, "--------------------------------------------- loadData start");

        try {
            // The signature input is msgId, spId, msgCode and Key joined by semicolons, for
            // example "<id>;001030;4400;<key>"; changing which fields are used or their order
            // changes the sign.
            String md5Str = "" + msgId + ";" + spId + ";" + msgCode
                    + ";" + Key;
            String md5Value = CSTTool.md5(md5Str);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", spId);
            jsonObj.put("msg_code", msgCode);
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
                // Parsing needs a non-null revJsonString, a ret of 0 and more than 4 bytes of
                // revData; otherwise the _rev fields keep their empty-string defaults.
                if (revData != null && revData.length > 4) {
                    String filepath = CSTFile.GetFullPathFileName(
                            (byte) 2, (byte) 0,
                            "RegisterRS.xml");
                    try {
                        CSTFile.write(filepath, revData, 0, revData.length, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    parseJson(revJsonString);

                }

            }
        }

        // Any non-null revData leads to netResponse, even when ret was non-zero or parsing was
        // skipped, so listeners must check resCode_rev themselves.
        if (revData == null && handler != null) {

            handler.netError(this, "网络连接错误");
        } else if(handler!=null){

            handler.netResponse(this);
        }
    }

    private void parseJson(String strResult) {

        try {
            JSONObject jsonObj;
            jsonObj = new JSONObject(strResult);
            // getString throws when a key is missing; fields read before that key keep their new
            // values, and the rest keep their defaults.
            resCode_rev = jsonObj.getString("res_code");
            resDesc_rev = jsonObj.getString("res_desc");
            msg_rev = jsonObj.getString("Msg");

            // A code such as "000000" parses to 0 and the notice fields are read. A non-numeric
            // code throws NumberFormatException, which the JSONException catch does not handle.
            if (Integer.valueOf(resCode_rev) == 0) {
                
                sturt_rev=jsonObj.getString("sturt");
                title_rev=jsonObj.getString("title");
                Description_rev=jsonObj.getString("Description");
                url_rev=jsonObj.getString("url");
            } else {
                int res=Integer.valueOf(resCode_rev);
                switch (res) {

                default:
                    break;
                }
            }

        } catch (JSONException e) {
            System.out.println("Json parse error");
            e.printStackTrace();
        }

    }

    /**
     * Dumps the inherited url, the sent body, ret and the received body for logging, printing
     * "null" for any absent buffer.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CheckVersionUpdateRS>");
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
