/*
 * Notification model for an activated social package. It opens the social-package screen for the
 * user's ecid, shows the body text as its description, and is shown only when the user's
 * social-package setting is on. orderId is filled from JSON and carried through the Parcel after
 * the superclass data. Both runnable methods return a non-null runnable, so this notification
 * always has a destination.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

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
import com.yahoo.mobile.client.android.ecauction.runnable.SocialPackageActiveDeepLinkRunnable

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationSocialPackageActive : NotificationModel, Parcelable {

    constructor() : super()

    @JsonProperty("orderId")
    var orderId: String? = null

    /**
     * Direct push handling reuses the deep-link path.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable {
        return getDeepLinkRunnable(activity)
    }

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable {
        // Uses the superclass ecid, not orderId, and passes true and false as the two flags.
        return SocialPackageActiveDeepLinkRunnable(activity, this.ecid, true, false)
    }

    /**
     * Shares id 22 with NotificationSocialPackageExpire.
     */
    override val notifyId: Int
        get() = 22
    override val description: String?
        get() {
            return this.body
        }

    /**
     * Read from the SOCIAL_PACKAGE switch on every access.
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.SOCIAL_PACKAGE.value)

    /**
     * The write order must match the single read in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel?.writeString(orderId)
    }

    constructor(parcel: Parcel) : super(parcel) {
        orderId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationSocialPackageActive> {
        override fun createFromParcel(parcel: Parcel): NotificationSocialPackageActive {
            return NotificationSocialPackageActive(parcel)
        }

        override fun newArray(size: Int): Array<NotificationSocialPackageActive?> {
            return arrayOfNulls(size)
        }
    }
}
