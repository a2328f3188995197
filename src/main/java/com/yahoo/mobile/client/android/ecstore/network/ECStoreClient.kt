package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonArray
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.deputy.GetCartListTaskManager
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedProducts
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedStores
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.uimodels.AddonsCache
import com.yahoo.mobile.client.android.ecstore.uimodels.FreebiesCache
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

object ECStoreClient {
    private const val PROPERTY_STORE = "mall"
    private const val PROPERTY_STORE_IMAGE_SEARCH = "store"

    private var cachedAddons: AddonsCache? = null
    private var cachedFreebies: FreebiesCache? = null
    private val cachedCategoryTopStoresMap = mutableMapOf<String, List<CategoryTopStores.DetailedStore>>()
    private var cachedIsRecentBrowsedEnabled = PreferenceUtils.isRecentBrowsedEnabled()

    private val getCartListTaskManager = GetCartListTaskManager()

    private val includeDraft: Boolean = ECSuperEnvironment.getBuildType().isDebugOrDogfood
    private val includeDraftParam = if (includeDraft) "true" else null

    private fun addStoreIconUrl(stores: List<ECStore>, tile: DiggerFeed) {
        val storeIconUrl = arrayListOf<String>()
        // Ids are matched case-insensitively, and the result keeps the order of sampleStoreIds.
        // Every matching store adds its icon URL, so one id can contribute more than one URL.
        tile.content?.crossPromotion?.sampleStoreIds.orEmpty().forEach { id ->
            stores.forEach { store ->
                if (id.equals(store.storeId, true)) {
                    storeIconUrl.add(store.iconUrl)
                }
            }
        }
        // When nothing matches, any existing sampleStoreIconUrls is kept rather than replaced with
        // an empty list.
        if (storeIconUrl.isNotEmpty()) {
            tile.content?.crossPromotion?.sampleStoreIconUrls = storeIconUrl
        }
    }

    /**
     * Both the saved ids and the in-memory cache are cleared, so the two do not disagree
     * afterwards.
     */
    private fun clearRecentBrowsedProduct() {
        PreferenceUtils.removeAllRecentBrowsedProductId()
        ECDataCacheManager.recentBrowsedProduct.updateDataCache(ECBrowsedProducts())
    }

    private fun clearRecentBrowsedStore() {
        PreferenceUtils.removeAllRecentBrowsedStoreId()
        ECDataCacheManager.recentBrowsedStore.updateDataCache(ECBrowsedStores())
    }

    fun addRecentBrowsedProduct(product: ECProduct) {
        // Only products whose status type is 1 or 2 are recorded.
        val productInStock = product.productStatusType == 1 || product.productStatusType == 2
        // cachedIsRecentBrowsedEnabled is read from preferences once, when this object
        // initialises. Nothing in this object updates it afterwards.
        if (ECAccountUtils.isLogin() && cachedIsRecentBrowsedEnabled && productInStock) {
            // If there is no current account, the product is not recorded, even when isLogin()
            // returned true.
            ECAccountUtils.getCurrentAccount()?.let {
                // The id is stored per account guid first, then the product is put into the
                // in-memory cache.
                PreferenceUtils.addRecentBrowsedProductId(it.guid, product.productId)
                ECDataCacheManager.recentBrowsedProduct.insertData(product)
            }
        }
    }

    fun addRecentBrowsedStore(store: ECStore) {
        if (ECAccountUtils.isLogin() && cachedIsRecentBrowsedEnabled) {
            ECAccountUtils.getCurrentAccount()?.let {
                PreferenceUtils.addBrowsedStoreId(it.guid, store.storeId)
                ECDataCacheManager.recentBrowsedStore.insertData(store)
            }
        }
    }

    // Deletes in batches of 20 ids; the returned value is the result of the last batch.
    suspend fun batchDeleteProductFromCollection(productIds: List<String>): Boolean {
        // An empty list returns false without making any request.
        if (productIds.isEmpty()) return false

        val batchLimit = 20
        var success = false

        // Splits the list into slices of up to 20 ids, each sent as one comma-joined string. For
        // example, 45 ids give three requests of 20, 20 and 5 ids.
        productIds.windowed(size = batchLimit, step = batchLimit, partialWindows = true).forEach {
            success = deleteProductFromCollection(it.joinToString(separator = ","))
            if (!success) {
                Log.w("ec_yql", "batch Delete ProductFromCollection failed, productIds = $productIds")
                YI13NTracker.logEvent(
                        "api_error",
                        ECEventParams(
                                "product",
                                "batch delete collection",
                                "can't batch delete item from product collection",
                                "error codes=undefined",
                                "message=undefined"
                        )
                )
            }
        }
        return success
    }

