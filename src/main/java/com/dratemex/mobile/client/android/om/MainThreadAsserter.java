package com.dratemex.mobile.client.android.om;

import android.os.Looper;

/**
 * Fails when the caller is not on the main thread, where the OM SDK must be set up.
 */
class MainThreadAsserter {

    void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("OMSDK must be created on the main thread");
        }
    }
}
