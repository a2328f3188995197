/*
 * Holds a collection message: a title, an optional theme, a list of blocks that each pair an
 * optional image with an optional link, and an optional id. It implements TDSMessageContent with
 * the COLLECTION type and version "1", and uses the title as its display text. Reply metadata
 * pairs a fixed localized subtitle with the thumbnail of the first block.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentCollection(
    val title: String,
    val theme: String?,
    val blocks: List<Block>,
    val id: String? = null
): TDSMessageContent(), Parcelable {
    override val messageType: TDSMessageType get() = TDSMessageType.COLLECTION
    override val version: String get() = "1"
    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String = title
    /**
     * imageUrl is null when blocks is empty or when the first block has no image or thumbnail; no
     * other block is checked.
     */
    override fun createReplyMessageMetaData(): ReplyMessageMetaData =
        ReplyMessageMetaData(
            description = R.string.tds_message_bubble_collection_subtitle.string(),
            imageUrl =  blocks.firstOrNull()?.image?.thumbnail?.url
        )

    @Parcelize
    data class Block(
        var image: Image?,
        var link: String?
    ) : Parcelable

    @Parcelize
    data class Image(
        var src: TDSImage?,
        var thumbnail: TDSImage?
    ) : Parcelable
}
