package com.yahoo.mobile.client.android.ecshopping.models.store;

import java.util.List;

/**
 * A store's promotion codes (shipping codes and campaigns), as the store GraphQL API sends them.
 */
public class StorePromotionCodes {

    /**
     * Stands for a failed request; callers compare against it by identity.
     */
    public static final StorePromotionCodes NOT_FOUND = new StorePromotionCodes();

    public List<Campaign> campaigns;

    /** How many campaigns the store has in all (the list holds one page of them). */
    public int resultsTotal;

    public static class Campaign {
        public String campaignId;
        public String storeId;
        public String code;
        public String title;
        public String detail;
        public String groupType;
        public String activityLink;
        public String discountDescription;
        // epoch seconds
        public long startTime;
        public long endTime;
        public boolean isShow;
    }
}
