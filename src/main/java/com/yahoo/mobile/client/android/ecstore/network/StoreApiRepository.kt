/*
 * Exposes one shared PrismApi client as suspend functions for popular items, item-based
 * recommendations, an ad-mixed stream and image-search photo uploads and crop updates. Each
 * function passes its arguments unchanged to the matching PrismApi call inside suspendCatching, so
 * its return type is whatever suspendCatching yields for that call. The client is built on first
 * use and reused afterwards.
 */
package com.yahoo.mobile.client.android.ecstore.network

import androidx.annotation.IntRange

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoRequestBody
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLHttpClient
import com.yahoo.mobile.client.android.ecstore.network.retrofit.PrismApi
import com.yahoo.mobile.client.android.ecstore.util.suspendCatching

import retrofit2.converter.gson.GsonConverterFactory

object StoreApiRepository {
    /**
     * Built on the first call of any function below; default lazy initialization is synchronized,
     * so concurrent first callers share one instance. Its Gson converter uses PrismApi's own Gson
     * setup.
     */
    private val prismApi: PrismApi by lazy {
        PrismApi.create(
            ECConstants.prismUrl,
            GraphQLHttpClient.create(),
            arrayListOf(GsonConverterFactory.create(PrismApi.gson))
        )
    }

    suspend fun getPopularItems(
        limit: Int?,
        l1Limit: Int?
    ) = suspendCatching {
        prismApi.getPopularItems(limit, l1Limit)
    }

    suspend fun getRecommendedItems(
        productId: String,
        model: String,
        offset: Int,
        limit: Int
    ) = suspendCatching {
        prismApi.getRecommendedItemsByItem(productId, model, offset, limit)
    }

    /**
     * The offset (0 to 199) and limit (1 to 200) ranges are lint hints only; nothing here checks
     * them, and nulls pass straight through.
     */
    suspend fun getStreamWithAds(
        cookie: String?,
        stream: String?,
        @IntRange(from = 0, to = 199) offset: Int?,
        @IntRange(from = 1, to = 200) limit: Int?,
        module: String,
        categoryLevel: Int?,
        categoryIds: String?,
        ad: String?,
        adPosition: String?,
        l1Limit: Int?
    ) = suspendCatching {
        prismApi.getStreamWithAds(
            cookie,
            stream,
            offset,
            limit,
            module,
            categoryLevel,
            categoryIds,
            ad,
            adPosition,
            l1Limit
        )
    }

    suspend fun updateImageSearchCropArea(
        body: UpdateImageSearchCropAreaRequestBody
    ) = suspendCatching {
        prismApi.updateImageSearchCropArea(body)
    }

    suspend fun uploadImageSearchPhoto(
        body: UploadImageSearchPhotoRequestBody
    ) = suspendCatching {
        prismApi.uploadImageSearchPhoto(body)
    }
}
