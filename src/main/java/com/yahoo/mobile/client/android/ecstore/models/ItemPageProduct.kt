package com.yahoo.mobile.client.android.ecstore.models

/**
 * Item page data model: product details with its promotions, coupons, codes, categories and reviews
 */
data class ItemPageProduct(@JvmField val product: ECProductDetails? = null,
                           @JvmField val promotions: ECPromotion.ECPromotions? = null,
                           @JvmField var activities: StoreCoupons? = null,
                           @JvmField var shipCodes: StorePromotionCodes? = null,
                           @JvmField var pointActivities: ECPointActivities? = null,
                           @JvmField var storeCategories: ECStoreCategories? = null,
                           @JvmField var reviews: MyReviews? = null,
                           @JvmField var predictionPoint: Int = 0,
                           var cardPromoData: CoBrandedCardPromotionsData? = null): ECDataModel()
