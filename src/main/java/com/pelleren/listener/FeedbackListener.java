package com.pelleren.listener;

import com.pelleren.internal.SdkException;

/**
 * Told whether a feedback submission reached the server.
 */
public interface FeedbackListener {
	void onFeedbackSent();

	void onFeedbackFailed(SdkException error);
}
