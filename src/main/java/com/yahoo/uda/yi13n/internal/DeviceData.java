/*
 * Holds the device's maker, model, OS version, locale and screen size, written as event fields
 * under short keys.
 */
package com.yahoo.uda.yi13n.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceData extends DataCapsuleBase {
    public final String mManufacturer;
    public final String mModel;
    public final String mOsVersion;
    public final String mLocale;
    public final int mScreenWidth;
    public final int mScreenHeight;

    public DeviceData(String manufacturer, String model, String osVersion, String locale, int screenWidth,
                      int screenHeight) {
        mManufacturer = manufacturer;
        mModel = model;
        mOsVersion = osVersion;
        mLocale = locale;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    @Override
    public JSONObject toJSONObject() {
        // The result is merged flat into every event. Keys "dmake" and "dmodel" sit beside the app
        // and network keys, and the screen size goes in as two separate integers, "scrnw" and
        // "scrnh".
        JSONObject obj = new JSONObject();
        try {
            obj.put("dmake", mManufacturer);
            obj.put("dmodel", mModel);
            obj.put("osvers", mOsVersion);
            obj.put("lang", mLocale);
            obj.put("scrnw", mScreenWidth);
            obj.put("scrnh", mScreenHeight);
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
