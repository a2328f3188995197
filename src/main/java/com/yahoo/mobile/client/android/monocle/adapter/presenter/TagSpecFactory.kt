package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagStyle

/**
 * Makes the product tags in the looks of the tag family. Tags with a text of their own (event,
 * cross promotion with weight zero, voucher discount) put it in place of, or into, the style's
 * text.
 */
class TagSpecFactory(private val tagFamily: MonocleTagFamily) {

    private fun create(style: MonocleTagStyle, text: String = style.text) =
        TagSpec(style.style, style.textColor, text, style.drawableId, style.filledColor)

    fun createGiftTag() = create(tagFamily.giftTagStyle)

    fun createGiftWithPurchaseTag() = create(tagFamily.giftWithPurchaseTagStyle)

    fun createCampaignTag() = create(tagFamily.campaignTagStyle)

    fun createFlashSaleTag() = create(tagFamily.flashSaleTagStyle)

    fun createPromotionTag() = create(tagFamily.promotionTagStyle)

    fun createBidTag() = create(tagFamily.bidTagStyle)

    fun createBuyTag() = create(tagFamily.buyTagStyle)

    fun createCouponCodeTag() = create(tagFamily.couponCodeTagStyle)

    fun createCrossPromotionTag() = create(tagFamily.crossPromotionTagStyle)

    fun createHilifeShipmentFreeTag() = create(tagFamily.hilifeFreeShipmentTagStyle)

    /** An event tag shows the event's own tag text; without one, the style's text. */
    fun createEventTag(tag: String?) = create(tagFamily.eventTagStyle, tag ?: tagFamily.eventTagStyle.text)

    fun createCrossPromotionWeightZeroTag(tagName: String) = create(tagFamily.crossPromotionWeightZeroTagStyle, tagName)

    /** The style's text is a format for the discount figure (7 for 70% of the list price). */
    fun createVoucherDiscountTag(discount: Int): TagSpec {
        val style = tagFamily.voucherDiscountStyle
        return create(style, if (style.text.contains('%')) String.format(style.text, discount) else discount.toString())
    }
}
