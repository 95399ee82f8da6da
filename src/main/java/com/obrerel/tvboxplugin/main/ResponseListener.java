/*
 * Callback through which CSTBoxInterface methods hand back a TvbResponse.
 */
package com.obrerel.tvboxplugin.main;

import com.obrerel.tvboxplugin.msg.TvbResponse;

public interface ResponseListener {
	public void onResponse(final TvbResponse response);
}
