/*
 * Models a store seller page as deserialized by Gson, with nested classes mirroring the JSON tree:
 * booth, promo codes, coupons, point events, promotions and shipping codes. Every field starts
 * null and has a private setter, so values come only from deserialization and callers read them.
 * The derived properties near the end walk booth, then storeTemplate, then module, and turn the
 * raw data into view-ready lists such as carousel banners, trending topic cards, four-image grids
 * and product lists. The has* checks decide whether each page section has enough data to show, and
 * most accept an already computed list in place of recomputing it. A null anywhere along a chain
 * yields null, an empty list, "" or false, never an exception.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.graphics.Color
import android.net.Uri
import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.ui.TrendingTopicCardView
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule.FourSmallImageModuleLayout
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Root of the response; each top-level section may be absent, so every reader below checks for
 * null before going deeper.
 */
class StoStoreSellerPage {

    /**
     * Top-level model of the seller page
     */ 

    var booth: Booth? = null
        private set

    var codes: Codes? = null
        private set

    var coupons: Coupons? = null
        private set

    var points: List<PointEvent>? = null
        private set

    var promos: Promos? = null
        private set

    var shipCodes: ShipCodes? = null
        private set

    /**
     * Coupons
     */
    class Coupons {

        /**
         * The JSON key "activity" fills this list.
         */
        @SerializedName("activity")
        var activities: List<Coupon>? = null
            private set

    }

    /**
     * Counts only promotions and coupon activities, with a missing list counting as zero: 2
     * promotions and null coupons give 2. Codes, points and shipping codes are not included.
     */
    fun calculatePromotionCount(): Int {
        val promoCount = promos?.promotions?.size ?: 0
        val couponCount = coupons?.activities?.size ?: 0
        return promoCount + couponCount
    }

    /**
     * SubModels for Booth
     */
    class Booth {

        var allowProductExchange: Boolean? = null
            private set

        var announcement: String? = null
            private set

        var companyInfo: CompanyInfo? = null
            private set

        var followerCount: String? = null
            private set

        var iconImg: IconImage? = null
            private set

        var id: String? = null
            private set

        var imUUID: String? = null
            private set

        var isFavorite: Boolean? = null
            private set

        var isOpen: Boolean? = null
            private set

        var isSuperior: Boolean? = null
            private set

        var lastLoginTime: String? = null
            private set

        var openDate: String? = null
            private set

        var purchasingInfo: PurchasingInfo? = null
            private set

        var ratingScore: RatingScore? = null
            private set

        var shortDescription: String? = null
            private set

        var shortcutName: String? = null
            private set

        var storeDisplayInfo: StoreDisplayInfo? = null
            private set

        var storeEvaluation: StoreEvaluation? = null
            private set

        var storeMemberShipBanner: StoreMemberShipBanner? = null
            private set

        var storeName: String? = null
            private set

        var storeTemplate: StoreTemplate? = null
            private set

        @get:ColorInt
        val styleColorInt: Int? by lazy {
            try {
                // An empty styleColor gives null, and a missing '#' is added: "ff0000" becomes
                // "#ff0000" before parsing. Any parse failure, such as an unknown color string, is
                // caught below and also gives null.
                storeTemplate?.templateStyle?.styleColor?.takeIf { it.isNotEmpty() }?.let {
                    val colorString = if (it.startsWith('#')) it else "#$it"
                    Color.parseColor(colorString)
                }
            } catch (t: Throwable) {
                null
            }
        }

        // Would not return null
        val displayStoreName: String
            get() {
                // The local copy lets the compiler smart-cast the mutable property after the blank
                // check.
                val storeName = storeName
                if (storeName.isNullOrBlank()) {
                    // A blank or missing storeName falls back to shortcutName, and to "" when that
                    // is null too.
                    return shortcutName ?: ""
                } else {
                    // The name may hold HTML entities, so it is decoded first: "A&amp;B" shows as
                    // "A&B". If decoding yields null, shortcutName is used instead.
                    return StringUtils.fromHtml(storeName)?.toString() ?: shortcutName ?: ""
                }
            }
    }

    /**
     * Image holder reused by company profiles, the membership banner and module grids; md.src is
     * the image address that carousel and fourSmallImageModuleGrids read.
     */
    class IconImage {

        var md: Md? = null
            private set

        class Md {

            var src: String? = null
                private set

        }

    }

    class RatingScore {

