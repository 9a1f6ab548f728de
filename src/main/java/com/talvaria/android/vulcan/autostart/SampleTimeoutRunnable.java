/*
 * Hands control back to the autostart service when the delayed sample-period timer posted by its
 * handler fires.
 */
package com.talvaria.android.vulcan.autostart;

class SampleTimeoutRunnable implements Runnable {
	final ServiceAutostart service;

	SampleTimeoutRunnable(ServiceAutostart service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.onSamplePeriodEnded();
	}
}
