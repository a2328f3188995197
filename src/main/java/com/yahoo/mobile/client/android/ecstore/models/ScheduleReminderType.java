/*
 * Names three reminder kinds: voucher, e-coupon and snap-up selling.
 */
package com.yahoo.mobile.client.android.ecstore.models;

public enum ScheduleReminderType {
    VOUCHER_REMINDER,
    E_COUPON_REMINDER,

    SNAPUP_SELLING_REMINDER;
}
