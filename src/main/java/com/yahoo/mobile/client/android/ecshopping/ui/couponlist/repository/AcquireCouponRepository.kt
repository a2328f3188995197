/*
 * Fetches coupon data through the shared shopping client singleton, moving most requests onto the
 * IO scheduler. Acquired coupons come from two cached lists when both are loaded; otherwise a
 * direct query is used while background requests refresh whichever cached list is missing. For
 * product images, the campaign ids are collected from the UI models, images are fetched for those
 * ids, and the matching URLs are written back into the same model objects. Coupons fetched by id
 * are reordered to match the order of the requested ids.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.couponlist.repository

import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CouponAppliedProductImages
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAcquireCouponStatus
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class AcquireCouponRepository : IAcquireCouponRepository {

    override fun acquireCoupon(campaignId: String, viewCode: String?): Single<ECAcquireCouponStatus> =
        ECShoppingClient.getInstance().acquireCoupon(campaignId, viewCode)

    override fun appendCouponAppliedProductImages(uiModels: List<AcquireCouponItem>): Single<List<AcquireCouponItem>> {
        val campaignIds: List<String> = generateCampaignIdListFromUIModels(uiModels)
        // The map step runs after the fetch and mutates the caller's uiModels, then returns that
        // same list.
        return ECShoppingClient.getInstance().getCouponAppliedProductImages(campaignIds)
            .subscribeOn(Schedulers.io())
            .map { productImagesList -> appendAppliedProductImagesToUIModel(uiModels, productImagesList) }
    }

    override fun getAcquirableCoupons(offset: Int, limit: Int): Single<ECCouponList> =
        ECShoppingClient.getInstance()
            .getAcquirableCoupons(offset, limit, "ACQUIRABLE")
            .subscribeOn(Schedulers.io())

    override fun getAcquiredCoupons(): Single<ECCouponList> {
        val unusedCoupons = ECDataCacheManager.getInstance().shoppingUserUnusedCouponLiveData.value
        val totalRedeemedCoupons = ECDataCacheManager.getInstance().shoppingUserTotalRedeemedCouponLiveData.value
        // Merge the cached lists when both are loaded; otherwise refresh the missing ones and query directly
        if (unusedCoupons != null && totalRedeemedCoupons != null) {
            // The totals add up and the coupons are concatenated with unused first, so 3 unused
            // plus 2 redeemed gives resultsTotal 5 and those five coupons.
            return Single.just(
                ECCouponList(
                    resultsTotal = unusedCoupons.resultsTotal + totalRedeemedCoupons.resultsTotal,
                    coupons = ArrayList(unusedCoupons.coupons + totalRedeemedCoupons.coupons)
                )
            )
        } else {
            if (unusedCoupons == null) {
                // Both handlers are empty, so the result and any error are dropped, and the
                // returned Single does not wait for this request.
                ECShoppingClient.getInstance().myUnusedCoupons.subscribe({ }, { })
            }
            if (totalRedeemedCoupons == null) {
                ECShoppingClient.getInstance().myTotalRedeemedCoupons.subscribe({ }, { })
            }
            // Only offset 0 with limit 100 is requested. A failed request emits an empty
            // ECCouponList instead of an error.
            return ECShoppingClient.getInstance()
                .getMyCoupons(
                    0, 100,
                    "PREDATED",
                    "NEVER_REDEEMED",
                    "TOTALLY_REDEEMED"
                )
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(ECCouponList())
        }
    }

    /**
     * No scheduler is set here, unlike in getCouponsByIds.
     */
    override fun getCoupon(campaignId: String, viewCode: String?): Single<ECCouponList> =
        if (viewCode == null) {
            ECShoppingClient.getInstance().getCouponsByIds(campaignId)
        } else {
            ECShoppingClient.getInstance().getHiddenAcquirableCoupon(campaignId, viewCode)
        }

    override fun getCouponsByIds(vararg campaignIds: String): Single<ECCouponList> =
        ECShoppingClient.getInstance().getCouponsByIds(*campaignIds)
            .subscribeOn(Schedulers.io())
            .map { couponList ->
                val couponListCopy = couponList.coupons as MutableList<ECCoupon>
                // Keep the coupons in the order of the requested ids
                if (couponListCopy.size > 1) {
                    // An id that was not requested gets index -1 and sorts first. For example,
                    // requesting ("b", "a") with the response [a, b] gives the keys 1 and 0, so
                    // the result is [b, a].
                    couponListCopy.sortBy { campaignIds.indexOf(it.campaignId) }
                }
                couponList
            }

    private fun appendAppliedProductImagesToUIModel(
        uiModels: List<AcquireCouponItem>,
        couponAppliedProductImages: MutableList<CouponAppliedProductImages>
    ): List<AcquireCouponItem> {
        // If either list is empty, the models are returned unchanged.
        if (!ArrayUtils.isEmpty(uiModels) && !ArrayUtils.isEmpty(couponAppliedProductImages)) {

            uiModels.forEach { uiModel ->
                val iterator = couponAppliedProductImages.iterator()
                while (iterator.hasNext()) {
                    val imageData = iterator.next()
                    if (uiModel.campaignId == imageData.couponId) {
                        uiModel.appliedProductImageUrlList = imageData.urls
                        iterator.remove()
                        break
                    }
                }
            }
        }
        return uiModels
    }

    private fun generateCampaignIdListFromUIModels(uiModels: List<AcquireCouponItem>): List<String> {
        val campaignIds = mutableListOf<String>()
        // Models with a null campaignId are skipped, so the id list can be shorter than uiModels.
        uiModels.forEach { uiModel ->
            uiModel.campaignId?.let { campaignIds.add(it) }
        }
        return campaignIds
    }
}
