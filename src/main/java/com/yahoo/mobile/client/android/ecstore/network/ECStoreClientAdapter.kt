/*
 * Lets code that cannot suspend call the store's network functions and wait for a nullable result.
 * Every method hands its arguments, unchanged unless a comment says otherwise, to one suspend
 * function of ECStoreClient inside runBlockingCatching, and returns what that wrapper yields. The
 * one exception is cover images, which build a GraphQL body and go to GraphQLRepository. The class
 * has no fields, so calls share no state and can come in any order. Flags such as forceUpdate and
 * enableCache are only passed along, so ECStoreClient alone decides what they do.
 */
package com.yahoo.mobile.client.android.ecstore.network

import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import com.google.gson.JsonArray
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.Carts
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.CoverImage
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeeds
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedProducts
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECStoreCategory
import com.yahoo.mobile.client.android.ecstore.models.ECStores
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyEvaluationRequest
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.ECVouchers
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProducts
import com.yahoo.mobile.client.android.ecstore.models.InsertCollectionResult
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.models.ProductCollectionGroups
import com.yahoo.mobile.client.android.ecstore.models.ProductCollections
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.models.ProductComments
import com.yahoo.mobile.client.android.ecstore.models.ProfileInfo
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners
import com.yahoo.mobile.client.android.ecstore.models.PromotionProducts
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResponse
import com.yahoo.mobile.client.android.ecstore.models.StoreCollections
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.models.StoreQna
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification
import com.yahoo.mobile.client.android.ecstore.models.Topics
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.ui.ECAttachReviewPhotoLayout
import com.yahoo.mobile.client.android.ecstore.util.runBlockingCatching
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult

@Deprecated("Please migrate to suspend function and call ECStoreClient directly")
class ECStoreClientAdapter {

    /**
     * mapNotNull drops products whose productId is null before the call. Three products with one
     * null id send two ids. A list with no ids sends an empty list, and the client decides what
     * that means.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun batchDeleteProductFromCollection(products: List<ECProduct>): Boolean? {
        return runBlockingCatching { ECStoreClient.batchDeleteProductFromCollection(products.mapNotNull { it.productId }) }
    }

    /**
     * The JsonArray goes through exactly as the caller built it; nothing here checks or reshapes
     * its elements, so their layout must already match what ECStoreClient.batchInsertCartItems
     * reads.
     */
    @WorkerThread
    fun batchInsertCartItems(batchProducts: JsonArray): Boolean? {
        return runBlockingCatching { ECStoreClient.batchInsertCartItems(batchProducts) }
    }

    /**
     * productIds is one String passed as is, unlike batchDeleteProductFromCollection, which takes
     * product objects and pulls out their ids itself.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun deleteProductFromCollection(productIds: String): Boolean? {
        return runBlockingCatching { ECStoreClient.deleteProductFromCollection(productIds) }
    }

    /**
     * Returns the client's Boolean? directly, while insertStoreIntoCollection returns a
     * StoreApiResponse, so adding and removing a store report their results in different shapes.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun deleteStoreFromCollection(storeId: String): Boolean? {
        return runBlockingCatching { ECStoreClient.deleteStoreFromCollection(storeId) }
    }

    /**
     * Both times are non-null Strings passed in the order buyTime, shippingTime; their format is
     * not checked here.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getAllCartOrderItems(buyTime: String, shippingTime: String): List<CartOrderItem>? {
        return runBlockingCatching { ECStoreClient.getAllCartOrderItems(buyTime, shippingTime) }
    }

    /**
     * Cart order items can be fetched three ways: by a buyTime and shippingTime pair, by cartId,
     * or by transactionId. Each uses its own client call and returns List<CartOrderItem>?.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getCartOrderItemsByCartId(cartId: String): List<CartOrderItem>? {
        return runBlockingCatching { ECStoreClient.getCartOrderItemsByCartId(cartId) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getCartOrderItemsByTransactionId(transactionId: String): List<CartOrderItem>? {
        return runBlockingCatching { ECStoreClient.getCartOrderItemsByTransactionId(transactionId) }
    }

    @WorkerThread
    fun getCarts(): Carts? {
        return runBlockingCatching { ECStoreClient.getCarts() }
    }

    @WorkerThread
    fun getCityDistrictCollection(isForCheckout: Boolean): ECCityDistrictCollection? {
        return runBlockingCatching { ECStoreClient.getCityDistrictCollection(isForCheckout) }
    }

    /**
     * The only method that does work before the request. It builds a body holding the single
     * includeDraft variable with GraphQLBodyBuilder, then sends that body to GraphQLRepository.
     * Both steps run inside runBlockingCatching, so a problem while building the body reaches the
     * caller the same way as one from the request.
     */
    @WorkerThread
    fun getCoverImage(includeDraft: String?): CoverImage? {
        return runBlockingCatching {
            val body = GraphQLBodyBuilder()
                .add("includeDraft", includeDraft)
                .build()
            GraphQLRepository.getCoverImage(body)
        }
    }

