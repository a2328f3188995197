/*
 * Task that logs a named Splunk event with a string map of parameters.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECBaseParams;

import java.util.HashMap;
import java.util.Map;

public class LogSplunkTask implements ITask {
    private String event;

    private Map<String, String> map;

    public LogSplunkTask(String event, ECBaseParams baseParams) {
        // A null baseParams becomes a null map, which the next constructor turns into an empty
        // HashMap.
        this(event, baseParams != null ? baseParams.getMap() : null);
    }

    public LogSplunkTask(String event, Map<String, String> map) {
        this.event = event;
        // A non-null map is kept by reference, so the caller's later edits show up when the event
        // is logged.
        this.map = (null == map) ? new HashMap<>() : map;
    }

    @Override
    public void execute(BehaviorContract behaviorIntegration) {
        if (behaviorIntegration == null) {
            return;
        }

        if(this.event != null) {
            behaviorIntegration.logSplunkEvent(this.event, this.map);
        }
    }
}
