package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Date;

/**
 * Holds one money coupon's display, store and timing fields. isActivate compares the validity
 * start against the current time, and the three type checks classify subType without regard to
 * case.
 */
public class ESMoneyCoupon extends GsonDataModel {
    public String title;
    public String description;
    public String link;
    public String money;

    public String storeId;
    public String subType;
    public String activityId;
    public String stage;

    public ESStore store;

    public String imageUrl;

    public ESProducts products;

    public int productTotalItemCount;

    public String validityStartTime;
    public String validityEndTime;
    public String activityStartTime;
    public String activityEndTime;

    public boolean isActivate() {
        boolean isActivate = false;
        Date startDate = null;

        if (TextUtils.isEmpty(validityStartTime)) {
            return isActivate;
        }

        try {
            // The start time is read as seconds and multiplied by 1000 for Date's milliseconds, so
            // "1000" becomes 1,000,000 ms. A non-numeric value is printed and leaves startDate
            // null, which makes the coupon inactive.
            startDate = new Date(Long.parseLong(validityStartTime) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Date currentDate = new Date();

        if (startDate != null) {
            isActivate = currentDate.after(startDate);
        }
        return isActivate;
    }

    public boolean isSingleReceiveType() {
        // Calling equalsIgnoreCase on the literal keeps a null subType from throwing; it simply
        // gives false.
        return "SingleReceive".equalsIgnoreCase(subType);
    }

    public boolean isStoreOfferingType() {
        return "StoreOffering".equalsIgnoreCase(subType);
    }

    public boolean isPriceConstrainType() {
        return "PriceConstrain".equalsIgnoreCase(subType);
    }

}
