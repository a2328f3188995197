/*
 * Resolves the theme's tag family style and builds one MonocleTagStyle for each tag kind it lists.
 * The family style id comes from the ymncTagFamily theme attribute, and its MonocleTagFamily
 * attributes are read once in the constructor. Each one is read as a required style resource id
 * and handed, together with the stored context, to MonocleTagStyle. A missing entry makes
 * construction fail, and the TypedArray is recycled either way.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StyleableRes
import androidx.core.content.res.getResourceIdOrThrow
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

class MonocleTagFamily(context: Context) {
    /**
     * This is declared above init so that it is assigned before the init block calls
     * createTagStyle; Kotlin runs property initializers and init blocks in source order, so moving
     * it below would leave it unset at that point.
     */
    private val themedContext = context

    val giftTagStyle: MonocleTagStyle
    val giftWithPurchaseTagStyle: MonocleTagStyle
    val campaignTagStyle: MonocleTagStyle
    val flashSaleTagStyle: MonocleTagStyle
    val promotionTagStyle: MonocleTagStyle
    val bidTagStyle: MonocleTagStyle
    val buyTagStyle: MonocleTagStyle
    val couponCodeTagStyle: MonocleTagStyle
    val eventTagStyle: MonocleTagStyle
    val crossPromotionWeightZeroTagStyle: MonocleTagStyle
    val crossPromotionTagStyle: MonocleTagStyle
    val voucherDiscountStyle: MonocleTagStyle
    val hilifeFreeShipmentTagStyle: MonocleTagStyle

    init {
        val styleId = themedContext.getStyledAttrs().getResourceId(R.attr.ymncTagFamily)
        val ta = themedContext.getStyledAttrs().getAttributes(styleId, R.styleable.MonocleTagFamily)
        try {
            giftTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncGiftTagStyle)
            giftWithPurchaseTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncGiftWithPurchaseTagStyle)
            campaignTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncCampaignTagStyle)
            flashSaleTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncFlashSaleTagStyle)
            promotionTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncPromotionTagStyle)
            bidTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncBidTagStyle)
            buyTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncBuyTagStyle)
            couponCodeTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncCouponCodeTagStyle)
            eventTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncEventTagStyle)
            crossPromotionWeightZeroTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncCrossPromotionWeightZeroTagStyle)
            crossPromotionTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncCrossPromotionTagStyle)
            voucherDiscountStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncVoucherDiscountStyle)
            hilifeFreeShipmentTagStyle = createTagStyle(ta, R.styleable.MonocleTagFamily_ymncHilifeFreeShipmentStyle)
        } finally {
            ta.recycle()
        }
    }

    /**
     * getResourceIdOrThrow rejects an index that the family style does not define, so every tag
     * kind must be present in the style.
     */
    private fun createTagStyle(typedArray: TypedArray, @StyleableRes index: Int): MonocleTagStyle {
        return MonocleTagStyle(themedContext, typedArray.getResourceIdOrThrow(index))
    }
}
