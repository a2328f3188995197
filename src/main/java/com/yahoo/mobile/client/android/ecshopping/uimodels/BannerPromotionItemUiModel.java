/*
 * Maps a TotalLook banner into a clickable promo item that carries its image, a web-page link and
 * its position in the carousel. Unset fields keep non-null defaults, except targetUrl.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TotalLook;

public class BannerPromotionItemUiModel implements UIModel {
    public String img = "";
    public CMSBaseDataModel.CmsLinkType linktype = CMSBaseDataModel.CmsLinkType.Deals;
    public String linktypeid = "";
    public String targetUrl;
    public int position;
    public String model = "";

    @Override
    public int getViewType() {
        // Returns 0 rather than a layout id, unlike the other models here.
        return 0;
    }

    public static BannerPromotionItemUiModel fromDataModel(TotalLook totalLook, int position) {
        BannerPromotionItemUiModel uiModel = new BannerPromotionItemUiModel();
        // A null source keeps the defaults: an empty image, the Deals link type and position 0.
        if (totalLook == null) {
            return uiModel;
        } else {
            uiModel.img = totalLook.imgUrl;
            // Real banners always use the WebPage link type. targetUrl simply mirrors linktypeid,
            // which holds the banner url.
            uiModel.linktype = CMSBaseDataModel.CmsLinkType.WebPage;
            uiModel.linktypeid = totalLook.url;
            uiModel.targetUrl = uiModel.linktypeid;
            uiModel.position = position;
            uiModel.model = totalLook.getModel();
        }
        return uiModel;
    }

}