        var deliver: Int? = null
            private set

        var quality: Int? = null
            private set

        var ratingAverage: Float? = null
            private set

        var service: Int? = null
            private set

    }

    class StoreEvaluation {

        var replyVelocity: String? = null
            private set

        var shippingVelocity: String? = null
            private set

        var shortRate: String? = null
            private set

        var weeklyPageView: String? = null
            private set

    }

    class CompanyInfo {

        var address: String? = null
            private set

        var businessOwner: String? = null
            private set

        var companyName: String? = null
            private set

        var detailDesc: String? = null
            private set

        var fax: String? = null
            private set

        var profileImg: IconImage? = null
            private set

        var tel: String? = null
            private set

    }

    class PurchasingInfo {

        var description: String? = null
            private set

        var notices: List<Notice>? = null
            private set

    }

    class Notice {

        var desc: String? = null
            private set

        var noteId: Int? = null
            private set

        var title: String? = null
            private set

    }

    class StoreMemberShipBanner {

        var imageUrl: IconImage? = null
            private set

    }

    class StoreDisplayInfo {

        var homeBrowseSort: String? = null
            private set

    }

    /**
     * Holds the menu, layout modules and style. Most derived properties of the root class read
     * through this object.
     */
    class StoreTemplate {

        var menuBar: MenuBar? = null
            private set

        var module: Module? = null
            private set

        var templateStyle: TemplateStyle? = null
            private set

        class MenuBar {

            var menuContent: List<MenuContent>? = null
                private set

            class MenuContent {

                /**
                 * The JSON key "child" fills this list.
                 */
                @SerializedName("child")
                var children: List<Child>? = null
                    private set

                var name: String? = null
                    private set

                var url: String? = null
                    private set

                class Child {

                    var name: String? = null
                        private set

                    var url: String? = null
                        private set

                }
            }
        }

        class Module {

            var announcementModule: AnnouncementModule? = null
                private set

            var brandImageModule: BrandImageModule? = null
                private set

            var fourSmallImageModule: FourSmallImageModule? = null
                private set

            /**
             * hasHighlightItems treats this list as present only when it has at least six
             * products.
             */
            var priorityProductModule: List<MNCProduct>? = null
                private set

            var productSaleModule: List<ProductSaleModule>? = null
                private set

            var topHomeModule: List<TopHomeModule>? = null
                private set

            var videoModule: VideoModule? = null
                private set

            /**
             * Returns the first module whose id string equals the enum's value, so if ids repeat,
             * later modules are ignored. A null list or no match gives null.
             */
            fun findProductSaleModule(id: ProductSaleModule.Id): ProductSaleModule? {
                return productSaleModule?.firstOrNull { it.id == id.value }
            }

            class AnnouncementModule {

                var announcement: String? = null
                    private set

            }

            class BrandImageModule {

                var grids: List<Grid>? = null
                    private set

            }

            class FourSmallImageModule {

                var grids: List<Grid>? = null
                    private set

                var moduleName: String? = null
                    private set

            }

            class Grid {

                var images: IconImage? = null
                    private set

                var link: String? = null
                    private set

                var title: String? = null
                    private set

            }

            class ProductSaleModule {

                /**
                 * Each value is the id string compared with ProductSaleModule.id;
                 * trendingTopicItems reads the three trending slots in declaration order.
                 */
                enum class Id(val value: String) {
                    RECOMMENDATION("3"),
                    TIME_LIMITED_SALES("4"),
                    SELLING_CHARTS("5"),
                    TRENDING_TOPIC_SLOT_1("7"),
                    TRENDING_TOPIC_SLOT_2("8"),
                    TRENDING_TOPIC_SLOT_3("9"),
                }

                var id: String? = null
                    private set

                var products: List<MNCProduct>? = null
                    private set

                var title: String? = null
                    private set

                /**
                 * trendingTopicItems indexes this list by card position, so titles[0] names the
                 * first card built from this module.
                 */
                var titles: List<String>? = null
                    private set

            }

            class TopHomeModule {

                var grids: List<Grid>? = null
                    private set

                var layout: String? = null
                    private set

                var moduleName: String? = null
                    private set

            }

            class VideoModule {

                var grids: List<VideoGrid>? = null
                    private set

                var moduleName: String? = null
                    private set

            }

            class VideoGrid {

                var poster: String? = null
                    private set
                var products: List<MNCProduct>? = null
                    private set

