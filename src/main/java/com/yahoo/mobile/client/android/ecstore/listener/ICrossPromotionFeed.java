package com.yahoo.mobile.client.android.ecstore.listener;

import java.util.List;

/**
 * A cross promotion card of a store feed: a promotion that several stores take part in.
 */
public interface ICrossPromotionFeed {
    String getPromotionTitle();
    String getPromotionActPic();
    String getPromotionDuration();
    int getParticipatedCount();
    List<String> getSampleStoresIconUrl();
}
