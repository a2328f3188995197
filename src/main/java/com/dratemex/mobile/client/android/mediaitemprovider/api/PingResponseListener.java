package com.dratemex.mobile.client.android.mediaitemprovider.api;

import com.dratemex.mobile.client.android.mediaitemprovider.data.ping.PingInfo;

/**
 * Receives a delegate's answer to a ping; null when there is none.
 */
public interface PingResponseListener {

    void onPing(PingInfo pingInfo);
}
