/*
 * Describes a promotional tile from CMS data: title, image, show flag, schedule window and link
 * target. Tiles come either from CMS or from createSalesChartsItem, which builds one locally.
 * isValid decides whether a tile may be shown, and getLink builds its destination from the link
 * type and id.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;

public class ECTodayRecommend extends CMSBaseDataModel {

    public enum Type {
        SALES_CHARTS,
        TODAY_RECOMMEND
    }

    public Type type;

    @SerializedName("f_title")
    public String title;

    @SerializedName("f_subtitle")
    public String subtitle;

    @SerializedName("f_show")
    public CmsShowFlag isShow;

    @SerializedName("f_linktype")
    public CmsLinkType linkType;

    // If link type is Keyword, this is the search keyword
    // If link type is WebPage, this is the actual url of webpage
    @SerializedName("f_linktypeid")
    public String linkTypeId;

    @SerializedName("f_img")
    public String image;

    @SerializedName("f_time_s")
    public long startTime;

    @SerializedName("f_time_e")
    public long endTime;

    /**
     * Builds a local SALES_CHARTS tile with a localized title and subtitle. linkType, startTime
     * and endTime keep their defaults of null, 0 and 0, so isValid returns false and getLink
     * returns null for this item.
     */
    public static ECTodayRecommend createSalesChartsItem(Context context, String imageUrl) {
        ECTodayRecommend item = new ECTodayRecommend();
        item.type = Type.SALES_CHARTS;
        item.title = context.getString(R.string.sales_charts_title);
        item.subtitle = context.getString(R.string.sales_charts_subtitle);
        item.image = imageUrl;

        return item;
    }

    /**
     * Rejects tiles flagged NotShow or lacking an image; a null isShow passes that first check.
     * The current time must then lie strictly between startTime and endTime, so with a start of
     * 100 and an end of 200, times 100 and 200 both fail.
     */
    @Override
    public boolean isValid() {

        if (isShow == CmsShowFlag.NotShow) {
            return false;
        }

        if (TextUtils.isEmpty(image)) {
            return false;
        }

        // startTime and endTime are compared as seconds since the epoch.
        long timeInSecond = System.currentTimeMillis() / 1000;
        if (timeInSecond <= startTime || timeInSecond >= endTime) {
            return false;
        }

        return true;
    }

    /**
     * Returns null when linkType or linkTypeId is missing. Otherwise it formats linkTypeId into
     * the URL pattern for that type; WebPage returns the id unchanged. A link type with no case in
     * the switch also gives null.
     */
    public String getLink() {
        if (linkType == null || TextUtils.isEmpty(linkTypeId)) {
            return null;
        }

        String ret = null;
        switch (linkType) {
            case NSM:
                ret = String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, linkTypeId);
                break;
            case MIP:
                ret = String.format(WebConstants.URL_FORMAT_SHOPPING_MIP, linkTypeId);
                break;
            case Keyword:
                ret = String.format("https://search.shop.example/search/shopping/product?p=%1$s", linkTypeId);
                break;
            case WebPage:
                ret = linkTypeId;
                break;
            case ItemPage:
                ret = String.format(WebConstants.URL_FORMAT_SHOPPING_PRODUCT, linkTypeId);
                break;
        }
        return ret;
    }

}
