/*
 * Holds the start and end time strings of one promotion slot, which isInPromotion parses with the
 * pattern yyyy-MM-dd'T'HH:mm:ssZ.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECAttributeCategoryProductPromotionAvlTSlot extends GsonDataModel {

    public static final String TAG = "ECAttributeCategoryProductPromotionAvlTSlot";

    public String startTs;
    public String endTs;
}
