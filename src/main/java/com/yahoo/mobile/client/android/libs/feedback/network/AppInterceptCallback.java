/*
 * Single-method hook that receives a non-null Feedback and must return a non-null Feedback, either
 * the same object or a replacement.
 */
package com.yahoo.mobile.client.android.libs.feedback.network;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.libs.feedback.data.Feedback;

public interface AppInterceptCallback {
    @NonNull
    Feedback onIntercept(@NonNull Feedback feedback);
}
