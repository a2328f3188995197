package com.yahoo.mobile.client.android.ecstore.network

import android.graphics.Bitmap
import android.util.Base64
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.deputy.GetCartListTaskManager
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProducts
import com.yahoo.mobile.client.android.ecstore.models.Promotions
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UpdateImageSearchCropAreaResult
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoRequestBody
import com.yahoo.mobile.client.android.ecstore.models.UploadImageSearchPhotoResult
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.search.ECSearchProductStrategy
import com.yahoo.mobile.client.android.ecstore.uimodels.AddonsCache
import com.yahoo.mobile.client.android.ecstore.uimodels.FreebiesCache
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import java.io.ByteArrayOutputStream
import java.io.IOException

object ECStoreClient {

    private val getCartListTaskManager: GetCartListTaskManager = GetCartListTaskManager()
    private var cachedFreebies: FreebiesCache? = null
    private var cachedAddons: AddonsCache? = null
    private var cachedIsRecentBrowsedEnabled: Boolean = PreferenceUtils.isRecentBrowsedEnabled()

    /**
     * 清除所有網路相關的 cache，包括：
     * 1. [ECDataCacheManager]
     * 2. [StoCollectionManager]
     * 3. [UserCouponManager]
     */
    fun reset() {
        ECDataCacheManager.shoppingCartList.clearCache()
        ECDataCacheManager.recentBrowsedProduct.clearCache()
        ECDataCacheManager.recentBrowsedStore.clearCache()
        StoCollectionManager.clearAll()
        UserCouponManager.clearCache()

        // The recent-browsed flag is not changed by a reset.
        cachedFreebies = null
        cachedAddons = null

        getCartListTaskManager.cleanAllTasks()
    }

    suspend fun searchByImage(
        imageId: String, storeId: String?, categoryIds: String?,
        start: Int, count: Int,
    ): ImageSearchProducts? {
        return GraphQLRepository.getImageSearchProducts(imageId, "store", categoryIds, storeId, start, count)
    }

    suspend fun searchForProductListing(model: ECSearchDataModel): ECProducts? {
        return when {
            // TOPIC is checked first, so a topic source wins even when a keyword or store list is
            // set. The strategy is assigned before the filters are built.
            model.sourceType == ECSearchDataModel.SourceType.TOPIC -> {
                model.searchStrategy = ECSearchProductStrategy(true)
                searchProductsTopic(model.getSearchFilters())
            }

            // The stream query is used only when there is neither a keyword nor a store list.
            model.searchKeyword == null && model.storeIdList == null -> {
                model.searchStrategy = ECSearchProductStrategy(false)
                searchProductsStream(model.getSearchFilters())
            }

            else -> {
                model.searchStrategy = ECSearchProductStrategy(true)
                searchProducts(model.getSearchFilters())
            }
        }
    }

    private suspend fun searchProducts(params: Map<String, String>): ECProducts? {
        return GraphQLRepository.searchProducts(params)
    }

    suspend fun searchProductsByIds(productIds: List<String>?): ECProducts? {
        // `isEmpty() != false` is true for both null and an empty list, so neither case sends a
        // request and both return null.
        return if (productIds?.isEmpty() != false) {
            null
        } else {
            GraphQLRepository.searchProductsByProductIds(productIds.joinToString(","))
        }
    }

    private suspend fun searchProductsStream(params: Map<String, String>): ECProducts? {
        return GraphQLRepository.searchProductsStream(params)
    }

    private suspend fun searchProductsTopic(params: Map<String, String>): ECProducts? {
        return GraphQLRepository.getStoreTopicProducts(params)
    }

    fun setRecentBrowsedEnable(enable: Boolean) {
        this.cachedIsRecentBrowsedEnabled = enable
    }

    suspend fun updateImageSearchCropArea(
        imageUrl: String,
        roi: String,
        model: String
    ): UpdateImageSearchCropAreaResult? {
        // An empty image id returns null without making a request.
        val nonNullImageId = imageUrl.takeIf { it.isNotEmpty() } ?: return null
        val request = UpdateImageSearchCropAreaRequestBody(
            imageId = nonNullImageId,
            cropArea = roi,
            model = model
        )
        return StoreApiRepository.updateImageSearchCropArea(request)
    }

    suspend fun updateTrophyProfileSnapshotId(): Boolean {
        val trophyProfile = GraphQLRepository.getMyTrophyProfile(size = "1")
        if (trophyProfile != null) {
            // If a profile is already cached, only its snapshotId is overwritten and its other
            // fields are kept. Otherwise the fetched profile becomes the whole cache.
            val cache = ECDataCacheManager.trophyProfile.data as? ECTrophyProfile
            if (cache is ECTrophyProfile) {
                cache.apply {
                    this.snapshotId = trophyProfile.snapshotId
                }
            } else {
                ECDataCacheManager.trophyProfile.updateDataCache(trophyProfile)
            }
            // True means the fetch returned a profile. False means it returned null and the cache
            // was left untouched.
            return true
        }
        return false
    }

    suspend fun uploadImageSearchPhoto(bitmap: Bitmap?): UploadImageSearchPhotoResult? {
        if (bitmap == null) {
            return null
        }
        val outputStream = ByteArrayOutputStream()
        try {
            // The bitmap is sent as JPEG at quality 80 (range 0–100), trading some detail for a
            // smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            // Base64.DEFAULT wraps its output with line breaks, so every newline is removed to
            // send the image as one unbroken string.
            val base64Str =
                Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT).let { base64 ->
                    base64.replace("\\n".toRegex(), "")
                }
            val requestBody = UploadImageSearchPhotoRequestBody(
                image = base64Str,
            )
            return StoreApiRepository.uploadImageSearchPhoto(requestBody)
        } finally {
            // A failure to close is only logged, so it never replaces the upload result or an
            // exception already thrown in the try block.
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    suspend fun getCityDistrictCollection(isForCheckout: Boolean): ECCityDistrictCollection? {
        // Checkout always fetches fresh data and never reads or writes the stored copy.
        if (isForCheckout) {
            return GraphQLRepository.getStoreCityDistrictCollection("tw")
        } else {
            val cityDistrictCollectionCache = PreferenceUtils.getCityDistrictCollectionCache()
            if (cityDistrictCollectionCache != null) {
                return cityDistrictCollectionCache
            }

            val cityDistrictCollection = GraphQLRepository.getStoreCityDistrictCollection("tw")
            // A null result is not stored, so the next call fetches again.
            cityDistrictCollection?.let {
                PreferenceUtils.setCityDistrictCollectionCache(toJson(it))
            }

            return cityDistrictCollection
        }
    }

    suspend fun getStorePromotions(
        storeId: String,
        start: Int?,
        count: Int?
    ): Promotions? {
        // Results are ordered by "end_time", and the other filters are left null.
        return getStorePromotions(storeId, start, count, null, "end_time", null)
    }

    suspend fun getTrophyProfile(ecid: String): ECTrophyProfile? {
        // Only the first returned profile is used; an empty or null list gives null.
        return GraphQLRepository.getStoreTrophyProfile(ecid = ecid)?.firstOrNull()
    }

}
