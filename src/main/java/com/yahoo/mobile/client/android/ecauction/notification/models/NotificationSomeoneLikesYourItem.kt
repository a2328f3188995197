/*
 * Notification model for someone liking one of the user's listings, keyed by listingId. The
 * listing id serves as the notification tag and as the target of the deep link, which both push
 * handling and deep linking use. The description is shown in expanded big-text style, and only
 * listingId is added to the superclass parcel data. A top-level extension deletes the stored
 * notifications of this kind off the main thread.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.SomeoneLikesYourItemDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 有人喜歡我所商品的data model
 *
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationSomeoneLikesYourItem : NotificationModel, Parcelable {

    constructor() : super()

    @JsonProperty("listingId")
    var listingId: String? = null
    /**
     * BigTextStyle lets the expanded notification show the whole description rather than one
     * truncated line.
     */
    override fun appendNotificationProperty(builder: NotificationCompat.Builder) {
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(description))
    }

    override val notifyId: Int
        get() = 21
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.SOMEONE_LIKES_YOUR_ITEM.value)
    /**
     * The tag comes from the listing, so notifications under id 21 carry a different tag per
     * listing. It is null when listingId is null.
     */
    override val notifyTag: String?
        get() = this.listingId

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return this.getDeepLinkRunnable(activity)
    }

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        // A null listingId gives no runnable, but an empty string is still passed on.
        return this.listingId?.let {
            SomeoneLikesYourItemDeepLinkRunnable(activity, true, false, it)
        }
    }

    /**
     * listingId follows the superclass data, and the Parcel constructor reads it from that same
     * position.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel?.writeString(listingId)
    }

    constructor(parcel: Parcel) : super(parcel) {
        listingId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationSomeoneLikesYourItem> {
        override fun createFromParcel(parcel: Parcel): NotificationSomeoneLikesYourItem {
            return NotificationSomeoneLikesYourItem(parcel)
        }

        override fun newArray(size: Int): Array<NotificationSomeoneLikesYourItem?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Starts the removal on the IO dispatcher in GlobalScope and returns at once, so callers cannot
 * wait for it and the work is not tied to any screen's lifecycle. The receiver itself is never
 * read.
 */
fun NotificationSomeoneLikesYourItem.removeStoredNotifications() {
    GlobalScope.launch(Dispatchers.IO) {
        // Any exception from storage is logged under the class name as tag and then dropped, so a
        // failed removal leaves the stored entries in place without the caller knowing.
        try {
           ECNotificationStorage.getInstance().removeAllSomeoneLikesYourItemNotifications()
        } catch (e: Exception) {
            Log.e(NotificationSomeoneLikesYourItem::class.java.simpleName,"remove SomeoneLikesYourItemNotification failed: " + e)
        }
    }
}
