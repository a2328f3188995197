package com.yahoo.mobile.client.android.tripledots.fragment.factory

/**
 * Supplied by the app: the factories of the bubble editors that a channel opens, by kind, or by
 * the tag of an input panel function.
 */
interface TDSBubbleEditorRegistry {
    fun createBubbleEditorFactory(tag: String): TDSBubbleEditorFactory
    fun createCampaignBubbleEditorFactory(): TDSCampaignBubbleEditorFactory
    fun createCollectionBubbleEditorFactory(): TDSCollectionBubbleEditorFactory
    fun createImageBubbleEditorFactory(): TDSImageBubbleEditorFactory
    fun createListingBubbleEditorFactory(): TDSListingBubbleEditorFactory
    fun createLotteryBubbleEditorFactory(): TDSLotteryBubbleEditorFactory
    fun createStickerBubbleEditorFactory(): TDSStickerBubbleEditorFactory
    fun createTextBubbleEditorFactory(): TDSTextBubbleEditorFactory
    fun createVideoBubbleEditorFactory(): TDSVideoBubbleEditorFactory
}
