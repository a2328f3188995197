package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ESCampaign extends GsonDataModel {
    public String code;

    public String storeId;

    public String storeName;

    // Campains description
    public String detail;

    // identified campain
    public String campaignId;

    // Campain starting time
    public long startTime;

    // Campain ending time
    public long endTime;

    // Campain created time
    public long createdTime;

    // Campains title
    public String title;

    public String groupType;

    // Campain status
    public String status;

    // Campain is shown when greater than zero.
    public int isShow;

    /**
     * Only positive values show the campaign. Zero and negative values both hide it.
     */
    public boolean getIsShowCampaign() {
        return isShow > 0;
    }
}
