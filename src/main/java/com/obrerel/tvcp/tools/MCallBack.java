package com.obrerel.tvcp.tools;

/** What to do once the user has closed an alert. */
public interface MCallBack {
	/**
	 * Runs on the thread of the handler the alert was posted to.
	 */
	void execute();
}
