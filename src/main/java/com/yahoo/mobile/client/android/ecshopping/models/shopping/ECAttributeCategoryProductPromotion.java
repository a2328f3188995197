/*
 * Describes one promotion attached to a listing product, with an HTML-decoded title and a list of
 * time slots. isInPromotion parses each slot's start and end strings with a per-instance date
 * format and returns true as soon as one slot contains rightNow, which is fixed when the object is
 * created.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ECAttributeCategoryProductPromotion extends GsonDataModel {

    public static final String TAG = "ECAttributeCategoryProductPromotion";

    public String id;
    public String title;
    public String type;
    public String subType;
    public String url;
    public String bannerUrl;
    public String tip;

    public List<ECAttributeCategoryProductPromotionAvlTSlot> availableTimeSlots;

    /**
     * The pattern ends in Z, so a slot string needs a numeric zone offset such as +0800 to parse.
     */
    private DateFormat ISO8601DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.TAIWAN);
    /**
     * Captured once at construction, so isInPromotion compares against the creation time, not the
     * call time.
     */
    private long rightNow = Calendar.getInstance().getTimeInMillis();

    public boolean isInPromotion() {
        boolean isActivePromotion = false;
        // A null or empty slot list yields false.
        if (availableTimeSlots != null && availableTimeSlots.size() > 0) {
            for (ECAttributeCategoryProductPromotionAvlTSlot slot : availableTimeSlots) {
                try {
                    long startTs = ISO8601DATEFORMAT.parse(slot.startTs).getTime();
                    long endTs = ISO8601DATEFORMAT.parse(slot.endTs).getTime();
                    // Both bounds are inclusive: a rightNow equal to startTs or endTs counts as
                    // active.
                    if (rightNow >= startTs && rightNow <= endTs) {
                        isActivePromotion = true;
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
            }
        }
        return isActivePromotion;
    }

    public void setTitle(String mTitle) {
        // A null argument leaves the current title unchanged.
        if (null != mTitle) {
            title = StringUtils.fromHtml(mTitle).toString();
        }
    }
}
