/*
 * Wraps a list of coupon items as one coupon row, valid whenever the list has at least one entry.
 * The extension function passes the list through without filtering it.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class CategoryL2CouponsUiModel(val items: List<AcquireCouponItem>) : DiffAbleUiModel {
    override val viewType: Int = R.layout.shp_listitem_category_l2_coupons
    override val id: String = this::class.java.name

    fun isValid(): Boolean {
        return items.isNotEmpty()
    }
}

fun List<AcquireCouponItem>.toCategoryL2CouponsUiModel(): CategoryL2CouponsUiModel {
    return CategoryL2CouponsUiModel(this)
}
