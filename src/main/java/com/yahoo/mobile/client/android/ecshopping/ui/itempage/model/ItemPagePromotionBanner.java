/*
 * Builds a promotion banner from store promotion details: copies the id, picture and title,
 * formats the start-to-end duration and fills in a store cross-promotion link. Each derived string
 * falls back to an empty string when its step throws IllegalArgumentException, so one bad value
 * does not stop the banner from being built.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

public class ItemPagePromotionBanner {
    public String duration, link, promotionId, promotionPic, title;

    public static ItemPagePromotionBanner from(@NonNull ESPromotionDetails promotionDetails) {
        ItemPagePromotionBanner promotionBanner = new ItemPagePromotionBanner();
        promotionBanner.promotionId = promotionDetails.rootPromotionId;
        promotionBanner.promotionPic = promotionDetails.promotionPic;
        promotionBanner.title = promotionDetails.title;

        try {
            promotionBanner.duration = StringUtils.getDurationString(promotionDetails.startTime, promotionDetails.endTime).toString();
        } catch (IllegalArgumentException e) {
            promotionBanner.duration = "";
        }

        try {
            // The format receives rootPromotionId, then storeId, in that order; a format mismatch
            // throws IllegalFormatException, a subclass of IllegalArgumentException, which the
            // catch below handles.
            promotionBanner.link = String.format(WebConstants.URL_FORMAT_STORE_CROSS_PROMOTION, promotionDetails.rootPromotionId, promotionDetails.storeId);
        } catch (IllegalArgumentException e) {
            promotionBanner.link = "";
        }
        return promotionBanner;
    }
}
