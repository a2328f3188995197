/*
 * Models a promotion reminder, normally built in code through its Builder from a title, body,
 * universal link and link name. It can always notify. Its notifyId of 18 is missing from
 * getNotificationChannelId's table, so it gets a null channel id. Parcelling appends linkName
 * after the superclass fields.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationPromotionReminder : NotificationModel, Parcelable {
    companion object CREATOR : Parcelable.Creator<NotificationPromotionReminder> {
        override fun createFromParcel(parcel: Parcel): NotificationPromotionReminder {
            return NotificationPromotionReminder(parcel)
        }

        override fun newArray(size: Int): Array<NotificationPromotionReminder?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fixed at true, so no user setting is consulted.
     */
    override val canNotifyUser: Boolean = true

    var linkName: String?

    constructor() : super() {
        linkName = null
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        // linkName must stay the last value written, to match the single read in the parcel
        // constructor.
        dest?.writeString(linkName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val notifyId: Int
        get() = 18

    constructor(parcel: Parcel) : super(parcel) {
        linkName = parcel.readString()
    }

    /**
     * Collects the values and copies them onto a new reminder only in build. Each setter returns
     * the Builder so calls can be chained, and unset values stay null.
     */
    class Builder {
        private var title: String? = null
        private var body: String? = null
        private var universalLink: String? = null
        private var linkName: String? = null

        fun setTitle(alert: String?) = apply { title = alert }

        fun setBody(body: String?) = apply { this.body = body}

        fun setUniversalLink(universalLink: String?) = apply { this.universalLink = universalLink}
        fun setLinkName(linkName: String?) = apply { this.linkName = linkName}

        /**
         * The return type is NotificationModel, so callers lose the concrete type unless they
         * cast.
         */
        fun build(): NotificationModel {
            val reminder = NotificationPromotionReminder()
            reminder.title = title
            reminder.body = body
            reminder.universalLink = universalLink
            reminder.linkName = linkName
            return reminder
        }
    }
}
