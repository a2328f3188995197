/*
 * A YSNEvent subtype that measures wall-clock duration for timed events: start() records the
 * current time, and getElapsedTime() subtracts that time from now. The copy constructor lets the
 * forwarding store clone an incoming timed event and keep the clone as the one being timed.
 */
package com.quatador.mobile.analytics;

import java.util.List;
import java.util.Map;

/**
 * Timed event - Acts as placeholder for timed events.
 * Start, End and Duration are tracked using an internal timer.
 *
 */

class YSNTimedEvent extends YSNEvent {
    private long startTime;
    private boolean active = true;

    long getElapsedTime() {
        // Milliseconds since start(); for example, started at 1000 and read at 3500 gives 2500.
        // Before start() it returns the full epoch time.
        return System.currentTimeMillis() - startTime;
    }

    boolean isActive() {
        return active;
    }

    void start() {
        startTime = System.currentTimeMillis();
    }

    YSNTimedEvent(YSNSnoopy.YSNEventType type, String eventName, long eventValue, Map<String, Object> metadata, boolean isUserGenerated, String containerType, String containerState, String sdkName, long sessionId, YSNSnoopy.YSNEventTrigger trigger,List<String> listParams) {
        super(type, eventName, eventValue, metadata, null, isUserGenerated, containerType, containerState, sdkName, sessionId, trigger, listParams,null);
    }

    YSNTimedEvent(YSNEvent event) {
        super(event);
    }
}
