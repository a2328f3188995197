/*
 * Holds one lifecycle or memory-trim state of the app and writes its name as the "state" field.
 */
package com.yahoo.uda.yi13n.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeCycleData extends DataCapsuleBase {
    /**
     * Activity lifecycle steps and memory-trim levels share one enum, with UNKNOWN for anything
     * else.
     */
    public enum ActivityState {
        ACTIVITY_CREATED, ACTIVITY_STARTED, ACTIVITY_RESUMED, ACTIVITY_PAUSED, ACTIVITY_STOPPED, ACTIVITY_DESTROYED,
        TRIM_MEMORY_UI_HIDDEN, TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_MODERATE, TRIM_MEMORY_COMPLETE,
        TRIM_MEMORY_RUNNING_CRITICAL, TRIM_MEMORY_RUNNING_LOW, TRIM_MEMORY_RUNNING_MODERATE, UNKNOWN
    }

    public final ActivityState mState;

    public LifeCycleData(ActivityState state) {
        mState = state;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // The enum constant's name is the written value, so renaming a constant changes what
            // is sent.
            obj.put("state", mState.toString());
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
