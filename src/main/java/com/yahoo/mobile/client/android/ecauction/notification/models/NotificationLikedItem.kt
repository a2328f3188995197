/*
 * Describes a notification about a liked listing. Jackson reads listingId and content, the parcel
 * stores them after the base fields, and content serves as the shown description alongside a
 * dedicated small icon. Opening it, whether by deep link or by tapping the push, leads to the
 * product page for listingId, and it is shown only while the liked listing setting is enabled.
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
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationLikedItem : NotificationModel, Parcelable {

    /**
     * Without a non-empty value no destination is built.
     */
    @JsonProperty("listingId")
    var listingId: String? = null

    @JsonProperty("content")
    var content: String? = null

    constructor() : super()

    override fun describeContents() = 0

    /**
     * listingId goes first, then content, and the Parcel constructor reads them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        dest?.writeString(listingId)
        dest?.writeString(content)
    }

    constructor(parcel: Parcel) : super(parcel) {
        listingId = parcel.readString()
        content = parcel.readString()
    }

    override val notifyId get() = NOTIFY_ID

    override val description get() = content

    override val smallIcon get() = R.drawable.auc_icon_notification_liked_listing

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        // A missing or empty listingId gives no destination, which also makes the !! below hold.
        if (listingId.isNullOrEmpty()) return null
        // Opened without sign-in.
        return BasicDeepLinkRunnable(activity, ProductItemContainerFragment.newInstance(listingId!!), false)
    }

    /**
     * Push taps reuse the deep link route.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    /**
     * Checked against the manager on each read, so a change to the liked listing setting applies
     * at once.
     */
    override val canNotifyUser: Boolean get() {
        return ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.LIKED_LISTING.value)
    }

    companion object CREATOR : Parcelable.Creator<NotificationLikedItem> {
        private const val NOTIFY_ID = 9

        override fun createFromParcel(parcel: Parcel) = NotificationLikedItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NotificationLikedItem>(size)
    }
}
