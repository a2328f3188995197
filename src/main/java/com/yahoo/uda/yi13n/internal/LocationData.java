/*
 * Holds one location fix, with any extras that came with an override, and writes it as event
 * fields.
 */
package com.yahoo.uda.yi13n.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class LocationData extends DataCapsuleBase {
    public final double mLatitude;
    public final double mLongitude;
    /**
     * Widened to double when written, since the JSON gets a double.
     */
    public final float mAccuracy;
    public final long mTime;
    /** Values that came with an overriding location, or null. */
    public final Map<String, Object> mExtras;

    public LocationData(double latitude, double longitude, float accuracy, long time, Map<String, Object> extras) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAccuracy = accuracy;
        mTime = time;
        mExtras = extras;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // A NaN or infinite coordinate makes put throw, which ends the writing early. A NaN
            // latitude, for example, yields an empty object, because "lat" is written first.
            obj.put("lat", mLatitude);
            obj.put("lon", mLongitude);
            obj.put("acc", (double) mAccuracy);
            obj.put("loctime", mTime);
            if (mExtras != null) {
                for (Map.Entry<String, Object> e : mExtras.entrySet()) obj.put(e.getKey(), e.getValue());
            }
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
