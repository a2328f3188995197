/*
 * Describes a notification about a live room of interest that carries only the base fields through
 * the parcel. It is shown only while the user's interested live room setting is enabled, and it
 * reports a combined title for instrumentation.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationInterestedLiveRoom : NotificationModel, Parcelable {

    constructor() : super()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : super(parcel)

    override val notifyId get() = NOTIFY_ID

    override val canNotifyUser: Boolean get() {
        return ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.INTERESTED_LIVE_ROOM.value)
    }

    /**
     * Joins title and oid with a semicolon, so title "Sale" and oid "42" give "Sale;42"; a null
     * part appears as the text null.
     */
    override val instrumentationTitle: String? get() {
        return "$title;$oid"
    }

    companion object CREATOR : Parcelable.Creator<NotificationInterestedLiveRoom> {
        private const val NOTIFY_ID = 12

        override fun createFromParcel(parcel: Parcel) = NotificationInterestedLiveRoom(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NotificationInterestedLiveRoom>(size)
    }
}
