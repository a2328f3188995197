package com.yahoo.mobile.client.android.libs.feedback.network;

import androidx.annotation.NonNull;

/**
 * Told by {@link FeedbackSender} whether the feedback reached the server.
 */
public interface FeedbackSentCallback {

    void onSent();

    void onFailedToSend(int statusCode, @NonNull String message);
}
