/*
 * Combines two sources into one deals row: a list of focus banners, and a grid of channel entries
 * with an optional shared background. fromDataModel is the only way to get an instance. It
 * converts each banner with its index, and each grid cell with the same item layout and an
 * optional theme colour. The view then reads the results through the getters.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TotalLook;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TwentyFu;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerChannelEntryUiModel implements DiffAbleUiModel {

    private String id = getClass().getName();

    /**
     * Initialised empty and only ever appended to, so the getter never returns null.
     */
    private List<BannerPromotionItemUiModel> bannerPromotionItemUiModes = new ArrayList<>();

    @Expose
    private List<ChannelEntryItemUiModel> channelEntryItemUiModels = new ArrayList<>();

    private String backgroundImageUrl;

    /**
     * Private, so instances come only from fromDataModel.
     */
    private BannerChannelEntryUiModel() {

    }

    @NonNull
    public static BannerChannelEntryUiModel fromDataModel(List<TotalLook> focusBanner, final TwentyFu twentyFu) {
        final BannerChannelEntryUiModel model = new BannerChannelEntryUiModel();

        // Each banner gets its list index as its position, e.g. the third TotalLook gets position
        // 2.
        if (ArrayUtils.isNotEmpty(focusBanner)) {
            for (int i = 0; i < focusBanner.size(); i++) {
                TotalLook bannerDataModel = focusBanner.get(i);
                model.bannerPromotionItemUiModes.add(BannerPromotionItemUiModel.fromDataModel(bannerDataModel, i));
            }
        }

        // The whole grid block is skipped when twentyFu is null or has no cells, so in that case
        // the background stays null even if a valid background image exists.
        if (twentyFu != null && ArrayUtils.isNotEmpty(twentyFu.twentyFuGrid)) {
            if (twentyFu.isBgImageValid()) {
                model.backgroundImageUrl = twentyFu.bgImage.imgUrl;
            }

            for (final TwentyFu.TwentyFuGrid twentyFuGrid : twentyFu.twentyFuGrid) {
                // The theme colour is passed only when the background is valid, otherwise null, so
                // cells are tinted only together with the background image.
                final ChannelEntryItemUiModel channelEntryItemUiModel = ChannelEntryItemUiModel.fromDataModel(R.layout.shp_listitem_deals_channel_entry_page_item, twentyFuGrid, twentyFu.isBgImageValid() ? twentyFu.bgImage.themeColor : null);
                model.channelEntryItemUiModels.add(channelEntryItemUiModel);
            }


        }

        return model;
    }

    /**
     * Null when no grid cells were given or the background was not valid.
     */
    @Nullable
    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    /**
     * Returns the model's own list rather than a copy.
     */
    @NonNull
    public List<BannerPromotionItemUiModel> getBannerPromotionItemUiModels() {
        return bannerPromotionItemUiModes;
    }

    @NonNull
    public List<ChannelEntryItemUiModel> getChannelEntryItemUiModels() {
        return channelEntryItemUiModels;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_banner_channel_entry;
    }
}
