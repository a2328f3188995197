/*
 * Builds the list of tag specs shown for a product, with `create` picking one nested factory by
 * app property. Each nested factory is built fresh for one product and gets the shared
 * TagSpecFactory. It reads the product's events, promotions, campaigns, options and prices, then
 * appends tags in a fixed order of checks, so a tag's position in the list follows that order. A
 * result can be empty, except for Auction, which always adds a bid or buy tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.getBasicPromotionWithLowestPrice
import com.yahoo.mobile.client.android.monocle.model.getFirstCrossPromotion
import com.yahoo.mobile.client.android.monocle.model.getFirstCrossPromotionWithWeightZero
import com.yahoo.mobile.client.android.monocle.model.getPromotionType
import com.yahoo.mobile.client.android.monocle.model.hasCampaign
import com.yahoo.mobile.client.android.monocle.model.isFlashSale

class ProductTagSpecFactory(private val tagSpecFactory: TagSpecFactory) {

    /**
     * The when has no else and covers the four properties, so a new property value will not
     * compile until it gets a branch here.
     */
    fun create(property: MNCAppProperty, product: MNCProduct): List<TagSpec> {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(tagSpecFactory, product).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(tagSpecFactory, product).create()
            MNCAppProperty.Yahoo -> CpbSpecFactory(tagSpecFactory, product).create()
            MNCAppProperty.Store -> StoreSpecFactory(tagSpecFactory, product).create()
        }
    }

    class SasSpecFactory(private val tagSpecFactory: TagSpecFactory,
                         private val product: MNCProduct) {

        /**
         * Gives at most five tags, in this order: one event tag, then either flash sale or
         * promotion, then campaign, gift with purchase and gift.
         */
        fun create(): List<TagSpec> {
            val tags = mutableListOf<TagSpec>()
            // This is looked up first because the promotion branch needs both a lowest-priced
            // basic promotion and a positive promotionPrice.
            val bestPromo = product.getBasicPromotionWithLowestPrice()

            // Product Event Tag should be at first
            product.events.firstOrNull { it.isEventTagging && it.isActivated }
                    ?.run {
                        // Only the first event that is both tagging and activated adds a tag.
                        // Later matches are ignored, and with no match there is no event tag.
                        tags.add(tagSpecFactory.createEventTag(tag))
                    }

            // Promotion tag: promotion type 2..9, or a basic promotion with a positive promotion price
            if (product.isFlashSale()) {
                // Flash sale takes priority over the promotion tag, so a product never gets both.
                tags.add(tagSpecFactory.createFlashSaleTag())
            } else if (product.getPromotionType() in (2..9)
                    || (bestPromo != null && product.promotionPrice > 0.0f)) {
                // Example: type 1 with a basic promotion but promotionPrice 0.0 gets no tag, while
                // type 5 gets the tag whatever its price.
                tags.add(tagSpecFactory.createPromotionTag())
            }

            // The campaign, gift-with-purchase and gift checks are independent of each other, so
            // one product can carry all three.
            if (product.hasCampaign()) {
                tags.add(tagSpecFactory.createCampaignTag())
            }

            if (product.hasGiftWithPurchase()) {
                tags.add(tagSpecFactory.createGiftWithPurchaseTag())
            }

            if (product.hasGift()) {
                tags.add(tagSpecFactory.createGiftTag())
            }

            return tags
        }
    }

    class AuctionSpecFactory(private val tagSpecFactory: TagSpecFactory,
                             private val product: MNCProduct) {
        /**
         * Gives one or two tags: at most one of the free-shipment or coupon tags, then exactly one
         * of bid or buy, which is always last.
         */
        fun create(): List<TagSpec> {
            val tags = mutableListOf<TagSpec>()

            // Both config flags are read from MNCConfigManager on each call. The options must
            // contain this exact string, and once this tag is added the coupon tag is skipped even
            // if the product has a coupon code.
            if (MNCConfigManager.isEnableHilifeShipmentFreeTag && product.options.contains("c2chilifecvs")) {
                tags.add(tagSpecFactory.createHilifeShipmentFreeTag())
            } else if (MNCConfigManager.isEnableCouponCode && product.hasCouponCode()) {
                tags.add(tagSpecFactory.createCouponCodeTag())
            }

            tags.add(if (product.isBid) {
                tagSpecFactory.createBidTag()
            } else {
                tagSpecFactory.createBuyTag()
            })

            return tags
        }
    }

    class CpbSpecFactory(private val tagSpecFactory: TagSpecFactory,
                         private val product: MNCProduct) {

        /**
         * Both flags are computed once, when the factory is built, from whether the product's
         * campaign and promotion lists have any entries.
         */
        private val hasCampaign = product.campaigns.isNotEmpty()
        private val hasPromotion = product.promotions.isNotEmpty()

        fun create(): List<TagSpec> {
            val tags = mutableListOf<TagSpec>()
            if (hasCampaign) {
                tags.add(tagSpecFactory.createCampaignTag())
            }

            // A bidding product gets the bid tag and never the promotion tag, even when it has
            // promotions.
            if (product.isBid) {
                tags.add(tagSpecFactory.createBidTag())
            } else if (hasPromotion) {
                tags.add(tagSpecFactory.createPromotionTag())
            }
            return tags
        }
    }

    class StoreSpecFactory(private val tagSpecFactory: TagSpecFactory,
                           private val product: MNCProduct) {

        /**
         * listOfNotNull drops the null results and keeps this order: ship code, zero-weight cross
         * promotion, cross promotion, promotion, voucher. For a voucher product the first four are
         * null, so only the voucher tag can appear. For any other product the voucher tag is null.
         */
        fun create(): List<TagSpec> =
                listOfNotNull(
                        shipCodeTagOrNull(),
                        crossPromotionTagWeightZeroOrNull(),
                        crossPromotionTagOrNull(),
                        promotionTagOrNull(),
                        voucherTagOrNull())

        private fun crossPromotionTagWeightZeroOrNull(): TagSpec? {
            // Only the tagName of the first zero-weight cross promotion is used. A null tagName
            // gives no tag, the same as having no such promotion.
            val crossPromotionTagWeightZero = product.getFirstCrossPromotionWithWeightZero()?.tagName
            return if (!product.isVoucher && crossPromotionTagWeightZero != null) {
                tagSpecFactory.createCrossPromotionWeightZeroTag(crossPromotionTagWeightZero)
            } else {
                null
            }
        }

        /**
         * This can fire together with the zero-weight tag, giving two cross-promotion tags; this
         * one passes no text to the factory.
         */
        private fun crossPromotionTagOrNull(): TagSpec? {
            val crossPromotion = product.getFirstCrossPromotion()
            return if (!product.isVoucher && crossPromotion != null) {
                tagSpecFactory.createCrossPromotionTag()
            } else {
                null
            }
        }

        private fun shipCodeTagOrNull(): TagSpec? {
            // Takes the first event that is both activated and marked as a ship code, and passes
            // that event's own tag text through.
            val shipCodeTag = product.events.firstOrNull { it.isActivated && it.isShipCode }
            return if (!product.isVoucher && shipCodeTag != null) {
                tagSpecFactory.createEventTag(shipCodeTag.tag)
            } else {
                null
            }
        }

        private fun promotionTagOrNull(): TagSpec? {
            // This is the same basic-promotion rule as in the Sas factory, but without the
            // promotion-type alternative.
            val bestPromo = product.getBasicPromotionWithLowestPrice()
            return if (!product.isVoucher && bestPromo != null
                    && product.promotionPrice > 0.0f) {
                tagSpecFactory.createPromotionTag()
            } else {
                null
            }
        }

        private fun voucherTagOrNull(): TagSpec? {
            // The tag needs currentPrice to be at most 0.9 of listPrice.
            return if (product.isVoucher && product.currentPrice / product.listPrice <= 0.9) {
                // The price ratio is cut to a whole percent, and a multiple of ten is reduced to
                // its tens digit: 600/1000 gives 60 and then 6, while 750/1000 gives 75, which
                // stays 75.
                val discount = (product.currentPrice / product.listPrice * 100).toInt()
                val result = if (discount % 10 == 0) discount / 10 else discount

                tagSpecFactory.createVoucherDiscountTag(result)
            } else {
                null
            }
        }
    }
}
