/*
 * Data holder for one ongoing promotion: id, url and a single-item promo price kept as a string.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

/**
 * An ongoing promotion entry
 */
public class ESOngoingPromotion extends GsonDataModel {
    public String id;
    public String url;
    public String singleItemEligiblePromoPrice;
}
