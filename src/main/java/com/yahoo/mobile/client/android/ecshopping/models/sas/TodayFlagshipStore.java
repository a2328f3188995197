/*
 * Holds one flagship store entry for the day and decides, against the current clock, whether it
 * may be shown.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.text.TextUtils;

import java.util.Date;

public class TodayFlagshipStore {
    public Date startTime;
    public Date endTime;
    public boolean isShow;
    public String themeColor;
    public String logo;
    public String image;
    public String catId;
    public String title;

    /**
     * Returns true only when isShow is set, image is non-empty, and the current time is strictly
     * after startTime and strictly before endTime. A null startTime or endTime makes the result
     * false.
     */
    public boolean isValid() {
        Date now = new Date();
        return isShow &&
                !TextUtils.isEmpty(image) &&
                startTime != null && now.after(startTime) &&
                endTime != null && now.before(endTime);
    }
}
