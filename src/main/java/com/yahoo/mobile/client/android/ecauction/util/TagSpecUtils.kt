/*
 * Builds the style specs for the app's tag labels as extension functions on Context, with one
 * function for each kind of tag. Each function creates a new Tag.SpecBuilder on the receiver, uses
 * that same Context to resolve colors, sets style, colors and sometimes size, text or an icon,
 * then returns the built spec. The functions share no state, so they can be called in any order.
 * Most take no input. The exceptions are the ad-trace spec, whose fill depends on the trace type,
 * and the flash-sale spec, which takes its text from the caller.
 */
@file:JvmName("TagSpecUtils")

package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

/**
 * Text is always auc_white and the label is the trace's own content. Only the fill color varies
 * with adTrace.type.
 */
fun Context.getAdTraceTypeTagSpec(adTrace: ECOrder.AdTrace): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this,
        when (adTrace.type) {
            // Each listed type maps to one palette color. BCST, LIVE and SOCIALDD all share blue,
            // so a tag of one of those types cannot be told from the others by color. Any type not
            // listed here falls to the else branch and is filled with auc_white.
            ECOrder.AdTraceType.MOBILE -> R.color.auc_palette_greeny_blue
            ECOrder.AdTraceType.SEARCH -> R.color.auc_palette_pink_red
            ECOrder.AdTraceType.FP -> R.color.auc_palette_tangerine
            ECOrder.AdTraceType.BCST -> R.color.auc_palette_blue
            ECOrder.AdTraceType.LIVE -> R.color.auc_palette_blue
            ECOrder.AdTraceType.SOCIALDD -> R.color.auc_palette_blue
            else -> R.color.auc_white
        }
    ))
    .setSize(Tag.TagSize.SIZE_LARGE)
    .setText(adTrace.content)
    .build()

/**
 * The direct-buy and bid specs differ only in text color and string. Both are hollow and set no
 * size, unlike the ad-trace spec (large) and the flash-sale spec (small).
 */
fun Context.getDirectBuyTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_HOLLOW)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_tag_direct_buy))
    .setText(R.string.auc_product_item_type_direct_buy)
    .build()

fun Context.getBidTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_HOLLOW)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_tag_bid))
    .setText(R.string.auc_product_item_type_bid)
    .build()

/**
 * The label comes from the tagText argument rather than a string resource, so the caller decides
 * the wording. The tag is a small filled tag with main-color text on yellow.
 */
fun Context.getFlashSaleProductItemTagSpec(tagText: String): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.text_main))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_yellow))
    .setSize(Tag.TagSize.SIZE_SMALL)
    .setText(tagText)
    .build()

/**
 * The three constraint-promo specs use the same bordered style, with the promotion color for both
 * text and border and a literal -1 fill. They differ only in their text resource.
 */
fun Context.getCupidCampaignConstrainPromoTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_BORDER)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_tag_promotion))
    .setBorderColor(ContextCompat.getColor(this, R.color.auc_tag_promotion))
    .setFilledColor(-1)
    .setText(R.string.auc_product_item_promo_target_cupid_campaign)
    .build()

fun Context.getProductPromotionConstraintPromoTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_BORDER)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_tag_promotion))
    .setBorderColor(ContextCompat.getColor(this, R.color.auc_tag_promotion))
    .setFilledColor(-1)
    .setText(R.string.auc_product_item_promo_target_product_promotion)
    .build()

fun Context.getSellerPromotionConstrainPromoTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_BORDER)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_tag_promotion))
    .setBorderColor(ContextCompat.getColor(this, R.color.auc_tag_promotion))
    .setFilledColor(-1)
    .setText(R.string.auc_product_item_promo_target_seller_promotion)
    .build()

/**
 * This is the only spec here that attaches a drawable, the truck icon, next to its text.
 */
fun Context.getFreeShippingTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_tag_promotion_bg))
    .setTagDrawableId(R.drawable.auc_icon_truck)
    .setText(R.string.auc_free_shipping_promo_tag)
    .build()

/**
 * The four metro-express state specs use the same filled style with white text. Wait-to-register
 * alone uses the gray fill. Ticket-created, ETA and delivered share the orange fill and differ
 * only in their string.
 */
fun Context.getMetroExpressStateWaitToRegisterTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_my_order_detail_metro_express_tag_fill_color_gray))
    .setText(R.string.auc_my_order_detail_shipping_info_metro_express_process_state_wait_for_registering)
    .build()

fun Context.getMetroExpressStateTicketCreatedTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_my_order_detail_metro_express_tag_fill_color_orange))
    .setText(R.string.auc_my_order_detail_shipping_info_metro_express_process_state_ticket_created)
    .build()

fun Context.getMetroExpressStateETATagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_my_order_detail_metro_express_tag_fill_color_orange))
    .setText(R.string.auc_my_order_detail_shipping_info_metro_express_process_state_eta)
    .build()

fun Context.getMetroExpressStateDeliveredTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_my_order_detail_metro_express_tag_fill_color_orange))
    .setText(R.string.auc_my_order_detail_shipping_info_metro_express_process_state_delivered)
    .build()

/**
 * Neither rank-tag spec sets any text, so the built spec carries only style and colors. This
 * common variant is white text on a 50%-transparent black fill.
 */
fun Context.getLandingPagePrismCommonPopularItemRankTag(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_white))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_transparent_50_black))
    .build()

/**
 * The top variant swaps to dark text on yellow, the same yellow used by the flash-sale tag.
 */
fun Context.getLandingPagePrismTopPopularItemRankTag(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(ContextCompat.getColor(this, R.color.auc_text_dark))
    .setFilledColor(ContextCompat.getColor(this, R.color.auc_yellow))
    .build()

/**
 * The orange is resolved once and used for both text and border. These booth specs use the color()
 * resolver instead of ContextCompat.getColor.
 */
fun Context.getBoothMainPagePromotionUserTagSpec(): Tag.Spec {
    val promotionOrange = color(R.color.auc_new_booth_promotion_orange)
    return Tag.SpecBuilder(this)
        .setStyle(Tag.TagStyle.STYLE_HOLLOW)
        .setTextColor(promotionOrange)
        .setBorderColor(promotionOrange)
        .setText(R.string.auc_product_item_promo_target_seller_promotion)
        .build()
}

/**
 * This is the same hollow orange style as the booth user tag, with the campaign string instead.
 */
fun Context.getBoothMainPagePromotionCampaignTagSpec(): Tag.Spec {
    val promotionOrange = color(R.color.auc_new_booth_promotion_orange)
    return Tag.SpecBuilder(this)
        .setStyle(Tag.TagStyle.STYLE_HOLLOW)
        .setTextColor(promotionOrange)
        .setBorderColor(promotionOrange)
        .setText(R.string.auc_product_item_promo_target_cupid_campaign)
        .build()
}

/**
 * This is the filled counterpart of the booth promotion tags: white text on the same orange fill.
 */
fun Context.getBoothMainPagePromotionFanTagSpec(): Tag.Spec = Tag.SpecBuilder(this)
    .setStyle(Tag.TagStyle.STYLE_FILLED)
    .setTextColor(color(R.color.auc_white))
    .setFilledColor(color(R.color.auc_new_booth_promotion_orange))
    .setText(R.string.auc_booth_main_page_promotion_fan).build()
