package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeeds
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedProducts
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedStores
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECReckonResult
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.models.PromotionProducts
import com.yahoo.mobile.client.android.ecstore.models.RecommendedPromoteBanners
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

object ECStoreClient {

    /**
     * Evaluated once, when ECStoreClient is first initialised. Non-debug and non-dogfood builds
     * get null, so no draft value is passed for the banner request.
     */
    private val includeDraftParam: String? = {
        includeDraft = ECSuperEnvironment.getBuildType().isDebugOrDogfood()
        if (includeDraft) {
            "true"
        } else {
            null
        }
    }()

    suspend fun getPromotionDiggerFeeds(
        offset: String?,
        storeIds: List<String>?,
        categoryId: String?,
        filterId: String?,
        onlyShopActivity: Boolean
    ): DiggerFeeds? {
        val params = mutableMapOf<String, String>()
        params["count"] = "20"
        if (!offset.isNullOrEmpty()) {
            params["offset"] = offset
        }
        if (!storeIds.isNullOrEmpty()) {
            params["storeIds"] = storeIds.joinToString(",")
        }
        // A category of "0" is treated the same as no category, and no categoryIds filter is sent.
        if (!categoryId.isNullOrEmpty() && "0" != categoryId) {
            params["categoryIds"] = categoryId
        }
        if (!filterId.isNullOrEmpty()) {
            // An unrecognised filterId adds no content type, tags or sortBy, but still gets
            // sortOrder=desc below.
            when (filterId) {
                "coupon" -> {
                    params["contentTypes"] = "ECOUPON"
                    params["contentSubTypes"] = "SingleReceive"
                    params["sortBy"] = "promotionValue"
                }
                "point_events" -> {
                    params["contentTypes"] = "POINTS_EVENT"
                    params["contentSubTypes"] = "RaisePoint,RaiseMoney"
                    params["sortBy"] = "promotionValue"
                }
                "all" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_APP_FEEDS_ALL
                    params["sortBy"] = "rank"
                }
                "promotion_all_items_50_percent" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    // Several tags are sent as one comma-separated value.
                    params["tags"] = "折扣活動,全店活動,5折"
                }
                "promotion_discount" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["sortBy"] = "promotionValue"
                    params["tags"] =
                        if (onlyShopActivity)
                            "全店活動"
                        else
                            "折扣活動"
                }
                "promotion_extra_value" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["tags"] = "買多折多"
                }
                "promotion_freebies" -> {
                    params["contentTypes"] = DiggerFeed.CONTENT_TYPE_PROMOTIONS
                    params["tags"] = "贈品"
                }
            }
            // Set for every non-empty filterId, including values not matched above.
            params["sortOrder"] = "desc"
        }
        val cookies = ECAccountUtils.getFullCookies()
        val feeds = GraphQLRepository.getStoreAppFeed(cookies, params)
        // fill in store icons for cross-promotion feeds
        feeds?.items?.let { items ->
            feeds.stores?.let {
                // Icons are filled only when the response has both feed items and store data;
                // otherwise feeds come back unchanged.
                if (items.isNotEmpty() && it.isNotEmpty()) {
                    for (feed in items) {
                        val sampleStoreIds = feed.content?.crossPromotion?.sampleStoreIds
                        if (feed.isCrossPromotion() && sampleStoreIds != null && sampleStoreIds.isNotEmpty()) {
                            addStoreIconUrl(it, feed)
                        }
                    }
                }
            }
        }
        return feeds
    }

    /**
     * @param storeId store Id
     * @param promotionId promotion Id
     * @param categoryId category Id
     * @param sortBy sort field
     * @param sortOrder sort order
     * @param start start index
     * @param count expect count
     * @return promotion products, or null when there are none
     */
    suspend fun getPromotionProductsWithSpecs(
        storeId: String, promotionId: String, categoryId: String?,
        sortBy: String?, sortOrder: String?, start: Int, count: Int
    ): PromotionProducts? {
        // Empty strings are turned into null so that blank filters are sent the same way as absent
        // ones.
        var promotionProducts = GraphQLRepository.getPromotionProducts(storeId, promotionId,
            if (categoryId.isNullOrEmpty()) null else categoryId,
            if (sortBy.isNullOrEmpty()) null else sortBy,
            if (sortOrder.isNullOrEmpty()) null else sortOrder,
            start, count)
        // An empty product list is collapsed to null, so callers have a single "no products" case
        // to check.
        promotionProducts?.apply {
            if (product.isNullOrEmpty()) {
                promotionProducts = null
            }
        }
        return promotionProducts
    }


    /**
     * 取得公開評論
     * @param ecid 商品品號
     * @param categoryId 分類編號
     * @param fields 欄位
     * @param start : 開始
     * @param count : 筆數
     */
    suspend fun getPublicReviews(ecid: String?, start: Int, count: Int, categoryId: String?, fields: String?): MyReviews? {
        val cookies = ECAccountUtils.getFullCookies()
        val params = mutableMapOf<String, String>()
        params["targetType"] = "product"
        params["start"] = start.toString()
        params["count"] = count.toString()
        if(!categoryId.isNullOrEmpty()) {
            params["categoryId"] = categoryId
        }
        params["anonymous"] = "0"
        if(!fields.isNullOrEmpty()) {
            params["fields"] = fields
        }
        // With an ecid this fetches that product's reviews; without one the same params fetch the
        // current user's own reviews.
        return if(!ecid.isNullOrEmpty()) {
            params["ecid"] = ecid
            GraphQLRepository.getProductReview(cookies, params)
        } else {
            GraphQLRepository.getMyReviews(cookies, params)
        }
    }

    /**
     * 傳回上架和未上架兩種商品
     * @param forceUpdate force update from server or cache
     * @return ECBrowsedProducts
     */
    suspend fun getRecentBrowsedProducts(forceUpdate: Boolean): ECBrowsedProducts {
        // Logged-out users get an empty result, and the cache is neither read nor written.
        if (!ECAccountUtils.isLogin()) {
            return ECBrowsedProducts()
        }
        if (!forceUpdate) {
            val dateCache = ECDataCacheManager.recentBrowsedProduct.getData() as? ECBrowsedProducts
            // An empty cached list counts as a miss, so an empty result is always fetched again.
            if (dateCache != null && !dateCache.product.isNullOrEmpty()) {
                return dateCache
            }
        }
        val user = ECAccountUtils.getCurrentAccount() ?: return ECBrowsedProducts()
        val guid = user.guid
        val productIdList = PreferenceUtils.getRecentBrowsedProductIdList(guid)
        var products = searchProductsByIds(productIdList)
        // Store data is looked up only when the search returned a product list.
        products = if (products?.product != null) getStoresForProducts(products) else products

        // 重新以使用者瀏覽過商品的順序排序
        val sortedProducts = if (productIdList != null && products?.product != null) {
            // One slot per stored id, in browse order. Each product goes to the first index of its
            // id, so a repeated id in the response overwrites its slot instead of adding a second
            // entry. Example: ids [A, B, C] and response [C, A, A] give slots [A, null, C], then
            // the list [A, C] with total 2.
            val sortedProductList = arrayOfNulls<ECProduct>(productIdList.size) //排除重覆商品
            products.product?.forEach { product ->
                val productId = product.productId
                if (!productId.isNullOrEmpty() && productIdList.contains(productId)) {
                    sortedProductList[productIdList.indexOf(productId)] = product
                }
            }
            ECProducts().apply {
                product = mutableListOf()
                for (sortedProduct in sortedProductList) {
                    if (sortedProduct != null) {
                        product!!.add(sortedProduct)
                    }
                }
                total = product!!.size
            }
        } else null

        // Without stored ids or search results, an empty ECBrowsedProducts is returned and cached.
        val recentBrowsedProducts = if (sortedProducts?.product != null) {
            val recentProducts = ECBrowsedProducts(sortedProducts)
            val offlineProducts = recentProducts.offlineProducts
            // 自動移除下架商品
            if (offlineProducts.isNotEmpty()) {
                offlineProducts.forEach { item ->
                    PreferenceUtils.removeRecentBrowsedProductId(
                        user.guid,
                        item.productId
                    )
                }
            }
            recentProducts
        } else {
            ECBrowsedProducts()
        }
        // The cache is overwritten even with an empty result; because an empty cache is never
        // served, the next call fetches again.
        ECDataCacheManager.recentBrowsedProduct.updateDataCache(recentBrowsedProducts)
        return recentBrowsedProducts
    }

    /**
     * 最近瀏覽過的賣場(上架和下架一起回傳)
     * @param forceUpdate : force update from server or cache
     * @return ECBrowsedStores
     */
    suspend fun getRecentBrowsedStores(forceUpdate: Boolean): ECBrowsedStores {
        if (!ECAccountUtils.isLogin()) {
            return ECBrowsedStores()
        }
        if (!forceUpdate) {
            // As with products, a cached empty store list is not served and causes a refetch.
            val dataCache = ECDataCacheManager.recentBrowsedStore.getData() as? ECBrowsedStores
            val stores = dataCache?.store
            if (dataCache != null && !stores.isNullOrEmpty()) {
                return dataCache
            }
        }
        val user = ECAccountUtils.getCurrentAccount() ?: return ECBrowsedStores()
        // A missing id list is queried as an empty list rather than skipped.
        val storeIds = PreferenceUtils.getBrowsedStoreIdList(user.guid) ?: emptyList()

        val server = getStores(storeIds)
        val recentBrowsedStores = if (server?.store != null) {
            val recentStores = ECBrowsedStores(server)
            val offlineStores = recentStores.offlineStores
            // Offline stores are returned now but dropped from the stored ids for later calls.
            if (offlineStores.size > 0) {
                offlineStores.forEach { item ->
                    PreferenceUtils.removeRecentBrowsedStoreId(
                        user.guid,
                        item.storeId
                    )
                }
            }
            recentStores
        } else {
            ECBrowsedStores()
        }
        ECDataCacheManager.recentBrowsedStore.updateDataCache(recentBrowsedStores)
        return recentBrowsedStores
    }

    suspend fun getReckonResult(
        storeId: String, promotionId: String,
        productIds: String, specIds: String, quantities: String
    ): ECReckonResult? {
        return GraphQLRepository.getReckonByPromotion(storeId, promotionId, productIds, specIds, quantities)
    }

    suspend fun getRecommendedPromoteBanners(count: Int): RecommendedPromoteBanners? {
        return GraphQLRepository.getRecommendedL2ByUser(
            ECAccountUtils.getFullCookies(),
            count,
            includeDraftParam
        )
    }

    suspend fun getReviewableCartOrderItems(): List<CartOrderItem>? {
        val params = mutableMapOf<String, String>()
        // Requests only order items that have no review yet and can still be reviewed.
        params["hasReview"] = "0"
        params["reviewable"] = "1"
        return GraphQLRepository.getReviewItemsByOrder(ECAccountUtils.getFullCookies(), params)
    }
}
