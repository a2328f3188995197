package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerError;

/** Told how a fetch cycle went. */
public interface FetchListener {
    void onError(ConfigManagerError error);

    void onSuccess();

    void onFinished();
}
