/*
 * Implements ICategoryL2HomeRepository by forwarding each call to the ECShoppingClient singleton
 * and suspending until the result arrives. Most methods turn the client's RxJava 2 source into a
 * suspend result with await, so an error from the source is thrown from the suspend call.
 * getWishListIds instead runs a direct client call on the IO dispatcher.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.repository

import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryL2Ad
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryWithChildren
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class CategoryL2HomeRepository: ICategoryL2HomeRepository {

    override suspend fun getCategoryWithChildrenData(
        l2CategoryId: String
    ): CategoryWithChildren {
        return ECShoppingClient.getInstance()
            .getCategoryWithChildren(l2CategoryId)
            .await()
    }

    override suspend fun getCategoryL2Ad(l2CategoryId: String): CategoryL2Ad {
        return ECShoppingClient.getInstance()
            .getCategoryL2Ad(l2CategoryId)
            .await()
    }

    /**
     * Passes the L2 category home screen's space id as a string, together with a fixed argument of
     * 10, to the client's best-sale request.
     */
    override suspend fun getCategoryHotSaleWithCoupons(l2CategoryId: String): MNCSearchResult {
        return ECShoppingClient.getInstance()
            .getBestSaleProducts(
                l2CategoryId,
                YI13NTracker.SCREENNAME_CATEGORY_HOME_L2.spaceId.toString(),
                10
            )
            .await()
    }

    /**
     * The spread operator turns the array into the client's vararg ids, so an empty array sends no
     * ids.
     */
    override suspend fun getCoupons(ids: Array<String>): ECCouponList {
        return ECShoppingClient.getInstance()
            .getCouponsByIds(*ids)
            .await()
    }

    override suspend fun addToWishList(productId: String): ECResult {
        return ECShoppingClient.getInstance()
            .addProductToWishList(productId)
            .await()
    }

    override suspend fun removeFromWishList(productId: String): ECResult {
        return ECShoppingClient.getInstance()
            .removeProductFromWishList(productId)
            .await()
    }

    override suspend fun getWishListIds(): Set<String> {
        // The client call returns its value directly instead of through an Rx source, so it is
        // moved to Dispatchers.IO; a null result becomes an empty set.
        return withContext(Dispatchers.IO) {
            ECShoppingClient.getInstance().getAllWishlistProductIds(false) ?: setOf()
        }
    }
}
