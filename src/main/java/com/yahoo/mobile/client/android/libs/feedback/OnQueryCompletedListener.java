package com.yahoo.mobile.client.android.libs.feedback;

import androidx.annotation.Nullable;

/**
 * Receives the username that {@link BackgroundQueryProvider} read, on the main thread.
 */
public interface OnQueryCompletedListener {

    void onQueryTaskCompleted(@Nullable String output);
}
