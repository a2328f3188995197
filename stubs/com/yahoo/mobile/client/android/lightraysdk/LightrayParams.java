package com.yahoo.mobile.client.android.lightraysdk;

import java.util.Map;

/*
 * Stand-in for the Lightray SDK's request parameters, which no registry serves: the SDK, the server
 * and the parameters that video requests would be routed with.
 */
public class LightrayParams {
    public final LightraySdk sdk;
    public final String server;
    public final Map<String, String> parameters;

    public LightrayParams(LightraySdk sdk, String server, Map<String, String> parameters) {
        this.sdk = sdk;
        this.server = server;
        this.parameters = parameters;
    }
}
