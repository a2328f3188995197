package com.yahoo.mobile.client.android;

import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

/**
 * Puts what every analytics event of one event source shares into the event's parameters before
 * it is logged.
 */
public interface VideoAdCommonEventsLogging {

    void prepareToLogEvent(VideoSession videoSession, SnoopyManager.ParamBuilder params);
}
