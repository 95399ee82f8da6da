package com.obrerel.tvcp.tools;

/** Constants of the app. */
public class Const {
	/** The app's version, sent with the version check. */
	public static final String VERSION = "1.0";
}
