/*
 * Models the notification for new fans, with a fixed notifyId of 19, which
 * getNotificationChannelId maps to the PERSONAL channel. Whether it is shown depends on the user's
 * NEW_FANS group setting. Both a tap and a direct push open the same NewFansDeepLinkRunnable. The
 * class adds no fields, so parcelling relies only on NotificationModel.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.NewFansDeepLinkRunnable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationNewFans : NotificationModel, Parcelable {

    companion object CREATOR : Parcelable.Creator<NotificationNewFans> {
        override fun createFromParcel(parcel: Parcel): NotificationNewFans {
            return NotificationNewFans(parcel)
        }

        override fun newArray(size: Int): Array<NotificationNewFans?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Evaluated on every access, so a changed setting applies at once.
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.NEW_FANS.value)

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return NewFansDeepLinkRunnable(
            activity,
            true,
            false
        )
    }

    /**
     * Direct push and a tap share one runnable.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    override val notifyId: Int
        get() = 19

    /**
     * Nothing is written beyond the superclass fields, which matches the parcel constructor
     * reading nothing extra.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel)

    constructor() : super()
}
