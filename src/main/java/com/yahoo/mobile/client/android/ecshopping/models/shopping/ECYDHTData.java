/*
 * Holds session and device properties and serializes itself to JSON through a shared Gson built by
 * ECGsonCreator. properties, channel and platform start with fixed values; the other fields are
 * filled in by callers.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.Gson;
import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator;

public class ECYDHTData {

    static protected final Gson sGson = ECGsonCreator.createGson();

    public String properties = "Shopping";
    public String channel = "Mobile App";

    public String affiliate;
    public String platform = "Android";
    public String yuid;
    public String identifer;
    public String deviceBrand;
    public String deviceModel;
    public String osVersion;
    public long sessionStartDate;

    /**
     * Returns the JSON form, so logging this object or concatenating it into a string emits JSON
     * with the field names as Gson maps them.
     */
    @Override
    public String toString() {
        return sGson.toJson(this);
    }
}
