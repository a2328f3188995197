/*
 * Models the rows of a promotion digger list as a closed set of item kinds, each mapping itself to
 * one Type through getViewType. Cards backed by a DiggerFeed pick among several Types from its
 * product counts, while bars and fixed cards always return one Type. Type.of turns an Int back
 * into a Type by position.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory

sealed class StoPromotionDiggerItem {

    /**
     * Declared on the base class, so each singleton object such as FilterBar has one flag shared
     * by every use of it, while each card instance has its own.
     */
    var isDirty: Boolean = false

    abstract fun getViewType(): Type

    class CategoryBar(val categories: List<IProductListCategory>) : StoPromotionDiggerItem() {
        override fun getViewType() = Type.Categories
    }

    object FilterBar : StoPromotionDiggerItem() {
        override fun getViewType() = Type.Filters
    }

    object TagToggle : StoPromotionDiggerItem() {
        override fun getViewType() = Type.TagToggle
    }

    object TutorialCard : StoPromotionDiggerItem() {
        override fun getViewType() = Type.Tutorial
    }

    object NoResultCard : StoPromotionDiggerItem() {
        override fun getViewType() = Type.NoResult
    }

    class NewProductCard(val feed: DiggerFeed) : StoPromotionDiggerItem() {
        /**
         * Counts above MAX_PRODUCT_IMAGES are capped first, so 9 products give NewProduct6; 0 or a
         * negative count falls to else and gives NewProduct1.
         */
        override fun getViewType(): Type = when (feed.productCount.coerceAtMost(MAX_PRODUCT_IMAGES)) {
            1 -> Type.NewProduct1
            2 -> Type.NewProduct2
            3 -> Type.NewProduct3
            4 -> Type.NewProduct4
            5 -> Type.NewProduct5
            6 -> Type.NewProduct6
            else -> Type.NewProduct1
        }
    }

    class NewPromotionCard(val feed: DiggerFeed) : StoPromotionDiggerItem() {
        override fun getViewType() = Type.NewPromotion
    }

    class CrossPromotionCard(val feed: DiggerFeed) : StoPromotionDiggerItem() {
        override fun getViewType() = Type.CrossPromotion
    }

    class PointCard(val feed: DiggerFeed) : StoPromotionDiggerItem() {
        /**
         * Only exactly 4 selects the four-product layout; 0, 1 or 5 all give
         * PointEventsWith1Product.
         */
        override fun getViewType() = when (feed.storeTopProductCount) {
            4 -> Type.PointEventsWith4Products
            else -> Type.PointEventsWith1Product
        }
    }

    class CouponCard(val feed: DiggerFeed) : StoPromotionDiggerItem() {
        /**
         * Unlike PointCard, counts other than 1 and 4 mean no product layout, so 2 gives
         * NoProductCoupon.
         */
        override fun getViewType() = when (feed.storeTopProductCount) {
            1 -> Type.CouponWith1Product
            4 -> Type.CouponWith4Products
            else -> Type.NoProductCoupon
        }
    }

    enum class Type {
        Categories,
        Filters,
        TagToggle,
        NewProduct1,
        NewProduct2,
        NewProduct3,
        NewProduct4,
        NewProduct5,
        NewProduct6,
        NewPromotion,
        CouponWith1Product,
        CouponWith4Products,
        PointEventsWith1Product,
        PointEventsWith4Products,
        NoResult,
        Tutorial,
        NoProductCoupon,
        CrossPromotion;

        companion object {
            /**
             * Maps by declaration order, so 0 gives Categories and 17 gives CrossPromotion;
             * negative or larger values give null, and reordering constants changes what each Int
             * means.
             */
            fun of(value: Int): Type? {
                return values().getOrNull(value)
            }
        }
    }

    companion object {
        private const val MAX_PRODUCT_IMAGES = 6
    }
}
