/*
 * Parses a targeting response into six picture slots and a tag. parse unwraps the object returned
 * by getResults, requires a Response object inside it, and binds that object to ECTargeting.
 * NOT_FOUND is a shared instance whose fields are all null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECTargeting extends GsonDataModel {

    public static final ECTargeting NOT_FOUND = new ECTargeting();

    @SerializedName("g_pic1")
    public Pic pic1;

    @SerializedName("g_pic2")
    public Pic pic2;

    @SerializedName("g_pic3")
    public Pic pic3;

    @SerializedName("g_pic4")
    public Pic pic4;

    @SerializedName("g_pic5")
    public Pic pic5;

    @SerializedName("g_pic6")
    public Pic pic6;

    @SerializedName("targetingTag")
    public String targetingTag;

    /**
     * Looks only at pic4: true when it has fields with a non-empty imgUrl. The method returns
     * false for NOT_FOUND.
     */
    public boolean hasFullSiteBannerImageUrl() {
        return pic4 != null && pic4.fields != null && !TextUtils.isEmpty(pic4.fields.imgUrl);
    }

    public static class Pic {
        public Fields fields;
    }

    public static class Fields {
        @SerializedName(value = "f_imgUrl")
        public String imgUrl;

        /**
         * Accepts either "f_imgLink1" or "f_imgLink".
         */
        @SerializedName(value = "f_imgLink1", alternate = "f_imgLink")
        public String imgLink1;

        @SerializedName(value = "f_imgLink2")
        public String imgLink2;

        @SerializedName(value = "f_imgLink3")
        public String imgLink3;

        @SerializedName(value = "f_imgLink4")
        public String imgLink4;
    }

    /**
     * Returns null for empty input, a null results object, or a Response that is absent or not an
     * object. A parse exception is printed and also leads to null.
     */
    public static ECTargeting parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonObject results = getResults(json);
        if (results == null) {
            return null;
        }
        if (results.get("Response") == null || !results.get("Response").isJsonObject()) {
            return null;
        }

        ECTargeting body = null;
        JsonObject response = results.get("Response").getAsJsonObject();
        try {
            body = parse(response.toString(), ECTargeting.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
