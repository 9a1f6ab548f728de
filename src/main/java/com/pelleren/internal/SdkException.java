package com.pelleren.internal;

/**
 * A failed SDK request; the message says why.
 */
public class SdkException extends Exception {
	public SdkException(String message) {
		super(message);
	}
}
