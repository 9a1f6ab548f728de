/*
 * Passes every uncaught exception reported through CrashListener, together with the earlier
 * handler and the crashing thread, straight on to PellerenSDK.handleUncaughtException.
 */
package com.pelleren;

import com.pelleren.listener.CrashListener;

/**
 * Hands each crash to the SDK.
 */
class DefaultCrashListener implements CrashListener {
	final PellerenSDK sdk;

	DefaultCrashListener(PellerenSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onUncaughtException(Thread.UncaughtExceptionHandler previousHandler, Thread thread, Throwable exception) {
		sdk.handleUncaughtException(previousHandler, thread, exception);
	}
}
