package com.yahoo.mobile.client.android.ecauction.notification.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ChatBroadcastChannelDeepLinkRunnable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationBroadcast : NotificationModel, Parcelable {
    /*
        Properties    *************************************
     */
    @JsonProperty("messageId")
    var messageId: String? = null

    /*
        Instance members
     */

    override val notifyId: Int
        get() = 17

    /**
     * Helper function to determine if the application is allowed to show a notification to user.
     *
     * @return True if notifications for [NotificationGroup.CHAT] group are allowed, otherwise returns false
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.CHAT.value)

    /**
     * Default constructor for Jackson databind mechanism
     */
    constructor() : super()

    /**
     * Opens the broadcast channel at messageId only when both messageId and the broadcaster are
     * non-blank. Otherwise it falls back to the base class runnable. Example: a link ending in
     * "/abc" gives broadcaster "abc".
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        // The last path segment of the universal link identifies the broadcaster
        val uri = Uri.parse(universalLink)
        // lastPathSegment is null for a link with no path, and the blank check below treats that
        // as missing.
        val broadcaster = uri.lastPathSegment

        return if (messageId.isNullOrBlank() || broadcaster.isNullOrBlank()) {
            super.getDeepLinkRunnable(activity)
        } else {
            ChatBroadcastChannelDeepLinkRunnable(activity, broadcaster, true, false, messageId)
        }
    }

    /*
        Parcelable     ********************************************
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Base fields first, then messageId. This must mirror the read order in the Parcel
        // constructor.
        super.writeToParcel(dest, flags)
        dest?.writeString(messageId)
    }

    // This is required for Parcelable
    constructor(`in`: Parcel) : super(`in`) {
        // Read after the base fields, matching writeToParcel.
        messageId = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /*
    statics    ***********************************
     */
    companion object CREATOR : Parcelable.Creator<NotificationBroadcast> {
        override fun createFromParcel(`in`: Parcel): NotificationBroadcast {
            return NotificationBroadcast(`in`)
        }

        override fun newArray(size: Int): Array<NotificationBroadcast?> {
            return arrayOfNulls(size)
        }
    }
}
