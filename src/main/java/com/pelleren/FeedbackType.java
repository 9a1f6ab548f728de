/*
 * Tags for feedback submissions, picked by spinner position.
 */
package com.pelleren;

public enum FeedbackType {
    FEEDBACK, BUG, FEATURE_REQUEST, OTHER
}
