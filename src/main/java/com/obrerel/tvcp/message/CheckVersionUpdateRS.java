/*
 * Builds a signed version check that sends Const.VERSION as edition, then turns the reply into
 * public fields. loadData must run before sending so that sendData is filled. handleMessage later
 * reads ret, revData and revJsonString, caches the raw bytes, parses them with parseJson, and
 * calls back handler.
 */
package com.obrerel.tvcp.message;

import android.content.Context;

import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.tools.CSTFile;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.Const;
import com.obrerel.tvcp.utils.GetMsgId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionUpdateRS extends NetMessage {
    private final String TAG = "CheckVersionUpdateRS";

    public String msgId;
    public String spId;
    public String msgCode;
    public String Key;
    private Context context;
    

    // 返回代码 000000:成功，其它：错误
    public String resCode_rev;
    // 返回描述
    public String resDesc_rev;

    // 提示信息
    public String msg_rev;
    
    public String sturt="";
    /**
     * GetIssueNumRS uses url without declaring it, so NetMessage provides one; inside this class,
     * this field hides it, and the name refers to the value parsed from the reply.
     */
    public String url="";

    /**
     * msgId is fixed per instance, so every loadData call on this object signs with the same id.
     */
    public CheckVersionUpdateRS(Context con) {
        msgId = GetMsgId.get();
        spId = "001030";
        this.Key = "YOUR_SIGN_KEY";
        context = con;

        msgCode = "4300";
    }

    @Override
    public void loadData() {

        try {
            // The signature covers msgId;spId;msgCode;Key only. edition is sent but not signed, so
            // changing Const.VERSION does not change the sign.
            String md5Str = "" + msgId + ";" + spId + ";" + msgCode
                    + ";" + Key;
            String md5Value = CSTTool.md5(md5Str);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("msg_id", msgId);
            jsonObj.put("sp_id", spId);
            jsonObj.put("msg_code", msgCode);
            jsonObj.put("edition", Const.VERSION);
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
                // revData. Otherwise resCode_rev, resDesc_rev and msg_rev stay null, unlike
                // CheckNoticeRS, whose defaults are empty strings.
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

        // netResponse follows for any non-null revData, including non-zero ret, so a listener may
        // receive null result fields.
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
            resCode_rev = jsonObj.getString("res_code");
            resDesc_rev = jsonObj.getString("res_desc");
            msg_rev = jsonObj.getString("Msg");

            // "000000" parses to 0 and reads sturt and url; any other numeric code leaves both at
            // "", and a non-numeric one throws NumberFormatException.
            if (Integer.valueOf(resCode_rev) == 0) {
                
                sturt=jsonObj.getString("sturt");
                url=jsonObj.getString("url");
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
     * Because url resolves to this class's field, the printed URL is the parsed one, and it is
     * empty until a successful parse.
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
