/*
 * Holds whether the network is reachable and its type, and writes only the type as an event field.
 */
package com.yahoo.uda.yi13n.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class ReachabilityData extends DataCapsuleBase {
    public final boolean mIsReachable;
    /** "wifi", "mobile", another transport name, or "none". */
    public final String mNetworkType;

    public ReachabilityData(boolean isReachable, String networkType) {
        mIsReachable = isReachable;
        mNetworkType = networkType;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // mIsReachable is not written; only "conn" goes into the event.
            obj.put("conn", mNetworkType);
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
