package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

/**
 * One message of the message box, as the server gives it; [status] is a MboxMessageStatus value.
 */
@Keep
data class MboxMessage(
    val id: String? = null,
    val appId: String? = null,
    val createdAt: Long? = null,
    var status: String? = null,
    val data: MboxMessageData? = null
) {
    /** A message is listed only with an id, an app and a content. */
    val isValid: Boolean
        get() = !id.isNullOrEmpty() && !appId.isNullOrEmpty() && data != null
}

/**
 * What a message shows, and where a click on it leads.
 */
@Keep
data class MboxMessageData(
    val title: String? = null,
    val description: String? = null,
    val thumbnailUrl: String? = null,
    /** A MboxThumbnailStyle value. */
    val thumbnailStyle: String? = null,
    val avatarUrl: String? = null,
    val oid: String? = null,
    val deepLink: String? = null,
    val universalLink: String? = null,
    /** The push payload the message was sent with. */
    val gcm: MboxGcm? = null
)
