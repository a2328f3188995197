/*
 * Converts one topic-channel banner and its module into display fields, resolving a background
 * colour and a layout type. The colour falls back to a theme colour when parsing fails or yields
 * -1. The layout type carries a page margin in pixels.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TopicChannel;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class TopicChannelBannerUiModel {
    public String topicChannelTitle;
    public String bannerImageUrl;
    public String bannerTitle;
    public String bannerSubTitle;
    public String bannerLink;
    public Type layoutType;
    @ColorInt
    public int bannerBgColor;

    public static TopicChannelBannerUiModel from(
            Context context, TopicChannel.Banner banner, TopicChannel.Module module) {
        TopicChannelBannerUiModel topicChannelBannerUiModel = new TopicChannelBannerUiModel();
        topicChannelBannerUiModel.topicChannelTitle = module.title;
        topicChannelBannerUiModel.bannerImageUrl = banner.imgUrl;
        // The default comes from the current theme's disabled-button background attribute, so the
        // context must carry that theme.
        int defaultColor = StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpButtonBgDisabled);
        topicChannelBannerUiModel.bannerBgColor = ECColorUtils.parseColorSafely(
                banner.mainColor, defaultColor
        );
        // A parsed value of -1 is replaced by the default too, so it never reaches the view.
        if(topicChannelBannerUiModel.bannerBgColor == -1) {
            topicChannelBannerUiModel.bannerBgColor = defaultColor;
        }
        topicChannelBannerUiModel.bannerTitle = banner.title;
        topicChannelBannerUiModel.bannerSubTitle = banner.subTitle;
        topicChannelBannerUiModel.bannerLink = banner.url;
        // Template 0 selects FILL; any other value selects WHITE.
        topicChannelBannerUiModel.layoutType = (module.bannerTemplate == 0) ?
                (Type.FILL) : (Type.WHITE);

        return topicChannelBannerUiModel;
    }

    /**
     * Each type holds its page margin: 8 dp for FILL, 12 dp for WHITE.
     */
    public enum Type {
        FILL(8),
        WHITE(12);

        public int pageMargin;

        /**
         * Converted through ViewUtils.dpToPx once, when the enum class is initialised; the pixel
         * value is not recomputed later.
         */
        Type(int pageMargin) {
            this.pageMargin = ViewUtils.dpToPx(pageMargin);
        }
    }
}
