package com.obrerel.tvcp.net;

/**
 * Receives the reply of a NetMessage. Both calls come on the network thread.
 */
public interface NetHandler {

	/** The platform answered; obj is the message with its reply fields filled. */
	void netResponse(Object obj);

	/** The request failed (no connection, no answer); tip says why. */
	void netError(Object obj, String tip);
}
