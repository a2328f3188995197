/*
 * Holds a user's contact details read from a JSON result.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonElement;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECUserInfo extends GsonDataModel {

    public String name;
    public String address;
    public String zipCode;
    public String phone;
    public String mobile;
    public String email;

    /**
     * Returns null for null input, when checkNull reports the results element missing under
     * Result, or when any step throws, in which case the stack trace is printed. Otherwise it
     * parses the results element into ECUserInfo.
     */
    public static ECUserInfo parseUserInfo(String result) {
        if(result==null) return null;
        try {
            JsonElement resultsElement = getResultsInResult(result);
            if(checkNull(resultsElement, "Result")) return null;

            return parse(resultsElement.toString(), ECUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
    }

}
