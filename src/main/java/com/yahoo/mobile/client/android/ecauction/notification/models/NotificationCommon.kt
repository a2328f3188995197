/*
 * Describes a generic notification that has no payload of its own, so parceling covers only the
 * base fields, and it may always be shown regardless of user settings. The nested Builder collects
 * a title, a body and an optional universal link and copies them onto a fresh instance.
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
class NotificationCommon : NotificationModel, Parcelable {

    constructor() : super()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : super(parcel)

    override val notifyId get() = NOTIFY_ID

    override val canNotifyUser get() = true

    companion object CREATOR : Parcelable.Creator<NotificationCommon> {
        private const val NOTIFY_ID = 99

        override fun createFromParcel(parcel: Parcel) = NotificationCommon(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NotificationCommon>(size)
    }

    /**
     * Each setter returns the builder for chaining; an unset title and body stay empty strings and
     * the link stays null. Every build call creates a new instance, so one builder can produce
     * several.
     */
    class Builder {
        internal var title: String = ""
        internal var body: String = ""
        internal var universalLink: String? = null

        fun title(title: String) = apply {
            this.title = title
        }

        fun body(body: String) = apply {
            this.body = body
        }

        fun universalLink(universalLink: String?) = apply {
            this.universalLink = universalLink
        }

        fun build(): NotificationModel {
            return NotificationCommon().apply {
                this.title = this@Builder.title
                this.body = this@Builder.body
                this.universalLink = this@Builder.universalLink
            }
        }
    }
}
