/*
 * Maps each kind of chat message view to a whole-number view type id for an adapter. Each subtype
 * fixes the message type through the base constructor, and most subclasses also carry the sender
 * and the layout. getViewTypeId packs these three values into one number, and Collection and
 * BubbleEditorFooter adjust that number. Equal fields give equal ids.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.AddMessageSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme

sealed class TDSMessageAdapterViewType(val messageType: TDSMessageType?) {

    enum class SenderType {
        ME,
        OTHERS
    }

    /**
     * Ordinals stay below 10, so the presentation fills the units digit and never spills into the
     * sender's tens digit.
     */
    enum class PresentType {
        DEFAULT,
        FULL_WIDTH,
        ATTACHED,
        DEFAULT_IN_DRAFT,
        FULL_WIDTH_IN_DRAFT
    }

    /**
     * Objects such as Unsupported and System keep these defaults, so System's id is its type
     * ordinal times 10000 plus 10.
     */
    open val senderType: SenderType = SenderType.OTHERS
    open val presentType: PresentType = PresentType.DEFAULT

    object Unsupported : TDSMessageAdapterViewType(null)

    data class Text(override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.TEXT)

    data class Image(override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.IMAGE)

    data class Sticker(override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.STICKER)

    data class Listing(override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.LISTING)

    data class Video(override val presentType: PresentType, override val senderType: SenderType)
        :TDSMessageAdapterViewType(TDSMessageType.VIDEO)

    data class Order(override val presentType: PresentType, override val senderType: SenderType)
        :TDSMessageAdapterViewType(TDSMessageType.ORDER)

    data class AutoQna(override val presentType: PresentType, override val senderType: SenderType)
        :TDSMessageAdapterViewType(TDSMessageType.AUTO_QNA)

    data class AutoMsg(override val presentType: PresentType, override val senderType: SenderType)
        :TDSMessageAdapterViewType(TDSMessageType.AUTO_MSG)

    object System: TDSMessageAdapterViewType(TDSMessageType.SYSTEM)

    data class Collection(val theme: String, override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.COLLECTION) {

        // The collection theme is folded into the hundreds digit of the id
        private val viewTypeId: Int = super.getViewTypeId() + CollectionTheme.fromThemeId(theme).ordinal * 100

        override fun getViewTypeId(): Int {
            return viewTypeId
        }
    }

    data class Campaign(override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.CAMPAIGN)

    data class Event(override val presentType: PresentType, override val senderType: SenderType)
        : TDSMessageAdapterViewType(TDSMessageType.EVENT)

    data class BubbleEditorFooter(val spec: AddMessageSpec) : TDSMessageAdapterViewType(null) {

        // Shifted one step below the message-less id so it stays apart from Unsupported
        override fun getViewTypeId(): Int {
            // For example, Unsupported gives -10000 + 10 + 0 = -9990, while a footer gives -9990 -
            // 10000 = -19990 whatever its spec holds.
            return super.getViewTypeId() - 10000
        }
    }

    // Combines message type, sender and presentation into a single adapter view type id
    open fun getViewTypeId(): Int {
        // Sender and presentation add at most 14, so each message type owns a band of 10000 ids,
        // and a null message type falls into the band below zero.
        return ((messageType?.ordinal ?: -1) * 10000) + (senderType.ordinal * 10) + presentType.ordinal
    }
}
