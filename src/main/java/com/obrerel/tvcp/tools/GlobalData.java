package com.obrerel.tvcp.tools;

/** The app's shared state: the logged-in user. */
public class GlobalData {

	/** Logs requests and replies when true. */
	public static boolean isPrintLog = false;

	/**
	 * Eager single instance. Its UserInfo is final and never replaced, so every holder sees the
	 * current user.
	 */
	private static final GlobalData ins = new GlobalData();
	private final UserInfo userInfo = new UserInfo();

	public static GlobalData getIns() {
		return ins;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
