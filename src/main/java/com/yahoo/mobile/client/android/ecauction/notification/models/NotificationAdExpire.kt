/*
 * Models an ad-expiry push notification that Jackson fills from JSON and that Android can pass
 * through a Parcel. Whether it may be shown depends on the AD_EXPIRE group setting. Both the tap
 * path and the direct-push path open the ad-expire screen for the inherited universal link. It
 * declares no fields of its own, so its parceling rests wholly on the superclass.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.fragments.ECAdExpireFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable

/**
 * Unknown JSON keys are skipped when reading, and null properties are left out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationAdExpire : NotificationModel, Parcelable {
    override val notifyId: Int
        get() = 16

    /**
     * Helper function to determine if the application is allowed to show a notification to user.
     *
     * @return True if notifications for [NotificationGroup.AD_EXPIRE] group are allowed, otherwise returns false
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.AD_EXPIRE.value)

    /**
     * Default constructor for Jackson databind mechanism
     */
    constructor() : super()

    /**
     * Returns null when universalLink is null or empty. Otherwise it wraps the link in a new
     * ECAdExpireFragment and hands that to a BasicDeepLinkRunnable with false as its last
     * argument.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        val link = universalLink?.takeIf { it.isNotEmpty() } ?: return null
        val fragment = ECAdExpireFragment.newInstance(link)
        return BasicDeepLinkRunnable(activity, fragment, false)
    }

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    /*
        Parcelable     ********************************************
     */
    // This is required for Parcelable
    constructor(`in`: Parcel) : super(`in`)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, and newArray returns an array
     * of the given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<NotificationAdExpire> {
        override fun createFromParcel(`in`: Parcel): NotificationAdExpire {
            return NotificationAdExpire(`in`)
        }

        override fun newArray(size: Int): Array<NotificationAdExpire?> {
            return arrayOfNulls(size)
        }
    }
}
