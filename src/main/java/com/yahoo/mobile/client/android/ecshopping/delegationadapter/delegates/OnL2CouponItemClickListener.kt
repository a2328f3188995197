/*
 * Declares callbacks for two kinds of tap on a coupon row, the row itself and its acquire action,
 * each given the coupon model, the row's view holder and its adapter position.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2CouponsUiModel

interface OnL2CouponItemClickListener {
    fun onCouponItemClick(l2CouponsUiModel: CategoryL2CouponsUiModel, couponViewHolder: CouponViewListAdapterDelegate.CouponViewHolder, position: Int)
    fun onAcquireActionClick(l2CouponsUiModel: CategoryL2CouponsUiModel, couponViewHolder: CouponViewListAdapterDelegate.CouponViewHolder, position: Int)
}
