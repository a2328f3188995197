package com.yahoo.mobile.client.android.ecstore.network

import android.os.Build
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECYDHLData
import com.yahoo.mobile.client.android.ecstore.models.InsertCollectionResult
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResponse
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.util.PhoneUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.share.logging.Log
import java.util.UUID

object ECStoreClient {

    suspend fun insertProductReviewLike(reviewId: String, reaction: String): String? {
        val cookieString = ECAccountUtils.getFullCookies()
        // Each write fetches a new store crumb with the same cookies that go on the request. A
        // null or empty crumb stops the call before any write is sent.
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        val params = GraphQLBodyBuilder()
            .add("targetType", "review")
            .add("targetId", reviewId)
            .add("reaction", reaction)
            .add("storeCrumb", crumb)
            .build()
        return GraphQLRepository.addReaction(cookieString, params)
    }

    suspend fun insertStoreIntoCollection(storeId: String): StoreApiResponse<InsertCollectionResult>? {
        // An empty id returns null before any cookie or crumb lookup.
        if (storeId.isEmpty()) {
            return null
        }

        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        val params = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("storeId", storeId)
                .build()

        val result = GraphQLRepository.insertStoreCollection(cookieString, params)
        if (result == null || !result.isOk) {
            Log.w("ec_yql", "insertStoreIntoCollection failed")
            // A null result and a non-ok result log the same event, with placeholder error
            // details. The result is still returned, so callers must check isOk themselves.
            YI13NTracker.logEvent("api_error", ECEventParams(
                "store",
                "insert collection",
                "can't insert item into store collection",
                "error codes=undefined",
                "message=undefined",
                0,
                0,
                null))
        }

        return result
    }

    suspend fun insertStoreQuestion(storeId: String,
                                  topic: String,
                                  description: String): StoreApiResponse<*>? {
        // should not happen
        if (ECAccountUtils.isNotLogin()) {
            Log.w("ec_yql", "insertStoreQuestion: should not happen. not login")
            return null
        }

        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        return GraphQLRepository.insertStoreQuestion(
            cookieString,
            storeId,
            topic,
            description,
            crumb
        )
    }

    suspend fun insertStoreReview(transactionId: String?,
                                storeId: String?,
                                deliverScore: Int,
                                serviceScore: Int,
                                comment: String?): MyReview? {
        val cookieString = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookieString)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }

        val params = GraphQLBodyBuilder()
                .add("comment", comment)
                .add("deliverScore", deliverScore.toString())
                .add("serviceScore", serviceScore.toString())
                .add("storeId", storeId)
                .add("transactionId", transactionId)
                .add("storeCrumb", crumb)
                .build()

        val result = GraphQLRepository.addStoreReview(cookieString, params)
        if (result != null && result.isOk) {
            // The returned review is built from the caller's own inputs, not from the server's
            // response. Any field the server sets is absent here.
            val myReview = MyReview()
            myReview.comment = comment
            myReview.deliverScore = deliverScore
            myReview.serviceScore = serviceScore
            myReview.storeId = storeId
            myReview.transactionId = transactionId
            return myReview
        }
        // A null crumb and a failed request both end here, so callers cannot tell them apart.
        return null
    }

    suspend fun insertYDHTLog(): Boolean {
        // should not happen
        if (ECAccountUtils.isNotLogin()) {
            Log.d("ec_yql", "insertYDHTLog: should not happen. not login")
            return false
        }

        val ydhLogItem = ECYDHLData()
        val account = ECAccountUtils.getCurrentAccount()?: return false
        ydhLogItem.yuid = account.getYid()
        ydhLogItem.osVersion = Build.VERSION.RELEASE
        ydhLogItem.deviceBrand = Build.MANUFACTURER
        ydhLogItem.deviceModel = Build.MODEL
        // Each call sends a fresh random identifier, so two calls never share one.
        ydhLogItem.identifer = UUID.randomUUID().toString()
        // Converts milliseconds to whole epoch seconds, truncating the remainder; for example
        // 1234567 ms gives 1234.
        ydhLogItem.sessionStartDate = System.currentTimeMillis() / 1000
        ydhLogItem.affiliate = PhoneUtils.builtinType.affiliate
        val params = toJson(ydhLogItem)

        // This request carries no cookies or crumb; it relies only on the JSON built from the
        // account and device fields above.
        val result = GraphQLRepository.insertYDHTLog(params)
        return result != null && result.isSuccess
    }

    suspend fun receiveCoupon(secretKey: String): Boolean {
        if (ECAccountUtils.isNotLogin()) {
            return false
        }
        val cookieString = ECAccountUtils.getFullCookies()
        // Unlike the store writes, coupons need no crumb; only login is checked.
        val result = GraphQLRepository.receiveCoupon(cookieString, secretKey, "mall")
        return result != null && result.isOk
    }

    fun removeRecentBrowsedProduct(product: ECProduct) {
        if (!ECAccountUtils.isLogin()) {
            return
        }
        ECAccountUtils.getCurrentAccount()?.let { account ->
            PreferenceUtils.removeRecentBrowsedProductId(account.getGUID(), product.productId)
            ECDataCacheManager.recentBrowsedProduct.removeData(product)
        }
    }

    fun removeRecentBrowsedStore(store: ECStore) {
        if (!ECAccountUtils.isLogin()) {
            return
        }
        ECAccountUtils.getCurrentAccount()?.let { account ->
            PreferenceUtils.removeRecentBrowsedStoreId(account.getGUID(), store.storeId)
            ECDataCacheManager.recentBrowsedStore.removeData(store)
        }
    }
}