    /**
     * Unlike getCoverImage, includeDraft here is a nullable Boolean and goes straight to
     * ECStoreClient with no GraphQL body.
     */
    @WorkerThread
    fun getDsCampaign(includeDraft: Boolean?): DsCampaign? {
        return runBlockingCatching { ECStoreClient.getDsCampaign(includeDraft) }
    }

    /**
     * Works with searchByImage: both take an imageId, and categoryIds may be null in each;
     * categoryLevel is an Int with no declared range.
     */
    @WorkerThread
    fun getImageSearchGroups(imageId: String, categoryIds: String?, categoryLevel: Int): List<Category>? {
        return runBlockingCatching { ECStoreClient.getImageSearchGroups(imageId, categoryIds, categoryLevel) }
    }

    /**
     * Takes the same ECSearchDataModel type as searchForProductListing; the same object reference
     * is handed on, not a copy made here.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getMyVouchers(model: ECSearchDataModel): ECVouchers? {
        return runBlockingCatching { ECStoreClient.getMyVouchers(model) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getProductCollectionGroups(@IntRange(from = 1) start: Int, count: Int): ProductCollectionGroups? {
        return runBlockingCatching { ECStoreClient.getProductCollectionGroups(start, count) }
    }

    /**
     * storeId may be null. start and count are passed unchanged with no declared lower bound,
     * unlike getProductCollectionGroups.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getProductCollections(storeId: String?, start: Int, count: Int): ProductCollections? {
        return runBlockingCatching { ECStoreClient.getProductCollections(storeId, start, count) }
    }

    /**
     * Passes null for both arguments of ECStoreClient.getProductCollectionsLite, so callers of
     * this adapter cannot narrow the lite listing.
     */
    @WorkerThread
    fun getProductCollectionsLite(): ProductCollections? {
        return runBlockingCatching { ECStoreClient.getProductCollectionsLite(null, null) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getProductComments(reviewId: String?): ProductComments? {
        return runBlockingCatching { ECStoreClient.getProductComments(reviewId) }
    }

    @WorkerThread
    fun getProductDetails(productId: String): ECProductDetails? {
        return runBlockingCatching { ECStoreClient.getProductDetails(productId) }
    }

    /**
     * Takes the same productId as getProductDetails but uses a different client call; both return
     * ECProductDetails?, so the difference lies in what the client puts into that object.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getProductDetailsWithStoreInfo(productId: String): ECProductDetails? {
        return runBlockingCatching { ECStoreClient.getProductDetailsWithStoreInfo(productId) }
    }

    /**
     * All seven arguments keep their order. rating, sortBy, sortOrder and hasImage are nullable
     * Strings, and a null one is passed on as null, not replaced by a default here.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getProductReviews(productId: String, start: Int, count: Int, rating: String?, sortBy: String?, sortOrder: String?, hasImage: String?): MyReviews? {
        return runBlockingCatching { ECStoreClient.getProductReviews(productId, start, count, rating, sortBy, sortOrder, hasImage) }
    }

    /**
     * Asks for one review by productId and reviewId, yet the result type is the same MyReviews?
     * collection that getProductReviews returns.
     */
    @WorkerThread
    fun getProductSingleReview(productId: String, reviewId: String): MyReviews? {
        return runBlockingCatching { ECStoreClient.getProductSingleReview(productId, reviewId) }
    }

    @WorkerThread
    fun getProfileInfo(): ProfileInfo? {
        return runBlockingCatching { ECStoreClient.getProfileInfo() }
    }

    @WorkerThread
    fun getPromoteStoreBanners(forceUpdate: Boolean): PromoteStoreBanners? {
        return runBlockingCatching { ECStoreClient.getPromoteStoreBanners(forceUpdate) }
    }

    /**
     * The client call takes five arguments. The second is always null here and cannot be set
     * through this adapter, while offset, categoryId, filterId and onlyShopActivity keep their
     * positions around it.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getPromotionDiggerFeeds(offset: String?, categoryId: String?, filterId: String?, onlyShopActivity: Boolean): DiggerFeeds? {
        return runBlockingCatching {
            ECStoreClient.getPromotionDiggerFeeds(
                offset,
                null,
                categoryId,
                filterId,
                onlyShopActivity
            )
        }
    }

    /**
     * storeId and promotionId are required; categoryId and the two sort Strings may be null. start
     * and count come last, the same as in the client call.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getPromotionProductsWithSpecs(storeId: String, promotionId: String, categoryId: String?, sortBy: String?, sortOrder: String?, start: Int, count: Int): PromotionProducts? {
        return runBlockingCatching { ECStoreClient.getPromotionProductsWithSpecs(storeId, promotionId, categoryId, sortBy, sortOrder, start, count) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getPublicReviews(ecid: String?, start: Int, count: Int, categoryId: String?, fields: String?): MyReviews? {
        return runBlockingCatching { ECStoreClient.getPublicReviews(ecid, start, count, categoryId, fields) }
    }

    @WorkerThread
    fun getRecentBrowsedProducts(forceUpdate: Boolean): ECBrowsedProducts? {
        return runBlockingCatching { ECStoreClient.getRecentBrowsedProducts(forceUpdate) }
    }

    @WorkerThread
    fun getReviewableCartOrderItems(): List<CartOrderItem>? {
        return runBlockingCatching { ECStoreClient.getReviewableCartOrderItems() }
    }

    @WorkerThread
    fun getStore(storeId: String): ECStore? {
        return runBlockingCatching { ECStoreClient.getStore(storeId) }
    }

    @WorkerThread
    fun getStoreCategory(storeId: String, categoryId: String): ECStoreCategory? {
        return runBlockingCatching { ECStoreClient.getStoreCategory(storeId, categoryId) }
    }

    /**
     * start and count are nullable Ints here, unlike the other paged calls, and null is passed on
     * unchanged.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getStoreCollections(start: Int?, count: Int?, showPromotionCount: Boolean): StoreCollections? {
        return runBlockingCatching { ECStoreClient.getStoreCollections(start, count, showPromotionCount) }
    }

    /**
     * Store collections are fetched three ways: paged with getStoreCollections, or without
     * arguments for shortcuts or in lite form. All three return StoreCollections? from separate
     * client calls.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun getStoreCollectionsForShortcut(): StoreCollections? {
        return runBlockingCatching { ECStoreClient.getStoreCollectionsForShortcut() }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getStoreCollectionsLite(): StoreCollections? {
        return runBlockingCatching { ECStoreClient.getStoreCollectionsLite() }
    }

    @WorkerThread
    fun getStoreCoupons(storeId: String, start: Int, count: Int): StoreCoupons? {
        return runBlockingCatching { ECStoreClient.getStoreCoupons(storeId, start, count) }
    }

    @WorkerThread
    fun getStoreIntro(): StoreIntro? {
        return runBlockingCatching { ECStoreClient.getStoreIntro() }
    }

    @WorkerThread
    fun getStoreQna(storeId: String, messageId: String): StoreQna? {
        return runBlockingCatching { ECStoreClient.getStoreQna(storeId, messageId) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getStoreReviews(transactionId: String, storeId: String): MyReviews? {
        return runBlockingCatching { ECStoreClient.getStoreReviews(transactionId, storeId) }
    }

    /**
     * The storeIds list is passed as given, so an empty list still reaches the client as a
     * request.
     */
    @WorkerThread
    fun getStores(storeIds: List<String>): ECStores? {
        return runBlockingCatching { ECStoreClient.getStores(storeIds) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getSubCategories(categoryId: String, enableCache: Boolean): List<Category>? {
        return runBlockingCatching { ECStoreClient.getSubCategories(categoryId, enableCache) }
    }

    @WorkerThread
    fun getSystemNotification(): SystemNotification? {
        return runBlockingCatching { ECStoreClient.getSystemNotification() }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun getTopicList(moduleId: String?): Topics? {
        return runBlockingCatching { ECStoreClient.getTopicList(moduleId) }
    }

    /**
     * A null request is allowed and is passed on as null.
     */
    @WorkerThread
    fun getTrophyEvaluation(request: ECTrophyEvaluationRequest?): TrophyEvaluation? {
        return runBlockingCatching { ECStoreClient.getTrophyEvaluation(request) }
    }

    /**
     * Overloaded with getTrophyProfile(ecid) at the end of the class. A Boolean argument selects
     * this forceUpdate variant, and a String selects the ecid one.
     */
    @WorkerThread
    fun getTrophyProfile(forceUpdate: Boolean): ECTrophyProfile? {
        return runBlockingCatching { ECStoreClient.getTrophyProfile(forceUpdate) }
    }

    @WorkerThread
    fun getUserCoupons(start: Int, count: Int): Coupons? {
        return runBlockingCatching { ECStoreClient.getUserCoupons(start, count) }
    }

    /**
     * Returns the MNCPrismResult from the monocle model package as the client gives it; count is
     * passed on with no declared range.
     */
    @WorkerThread
    fun getViewAlsoView(productId: String, count: Int): MNCPrismResult? {
        return runBlockingCatching { ECStoreClient.getViewAlsoView(productId, count) }
    }

    /**
     * Five arguments keep their order. Only addonProductIds may be null; storeId, cartNumber,
     * productId and specId are required.
     */
    @WorkerThread
    fun insertItemIntoCart(storeId: String, cartNumber: String, productId: String, specId: String, addonProductIds: String?): Boolean? {
        return runBlockingCatching { ECStoreClient.insertItemIntoCart(storeId, cartNumber, productId, specId, addonProductIds) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun insertProductComment(reviewId: String, content: String): ProductComment? {
        return runBlockingCatching { ECStoreClient.insertProductComment(reviewId, content) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun insertProductIntoCollection(productId: String): StoreApiResponse<InsertCollectionResult>? {
        return runBlockingCatching { ECStoreClient.insertProductIntoCollection(productId) }
    }

    /**
     * Seven arguments keep their order. productId, transactionId, content, oldImages and newImage
     * may all be null, and rating is an Int with no range checked here.
     */
    @WorkerThread
    fun insertProductReview(productId: String?, transactionId: String?, rating: Int, content: String?, isAnonymous: Boolean, oldImages: List<MyReview.ECReviewImage>?, newImage: ECAttachReviewPhotoLayout.AttachPhoto?): MyReview? {
        return runBlockingCatching { ECStoreClient.insertProductReview(productId, transactionId, rating, content, isAnonymous, oldImages, newImage) }
    }

    @WorkerThread
    fun insertProductReviewLike(reviewId: String, reaction: String): String? {
        return runBlockingCatching { ECStoreClient.insertProductReviewLike(reviewId, reaction) }
    }

    @WorkerThread
    fun insertStoreIntoCollection(storeId: String): StoreApiResponse<InsertCollectionResult>? {
        return runBlockingCatching { ECStoreClient.insertStoreIntoCollection(storeId) }
    }

    /**
     * StoreApiResponse<*> is a star projection, so callers can read the response but cannot rely
     * on the type of its payload.
     */
    @WorkerThread
    fun insertStoreQuestion(storeId: String, topic: String, description: String): StoreApiResponse<*>? {
        return runBlockingCatching { ECStoreClient.insertStoreQuestion(storeId, topic, description) }
    }

    /**
     * deliverScore and serviceScore are plain Ints with no declared range; both ids and the
     * comment may be null.
     */
    @WorkerThread
    fun insertStoreReview(transactionId: String?, storeId: String?, deliverScore: Int, serviceScore: Int, comment: String?): MyReview? {
        return runBlockingCatching { ECStoreClient.insertStoreReview(transactionId, storeId, deliverScore, serviceScore, comment) }
    }

    @WorkerThread
    fun insertYDHTLog(): Boolean? {
        return runBlockingCatching { ECStoreClient.insertYDHTLog() }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun receiveCoupon(secretKey: String): Boolean? {
        return runBlockingCatching { ECStoreClient.receiveCoupon(secretKey) }
    }

    /**
     * imageId is required. storeId and categoryIds may be null, and start and count are passed
     * unchanged, the same as in getImageSearchGroups.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun searchByImage(imageId: String, storeId: String?, categoryIds: String?, start: Int, count: Int): ImageSearchProducts? {
        return runBlockingCatching { ECStoreClient.searchByImage(imageId, storeId, categoryIds, start, count) }
    }

    @WorkerThread
    @Throws(InterruptedException::class)
    fun searchForProductListing(model: ECSearchDataModel): ECProducts? {
        return runBlockingCatching { ECStoreClient.searchForProductListing(model) }
    }

    /**
     * productIds may be null as a whole, and a null list is passed on rather than turned into an
     * empty one here.
     */
    @WorkerThread
    fun searchProductsByIds(productIds: List<String>?): ECProducts? {
        return runBlockingCatching { ECStoreClient.searchProductsByIds(productIds) }
    }

    @WorkerThread
    fun updateTrophyProfileSnapshotId(): Boolean? {
        return runBlockingCatching { ECStoreClient.updateTrophyProfileSnapshotId() }
    }

    /**
     * Second getTrophyProfile overload, selected by a String ecid instead of the forceUpdate flag
     * of the Boolean version above.
     */
    @WorkerThread
    fun getTrophyProfile(ecid: String): ECTrophyProfile? {
        return runBlockingCatching { ECStoreClient.getTrophyProfile(ecid) }
    }
}
