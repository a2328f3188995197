/*
 * Holds one filter cluster, with a title, a product count and images, and returns the URL of its
 * first image's first size.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ImagesConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;

public class ECFilterCluster extends GsonDataModel {
    public String title;
    public int productCount;
    /**
     * Accepts either "images" or "image" in the JSON, and both go through ImagesConverter.
     */
    @SerializedName(value = "images", alternate = "image")
    @JsonAdapter(ImagesConverter.class)
    public ECImages images;

    public String getImageUrl() {
        if (images != null && images.image != null && images.image.size() > 0) {
            // The loop returns on its first pass, so it yields the first dimens URL, or falls
            // through to null when that list is empty.
            for (ImageDimens imageDimens : images.image.get(0).dimens) {
                return imageDimens.url;
            }
        }
        return null;
    }
}
