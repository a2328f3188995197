package com.yahoo.mobile.client.android.tripledots.adapter

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.AutoMsg
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.AutoQna
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.BubbleEditorFooter
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Campaign
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Collection
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Event
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Image
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Listing
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Order
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Sticker
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.System
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Text
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.Unsupported
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Maps a bubble to its view type from three things: its sending status (present type), its sender
 * (sender type) and its content class.
 */
internal fun MessageBubble.toAdapterViewType(): TDSMessageAdapterViewType {

    val isCardStyle = sendingStatus == MessageBubble.SendingStatus.ATTACHED
    val isDraftStyle = sendingStatus == MessageBubble.SendingStatus.DRAFT

    // Branch order matters. showAsFullWidth is checked first, so an ATTACHED or DRAFT bubble with
    // that flag becomes FULL_WIDTH or FULL_WIDTH_IN_DRAFT, never ATTACHED or DEFAULT_IN_DRAFT.
    val presentType = when {
        config.showAsFullWidth -> if (isDraftStyle) PresentType.FULL_WIDTH_IN_DRAFT else PresentType.FULL_WIDTH
        isCardStyle -> PresentType.ATTACHED
        isDraftStyle -> PresentType.DEFAULT_IN_DRAFT
        else -> PresentType.DEFAULT
    }

    // Event messages always use the OTHERS layout, even when isSentByMe is true.
    val senderType = when {
        isSentByMe && !isEventMessage -> SenderType.ME
        else -> SenderType.OTHERS
    }

    // A null message or unmatched content falls to the last branch. That branch gives
    // BubbleEditorFooter when addMessageSpec is set and Unsupported otherwise. Video is
    // Unsupported while no video component is configured in TDSEnvironment. A collection without a
    // theme uses "1".
    return when (val content = message?.content) {
        is TDSMessageContentText -> Text(presentType, senderType)
        is TDSMessageContentImage -> Image(presentType, senderType)
        is TDSMessageContentSticker -> Sticker(presentType, senderType)
        is TDSMessageContentListing -> Listing(presentType, senderType)
        is TDSMessageContentOrder -> Order(presentType, senderType)
        is TDSMessageContentAutoQna -> AutoQna(presentType, senderType)
        is TDSMessageContentAutoMsg -> if (content.richContent?.content is TDSMessageContentText) {
            // AutoMsg is rendered only when its rich content is text. Any other rich content, or
            // none, is Unsupported.
            AutoMsg(presentType, senderType)
        } else {
            Unsupported
        }
        is TDSMessageContentSystem -> System
        is TDSMessageContentVideo ->
            if (TDSEnvironment.config.videoComponent == null) Unsupported
            else TDSMessageAdapterViewType.Video(presentType, senderType)
        is TDSMessageContentCollection -> Collection(content.theme ?: "1", presentType, senderType)
        is TDSMessageContentCampaign -> Campaign(presentType, senderType)
        is TDSMessageContentEvent -> Event(presentType, senderType)
        else -> addMessageSpec?.let { BubbleEditorFooter(it) } ?: Unsupported
    }
}
