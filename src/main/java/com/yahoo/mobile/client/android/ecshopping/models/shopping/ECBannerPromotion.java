/*
 * Models a promotion banner from content-management data: an image, a show flag, a link type with
 * its target id, and a display window. getTargetUrl builds the target URL by placing the target id
 * into a format string chosen by the link type. isValid decides whether the banner may be shown
 * now.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;

/**
 * Promotion data model class
 */
public class ECBannerPromotion extends CMSBaseDataModel {
	public CmsLinkType f_linktype;
	public String f_linktypeid;
	public CmsShowFlag f_show;
	public String f_img;
	/**
	 * isValid compares f_time_s and f_time_e with the current time in seconds.
	 */
	public long f_time_s;
	public long f_time_e;
	
	public String getTargetUrl() {
	    // Deals, a null type, and any type without a case below all produce null.
	    if (null == f_linktype || CmsLinkType.Deals.equals(f_linktype)) {
	        return null;
        }
	    
	    String next_link_url = null;
	    switch(f_linktype) {
	    case Keyword:
	        // The id is inserted as is, without URL encoding.
	        next_link_url = String.format("https://tw.search.buy.yahoo.com/search/shopping/product?p=%1$s", f_linktypeid);
	        break;
	    case NSM:
	        next_link_url = String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, f_linktypeid);
	        break;
	    case MIP:
	        next_link_url = String.format(WebConstants.URL_FORMAT_SHOPPING_MIP, f_linktypeid);
	        break;
	    case ItemPage:
	        next_link_url = String.format(WebConstants.URL_FORMAT_SHOPPING_PRODUCT, f_linktypeid);
	        break;
	    default:
	        break;
	    }
	    return next_link_url;
	}

	@Override
	public boolean isValid() {
        // A null f_show does not hide the banner; only NotShow does.
        if (CmsShowFlag.NotShow.equals(f_show)) {
            return false;
        }
        
        if (TextUtils.isEmpty(f_img)) {
            return false;
        }

        long now = System.currentTimeMillis() / 1000L;
        // The window excludes both ends: with f_time_s 100 and f_time_e 200, a now of 100 or 200
        // is invalid and 150 is valid.
        return now > f_time_s && now < f_time_e;
	}
}
