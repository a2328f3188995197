/*
 * Notification model for an expiring social package. It points its universalLink at the official
 * booth page, built from a string resource plus a fixed query. It uses body as its description and
 * follows the user's social-package setting. It overrides no runnable method, and orderId is
 * parsed from JSON and kept across parcelling.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationSocialPackageExpire : NotificationModel, Parcelable {

    constructor() : super()

    /**
     * With no primary constructor, this block runs in both constructors after the superclass
     * constructor, so an instance rebuilt from a Parcel also ends up with this link.
     */
    init {
        universalLink =
            R.string.auc_official_booth_url.string() +
                    "?userID=Y1234567890&u=:Y1234567890&clf=6#bd"
    }

    @JsonProperty("orderId")
    var orderId: String? = null

    /**
     * Same id 22 as NotificationSocialPackageActive.
     */
    override val notifyId: Int
        get() = 22
    override val description: String?
        get() {
            return this.body
        }

    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.SOCIAL_PACKAGE.value)

    /**
     * orderId is written after the superclass data, and the Parcel constructor reads it back from
     * that same position.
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

    companion object CREATOR : Parcelable.Creator<NotificationSocialPackageExpire> {
        override fun createFromParcel(parcel: Parcel): NotificationSocialPackageExpire {
            return NotificationSocialPackageExpire(parcel)
        }

        override fun newArray(size: Int): Array<NotificationSocialPackageExpire?> {
            return arrayOfNulls(size)
        }
    }
}
