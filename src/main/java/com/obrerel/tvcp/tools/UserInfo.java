package com.obrerel.tvcp.tools;

/** The user as entered at login and as the platform returned it. */
public class UserInfo {
	/** Login name. */
	private String userid;
	/**
	 * Kept as entered at login.
	 */
	private String password;
	/** The platform's user id; empty until logged in. */
	private String uid;
	/** The session token the platform gave at login. */
	private String tmppwd;
	private String umoney;
	private String uscore;
	private String IDCardNumber;
	private String mobile;

	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	/**
	 * Null until setUid is called, so callers check both null and "".
	 */
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	/**
	 * Null until login.
	 */
	public String getTmppwd() { return tmppwd; }
	public void setTmppwd(String tmppwd) { this.tmppwd = tmppwd; }
	public void setUmoney(String umoney) { this.umoney = umoney; }
	public void setUscore(String uscore) { this.uscore = uscore; }
	public String getIDCardNumber() { return IDCardNumber; }
	public void setIDCardNumber(String IDCardNumber) { this.IDCardNumber = IDCardNumber; }
	public void setMobile(String mobile) { this.mobile = mobile; }
}
