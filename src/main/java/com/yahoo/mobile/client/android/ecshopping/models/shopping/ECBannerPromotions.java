/*
 * Holds banner promotions read from CMS table text. parse returns null for null or empty input,
 * and otherwise passes the "s1" key and a true flag to the base parser. filterOutInvalidData hands
 * the list to the base helper and returns this, so calls can be chained. isAvailable reports
 * whether the list has entries.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;

import java.util.List;

public class ECBannerPromotions extends CMSBaseDataModel {

    public List<ECBannerPromotion> bannerPromotions;

    public ECBannerPromotions filterOutInvalidData() {
        CMSBaseDataModel.filterOutInvalidData(bannerPromotions);
        return this;
    }

    public static ECBannerPromotions parse(String cmsData) {
        if (TextUtils.isEmpty(cmsData)) {
            return null;
        }
        ECBannerPromotions data = new ECBannerPromotions();
        data.bannerPromotions = CMSBaseDataModel.parseListForAuctionCMSTable(cmsData, ECBannerPromotion.class, true, "s1");
        return data;
    }

    public boolean isAvailable() {
        return !CollectionUtils.isEmpty(bannerPromotions);
    }

    /**
     * Shared instance whose list is null, so isAvailable returns false.
     */
    public static final ECBannerPromotions NOT_FOUND = new ECBannerPromotions();
}
