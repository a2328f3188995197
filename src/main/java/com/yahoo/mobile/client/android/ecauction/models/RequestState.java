/*
 * Describes the state of a request as a status plus an optional message. LOADING and LOADED are
 * shared constants with no message, and the private constructor leaves error as the only way to
 * build a FAILED state.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Nullable;

public class RequestState {
    public enum Status {
        LOADING, LOADED, FAILED,
    }


    public static final RequestState LOADING = new RequestState(RequestState.Status.LOADING, null);
    public static final RequestState LOADED = new RequestState(RequestState.Status.LOADED, null);

    private final String mMessage;
    private final Status mStatus;

    private RequestState(Status status, @Nullable String message) {
        mStatus = status;
        mMessage = message;
    }

    public static RequestState error(@Nullable String message) {
        return new RequestState(Status.FAILED, message);
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean isLoading() {
        return Status.LOADING == mStatus;
    }
}
