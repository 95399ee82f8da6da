package com.obrerel.tvcp.net;

import android.util.Log;

import com.obrerel.tvcp.tools.GlobalData;

/**
 * One request to the lottery platform. ZMCommSendThread calls loadData() to build sendData, posts
 * it to the platform address plus urlTail, fills revData, revJsonString and ret, and then calls
 * handleMessage(), which parses the reply and hands the message to its handler.
 */
public abstract class NetMessage {

	/** The address the request went to. */
	public String url;
	/** Appended to the platform address. */
	public String urlTail = "";
	/** Request body (JSON, UTF-8). */
	public byte[] sendData;
	/** Reply body, null when nothing came back. */
	public byte[] revData;
	/** Reply body as text. */
	public String revJsonString;
	/** 0 when the platform answered, else the HTTP status or -1. */
	public int ret = -1;
	/**
	 * ZFTVCardChargeRs skips its callback when this is null.
	 */
	public NetHandler handler;

	/** Builds sendData. */
	public abstract void loadData();

	/** Reads the reply; subclasses parse it and call the handler. */
	public void handleMessage() {
		// Logs toString(), which this class does not override.
		if (GlobalData.isPrintLog) {
			Log.i("NetMessage", toString());
		}
	}

	/** True when o is the same request, so a second copy need not be queued. */
	public boolean equalsObject(Object o) {
		// Identity by default, so distinct objects of a class that does not override this are
		// always queued.
		return o == this;
	}
}
