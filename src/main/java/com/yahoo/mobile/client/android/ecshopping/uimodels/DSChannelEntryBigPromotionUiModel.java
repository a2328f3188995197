/*
 * Builds a large promotion tile, an image plus a link, from either an ECChannelEntry or the focus
 * board of a TwentyFu. Each overload returns null when its required fields are missing, so callers
 * must handle a null result.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECChannelEntry;

public class DSChannelEntryBigPromotionUiModel implements DiffAbleUiModel {
    /**
     * All big-promotion tiles share the class name as their id.
     */
    private String id = getClass().getName();

    public String link;
    public String imgUrl;
    /**
     * Neither factory sets this, so it starts false and is left for the caller to track whether
     * the tile's display was already recorded.
     */
    public boolean hasDisplayLogged;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_channel_entry_big_promotion;
    }

    /**
     * Passing a bare null literal would not compile, because it matches both overloads.
     */
    public static DSChannelEntryBigPromotionUiModel fromDataModel(ECChannelEntry channelEntry) {
        // All four of the entry, image, link type and link id must be non-null, or no tile is
        // made.
        if (channelEntry != null && channelEntry.f_img != null && channelEntry.f_linktypeid != null && channelEntry.f_linktype != null) {
            DSChannelEntryBigPromotionUiModel uiModel = new DSChannelEntryBigPromotionUiModel();

            uiModel.imgUrl = channelEntry.f_img;
            // The link is derived from the type and id through CmsLinkType.getTargetUrl, not
            // copied.
            uiModel.link = CMSBaseDataModel.CmsLinkType.getTargetUrl(channelEntry.f_linktype, channelEntry.f_linktypeid);

            return uiModel;
        }
        return null;
    }

    public static DSChannelEntryBigPromotionUiModel fromDataModel(TwentyFu channelEntry) {
        // Needs a focus board whose url and imgUrl are both non-empty, because TextUtils.isEmpty
        // rejects null and "" alike.
        if (channelEntry != null && channelEntry.focusBoard != null && !TextUtils.isEmpty(channelEntry.focusBoard.url)
                && !TextUtils.isEmpty(channelEntry.focusBoard.imgUrl)) {
            DSChannelEntryBigPromotionUiModel uiModel = new DSChannelEntryBigPromotionUiModel();

            uiModel.imgUrl = channelEntry.focusBoard.imgUrl;
            // Unlike the ECChannelEntry path, the url is used directly with no link-type mapping.
            uiModel.link = channelEntry.focusBoard.url;

            return uiModel;
        }
        return null;
    }

}
