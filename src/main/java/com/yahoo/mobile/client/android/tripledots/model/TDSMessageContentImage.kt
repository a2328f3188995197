/*
 * Image message content that holds origin, thumbnail and src images plus an id. It counts as valid
 * only once all three images are set. It gives channel-list text and a reply preview from string
 * resources and the thumbnail URL. While an upload is in progress, a content holding only a local
 * path is wrapped in a bubble sent by the current user. updateImage later fills the images from
 * the upload result.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentImage(
        var origin: TDSImage? = null,
        var thumbnail: TDSImage? = null,
        var src: TDSImage? = null,
        var id: String? = null
) : TDSMessageContent(), Parcelable {

    companion object {
        /**
         * Create a message bubble for uploading image.
         */
        internal fun createImageUploadingBubble(imagePath: String): MessageBubble {
            // Read once so that sender and displaySender carry the same id.
            val currentRegisterId = UserProfileRegistry.getCurrentRegisterId()
            // Only the local path is set, so isValid stays false until updateImage fills the
            // images.
            val message = TDSMessageContentImage().apply { localImagePath = imagePath }
                    .createMessage()
                    .also {
                        it.isSentByMe = true
                        it.sender = currentRegisterId
                        it.displaySender = currentRegisterId
                    }
            return MessageBubble(message)
        }
    }

    /**
     * Parcelize skips this and it is marked transient, so the path exists only in memory and is
     * lost when the content is parceled.
     */
    @IgnoredOnParcel
    @Transient
    var localImagePath: String? = null

    override val messageType: TDSMessageType
        get() = TDSMessageType.IMAGE

    override val version: String
        get() = "1"

    override fun isValid(): Boolean =
        origin != null && thumbnail != null && src != null

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_image)
        } else {
            // A null sender title is passed as an empty string to the format.
            string(R.string.tds_channel_list_received_display_text_image, senderTitle ?: "")
        }
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return ReplyMessageMetaData(
                description = string(R.string.tds_reply_message_view_image),
                imageUrl = thumbnail?.url
        )
    }

    internal fun updateImage(result: ImageUploadResult) {
        // A null list is treated as empty, so the find calls below return null instead of failing.
        val images = result.image ?: emptyList()
        // If no image has the rule "origin", origin becomes null and isValid turns false; the same
        // holds for thumbnail with "resize05".
        origin = images.find { it.rule == "origin" }
        thumbnail = images.find { it.rule == "resize05" }
        // Falls back to TDSImage.noImage, so src is never null after this call.
        src = result.src ?: TDSImage.noImage
        id = result.id
    }
}
