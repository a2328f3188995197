/*
 * Binds store contact details from the "storeInfo" object of the response, which is unwrapped with
 * getResults rather than getResultsInResult.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESStoreInfo extends GsonDataModel {
    public String companyName;
    public String businessOwner;
    public String fax;
    public String tel;
    public String address;
    public String profilePic;

    public static ESStoreInfo parse(String jsonString) {
        if (jsonString == null) return null;
        JsonObject jsonObject = getResults(jsonString);
        if (jsonObject == null) return null;

        // Both an absent storeInfo and a non-object one return null before anything is bound.
        if (!jsonObject.has("storeInfo") || !jsonObject.get("storeInfo").isJsonObject()) {
            return null;
        }

        jsonObject = jsonObject.get("storeInfo").getAsJsonObject();
        if (checkNull(jsonObject,"storeInfo")) return null;

        return parse(jsonObject.toString(), ESStoreInfo.class);
    }
}
