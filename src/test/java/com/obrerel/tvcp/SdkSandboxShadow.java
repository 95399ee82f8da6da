package com.obrerel.tvcp;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric set-up: its package manager has no SDK sandbox, so LocalActivityManager's start of
 * a section activity would fail inside ActivityThread; no intent here is a sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
		isInAndroidSdk = false)
public class SdkSandboxShadow {
	/**
	 * Replaces the framework method in Robolectric tests for every caller; the context and intent
	 * arguments are ignored.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
