/*
 * Parses a CMS JSON string into three lists, banner promotions, today recommendations and flagship
 * stores, read through CMSBaseDataModel from the tables keyed m1, m2 and m3. parse returns null
 * for null or empty input and otherwise a new instance holding the parsed lists.
 * filterOutInvalidData passes each list to CMSBaseDataModel.filterOutInvalidData and returns the
 * same object, so it can be chained after parse.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBannerPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCmsFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECTodayRecommend;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverStreamToday {
    /**
     * Shared sentinel whose three lists are the mutable ArrayLists exposed by the getters, so a
     * change through one user is seen by every user of NOT_FOUND.
     */
    public static final DiscoverStreamToday NOT_FOUND = new DiscoverStreamToday();

    private List<ECBannerPromotion> mBannerPromotions = new ArrayList<>();
    private List<ECTodayRecommend> mTodayRecommends = new ArrayList<>();
    private List<ECCmsFlagshipStore> mFlagshipStores = new ArrayList<>();

    public List<ECBannerPromotion> getBannerPromotions() {
        return mBannerPromotions;
    }

    public List<ECTodayRecommend> getTodayRecommends() {
        return mTodayRecommends;
    }

    public List<ECCmsFlagshipStore> getFlagshipStores() {
        return mFlagshipStores;
    }

    public static DiscoverStreamToday parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        DiscoverStreamToday discoverStreamToday = new DiscoverStreamToday();

        discoverStreamToday.mBannerPromotions = CMSBaseDataModel.parseListForAuctionCMSTable(
                jsonString, ECBannerPromotion.class, true, "m1");

        discoverStreamToday.mTodayRecommends = CMSBaseDataModel.parseListForAuctionCMSTable(
                jsonString, ECTodayRecommend.class, true, "m2");

        // Each parsed recommendation is tagged TODAY_RECOMMEND before the instance is returned.
        if (!CollectionUtils.isEmpty(discoverStreamToday.mTodayRecommends)) {
            for (ECTodayRecommend todayRecommend : discoverStreamToday.mTodayRecommends) {
                todayRecommend.type = ECTodayRecommend.Type.TODAY_RECOMMEND;
            }
        }

        discoverStreamToday.mFlagshipStores = CMSBaseDataModel.parseListForAuctionCMSTable(
                jsonString, ECCmsFlagshipStore.class, true, "m3");

        return discoverStreamToday;
    }

    public DiscoverStreamToday filterOutInvalidData() {
        CMSBaseDataModel.filterOutInvalidData(mBannerPromotions);
        CMSBaseDataModel.filterOutInvalidData(mTodayRecommends);
        CMSBaseDataModel.filterOutInvalidData(mFlagshipStores);
        return this;
    }

    public boolean isTodayRecommendAvailable() {
        return !CollectionUtils.isEmpty(mTodayRecommends);
    }
}
