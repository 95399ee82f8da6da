/*
 * Requests one page of the user's account transactions (msg_code 3300) and turns the reply into a
 * list of MemberAccountDetail rows. The constructor picks the page. loadData builds the signed
 * UTF-8 JSON body in sendData. handleMessage later saves the raw reply, parses it and reports to
 * the handler. msgId, uid and tmppwd are captured when the object is created, so an instance keeps
 * signing with the session that was current at that moment.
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLotteryAccountDetailsRS extends NetMessage {
	private Context context;

	private final String TAG = "MyLotteryAccountDetailsRS";

		// req
		public String msgId = GetMsgId.get();
		public String spId = "001030";
		public String msgCode = "3300";
		public String Key = "YOUR_SIGN_KEY";
		public String uid = GlobalData.getIns().getUserInfo().getUid();
		public String tmppwd =GlobalData.getIns().getUserInfo().getTmppwd();
		
		/**
		 * Sent as pgidx; pgidcount stays "5" unless a caller changes the public field.
		 */
		public String pgidx = "1";//页码
		public String pgidcount = "5";
		

		// 返回的数据
		// rev
		public String resCode_rev = null;
		public String resDesc_rev = null;
		public String count_rev = null;
		/**
		 * Stays null until a reply is parsed, then is replaced by a new list on each parse.
		 */
		public ArrayList<MemberAccountDetail> mMemberAccountDetails = null;
		
		public String msg_rev = null;
		
		/**
		 * One transaction row holding the reply's strings, with pay and has normalised through
		 * double.
		 */
		public class MemberAccountDetail {
		
			public void MemberAccountDetail(){
			}
			//交易类型
			String ttype = null ;
			public String getTtype() {
				return ttype;
			}
			public void setTtype(String ttype) {
				this.ttype = ttype;
			}
			public String getIsin() {
				return isin;
			}
			public void setIsin(String isin) {
				this.isin = isin;
			}
			public String getPay() {
				return pay;
			}
			public void setPay(String pay) {
				this.pay = pay;
			}
			public String getHas() {
				return has;
			}
			public void setHas(String has) {
				this.has = has;
			}
			public String getAtm() {
				return atm;
			}
			public void setAtm(String atm) {
				this.atm = atm;
			}
			//出入金方向
			String isin = null ;
			
			String pay = null;
			
			String has = null;
			/**
			 *	atm: 发生时间
			 */
			String atm = null;
		}

		/**
		 * pgidx is sent exactly as given, e.g. "2" for the second page; it is not part of the
		 * signature.
		 */
		public MyLotteryAccountDetailsRS(Context context, String pgidx) {
			this.context = context;
			this.pgidx = pgidx;
		}

		public void loadData() {
			if (GlobalData.isPrintLog)
				Log.i(TAG,
						"--------------------------------------------- loadData start");
			try {
				/**
				 * sign = md5(msg_id;sp_id;msg_code;uid;tmppwd;key)
				 */
				String md5toEncode = new StringBuilder().append(msgId).append(";")
						.append(spId).append(";").append(msgCode)
						.append(";")
						.append(uid).append(";")
						.append(tmppwd).append(";")
						.append(Key)
						.toString();

				// The signed text is msgId;spId;msgCode;uid;tmppwd;Key, e.g.
				// msgId;001030;3300;42;abc;Key for uid 42 and tmppwd abc; the page fields are not
				// signed.
				String md5Value = CSTTool.md5(md5toEncode);

				JSONObject jsonObj = new JSONObject();
				jsonObj.put("msg_id", msgId);
				jsonObj.put("sp_id", spId);
				jsonObj.put("msg_code", msgCode);
				jsonObj.put("uid",uid);
				jsonObj.put("tmppwd", tmppwd);
				jsonObj.put("pgidx", pgidx);
				jsonObj.put("pgidcount", pgidcount);
				jsonObj.put("sign", md5Value);

				// jsonObj.toString()返回此JSONObject的JSON标记方法内容。
				sendData = jsonObj.toString().getBytes("UTF-8");

			} catch (JSONException e) {
				// Failures are only printed, and sendData is left unassigned.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}


		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("MyLotteryAccountDetailsRS>");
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

		/**
		 * Saving and parsing happen only when revJsonString is present, ret is 0 and revData holds
		 * more than four bytes.
		 */
		public void handleMessage() {
			super.handleMessage();
			// 处理接收到的消息
			if (revJsonString != null) {
				if (0 == ret) {
					if (revData != null && revData.length > 4) {
						// save xmlfile
						String filepath = CSTFile.GetFullPathFileName(
								(byte) 2, (byte) 0,
								"MyLotteryAccountDetailsRS.xml");

						try {
							CSTFile.write(filepath, revData, 0, revData.length, 0);
						} catch (IOException e) {
							e.printStackTrace();
						}

						// 获取返回的 数据
						parseJson(revJsonString);

					}

				}

			}
			// Exactly one callback fires: netError when no bytes arrived at all, otherwise
			// netResponse, even if ret was non-zero or parsing was skipped.
			if (null == revData) {
				if (handler != null) {
					handler.netError(this, "网络连接错误");
				}
			} else {
				if (handler != null) {
					handler.netResponse(this);
				}

			}

		}

		private void parseJson(String strResult) {
			try {
				// The list is replaced before any key is read, so a failed parse leaves an empty
				// or partial list rather than the previous page.
				mMemberAccountDetails = new ArrayList<MemberAccountDetail>();
				JSONObject jsonObj = new JSONObject(strResult);
				resCode_rev = jsonObj.getString("res_code");
				msg_rev = jsonObj.getString("Msg");
				// res_desc, count and pros are read only on res_code 0; on other codes resDesc_rev
				// and count_rev keep their earlier values.
				if (Integer.valueOf(resCode_rev) == 0) {
					resDesc_rev = jsonObj.getString("res_desc");
					count_rev = jsonObj.getString("count");

					JSONArray jsonObjs = jsonObj.getJSONArray("pros");                                        

					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject jsonObjItem = (JSONObject) jsonObjs.opt(i);
						MemberAccountDetail mMemberAccountDetailItem = new MemberAccountDetail();
						
						mMemberAccountDetailItem.setTtype(jsonObjItem.getString("ttype"));
						mMemberAccountDetailItem.setIsin(jsonObjItem.getString("isin"));
						// A non-empty pay is passed through Double, so "12.50" becomes "12.5" and
						// "10" becomes "10.0". An empty string is kept as it is. A non-numeric
						// value throws NumberFormatException, which the JSONException catch does
						// not handle.
						if(jsonObjItem.getString("pay") != null && !"".equals(jsonObjItem.getString("pay"))){
							
							double pay = Double
									.parseDouble(jsonObjItem
											.getString("pay"));
							mMemberAccountDetailItem.setPay(String
									.valueOf(pay));
						}else{
							mMemberAccountDetailItem.setPay(jsonObjItem.getString("pay"));
						}
						
						// has follows the same rule as pay.
						if(jsonObjItem.getString("has") != null && !"".equals(jsonObjItem.getString("has"))){
							double has = Double
									.parseDouble(jsonObjItem.getString("has"));
							mMemberAccountDetailItem
									.setHas(String.valueOf(has));
						}else{
							mMemberAccountDetailItem.setHas(jsonObjItem.getString("has"));
						}
						mMemberAccountDetailItem.setAtm(jsonObjItem.getString("atm"));
						// Rows keep the order of the pros array.
						mMemberAccountDetails.add(mMemberAccountDetailItem);				
					}
					

				} else {
					int errCode = Integer.valueOf(resCode_rev);
				}

			} catch (JSONException ex) {

				// A missing key ends the parse here; rows added before it stay in the list.
				System.out.println("Json parse error");
				ex.printStackTrace();

			}
		}

	}
