package com.yahoo.mobile.client.android.ecstore.error;

/**
 * Receives every error that ErrorManager broadcasts, on the main thread.
 */
public interface IErrorObserver {
    void onReceivedError(Throwable throwable);
}
