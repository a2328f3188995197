/*
 * Reads the app's version fields from a results object: a description, the latest version code and
 * the minimum version code.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECVersions extends GsonDataModel {

    public String versionDescription;
    public int latestVersionCode;
    public int minVersionCode;

    /**
     * Returns null for null input, or when checkNull(resultObj, "Result") is true. Each field
     * missing from the object falls back to "" or 0. A present value that is not numeric makes
     * getAsInt throw out of this method.
     */
    public static ECVersions parse(String jsonContent) {
        if (jsonContent == null) {
            return null;
        }
        ECVersions results = new ECVersions();
        JsonObject resultObj = getResults(jsonContent);
        if (checkNull(resultObj, "Result")) {
            return null;
        }
        results.versionDescription = resultObj.has("f_android_latest_version_desc") ? resultObj.get("f_android_latest_version_desc").getAsJsonPrimitive().getAsString() : "";
        results.latestVersionCode = resultObj.has("f_android_latest_version") ? resultObj.get("f_android_latest_version").getAsJsonPrimitive().getAsInt() : 0;
        results.minVersionCode = resultObj.has("f_android_min_latest_version") ? resultObj.get("f_android_min_latest_version").getAsJsonPrimitive().getAsInt() : 0;
        return results;
    }
}
