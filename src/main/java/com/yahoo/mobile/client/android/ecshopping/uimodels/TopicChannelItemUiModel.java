/*
 * Row model for one item in a topic channel grid. Its layout type fixes how many items a row
 * holds, and its row and column position come from the item's index. The view type picks between
 * the three-item and four-item layouts.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TopicChannel;

public class TopicChannelItemUiModel implements UIModel {
    public String imageUrl;
    public String title;
    public String subTitle;
    public String promoText;
    public String link;
    public Type layoutType;

    public String channelTitle;
    public int rowIndex;
    public int columnIndex;

    /**
     * A null item or module returns an empty model with no layout type. Otherwise rowIndex is
     * 1-based and columnIndex is 0-based. Index 5 with FOUR_ITEMS (2 per row) gives row 3, column
     * 1; with THREE_ITEMS (3 per row) it gives row 2, column 2.
     */
    @NonNull
    public static TopicChannelItemUiModel fromDataModel(
            TopicChannel.Item item, TopicChannel.Module channelModule, int index) {
        TopicChannelItemUiModel uiModel = new TopicChannelItemUiModel();
        if(item == null || channelModule == null) {
            return uiModel;
        }

        uiModel.imageUrl = item.imgUrl;
        uiModel.title = item.title;
        uiModel.subTitle = item.subTitle;
        uiModel.promoText = item.promoTitle;
        uiModel.link = item.url;
        uiModel.layoutType = (channelModule.itemTemplate == 0) ? (Type.THREE_ITEMS) : (Type.FOUR_ITEMS);

        uiModel.channelTitle = channelModule.title;
        int itemsPerRow = uiModel.layoutType.maxNumColumn;
        uiModel.rowIndex = (index / itemsPerRow) + 1;
        uiModel.columnIndex = index % itemsPerRow;

        return uiModel;
    }

    /**
     * layoutType must be set here, since a switch on null throws NullPointerException. Any value
     * other than THREE_ITEMS gets the two-column layout.
     */
    @Override
    public int getViewType() {
        switch (layoutType) {
            case THREE_ITEMS:
                return R.layout.shp_item_deals_topic_channel_item_3columns;

            default:    // fall through
            case FOUR_ITEMS:
                return R.layout.shp_item_deals_topic_channel_item_2columns;
        }
    }

    /**
     * maxNumColumn is the number of items per row used in the position math; yI13nText holds a
     * fixed label string per type.
     */
    public enum Type {
        THREE_ITEMS("三品版", 3),
        FOUR_ITEMS("四品版", 2);

        public String yI13nText;
        public int maxNumColumn;

        Type(String yI13nText, int maxNumColumn) {
            this.yI13nText = yI13nText;
            this.maxNumColumn = maxNumColumn;
        }
    }
}
