/*
 * Holds a video message's server video, resized variants and thumbnail, and turns them into
 * channel-list text and a reply preview from string resources. A local video uri and thumbnail
 * path live only in memory and are skipped when parcelling; the uri is stored as text through
 * setLocalVideoUri and parsed again each time localVideoUriOrNull is read.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.net.Uri
import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentVideo(
    var id: String?,
    var src: TDSVideo?,
    var resizeVideos: List<TDSVideo>?,
    var thumbnail: TDSVideo.Thumbnail?
) : TDSMessageContent(), Parcelable {
    companion object {
        private val TAG = TDSMessageContentVideo::class.java.simpleName
    }

    /** Local video thumbnail path, not written to the parcel */
    @IgnoredOnParcel
    @Transient
    var localThumbnailPath: String? = null

    /** Local video uri, not written to the parcel */
    @IgnoredOnParcel
    @Transient
    internal var localVideoUri: String? = null

    override val messageType get() = TDSMessageType.VIDEO

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_video)
        } else {
            string(R.string.tds_channel_list_received_display_text_video, senderTitle ?: "")
        }
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        // The preview image is the thumbnail URL, or null when there is no thumbnail.
        return ReplyMessageMetaData(
            description = string(R.string.tds_reply_message_view_video),
            imageUrl = thumbnail?.url
        )
    }

    override val version: String get() {
        return "1"
    }

    val localVideoUriOrNull: Uri?
        get() = try {
            Uri.parse(localVideoUri)
        } catch (t: Throwable) {
            TDSLog.e(TAG, t.stackTraceString)
            null
        }

    fun setLocalVideoUri(uri: Uri) {
        localVideoUri = uri.toString()
    }
}
