/*
 * Declares the suspend data calls that CategoryL2HomeViewModel depends on: reads keyed by L2
 * category id, coupon lookup by ids, and wish-list changes and lookup keyed by product id.
 * CategoryL2HomeRepository is the network-backed implementation the factory passes in.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.repository

import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2Ad
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryWithChildren
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

interface ICategoryL2HomeRepository {

    suspend fun getCategoryHotSaleWithCoupons(l2CategoryId: String) : MNCSearchResult

    suspend fun getCategoryWithChildrenData(l2CategoryId: String) : CategoryWithChildren

    suspend fun getCategoryL2Ad(l2CategoryId: String) : CategoryL2Ad

    suspend fun addToWishList(productId: String): ECResult

    suspend fun removeFromWishList(productId: String): ECResult

    suspend fun getCoupons(ids: Array<String>): ECCouponList

    /**
     * Returns a plain set of product ids; the shown implementation turns a missing list into an
     * empty set.
     */
    suspend fun getWishListIds(): Set<String>
}
