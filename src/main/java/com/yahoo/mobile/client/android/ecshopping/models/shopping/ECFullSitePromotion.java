/*
 * Parses a site-wide promotion banner from a results object and picks which image to show and
 * where it links.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECFullSitePromotion extends GsonDataModel {
    /**
     * When f_text equals this, ignoring case, the banner has no image URL.
     */
    public static final String FULL_SITE_BANNER_NO_DISPLAY = "NO_DISPLAY";

    @SerializedName("f_url")
    public String f_url;
    @SerializedName("f_text")
    private String f_text;
    @SerializedName("f_image")
    private String f_image;
    @SerializedName("f_image_1")
    public String f_image_1;
    @SerializedName("f_image_2")
    private String f_image_2;
    @SerializedName("f_link_type")
    private String f_link_type;
    @SerializedName("f_link_type_value")
    private String f_link_type_value;

    public static ECFullSitePromotion parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JsonObject resultsObj = getResults(data);
        if (resultsObj == null) {
            return null;
        }

        ECFullSitePromotion mobileSite = null;
        try {
            // The whole results object is mapped onto this class, and a parse failure is printed
            // and returns null.
            mobileSite = parse(resultsObj.toString(), ECFullSitePromotion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileSite;

    }

    /**
     * Returns null for a no-display banner. Otherwise it returns the first non-empty of f_image
     * and f_image_1, or f_image_2 as it stands, even if that is empty.
     */
    public String getImageUrl() {
        if (FULL_SITE_BANNER_NO_DISPLAY.equalsIgnoreCase(f_text)) {
            return null;
        }
        if (!TextUtils.isEmpty(f_image)) {
            return f_image;
        } else if (!TextUtils.isEmpty(f_image_1)) {
            return f_image_1;
        } else {
            return f_image_2;
        }
    }

    public String getTargetUrl() {
        return f_url;
    }
}
