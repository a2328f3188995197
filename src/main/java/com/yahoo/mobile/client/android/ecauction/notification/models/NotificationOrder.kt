/*
 * Models an order notification whose order fields Jackson fills from the JSON keys named below.
 * Its body text comes from content through the description override, and its notifyId of 2 maps to
 * the PERSONAL channel. A tap opens the order detail through OrderDetailDeepLinkRunnable with
 * orderId and viewType. A direct push wraps an ECMyOrderDetailFragment opened from the order list
 * page. The small icon is chosen by the notifyType prefix, and the parcel carries the six order
 * strings after the superclass fields.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicWith2LcDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.OrderDetailDeepLinkRunnable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationOrder : NotificationModel, Parcelable {
    companion object CREATOR : Parcelable.Creator<NotificationOrder> {
        const val NOTIFY_TYPE_SUBMIT_CVS_ORDER_SUCCESS = "submitCVSOrderSuccess"
        const val NOTIFY_TYPE_SUBMIT_ORDER_SUCCESS = "submitOrderSuccess"

        override fun createFromParcel(parcel: Parcel): NotificationOrder {
            return NotificationOrder(parcel)
        }

        override fun newArray(size: Int): Array<NotificationOrder?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    /**
     * These may be null when the JSON lacks the key, and callers receive them unchanged.
     */
    @JsonProperty("orderId")
    var orderId: String? = null

    @JsonProperty("content")
    var content: String? = null

    @JsonProperty("orderCreateTime")
    var orderCreateTime: String? = null

    @JsonProperty("orderDeliverTime")
    var orderDeliverTime: String? = null

    @JsonProperty("cvsDeadlineTime")
    var cvsDeadlineTime: String? = null

    @JsonProperty("applyDeadlineTime")
    var applyDeadlineTime: String? = null

    /**
     * The setting is checked on each access against the ORDER notification group.
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.ORDER.value)

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable {
        return OrderDetailDeepLinkRunnable(
            activity = activity,
            orderId = orderId,
            type = viewType,
            isSplashEnd = false
        )
    }

    /**
     * Exposes content as the description, so buildNotificationDescription renders the content
     * field.
     */
    override val description: String? get() {
        return content
    }

    override val notifyId: Int
        get() = 2

    /**
     * Reaches the same order as getDeepLinkRunnable, but it builds the detail fragment directly
     * with the ORDER_LIST page type.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable {
        return BasicWith2LcDeepLinkRunnable(
            activity,
            ECMyOrderDetailFragment.newInstance(ECMyOrderDetailFragment.PageType.ORDER_LIST, viewType, orderId),
            true
        )
    }

    /**
     * The escrow prefix is tested first. For example, "logisticsShipped" gives the shipping icon,
     * while a null or unmatched notifyType such as "orderPaid" gives the order icon.
     */
    override val smallIcon: Int get() {
        return if (notifyType?.startsWith("notifyC2cEscrow") == true) {
            R.drawable.auc_vt_ic_notification_escrow
        } else if (notifyType?.startsWith("logistics") == true) {
            R.drawable.auc_notification_shipping
        } else {
            R.drawable.auc_notification_order
        }
    }

    /**
     * The strings follow the superclass data, and their order must match the reads in the parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        dest?.writeString(orderId)
        dest?.writeString(content)
        dest?.writeString(orderCreateTime)
        dest?.writeString(orderDeliverTime)
        dest?.writeString(cvsDeadlineTime)
        dest?.writeString(applyDeadlineTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The reads follow the same order as writeToParcel, so adding a field means changing both
     * places at the same position.
     */
    constructor(parcel: Parcel) : super(parcel) {
        orderId = parcel.readString()
        content = parcel.readString()
        orderCreateTime = parcel.readString()
        orderDeliverTime = parcel.readString()
        cvsDeadlineTime = parcel.readString()
        applyDeadlineTime = parcel.readString()
    }
}
