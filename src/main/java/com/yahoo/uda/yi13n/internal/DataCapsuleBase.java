package com.yahoo.uda.yi13n.internal;

import org.json.JSONObject;

/** One snapshot of what a data provider knows. */
public abstract class DataCapsuleBase {
    /** The snapshot as the fields of an event. */
    public abstract JSONObject toJSONObject();
}
