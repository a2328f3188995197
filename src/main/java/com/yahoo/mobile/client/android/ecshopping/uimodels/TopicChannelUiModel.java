/*
 * Assembles a whole topic channel: title and see-all link from the module, one banner model per
 * banner, and item models capped so the grid ends on a full row. The item limit and each item's
 * layout both derive from the module's item template, so the two mappings must agree. The id is
 * the class name, so consecutive channel models match as the same diff item.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TopicChannel;

import java.util.ArrayList;
import java.util.List;

public class TopicChannelUiModel implements DiffAbleUiModel {

    public String channelTitle;
    public String channelWatchAllUrl;

    public List<TopicChannelBannerUiModel> banners = new ArrayList<>();
    public List<TopicChannelItemUiModel> items = new ArrayList<>();

    public boolean hasDisplayLogged = false;

    private String id = getClass().getName();

    /**
     * Returns an empty model when the channel or its module is null. Otherwise the banner and item
     * lists on topicChannel must be non-null for the loops.
     */
    @NonNull
    public static TopicChannelUiModel fromDataModel(Context context, TopicChannel topicChannel) {
        TopicChannelUiModel topicChannelUiModel = new TopicChannelUiModel();
        if (topicChannel == null || topicChannel.module == null) {
            return topicChannelUiModel;
        }

        topicChannelUiModel.channelTitle = topicChannel.module.title;
        topicChannelUiModel.channelWatchAllUrl = topicChannel.module.moreUrl;

        for (TopicChannel.Banner banner : topicChannel.banner) {
            topicChannelUiModel.banners.add(TopicChannelBannerUiModel.from(context, banner, topicChannel.module));
        }

        // itemCount serves as each item's index for its row and column, and also as the stop
        // counter. It is checked after each add, so the loop stops exactly at the limit.
        int itemCount = 0;
        int itemCountLimit = getItemCountLimit(topicChannel);
        for (TopicChannel.Item item : topicChannel.item) {
            topicChannelUiModel.items.add(TopicChannelItemUiModel.fromDataModel(item, topicChannel.module, itemCount));
            ++itemCount;
            if (itemCount >= itemCountLimit) {
                break;
            }
        }

        return topicChannelUiModel;
    }

    /**
     * Drops a trailing partial row once there is at least one full row. With 7 items and three per
     * row the remainder is 1, so the limit is 6. With 2 items and three per row there is no full
     * row, so all 2 are kept. Zero items gives 0.
     */
    private static int getItemCountLimit(TopicChannel topicChannel) {
        final TopicChannelItemUiModel.Type templateType = getTypeByItemTemplate(
                topicChannel.module.itemTemplate
        );

        int itemCount = topicChannel.item.size();
        int maxNumInRow = templateType.maxNumColumn;

        int itemRemainder = itemCount % templateType.maxNumColumn;
        if (itemCount >= maxNumInRow && itemRemainder != 0) {
            return (itemCount - itemRemainder);
        }

        return itemCount;
    }

    /**
     * Must stay in step with the template choice in TopicChannelItemUiModel: 0 means three items,
     * anything else means four.
     */
    private static TopicChannelItemUiModel.Type getTypeByItemTemplate(int type) {
        TopicChannelItemUiModel.Type layoutType = null;
        switch (type) {
            case 0:
                layoutType = TopicChannelItemUiModel.Type.THREE_ITEMS;
                break;

            default:
                layoutType = TopicChannelItemUiModel.Type.FOUR_ITEMS;
                break;
        }
        return layoutType;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns null instead of throwing for a negative or out-of-range index.
     */
    @Nullable
    public TopicChannelItemUiModel getItem(int index) {
        if (items.isEmpty() || index < 0 || index >= items.size()) {
            return null;
        }

        return items.get(index);
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_topic_channel;
    }
}