                var provider: String? = null
                    private set

                var url: String? = null
                    private set

                var ytVideoId: String? = null
                    private set
            }

        }

        class TemplateStyle {

            var custom: Custom? = null
                private set

            var styleColor: String? = null
                private set

            class Custom {

                var html: Html? = null
                    private set

                class Html {

                    var top: String? = null
                        private set

                }
            }
        }
    }

    /**
     * SubModels for Codes
     */
    class Codes {

        var campaigns: List<Campaign>? = null
            private set

        class Campaign {

            var campaignId: String? = null
                private set

            var code: String? = null
                private set

            var discountDescription: String? = null
                private set

            var endTime: String? = null
                private set

            var isShow: Int? = null
                private set

            var startTime: String? = null
                private set

            var status: String? = null
                private set

            var storeId: String? = null
                private set

            var title: String? = null
                private set

            // Try to extract activity end time
            fun parseActivityEndTime(): ECSuperInstant? {
                // A null endTime gives null without calling the parser.
                return endTime?.let { ECSuperInstant.parseDateTimeString(it) }
            }

            /**
             * Needs both storeId and campaignId to be non-empty, otherwise null; both values are
             * placed into the store's promo code page address.
             */
            val link: String?
                get() {
                    val storeId = storeId
                    if (storeId.isNullOrEmpty()) return null

                    val campaignId = campaignId
                    if (campaignId.isNullOrEmpty()) return null

                    return "https://tw.mall.yahoo.com/store/$storeId/promoCode?id=$campaignId"
                }
        }
    }

    /**
     * SubModels for Points
     */
    class PointEvent {

        var activityEndTime: String? = null
            private set

        var activityId: String? = null
            private set

        var activityStartTime: String? = null
            private set

        var discountDescription: String? = null
            private set

        var rule: String? = null
            private set

        var status: String? = null
            private set

        var storeId: String? = null
            private set

        var subType: String? = null
            private set

        var title: String? = null
            private set

        // Try to extract activity end time
        fun parseActivityEndTime(): ECSuperInstant? {
            return activityEndTime?.let { ECSuperInstant.parseDateTimeString(it) }
        }

        /**
         * Same rule as the code campaign link: null unless storeId and activityId are both
         * non-empty, and activityId goes into the act_id query parameter.
         */
        val link: String?
            get() {
                val storeId = this.storeId
                if (storeId.isNullOrEmpty()) return null

                val activityId = this.activityId
                if (activityId.isNullOrEmpty()) return null

                // Point Promotion Page URL
                return "https://tw.mall.yahoo.com/store/${storeId}/pointPromo" +
                        "?act_id=${activityId}"
            }
    }

    /**
     * SubModels for promos
     */
    class Promos {

        /**
         * The JSON key "promotion" fills this list.
         */
        @SerializedName("promotion")
        var promotions: List<Promotion>? = null
            private set

        class Promotion {

            var description: String? = null
                private set

            var discountDescription: String? = null
                private set

            var endTime: String? = null
                private set

            var promotionShortString: String? = null
                private set

            var startTime: String? = null
                private set

            var title: String? = null
                private set

            var url: String? = null
                private set

            /**
             * Read from the built link, not from url, so a null url gives null. Otherwise the
             * promotion_id query parameter is returned, or null if it is absent: a url of
             * "/p?promotion_id=12" yields "12".
             */
            val id: String?
                get() {
                    val link = link
                    if (link != null) {
                        return Uri.parse(link).getQueryParameter("promotion_id")
                    }
                    return null
                }

            // Try to extract activity end time
            fun parseActivityEndTime(): ECSuperInstant? {
                return endTime?.let { ECSuperInstant.parseDateTimeString(it) }
            }

            /**
             * The url is appended directly to the site origin, so it is treated as a path that
             * starts with '/'.
             */
            val link: String?
                get() {
                    val url = url
                    if (url != null) {
                        return "https://tw.mall.yahoo.com$url"
                    }
                    return null
                }
        }
    }

    /**
     * SubModels for Ship Code
     */
    class ShipCodes {

        /**
         * Shipping code campaigns; hasFeaturedPromotionList checks only whether this list is
         * empty.
         */
        var campaigns: List<Campaign>? = null
            private set

        class Campaign {

            // Ship Code Link
            var activityLink: String? = null
                private set

            var campaignId: String? = null
                private set

