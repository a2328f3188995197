package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

/**
 * Answer of the coupon acquire call: the campaign acquired, or the error the coupon service gave.
 * An empty status (no campaign id) stands for a call that could not be made.
 */
public class ECAcquireCouponStatus extends GsonDataModel {
    /** Error code of the coupon service for a coupon the user already holds. */
    public static final int ERROR_CODE_ALREADY_ACQUIRED = 4001;
    /** Error code of the coupon service for a campaign whose acquire limit is reached. */
    public static final int ERROR_CODE_EXCEED_LIMIT = 4002;

    public String campaignId;
    public ECHttpError error;

    public boolean isAvailable() {
        return campaignId != null && error == null;
    }

    public boolean isAlreadyAcquired() {
        return error != null && error.code == ERROR_CODE_ALREADY_ACQUIRED;
    }

    public boolean isExceedLimit() {
        return error != null && error.code == ERROR_CODE_EXCEED_LIMIT;
    }
}
