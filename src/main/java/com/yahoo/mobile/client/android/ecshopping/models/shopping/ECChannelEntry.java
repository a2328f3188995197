/*
 * Models a channel entry from content-management data: an image, a title, a link type with its
 * target id, a show flag and an optional theme color. isValidChannelEntry requires the Show flag
 * and every link field to be present. isThemeEntry marks entries that have a color but no link id.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;

/**
 * Channel entry data model class
 */
public class ECChannelEntry extends CMSBaseDataModel {
    
    /**
     * Starts as Show; if the data sets it to null, isValidChannelEntry fails.
     */
    public CmsShowFlag f_show = CmsShowFlag.Show;
    public String f_img;
    public String f_title;
    public CmsLinkType f_linktype;
    public String f_linktypeid;

    /**
     * Read from either f_themecolor or f_color in JSON, and written back as f_themecolor.
     */
    @SerializedName(value = "f_themecolor", alternate = {"f_color"})
    public String f_themecolor;

    public boolean isThemeEntry() {
        return f_linktypeid == null && f_themecolor != null;
    }

    public boolean isValidChannelEntry() {
        return CmsShowFlag.Show.equals(f_show) &&
                f_img != null &&
                f_title != null &&
                f_linktype != null &&
                f_linktypeid != null;
    }
}
