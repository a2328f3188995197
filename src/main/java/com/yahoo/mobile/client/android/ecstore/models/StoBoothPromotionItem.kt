/*
 * Models each row of a store booth page as a sealed hierarchy in which every item reports a
 * viewType from the Type enum. Many items return a fixed Type. Others derive it from their data: a
 * product count, the size of a URL list, a display mode or a promotion count, so the same class
 * can map to several Types. Type.of turns an integer back into a Type by ordinal. Theme-styled
 * headers derive both a theme color and a pale opaque background from a single style color through
 * toBackgroundColor.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.StringRes
import androidx.core.graphics.ColorUtils

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.TrendingTopicCardView
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule.FourSmallImageModuleLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isLightColor
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

sealed class StoBoothPromotionItem {
    /**
     * Blends white toward the receiver color by alpha, then forces full opacity. For example, pure
     * red with alpha 0.15 gives red 255 and green and blue 216 (255 × 0.85, truncated), at alpha
     * 255.
     */
    @ColorInt
    fun @receiver:ColorInt Int.toBackgroundColor(@FloatRange(from = 0.0, to = 1.0) alpha: Float): Int =
        ColorUtils.setAlphaComponent(ColorUtils.blendARGB(Color.WHITE, this, alpha), 255)

    /**
     * Ordinals matter because of() indexes values(), so inserting or reordering entries changes
     * which Type an existing integer maps to.
     */
    enum class Type {
        Announcement,
        Carousel,
        StoreTemplateHeader,
        StoreTemplateTypeA,
        StoreTemplateTypeB,
        StoreTemplateTypeC,
        StoreTemplateTypeD,
        StoreTemplateTypeE,
        StoreTemplateTypeF,
        StoreTemplateTypeG,
        StoreTemplateTypeH,
        ProductLeaderboardHeader,
        ProductLeaderboardGridItem,
        ProductLeaderboardListItem,
        HighlightItems,
        FourSmallImageModule,
        PromotionCount,
        PointActivityWith1Product,
        PointActivityWith4Products,
        CouponWith1Product,
        CouponWith4Products,
        GeneralPromotionHavingProduct1,
        GeneralPromotionHavingProduct2,
        GeneralPromotionHavingProduct3,
        FeaturedPromotions,
        CouponNoProduct,
        CampaignWith1Product,
        CampaignWith4Products,
        CrossPromotionSingle,
        CrossPromotionMultiple,
        CustomHtml,
        ThemeStyledHeader,
        ThemeStyledProducts,
        TrendingTopics,
        VideoModule,
        Separator,
        NextTabButtonItem;

        companion object {
            /**
             * Returns null instead of throwing for an out-of-range index. With 37 entries, of(0)
             * is Announcement, while of(-1) and of(37) are null.
             */
            fun of(value: Int): Type? = values().getOrNull(value)
        }
    }

    enum class GroupPosition {
        Top,
        Middle,
        Bottom,
    }

    abstract val viewType: Type

    class Announcement(
        booth: StoStoreSellerPage.Booth?,
    ) : StoBoothPromotionItem() {
        /**
         * An empty announcement is treated like a missing one and falls back to the default string
         * formatted with the store name. When booth itself is null, that name argument is null as
         * well.
         */
        val announcement = booth?.announcement?.let { if (it.isEmpty()) null else it }
            ?: string(R.string.sto_booth_default_announcement, booth?.displayStoreName)

        override val viewType: Type
            get() = Type.Announcement
    }

    class Carousel(
        val banners: List<BoothBanner.BannerConfig>,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.Carousel
    }


    class GeneralPromotionHavingProductsItem(
        val promotion: PromotionDetail,
        val productCount: Int,
    ) : StoBoothPromotionItem() {
        /**
         * Only counts 1 to 3 are mapped. Any other value throws IllegalStateException each time
         * viewType is read, not when the item is constructed.
         */
        override val viewType: Type
            get() = when (productCount) {
                1 -> Type.GeneralPromotionHavingProduct1
                2 -> Type.GeneralPromotionHavingProduct2
                3 -> Type.GeneralPromotionHavingProduct3
                else -> error("Unsupported productCount: $productCount")
            }
    }

    class PointActivityPromotionItem(
        val pointActivity: ECPointActivity,
        val topProductUrls: List<String>?,
    ) : StoBoothPromotionItem() {
        /**
         * A null or empty list selects CouponNoProduct, the same Type that coupons and campaigns
         * use. Exactly 4 URLs select the four-product layout, and any other size, such as 2 or 5,
         * falls back to the single-product layout.
         */
        override val viewType: Type
            get() = if (topProductUrls.isNullOrEmpty()) {
                Type.CouponNoProduct
            } else if (topProductUrls.size == 4) {
                Type.PointActivityWith4Products
            } else {
                Type.PointActivityWith1Product
            }
    }

    class PromotionCountItem(
        val promotionCount: Int,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.PromotionCount
    }

    class CouponPromotionItem(
        val coupon: Coupon,
        val productUrls: List<String>?,
    ) : StoBoothPromotionItem() {
        /**
         * Same size rule as PointActivityPromotionItem: null or empty gives CouponNoProduct, 4
         * gives CouponWith4Products, and anything else gives CouponWith1Product.
         */
        override val viewType: Type
            get() = if (productUrls.isNullOrEmpty()) {
                Type.CouponNoProduct
            } else if (productUrls.size == 4) {
                Type.CouponWith4Products
            } else {
                Type.CouponWith1Product
            }
    }

    /**
     * The view type is taken as given from the caller and is not checked against the module.
     */
    class StoreTemplateModuleItem(
        val module: StoreTemplate.Module,
        private val itemType: Type,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = itemType
    }

    /**
     * Store template module item; [groupPosition] tells where the item sits within its module group.
     */
    class StoreTemplateModuleItemV2(
        val module: StoStoreSellerPage.StoreTemplate.Module.TopHomeModule,
        val groupPosition: GroupPosition,
        private val itemType: Type,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = itemType
    }

    /**
     * A singleton, so every header row shares this one instance.
     */
    object StoreTemplateHeader : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.StoreTemplateHeader
    }

    class ProductLeaderboardHeader(
        val title: String,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.ProductLeaderboardHeader
    }

    class ProductLeaderboardItem(
        val product: MNCProduct,
        val displayMode: MNCDisplayMode,
        val position: Int,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = when (displayMode) {
                MNCDisplayMode.Grid -> Type.ProductLeaderboardGridItem
                MNCDisplayMode.List -> Type.ProductLeaderboardListItem
            }
    }

    class HighlightItems(
        val products: List<MNCProduct>,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.HighlightItems
    }

    class FourSmallImageModuleItem(
        val data: FourSmallImageModuleLayout.Data,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.FourSmallImageModule
    }

    class CampaignItem(
        val campaign: StorePromotionCodes.Campaign,
        val productUrls: List<String>?,
    ) : StoBoothPromotionItem() {
        /**
         * Null or empty URLs fall back to CouponNoProduct rather than a campaign-specific Type. A
         * size of 4 selects CampaignWith4Products and any other size selects CampaignWith1Product.
         */
        override val viewType: Type
            get() = if (productUrls.isNullOrEmpty()) {
                Type.CouponNoProduct
            } else if (productUrls.size == 4) {
                Type.CampaignWith4Products
            } else {
                Type.CampaignWith1Product
            }
    }

    class CrossPromotionItem(val promotions: Promotions?) : StoBoothPromotionItem() {
        /**
         * Computed once at construction. A null promotions object or a null list counts as 0.
         */
        val promotionCount = promotions?.promotion?.size ?: 0

        override val viewType: Type
            get() = if (promotionCount <= 1) Type.CrossPromotionSingle else Type.CrossPromotionMultiple
    }

    /**
     * The size defaults to null when none is given.
     */
    class Separator(val size: Int? = null) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.Separator
    }

    class CustomHtml(
        html: String,
    ) : StoBoothPromotionItem() {
        /**
         * The page wrapper puts the caller's markup inside a custom element. The {customHTML}
         * placeholder marks where it goes.
         */
        private val template: String = """<!DOCTYPE html>
<meta name='format-detection' content='telephone=no' />
<meta name='referrer' content='origin' />
<body style='margin:0px; padding:0px'>
<meta name='viewport' content='width=device-width', maximum-scale=2/>
<script async src="https://static.example/zq/auc/hg/cocoon-loader.js"></script>
<yec-cocoon>{customHTML}</yec-cocoon>"""

        /**
         * Here html refers to the constructor parameter, which this property shadows. The markup
         * is inserted verbatim, without escaping, in place of every occurrence of the placeholder.
         */
        val html: String = template.replace("{customHTML}", html)

        override val viewType: Type
            get() = Type.CustomHtml
    }

    /**
     * Each subclass supplies a title string and an icon drawable. The color logic and the shared
     * ThemeStyledHeader Type live here.
     */
    abstract class ThemeStyledHeader(@ColorInt private val styleColor: Int) : StoBoothPromotionItem() {
        abstract val titleResId: Int

        @get:DrawableRes
        abstract val iconResId: Int

        /**
         * Determines theme color based on [styleColor]:
         *  - if [styleColor] is light -> use [R.color.sto_bat_cave]
         *  - if [styleColor] is dark -> use [styleColor]
         */
        val themeColor: Int
            /**
             * Being a getter, this is re-evaluated and the color resource re-resolved on every
             * read, whereas backgroundColor is fixed when the item is created.
             */
            @ColorInt
            get() = if (styleColor.isLightColor()) {
                color(R.color.sto_bat_cave)
            } else {
                styleColor
            }

        /**
         * A background color should be a really light version of theme color
         */
        @ColorInt
        val backgroundColor: Int = styleColor.toBackgroundColor(.15f)

        override val viewType: Type
            get() = Type.ThemeStyledHeader

        /**
         * Pairs the time-limited sales title with the star icon.
         */
        class TimeLimitedSales(@ColorInt styleColor: Int) : ThemeStyledHeader(styleColor) {
            override val titleResId: Int
                @StringRes
                get() = R.string.sto_booth_time_limited_sales_items_header_title

            override val iconResId: Int
                get() = R.drawable.ecsuper_ic_booth_themed_separator_star
        }

        /**
         * Pairs the recommendation title with the lighting icon.
         */
        class Recommendation(@ColorInt styleColor: Int) : ThemeStyledHeader(styleColor) {
            override val titleResId: Int
                @StringRes
                get() = R.string.sto_booth_recommend_items_header_title

            override val iconResId: Int
                get() = R.drawable.ecsuper_ic_booth_themed_separator_lighting
        }
    }

    /**
     * Both subclasses report ThemeStyledProducts, so telling them apart requires a type check
     * rather than viewType.
     */
    sealed class ThemeStyledProducts(
        val products: List<MNCProduct>,
        val styleColor: Int,
    ) : StoBoothPromotionItem() {
        /**
         * Uses the same 0.15 fraction that ThemeStyledHeader passes to toBackgroundColor.
         */
        val alpha: Float = .15f

        override val viewType: Type
            get() = Type.ThemeStyledProducts

        class TimeLimitedSales(products: List<MNCProduct>, @ColorInt styleColor: Int) :
            ThemeStyledProducts(products, styleColor)

        class Recommendation(products: List<MNCProduct>, @ColorInt styleColor: Int) :
            ThemeStyledProducts(products, styleColor)
    }

    class FeaturedPromotionsItem(
        val data: FeaturedPromotionListLayout.Data,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.FeaturedPromotions
    }

    class TrendingTopicsItem(
        val topics: List<TrendingTopicCardView.Data>,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.TrendingTopics
    }

    /**
     * Either the video id or the product list may be null, while the title is always present.
     */
    class VideoModuleItem(
        val title: String,
        val youtubeVideoId: String?,
        val products: List<MNCProduct>?,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.VideoModule
    }

    /**
     * Wraps the button's configuration and always reports NextTabButtonItem.
     */
    class NextTabButtonItem(
        val config: NextTabButtonViewHolder.Config,
    ) : StoBoothPromotionItem() {
        override val viewType: Type
            get() = Type.NextTabButtonItem
    }
}
