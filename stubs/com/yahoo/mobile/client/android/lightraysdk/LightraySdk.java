package com.yahoo.mobile.client.android.lightraysdk;

/*
 * Stand-in for the Lightray SDK (a streaming accelerator that routes video requests through its own
 * servers), which no registry serves: only the members the player calls. It routes nothing, so it
 * collects no metrics.
 */
public class LightraySdk {

    /** The metrics of the requests routed so far, or null when none was routed. */
    public String getMetrics() {
        return null;
    }
}
