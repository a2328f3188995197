/*
 * Models a raffle notification that can always notify. Its notifyId of 14 maps to the PERSONAL
 * channel, and it always uses the raffle small icon. The parcel holds only superclass data.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.core.R

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationRaffle : NotificationModel, Parcelable {
    companion object CREATOR : Parcelable.Creator<NotificationRaffle> {
        override fun createFromParcel(parcel: Parcel): NotificationRaffle {
            return NotificationRaffle(parcel)
        }

        override fun newArray(size: Int): Array<NotificationRaffle?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : super()

    /**
     * No user setting gates this type, so it always reports true.
     */
    override val canNotifyUser: Boolean
        get() = true

    override val smallIcon: Int get() {
        return R.drawable.auc_tun_jiang_raffle
    }

    override val notifyId: Int
        get() = 14

    /**
     * Writes no extra fields, which matches the parcel constructor delegating straight to super.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel)
}
