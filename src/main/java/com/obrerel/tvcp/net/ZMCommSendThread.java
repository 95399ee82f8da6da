/*
 * Runs one daemon worker that takes queued requests in order, builds each body and posts it as
 * JSON over HTTP. It then lets the message handle its own reply on this same thread. postNetMsg is
 * the only way in, and it drops a request equal to one still waiting.
 */
package com.obrerel.tvcp.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the queued NetMessages to the lottery platform one after another on its own thread.
 * The platform address is the system property "tvcp.platform", by default this machine.
 */
public class ZMCommSendThread extends Thread {

	public static final String DEFAULT_PLATFORM = "http://127.0.0.1:8090/";

	private static ZMCommSendThread ins;
	private final LinkedBlockingQueue<NetMessage> queue = new LinkedBlockingQueue<NetMessage>();

	/**
	 * Created and started on first use. It is synchronized so two callers cannot start two
	 * workers.
	 */
	public static synchronized ZMCommSendThread getInstance() {
		if (ins == null) {
			ins = new ZMCommSendThread();
			ins.setDaemon(true);
			ins.start();
		}
		return ins;
	}

	/** Queues msg unless the same request is already waiting. */
	public synchronized void postNetMsg(NetMessage msg) {
		for (NetMessage waiting : queue) {
			// Compared through the waiting message's equalsObject, and only against waiting
			// messages of the same class.
			if (waiting.getClass() == msg.getClass() && waiting.equalsObject(msg)) {
				return;
			}
		}
		queue.add(msg);
	}

	@Override
	public void run() {
		while (true) {
			NetMessage msg;
			try {
				msg = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			try {
				send(msg);
				msg.handleMessage();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void send(NetMessage msg) {
		msg.loadData();
		msg.url = System.getProperty("tvcp.platform", DEFAULT_PLATFORM) + msg.urlTail;
		// Reply fields are reset so a message posted again never shows its previous reply. On any
		// exception they stay as reset, with ret -1 and revData null.
		msg.revData = null;
		msg.revJsonString = null;
		msg.ret = -1;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(msg.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(msg.sendData == null ? new byte[0] : msg.sendData);
			out.close();
			int code = conn.getResponseCode();
			// A non-200 status is kept in ret and the body is not read, so revData stays null.
			if (code != HttpURLConnection.HTTP_OK) {
				msg.ret = code;
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			msg.revData = body.toByteArray();
			msg.revJsonString = new String(msg.revData, "UTF-8");
			msg.ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
