/*
 * Represents a notification that carries no payload fields of its own. Both the deep-link path and
 * the push path open an UnLoginDeepLinkRunnable. It is always allowed to notify, with no per-group
 * setting check. Parceling only carries the base class's fields, since this class adds no fields
 * and does not override writeToParcel.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.UnLoginDeepLinkRunnable

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationUnLogin : NotificationModel, Parcelable {

    constructor() : super()

    /**
     * Never returns null, unlike the promotion models; a new runnable is created on each call.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable {
        return UnLoginDeepLinkRunnable(activity)
    }

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable {
        return UnLoginDeepLinkRunnable(activity)
    }

    /**
     * Reads only the base class's fields, matching the inherited writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<NotificationUnLogin> {
        override fun createFromParcel(parcel: Parcel): NotificationUnLogin {
            return NotificationUnLogin(parcel)
        }

        override fun newArray(size: Int): Array<NotificationUnLogin?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Fixed id 24, distinct from the 4 used by the promotion models.
     */
    override val notifyId: Int get() {
        return 24;
    }

    /**
     * Always true, skipping the ECNotificationManager group check that the promotion models apply.
     */
    override val canNotifyUser: Boolean
        get() = true
}
