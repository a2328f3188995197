/*
 * Models a notification about a listing the user has browsed, parsed from JSON by Jackson and
 * parceled as two strings after the superclass state. The BROWSED_LISTING group setting decides
 * whether it may be shown, and content doubles as its description. Both the tap path and the
 * direct-push path open the product page for listingId. It does not list Parcelable itself:
 * writeToParcel is overridden from NotificationModel, and this class adds the matching Parcel
 * constructor and CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationBrowsedItem : NotificationModel {

    /*
        Properties    *************************************
     */
    @JsonProperty("content")
    var content: String? = null

    @JsonProperty("listingId")
    var listingId: String? = null


    /*
        Instance members
     */

    override val notifyId: Int
        get() = 10

    /**
     * Helper function to determine if the application is allowed to show a notification to user.
     *
     * @return True if notifications for [NotificationGroup.BROWSED_LISTING] group are allowed, otherwise returns false
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.BROWSED_LISTING.value)

    /**
     * Description text of this Notification model
     */
    override val description: String?
        get() = content

    /**
     * Joins title and oid with a semicolon; for example, title "Sale" and oid 42 give "Sale;42". A
     * null part appears as the text null.
     */
    override val instrumentationTitle: String?
        get() = "${title};${oid}"

    /**
     * Default constructor for Jackson databind mechanism
     */
    constructor() : super()

    /**
     * Returns null for a null or empty listingId. Otherwise it opens ProductItemContainerFragment,
     * passing true to BasicDeepLinkRunnable where the bidding and ad-expire models pass false.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        val listingId = listingId?.takeIf { it.isNotEmpty() } ?: return null
        val fragment = ProductItemContainerFragment.newInstance(listingId)
        return BasicDeepLinkRunnable(activity, fragment, true)
    }

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    /*
        Parcelable     ********************************************
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Writes content and then listingId, in the same order the Parcel constructor reads them
        // back.
        super.writeToParcel(dest, flags)
        dest?.writeString(content)
        dest?.writeString(listingId)
    }

    // This is required for Parcelable
    constructor(`in`: Parcel) : super(`in`) {
        content = `in`.readString()
        listingId = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /*
    statics    ***********************************
     */
    companion object CREATOR : Parcelable.Creator<NotificationBrowsedItem> {
        /**
         * Rebuilds an instance through the Parcel constructor, which must read the fields in the
         * order they were written.
         */
        override fun createFromParcel(`in`: Parcel): NotificationBrowsedItem {
            return NotificationBrowsedItem(`in`)
        }

        override fun newArray(size: Int): Array<NotificationBrowsedItem?> {
            return arrayOfNulls(size)
        }
    }
}
