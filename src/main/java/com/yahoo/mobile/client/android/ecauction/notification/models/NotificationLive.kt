/*
 * Models a notification about a live stream room, carrying only the room id beyond the base
 * model's data. It may be shown only when the LIKED_HOST group is enabled and the room differs
 * from the one LiveMediaBrowserManager currently holds. Tapping it and handling the push both open
 * the live player for that room, and the room id is parcelled after the base model's data.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.LivePlayerForHelperFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
class NotificationLive : NotificationModel, Parcelable {

    @JsonProperty("roomId") var roomId: String? = null // 直播室 ID

    constructor() : super()

    /**
     * Constant id shared by every live notification.
     */
    override val notifyId: Int get() {
        return 11
    }

    override val description: String? get() = null

    override val canNotifyUser get() =
        ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.LIKED_HOST.value)
            && isDifferentWithOngoingLive()

    /**
     * True when no room is current (null or empty id) or the current id differs; for example,
     * current "r1" and roomId "r1" give false, so a notification for the stream already open is
     * suppressed.
     */
    private fun isDifferentWithOngoingLive(): Boolean {
        return TextUtils.isEmpty(
                LiveMediaBrowserManager.getInstance().currentLiveRoom?.id
            ) ||
            LiveMediaBrowserManager.getInstance().currentLiveRoom?.id != roomId
    }

    /**
     * A null or empty roomId yields no runnable; otherwise the check rules out null before the !!
     * in the else branch.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? =
        if (roomId.isNullOrEmpty()) {
            null
        } else {
            val fragment = LivePlayerForHelperFragment.newInstance(roomId!!)
            BasicDeepLinkRunnable(activity, fragment, true)
        }

    /**
     * Push handling reuses the deep-link path, so it also returns null without a room id.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity) =
        getDeepLinkRunnable(activity)

    override val smallIcon get() = R.drawable.auc_notification_live

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel?.writeString(roomId)
    }

    override fun describeContents() = 0

    /**
     * Must read roomId after the base model's data, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        roomId = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<NotificationLive> {
        override fun createFromParcel(parcel: Parcel): NotificationLive {
            return NotificationLive(parcel)
        }

        override fun newArray(size: Int): Array<NotificationLive?> {
            return arrayOfNulls(size)
        }
    }
}
