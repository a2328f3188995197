package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.b.o;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESStoreInfo extends GsonDataModel {
    public String companyName;
    public String businessOwner;
    public String fax;
    public String tel;
    public String address;
    public String profilePic;

    /**
     * Only null input is rejected here. This reads from getResults, not getResultsInResult, and
     * parses only the "storeInfo" subtree.
     */
    public static ESStoreInfo parse(String jsonString) {
        if (jsonString == null) return null;
        o jsonObject = getResults(jsonString);
        if (jsonObject == null) return null;

        if (!jsonObject.a("storeInfo") || !jsonObject.b("storeInfo").k()) {
            return null;
        }

        jsonObject = jsonObject.b("storeInfo").n();
        if (checkNull(jsonObject,"storeInfo")) return null;

        return parse(jsonObject.toString(), ESStoreInfo.class);
    }
}
