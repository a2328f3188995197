package com.yahoo.uda.yi13n.internal;

/** Callbacks of the SDK's parts; statusCode 0 means success. */
public interface Callback {
    interface ForceRefreshCallback {
        void onCompleted(int statusCode);
    }

    /** The transfer manager's refresh, with its transfer status. */
    interface TMForceRefreshCallback {
        void onCompleted(int statusCode, int status);
    }

    interface LocationDataForceOverrideCallback {
        void onCompleted(int statusCode, LocationData data);
    }
}
