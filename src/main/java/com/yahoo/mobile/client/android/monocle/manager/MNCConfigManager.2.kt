package com.yahoo.mobile.client.android.monocle.manager

import android.content.Context

import androidx.annotation.LayoutRes

import com.yahoo.mobile.client.android.monocle.R

/**
 * Module config manager
 */

/**
 * Get grid layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.gridLayout(): Int {
    // The when has no else branch, so adding an ItemCellBucket value fails to compile until it
    // gets a layout here and in every function below.
    return when (this) {
        ItemCellBucket.Default -> R.layout.ymnc_item_srp_grid_common
        ItemCellBucket.LowTextShow -> R.layout.ymnc_item_srp_grid_common_lowtext
        ItemCellBucket.HighCell -> R.layout.ymnc_item_srp_grid_common_highcell
    }
}

/**
 * Get list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.listLayout(context: Context): Int {
    return when (this) {
        ItemCellBucket.Default -> {
            // Any system font scale above 1, e.g. 1.15, gives Default the same list layout as
            // HighCell. At exactly 1.0 or below it keeps the common layout. Grid layouts ignore
            // font scale.
            if (context.resources.configuration.fontScale > 1) {
                R.layout.ymnc_item_srp_list_common_highcell
            } else {
                R.layout.ymnc_item_srp_list_common
            }
        }
        ItemCellBucket.LowTextShow -> R.layout.ymnc_item_srp_list_common_lowtext
        ItemCellBucket.HighCell -> R.layout.ymnc_item_srp_list_common_highcell
    }
}

/**
 * Get campaign dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.campaignDDListLayout(): Int {
    return when (this) {
        // LowTextShow has no dd layout of its own and shares Default's. Only HighCell differs, the
        // same in each dd function below.
        ItemCellBucket.Default,
        ItemCellBucket.LowTextShow -> R.layout.ymnc_dd_campaign_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_campaign_list_highcell
    }
}

/**
 * Get coupon dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.couponDDListLayout(): Int {
    return when (this) {
        ItemCellBucket.Default,
        ItemCellBucket.LowTextShow -> R.layout.ymnc_dd_coupon_list
        ItemCellBucket.HighCell -> R.layout.ymnc_dd_coupon_list_highcell
    }
}

/**
 * Get event dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.eventDDListLayout(): Int {
    return when (this) {
        ItemCellBucket.Default,
        ItemCellBucket.LowTextShow -> R.layout.ymnc_dd_event_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_event_list_highcell
    }
}

/**
 * Get promotion dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.promotionDDListLayout(): Int {
    return when (this) {
        ItemCellBucket.Default,
        ItemCellBucket.LowTextShow -> R.layout.ymnc_dd_promotion_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_promotion_list_highcell
    }
}

/**
 * Get related store dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.relatedStoreDDListLayout(): Int {
    return when (this) {
        ItemCellBucket.Default,
        ItemCellBucket.LowTextShow -> R.layout.ymnc_dd_related_store_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_related_store_list_highcell
    }
}

/**
 * Get related store social pack dd list layout by ItemCellBucket
 */
@LayoutRes
internal fun ItemCellBucket.relatedStoreSocialPackDDListLayout(): Int {
    return when (this) {
        ItemCellBucket.Default,
        ItemCellBucket.LowTextShow -> R.layout.ymnc_dd_related_store_social_pack_list

        ItemCellBucket.HighCell -> R.layout.ymnc_dd_related_store_social_pack_list_highcell
    }
}
