/*
 * Holds the app's name, version, version code, type and partner flag, and writes them as event
 * fields under short keys.
 */
package com.yahoo.uda.yi13n.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData extends DataCapsuleBase {
    public final String mAppName;
    public final String mAppVersion;
    public final String mAppVersionCode;
    public final String mAppType;
    public final boolean mPartnerMatch;

    public AppData(String name, String version, String code, String type, boolean partnerMatch) {
        mAppName = name;
        mAppVersion = version;
        mAppVersionCode = code;
        mAppType = type;
        mPartnerMatch = partnerMatch;
    }

    @Override
    public JSONObject toJSONObject() {
        // These keys are merged flat into each event, so their names must not clash with other
        // snapshots' keys. Strings and a boolean under fixed keys leave the catch empty in
        // practice.
        JSONObject obj = new JSONObject();
        try {
            obj.put("appname", mAppName);
            obj.put("appvers", mAppVersion);
            obj.put("appvcode", mAppVersionCode);
            obj.put("apptype", mAppType);
            obj.put("partner", mPartnerMatch);
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
