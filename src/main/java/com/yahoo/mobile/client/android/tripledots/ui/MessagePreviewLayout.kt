/*
 * Shows a compact preview of one chat message by picking a layout for the message's content kind,
 * inflating it into this frame, and binding the message into that layout. setData first maps the
 * message to an integer preview type with getPreviewType, then inflates through
 * inflateContentView, then binds through bindPreviewLayout. The type last inflated is kept in
 * currentType, so the layout is rebuilt only when the type changes and is otherwise just rebound.
 * Two styled attributes, read once at construction, decide whether campaigns get the normal or
 * small layout and how long preview text may be.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.presenter.MessagePreview
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme

/**
 * a layout that previews a single message in the chatroom carousel
 */
internal class MessagePreviewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Preview type ids shared by getPreviewType, inflateContentView and bindPreviewLayout, so a
     * new content kind must be added in all three.
     */
    internal companion object {
        private const val PREVIEW_TYPE_UNKNOWN = -1
        private const val PREVIEW_TYPE_TEXT = 1
        private const val PREVIEW_TYPE_IMAGE = 2
        private const val PREVIEW_TYPE_STICKER = 3
        private const val PREVIEW_TYPE_CAMPAIGN = 4
        private const val PREVIEW_TYPE_CAMPAIGN_SMALL = 5
        private const val PREVIEW_TYPE_VIDEO = 6
        private const val PREVIEW_TYPE_EVENT = 7
        /**
         * One id per collection theme, counting up from 10, so two collection messages with
         * different themes get different ids and trigger a re-inflate; with 3 themes the range is
         * 10, 11 and 12.
         */
        private val PREVIEW_TYPE_COLLECTION = (10 until 10 + CollectionTheme.values().size)
    }

    internal enum class PreviewSize {
        Normal,
        Small
    }

    private val previewSize: PreviewSize
    private val previewTextMaxLength: Int

    init {
        // The size attribute's integer is used directly as an index into PreviewSize, so 0 means
        // Normal and 1 means Small, with Normal as the default; text length defaults to 28.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MessagePreviewLayout)
        try {
            previewSize =
                PreviewSize.values()[styledAttrs.getInteger(R.styleable.MessagePreviewLayout_previewSize, 0)]
            previewTextMaxLength =
                styledAttrs.getInteger(R.styleable.MessagePreviewLayout_previewTextMaxLength, 28)
        } finally {
            // The styled attributes are recycled in finally so the typed array is released even if
            // reading a value throws.
            styledAttrs.recycle()
        }
    }

    /**
     * Null until the first setData, which forces the first call to inflate a layout.
     */
    private var currentType: Int? = null

    private fun getPreviewType(message: TDSMessage): Int =
        when (val content = message.content) {
            is TDSMessageContentText -> PREVIEW_TYPE_TEXT
            is TDSMessageContentImage -> PREVIEW_TYPE_IMAGE
            is TDSMessageContentListing -> PREVIEW_TYPE_IMAGE // listings share the image preview
            is TDSMessageContentSticker -> PREVIEW_TYPE_STICKER
            is TDSMessageContentCampaign -> when (previewSize) {
                // Only campaigns depend on previewSize; every other content kind uses the same
                // type at either size.
                PreviewSize.Normal -> PREVIEW_TYPE_CAMPAIGN
                PreviewSize.Small -> PREVIEW_TYPE_CAMPAIGN_SMALL
            }
            is TDSMessageContentVideo -> PREVIEW_TYPE_VIDEO
            is TDSMessageContentEvent -> PREVIEW_TYPE_EVENT
            is TDSMessageContentCollection -> PREVIEW_TYPE_COLLECTION.first + CollectionTheme.fromThemeId(content.theme).ordinal
            else -> PREVIEW_TYPE_UNKNOWN
        }

    /**
     * Inflates the layout for a preview type as a child of this frame; any type it does not
     * recognise, including PREVIEW_TYPE_UNKNOWN, gets the error layout.
     */
    private fun inflateContentView(previewType: Int) {
        val viewId = when {
            previewType == PREVIEW_TYPE_TEXT -> R.layout.tds_item_message_preview_text
            // Reverses the id arithmetic in getPreviewType: type 12 minus the range start 10 gives
            // theme ordinal 2, whose layoutId is inflated.
            previewType in PREVIEW_TYPE_COLLECTION -> CollectionTheme.values()[previewType - PREVIEW_TYPE_COLLECTION.first].layoutId
            previewType == PREVIEW_TYPE_IMAGE -> R.layout.tds_item_message_preview_image
            previewType == PREVIEW_TYPE_STICKER -> R.layout.tds_item_message_preview_sticker
            previewType == PREVIEW_TYPE_CAMPAIGN -> R.layout.tds_item_message_preview_campaign
            previewType == PREVIEW_TYPE_CAMPAIGN_SMALL -> R.layout.tds_item_message_preview_campaign_small
            previewType == PREVIEW_TYPE_VIDEO -> R.layout.tds_item_message_preview_video
            previewType == PREVIEW_TYPE_EVENT -> R.layout.tds_item_message_preview_event
            else -> R.layout.tds_item_message_preview_error
        }
        FrameLayout.inflate(context, viewId, this)
    }

    /**
     * Looks up views by id in the layout inflated for the same previewType, so it must only run
     * after inflateContentView has inflated that type.
     */
    private suspend fun bindPreviewLayout(
        previewType: Int,
        message: TDSMessage,
        campaignDataSource: TDSCampaignDataSource?,
        lottery: TDSLottery?,
        timerView: CountDownTimerTextView?
    ) {
        when {
            previewType == PREVIEW_TYPE_TEXT ->
                MessagePreview.Text(
                    message,
                    previewTextMaxLength
                ).bindTo(findViewById(R.id.tds_tv_chatroom_carousel_text) as TextView)
            previewType in PREVIEW_TYPE_COLLECTION -> {
                // The cast uses as? and the results go through listOfNotNull, so a theme layout
                // with fewer than four image slots passes only the images it has.
                val collectionImages = listOfNotNull(
                    findViewById(R.id.tds_iv_message_bubble_collection_image1) as? ImageView,
                    findViewById(R.id.tds_iv_message_bubble_collection_image2) as? ImageView,
                    findViewById(R.id.tds_iv_message_bubble_collection_image3) as? ImageView,
                    findViewById(R.id.tds_iv_message_bubble_collection_image4) as? ImageView
                )
                MessagePreview.Collection(message).bindTo(collectionImages, timerView, lottery)
            }
            previewType == PREVIEW_TYPE_IMAGE ->
                MessagePreview.Image(
                    message
                ).bindTo(findViewById(R.id.tds_chatroom_carousel_image) as ImageView)
            previewType == PREVIEW_TYPE_STICKER ->
                MessagePreview.Sticker(
                    message
                ).bindTo(findViewById(R.id.tds_chatroom_carousel_sticker) as ImageView)
            // A campaign preview is left unbound when no campaign data source is given; its
            // inflated layout still shows.
            previewType == PREVIEW_TYPE_CAMPAIGN -> if (campaignDataSource != null) {
                MessagePreview.Campaign(
                    message,
                    campaignDataSource
                ).bindTo(
                    findViewById(R.id.tds_chatroom_carousel_campaign_code) as CampaignCodeView,
                    timerView
                )
            }
            // The small campaign layout is inflated but receives no message data.
            previewType == PREVIEW_TYPE_CAMPAIGN_SMALL -> { /* do nothing */ }
            previewType == PREVIEW_TYPE_VIDEO ->
                MessagePreview.Video(
                    message
                ).bindTo(findViewById(R.id.tds_iv_chatroom_carousel_video) as ImageView)
            previewType == PREVIEW_TYPE_EVENT ->
                MessagePreview.Event(
                    message
                ).bindTo(findViewById(R.id.tds_text_chatroom_carousel_event) as TextView)
            else ->
                MessagePreview.Unknown(
                    message
                ).bindTo(findViewById(R.id.tds_text_chatroom_carousel_error) as TextView)
        }
    }

    /**
     * Shows a message preview and suspends while the chosen MessagePreview binds it; lottery and
     * timerTextView are passed through only to the collection and campaign previews.
     */
    suspend fun setData(
        message: TDSMessage,
        campaignDataSource: TDSCampaignDataSource?,
        lottery: TDSLottery? = null,
        timerTextView: CountDownTimerTextView? = null
    ) {
        val previewType = getPreviewType(message)
        if (currentType == null || previewType != currentType) {
            // Old content is removed before inflating, so the frame holds only one preview layout
            // and its view ids are not duplicated.
            removeAllViews()
            inflateContentView(previewType)

            currentType = previewType
        }

        // Binding runs on every call, so a reused layout always shows the new message's data.
        bindPreviewLayout(previewType, message, campaignDataSource, lottery, timerTextView)
    }
}
