/*
 * Notification model for the seller ad-trace weekly report. It has no fields of its own and uses
 * the superclass universalLink as the report id. Tapping the push and following the deep link both
 * open SellerAdTraceWeeklyReportFragment for that id.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.SellerAdTraceWeeklyReportFragment
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable

/**
 * 賣家廣告追蹤週報的 notification data model
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationSellerAdTraceWeeklyReport : NotificationModel, Parcelable {

    constructor() : super()

    override val smallIcon: Int
        get() = R.drawable.auc_icon_ad_trace_notification

    override val notifyId: Int
        get() = 23

    override val canNotifyUser: Boolean
        get() = true // 這個 notification 不需要檢查是否有提醒

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        // Same destination as the deep-link path.
        return this.getDeepLinkRunnable(activity)
    }

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        // A null or empty universalLink gives null, so nothing is opened. Otherwise the link
        // string itself is passed to the fragment as the report id, and the runnable is built with
        // false as its last flag.
        return (universalLink?.takeIf { it.isNotEmpty() })?.let { reportId ->
            BasicDeepLinkRunnable(
                activity,
                SellerAdTraceWeeklyReportFragment.newInstance(reportId),
                false
            )
        }
    }

    /**
     * Nothing besides the superclass data is parceled, so writeToParcel and the Parcel constructor
     * only delegate.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationSellerAdTraceWeeklyReport> {
        override fun createFromParcel(parcel: Parcel): NotificationSellerAdTraceWeeklyReport {
            return NotificationSellerAdTraceWeeklyReport(parcel)
        }

        override fun newArray(size: Int): Array<NotificationSellerAdTraceWeeklyReport?> {
            return arrayOfNulls(size)
        }
    }
}
