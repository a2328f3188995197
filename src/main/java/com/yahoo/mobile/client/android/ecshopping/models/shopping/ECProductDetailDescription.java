/*
 * Holds a product's long description, specifics and warranty texts plus a list of YouTube IDs.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECProductDetailDescription extends GsonDataModel {

  public static class Description {
    public String longDescription;
    public String specifics;
    public String warranty;
  }

  public Description detailDescription;

  public List<String> youtubeIDs;

  /**
   * True only when all three description texts are non-empty; youtubeIDs play no part.
   */
  public boolean isAvailable() {
    return detailDescription != null &&
        !TextUtils.isEmpty(detailDescription.longDescription) &&
        !TextUtils.isEmpty(detailDescription.specifics) &&
        !TextUtils.isEmpty(detailDescription.warranty);
  }
}