            var code: String? = null
                private set

            var description: String? = null
                private set

            var detail: String? = null
                private set

            var discountDescription: String? = null
                private set

            var endTime: String? = null
                private set

            var groupType: String? = null
                private set

            var isShow: Int? = null
                private set

            var productLinkType: String? = null
                private set

            var startTime: String? = null
                private set

            var status: String? = null
                private set

            var tags: List<String>? = null
                private set

            var title: String? = null
                private set

            // Try to extract activity end time
            fun parseActivityEndTime(): ECSuperInstant? {
                return endTime?.let { ECSuperInstant.parseDateTimeString(it) }
            }

        }
    }

    /**
     * Keeps only grids with a non-blank image source and link, then maps them to banner configs.
     * The result is null rather than empty when nothing qualifies, which hasCarouselItem turns
     * into an empty list.
     */
    val carousel: List<BoothBanner.BannerConfig>?
        get() {
            return booth?.storeTemplate
                ?.module
                ?.brandImageModule
                ?.grids
                ?.filter { !it.images?.md?.src.isNullOrBlank() && !it.link.isNullOrBlank() }
                ?.map {
                    // These non-null assertions hold because the filter above already rejected
                    // null or blank values.
                    BoothBanner.BannerConfig(
                        it.images!!.md!!.src!!,
                        it.link!!,
                    )
                }
                ?.takeIf { it.isNotEmpty() }
        }

    /**
     * Walks the three trending slots in order and turns each slot module that has an id, titles
     * and products into cards. Products are split into groups of three, and at most three groups
     * are kept, each titled by its position. Cards failing isValid are dropped. Example: 8
     * products give groups of 3, 3 and 2, so three cards; 10 products give four groups, and the
     * fourth is dropped. At most nine cards result.
     */
    val trendingTopicItems: List<TrendingTopicCardView.Data>
        get() {
            val productSaleModule = booth?.storeTemplate?.module ?: return emptyList()
            return listOf(
                StoreTemplate.Module.ProductSaleModule.Id.TRENDING_TOPIC_SLOT_1,
                StoreTemplate.Module.ProductSaleModule.Id.TRENDING_TOPIC_SLOT_2,
                StoreTemplate.Module.ProductSaleModule.Id.TRENDING_TOPIC_SLOT_3,
            )
                .asSequence()
                // Trending topic may contain less than 3 slots,
                // so only the available slots are kept
                .mapNotNull { productSaleModule.findProductSaleModule(it) }
                .flatMap { module ->
                    val id = module.id ?: return@flatMap emptySequence<TrendingTopicCardView.Data>()
                    // A module without titles or products adds no cards, even if it has the other
                    // list.
                    val titles = module.titles ?: return@flatMap emptySequence<TrendingTopicCardView.Data>()
                    val products = module.products ?: return@flatMap emptySequence<TrendingTopicCardView.Data>()
                    // Up to 3 cards of 3 products each, titled by position
                    products.chunked(3)
                        .take(3)
                        .mapIndexed { index, chunk ->
                            TrendingTopicCardView.Data(id, titles.getOrNull(index) ?: "", chunk)
                        }
                        .asSequence()
                }
                .filter { it.isValid() }
                .toList()
        }

    /**
     * Drops grids whose image source or link is null. Unlike carousel, blank strings are kept. A
     * missing module or grid list gives an empty list.
     */
    val fourSmallImageModuleGrids: List<FourSmallImageModuleLayout.Grid>
        get() {
            val module = booth?.storeTemplate?.module?.fourSmallImageModule ?: return emptyList()
            return module.grids
                ?.mapNotNull { grid ->
                    val url = grid.images?.md?.src ?: return@mapNotNull null
                    val link = grid.link ?: return@mapNotNull null
                    return@mapNotNull FourSmallImageModuleLayout.Grid(url, link)
                }
                ?: emptyList()
        }

    /**
     * Products of the module whose id matches RECOMMENDATION, or an empty list if that module or
     * its products are missing.
     */
    val recommendProducts: List<MNCProduct>
        get() = booth?.storeTemplate?.module
            ?.findProductSaleModule(StoreTemplate.Module.ProductSaleModule.Id.RECOMMENDATION)
            ?.products
            ?: emptyList()

    val timeLimitedSaleProducts: List<MNCProduct>
        get() {
            return booth?.storeTemplate?.module
                ?.findProductSaleModule(StoreTemplate.Module.ProductSaleModule.Id.TIME_LIMITED_SALES)
                ?.products
                ?: emptyList()
        }