    suspend fun batchInsertCartItems(batchProducts: JsonArray): Boolean {
        if (batchProducts.size() < 1) return false

        val fullCookies = ECAccountUtils.getFullCookies()

        // A fresh store crumb is fetched with the same cookies before every mutation. If none
        // comes back, the call returns false without sending the request or logging an api_error
        // event.
        val crumb = GraphQLRepository.getStoreCrumb(fullCookies)?.crumb
        if (crumb.isNullOrEmpty()) return false

        val requestBody = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("property", PROPERTY_STORE)
                .add("batchProduct", batchProducts)
                .build()
        // A null response counts as failure, the same as a response that is not ok.
        val success = GraphQLRepository.batchInsertCartItem(fullCookies, requestBody)?.isOk ?: false

        if (success) {
            // The cart list is reloaded only after a successful insert. A failure leaves it as it
            // was.
            getCartListTaskManager.performGetCartListTask(GetCartListTaskManager.TaskOwner.UPDATE)
        } else {
            YI13NTracker.logEvent(
                    "api_error",
                    ECEventParams(
                            "cart",
                            "updateItem",
                            "can't update item from shopping cart",
                            "error codes=undefined",
                            "message=undefined"
                    )
            )
        }

        return success
    }

    fun clearRecentBrowsedData() {
        clearRecentBrowsedProduct()
        clearRecentBrowsedStore()
    }

    /**
     * productIds is a single comma-separated string, which is the form
     * batchDeleteProductFromCollection sends.
     */
    suspend fun deleteProductFromCollection(productIds: String): Boolean {
        if (productIds.isEmpty()) return false

        val fullCookies = ECAccountUtils.getFullCookies()

        val crumb = GraphQLRepository.getStoreCrumb(fullCookies)?.crumb
        if (crumb.isNullOrEmpty()) return false

        val body = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("productId", productIds)
                .build()
        val success = GraphQLRepository.deleteProductCollection(fullCookies, body)?.isOk ?: false
        if (!success) {
            Log.w("ec_yql", "deleteProductFromCollection failed")

            YI13NTracker.logEvent(
                    "api_error",
                    ECEventParams(
                            "product",
                            "delete collection",
                            "can't delete item into product collection",
                            "error codes=undefined",
                            "message=undefined"
                    )
            )
        }
        return success
    }

    suspend fun deleteStoreFromCollection(storeId: String): Boolean {
        // An empty id returns false without fetching a crumb or making a request.
        if (storeId.isEmpty()) return false

        val fullCookies = ECAccountUtils.getFullCookies()

        val crumb = GraphQLRepository.getStoreCrumb(fullCookies)?.crumb
        if (crumb.isNullOrEmpty()) return false

        val body = GraphQLBodyBuilder()
                .add("storeCrumb", crumb)
                .add("storeId", storeId)
                .build()
        val success = GraphQLRepository.deleteStoreCollection(fullCookies, body)?.isOk ?: false
        if (!success) {
            Log.w("ec_yql", "deleteStoreFromCollection failed")

            YI13NTracker.logEvent(
                    "api_error",
                    ECEventParams(
                            "store",
                            "delete collection",
                            "can't delete item from store collection",
                            "error codes=undefined",
                            "message=undefined"
                    )
            )
        }
        return success
    }

    suspend fun getActivateActivityList(storeId: String): ECPointActivities? {
        return GraphQLRepository.getStorePointActivities(storeId)
    }

    suspend fun getAllCartOrderItems(buyTime: String,shippingTime: String): List<CartOrderItem>? {
        val params = mapOf("buyTime" to buyTime, "shippingTime" to shippingTime)

        return GraphQLRepository.getReviewItemsByOrder(ECAccountUtils.getFullCookies(),params)
    }

}
