/*
 * Builds parcelable announcement records from chat messages: fromMessage sets the MESSAGE type
 * value, derives a display title from the message content, and keeps the message id and type in
 * Attributes.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class Announcement(
    var id: String? = null,
    var type: String? = null,
    var title: String? = null,
    var description: String? = null,
    var creatorId: String? = null,
    var createdTs: String? = null,
    var attributes: Attributes? = null,
    var icon: Icon? = null
) : Parcelable {

    @Parcelize
    data class Icon(
        val id: String,
        val url: String
    ): Parcelable

    @Parcelize
    data class Attributes(
        val msgId: String,
        val msgType: String
    ): Parcelable

    enum class Type(val value: String) {
        MESSAGE("msg"), TEXT("text");
    }

    companion object {
        /**
         * A null message still yields an announcement with an empty title and empty-string
         * attribute fields, while the id, description and creator fields stay null.
         */
        fun fromMessage(message: TDSMessage?): Announcement {
            return Announcement(
                type = Type.MESSAGE.value,
                title = getTitle(message?.content),
                attributes = Attributes(
                    msgId = message?.messageId ?: "",
                    msgType = message?.type ?: ""
                )
            )
        }
    }
}

private fun getTitle(messageContent: TDSMessageContent?): String {
    // Each branch casts the content to the subclass its messageType implies, so the tag and
    // runtime class must agree; image, video, sticker and order messages get a localized
    // placeholder, and null content or unlisted types give an empty title.
    return when(messageContent?.messageType) {
        TDSMessageType.TEXT -> (messageContent as TDSMessageContentText).content
        TDSMessageType.IMAGE -> R.string.tds_channel_announcements_image.string()
        TDSMessageType.VIDEO -> R.string.tds_channel_announcements_video.string()
        TDSMessageType.LISTING -> (messageContent as TDSMessageContentListing).title
        TDSMessageType.COLLECTION -> (messageContent as TDSMessageContentCollection).title
        TDSMessageType.CAMPAIGN -> "request_extra"
        TDSMessageType.STICKER -> R.string.tds_channel_announcements_sticker.string()
        TDSMessageType.ORDER -> R.string.tds_channel_announcements_order.string()
        TDSMessageType.EVENT -> (messageContent as TDSMessageContentEvent).content
        else -> ""
    } as String
}