    /**
     * Any missing link in the chain gives "", which is what hasCustomHtmlItem tests for.
     */
    val customHtmlItem: String
        get() = booth?.storeTemplate?.templateStyle?.custom?.html?.top ?: ""

    /**
     * True when at least one of the five promotion lists is non-empty; a null list counts as
     * empty. This covers more sources than calculatePromotionCount.
     */
    fun hasFeaturedPromotionList(): Boolean {
        return !((coupons?.activities ?: emptyList()).isEmpty() &&
            (points ?: emptyList()).isEmpty() &&
            (codes?.campaigns ?: emptyList<Codes.Campaign>()).isEmpty() &&
            (shipCodes?.campaigns ?: emptyList<ShipCodes.Campaign>()).isEmpty() &&
            (promos?.promotions ?: emptyList<Promos.Promotion>()).isEmpty())
    }

    /**
     * A non-null items argument replaces the lookup entirely, so passing an empty list gives false
     * even if the model holds selling-chart products. The other has* overrides work the same way.
     */
    fun hasProductLeaderboard(items: List<MNCProduct>? = null): Boolean {
        return (items ?: booth?.storeTemplate?.module
        ?.findProductSaleModule(StoreTemplate.Module.ProductSaleModule.Id.SELLING_CHARTS)
        ?.products
        ?: emptyList()).isNotEmpty()
    }
    /**
     * Fewer than six priority products count as none: five products give false.
     */
    fun hasHighlightItems(): Boolean {
        val priorityProducts = booth?.storeTemplate?.module?.priorityProductModule
            ?.takeIf { it.size >= 6 } ?: emptyList()
        return priorityProducts.isNotEmpty()
    }

    /**
     * True when the given list, or else the model's top-home modules, is non-empty.
     */
    fun hasStoreTemplates(items: List<StoreTemplate.Module.TopHomeModule>? = null): Boolean {
        return (items ?: booth?.storeTemplate?.module?.topHomeModule ?: emptyList()).isNotEmpty()
    }

    /**
     * Needs at least three cards. For example, a single slot with 7 products gives groups of 3, 3
     * and 1, which is enough if all three cards pass isValid.
     */
    fun hasTrendingTopicItems(items: List<TrendingTopicCardView.Data>? = null): Boolean {
        val trendingTopicItems = items ?: trendingTopicItems
        return trendingTopicItems.size >= 3
    }

    /**
     * Both conditions must hold: a non-blank module name and at least four grids. Each argument
     * overrides only its own value, so a caller can pass grids and still use the model's module
     * name.
     */
    fun hasFourSmallImageModule(
        moduleName: String? = null,
        grids: List<FourSmallImageModuleLayout.Grid>? = null,
    ): Boolean {
        val fourSmallImageModuleName = moduleName ?: booth?.storeTemplate?.module?.fourSmallImageModule?.moduleName
        val fourSmallImageModuleGrids = grids ?: fourSmallImageModuleGrids
        return !fourSmallImageModuleName.isNullOrBlank() && fourSmallImageModuleGrids.size >= 4
    }

    /**
     * A null carousel, returned when no grid qualifies, is treated as empty.
     */
    fun hasCarouselItem(
        carouselItems: List<BoothBanner.BannerConfig>? = null,
    ): Boolean {
        val carousel = carouselItems ?: this.carousel ?: emptyList()
        return carousel.isNotEmpty()
    }

    /**
     * Only an empty string counts as absent, so whitespace-only HTML still returns true.
     */
    fun hasCustomHtmlItem(customHtmlItem: String? = null): Boolean {
        val html = customHtmlItem ?: this.customHtmlItem
        return html.isNotEmpty()
    }

    /**
     * Needs at least five products: four recommended products give false.
     */
    fun hasRecommendItems(items: List<MNCProduct>? = null): Boolean {
        val recommendItems = items ?: recommendProducts
        return recommendItems.size >= 5
    }

    /**
     * Same threshold as hasRecommendItems: at least five time-limited products are required.
     */
    fun hasTimeLimitedSaleProducts(items: List<MNCProduct>? = null): Boolean {
        val timeLimitedSaleProducts = items ?: timeLimitedSaleProducts
        return timeLimitedSaleProducts.size >= 5
    }
}
