/*
 * Drives a search-results RecyclerView in which each row is an MNCProduct, a VideoDd or a
 * loading-more marker, all held in the adapter's own list. setSearchResultData and setBackfillData
 * first wipe everything through clearData and then store the condition, result and tracking
 * params. They append placeholder rows built from fixed id strings, such as selectors, banners and
 * backfill sections, and for search results they also append the products interleaved with ads by
 * SrpAdsAllocator. getItemViewType turns each row into a view type, onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder, and the attach and detach hooks hand the
 * stored listeners to holders that are on screen. numberFakeProduct and productStartIndex
 * translate between adapter positions and product positions.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeSelectorViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.BackfillViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.BottomSpaceViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CategorySelectorViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.DividerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductsViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.PromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.QuestionnaireViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.RelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SectionTitleViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SellerBackGlobalViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.ads.SrpAdsAllocator
import com.yahoo.mobile.client.android.monocle.ads.SrpSmartDisplayAllocator
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCIntentDdPresenters

import hugo.weaving.DebugLog

import java.lang.ref.WeakReference

/**
 * Rows are reached through addAll, clear, getOrNull and size on the adapter itself, so each change
 * to them here is paired with a notifyItem call. A null videoPresentManager also makes
 * SrpAdsAllocator run with hasVideoComponent false, and video holder attach and detach then do
 * nothing.
 */
class ProductListAdapter(
        context: Context,
        private val property: MNCAppProperty,
        private val dataSource: MNCSrpDataSource,
        private val tracker: IMNCSrpTracker,
        private val videoPresentManager: VideoPresentManager? // Nullable, null 表示沒有開啟影音廣告功能
) : LoadingMoreAdapter() {

    /**
     * Placeholder rows are MNCProduct objects whose id is one of these strings. getItemViewType
     * matches on that id, so any product whose id is not listed here is treated as an ordinary
     * product row with view type 1.
     */
    companion object {
        private const val PRODUCT_ID_CATEGORIES = "category_selector"
        private const val PRODUCT_ID_ATTRIBUTE_SELECTOR = "attribute_selector"
        private const val PRODUCT_ID_MERCHANT_DD = "merchantDD"
        private const val PRODUCT_ID_SECTION_TITLE = "related_merchant"
        private const val PRODUCT_ID_BACKFILL = "backfill"
        private const val PRODUCT_ID_DIVIDER = "backfill_divider"
        private const val PRODUCT_ID_CPB_HEADER = "cross_property_backfill_header"
        private const val PRODUCT_ID_CPB_PRODUCTS = "cross_property_backfill_products"
        private const val PRODUCT_ID_SELLER_BACK_GLOBAL = "seller_back_global"
        internal const val PRODUCT_ID_CAMPAIGN_DD = "campaign_dd"
        private const val PRODUCT_ID_EVENT_BANNER = "event_banner"
        const val PRODUCT_ID_KEYWORD_DD = "keyword_dd"
        internal const val PRODUCT_ID_COUPON_DD = "coupon_dd"
        internal const val PRODUCT_ID_ATTRIBUTE_DD = "attribute_dd"
        const val PRODUCT_ID_EVENT_DD = "event_dd"
        const val PRODUCT_ID_PROMOTION_DD = "promotion_dd"
        const val PRODUCT_ID_SMART_COLLECTION_DD = "smart_collection_dd"
        const val PRODUCT_ID_FEATURED_PRODUCTS = "featured_products"
        const val PRODUCT_ID_INTENT_DD = "intent_dd"
        const val PRODUCT_ID_RELATED_STORE_DD = "related_store_dd"
        const val PRODUCT_ID_RELATED_STORE_SOCIAL_PACK_DD = "related_store_social_pack_dd"
        const val PRODUCT_ID_QUESTIONNAIRE = "questionnaire"
        private const val PRODUCT_ID_BOTTOM_SPACE = "bottom_space"

        /**
         * getItemViewType and onCreateViewHolder use view types 0 (loading-more row), 1 (ordinary
         * product) and -1 (missing or unrecognised row) as bare literals, so new constants must
         * avoid those numbers. getItemId also returns these numbers as the id of every non-product
         * row.
         */
        const val VIEW_TYPE_CATEGORY_BAR = 2
        const val VIEW_TYPE_MERCHANT_DD = 5
        const val VIEW_TYPE_BACKFILL = 6
        const val VIEW_TYPE_SELLER_GLOBAL_BUTTON = 8
        const val VIEW_TYPE_CAMPAIGN_DD = 9
        const val VIEW_TYPE_SECTION_TITLE = 10
        const val VIEW_TYPE_DIVIDER = 11
        const val VIEW_TYPE_BOTTOM_SPACE = 12
        const val VIEW_TYPE_QUESTIONNAIRE = 13
        const val VIEW_TYPE_ATTRIBUTE_SELECTOR = 14
        const val VIEW_TYPE_PROMOTION_DD = 15
        const val VIEW_TYPE_EVENT_BANNER = 16
        const val VIEW_TYPE_INTENT_DD = 17
        const val VIEW_TYPE_RELATED_STORE_DD = 18
        const val VIEW_TYPE_MOTOR_EXPRESS_TAG = 19
        /**
         * The four smart-collection types differ only in the tagCount passed to the factory, 1 to
         * 4. getItemViewType picks one of them from the number of theme sets when combo smart
         * collections are on.
         */
        const val VIEW_TYPE_SMART_COLLECTION_DD_1 = 20
        const val VIEW_TYPE_SMART_COLLECTION_DD_2 = 21
        const val VIEW_TYPE_SMART_COLLECTION_DD_3 = 22
        const val VIEW_TYPE_SMART_COLLECTION_DD_4 = 23
        const val VIEW_TYPE_KEYWORD_DD = 24
        const val VIEW_TYPE_CPB_HEADER = 25
        const val VIEW_TYPE_CPB_PRODUCTS = 26
        const val VIEW_TYPE_COUPON_DD = 27
        const val VIEW_TYPE_ATTRIBUTE_DD = 28
        const val VIEW_TYPE_EVENT_DD = 29
        const val VIEW_TYPE_FEATURED_PRODUCTS = 30
        const val VIEW_TYPE_VIDEO_DD = 31
        const val VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD = 32
    }

    // 儲存各商品 ViewHolder 的 RecyclerView.ViewState（為了 Backfill 中的 CpProductsByProperty）
    private val itemStatus = mutableMapOf<Int, Parcelable>()

    // 假物件（非一般商品）的數量
    private var numberFakeProduct: Int = 0

    // 假物件（非一般商品）的權重
    private var numberFakeProductWeight: Int = 0

    var totalCount: Int = 0

    // Header 的數量
    // 透過 getProductPosition(adapterPosition: Int) 可由 Adapter 位置取得商品位置
    var productStartIndex = 0
        /**
         * Set only by generateHeaders, to the header count, and reset to 0 by clearData.
         * Backfill-only lists never call generateHeaders, so there product positions equal adapter
         * positions.
         */
        private set

    // 記錄 SearchResult 在 Backfill Results 中帶的 Property（sas, store, auction, etc）
    private var merchantBackfillResult: MNCSearchResult? = null
    /**
     * Keyed by the name property of MNCAppProperty. generateBackfillProducts and the
     * CpProductsByPropertyViewHolder binding both look results up by that name, so the map keys
     * must match those names exactly.
     */
    private var cpBackfillProductData: Map<String, MNCSearchResult>? = null


    /**
     * Set only by setSearchResultData and nulled by clearData. After setBackfillData it therefore
     * stays null, and every header or binding check that reads it bails out.
     */
    var searchResult: MNCSearchResult? = null
        private set

    /**
     * Passed together with conditionData to bindBackfillReason. clearData does not reset it, so it
     * keeps the last value given by setSearchResultData.
     */
    private var originalCondition: MNCSearchConditionData? = null
    /**
     * Needed on almost every path. While it is null, onBindViewHolder binds nothing,
     * onCreateViewHolder throws for any non-loading view type, and appendDataWithNativeAds appends
     * nothing. clearData leaves it in place.
     */
    private var conditionData: MNCSearchConditionData? = null

    /**
     * Also a bind precondition: onBindViewHolder returns before binding any row while this is
     * null.
     */
    private var trackingParams: MNCTrackingParams? = null

    /**
     * These listeners are only stored here. They reach holders in onViewAttachedToWindow (the more
     * button also in onBindViewHolder) and are removed in onViewDetachedFromWindow. Holders
     * already on screen keep the old value until they are attached or bound again.
     */
    private var moreButtonClickListener: MNCMoreButton.OnMoreButtonClickListener? = null
    private var onCategoryButtonClickListener: CategorySelectBar.OnCategoryButtonClickListener? = null
    private var onCategorySelectorSwipeListener: OnCategorySelectorSwipeListener? = null
    private var onCpProductsScrollListener: RecyclerView.OnScrollListener? = null
    private var onEmptyViewReportButtonClickListener: View.OnClickListener? = null
    private var onFeaturedProductsScrollListener: RecyclerView.OnScrollListener? = null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var onProductImageScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Held weakly so the adapter does not keep the listener or decorator alive. Once either is
     * collected, get() returns null, and display callbacks or decoration are skipped.
     */
    private var searchExtListenerRef: WeakReference<IMNCSearchExtListener>? = null
    private var searchItemDecoratorRef: WeakReference<IMNCSearchItemDecorator>? = null

    /**
     * Filled on attach and emptied on detach with the same test: the condition's uiSpec allows
     * dynamic ads and the holder's stored product has a dynamic ad.
     */
    val adsViewHolders = mutableListOf<MNCGridItemViewHolder>() // 目前顯示在畫面上的動態廣告 ViewHolders

    /**
     * Creates and binds intent DD holders. setCustomIntentDdPresenter replaces it and falls back
     * to the default when given null.
     */
    private var intentDdPresenter: IMNCIntentDdPresenter = MNCIntentDdPresenters.Default

    /**
     * The factory inflates most DD and product holders and the binder fills them. Both are built
     * once, from the constructor context.
     */
    private val viewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder = ViewHolderBinder(context, property)

    private val configManager = MNCConfigManager.getInstance()
    /**
     * hasVideoComponent follows whether a VideoPresentManager was supplied. clearData wipes the
     * allocation history, so each new result set is allocated from scratch.
     */
    private val nativeAdsAllocator = SrpAdsAllocator(property, hasVideoComponent = videoPresentManager != null)
    /**
     * Receives the condition and result in setSearchResultData and browsed items through
     * setBrowsedItem. It inserts its ads into this adapter when showSmartDisplay is called.
     */
    private val smartDisplayInjector = SrpSmartDisplayAllocator()
    /**
     * Passed to bindMerchantDd on every merchant DD bind. It changes only at construction and in
     * notifyLoadMoreStarted, so rebinding between those points reuses the same seed.
     */
    private var merchantDdRandomSeed: Long = System.currentTimeMillis()
    /**
     * While this is false, every smart-collection row uses the single-tag view type whatever its
     * theme set count.
     */
    private var isEnableComboSmartCollection = false // 是否開啟組合 Smart collections DD

    /**
     * Read when holders are created and bound. Setting it triggers no notify call, so holders
     * already created keep their layout until the list is refreshed.
     */
    var displayMode: MNCDisplayMode = MNCDisplayMode.Grid

    init {
        // With stable ids, RecyclerView relies on getItemId to match rows across data changes.
        setHasStableIds(true)
    }

    /**
     * 在原本 Dataset 後面加上傳入的商品資料（含廣告 / 商品資料）
     * 附加完成後關閉 Loading 提示
     *
     *
     * 可在使用此函式時，一次提供所有商品（包含廣告）資料的列表（List）
     *
     * @param dataset 商品與廣告資料的列表
     */
    private fun appendData(dataset: List<Any>) {
        // The loading indicator is switched off before itemCount is read, so the insert range is
        // computed from the count after that change.
        setLoadingMoreVisible(false)
        val previousSize = itemCount

        addAll(dataset)
        // The inserted range starts at the old size. For example, 3 rows already present plus 20
        // appended notifies positions 3 to 22.
        notifyItemRangeInserted(previousSize, dataset.size)
    }

    /**
     * 產生後端回來會提供的 Event, 回來的有可能是 code = 0 | 1 , 或是回傳 cross_store_promotion_weight_zero data
     *
     * @return 產生的 Event Banner 假物件
     */
    private fun createEventBanner(): MNCProduct? {
        // Without a condition or a result no banner is built. The first activated event that has
        // event tagging or a ship code wins; only when there is none does the cpwz string become
        // the banner.
        val userInputCondition = conditionData ?: return null
        val searchResult = searchResult ?: return null
        val events = searchResult.events
        // 如果 jp 帶有 event code = 0 | 1
        if (events.firstOrNull { it.isActivated && (it.isEventTagging || it.isShipCode) } != null) {
            // Same predicate as the firstOrNull check above, so first() cannot throw here.
            val firstEvent = events.first {
                it.isActivated && (it.isEventTagging || it.isShipCode)
            }
            // The banner shows as selected when the event's filter value is already a custom
            // filter in the current condition.
            val isSelected = userInputCondition.filterSet.hasCustom(firstEvent.filterValue)

            return MNCProduct.buildProduct {
                id = PRODUCT_ID_EVENT_BANNER
                this.events = listOf(firstEvent)
                setIsSelected(isSelected)
            }
            // 如果 JP 沒有帶有 event code = 0 | 1，尋找 sas 是否有帶回 cross_store_promotion_weight_zero 資料
        } else {
            // sas 有 cross_store_promotion_weight_zero 資料
            val cpwz = searchResult.crossStorePromotionWeightZero ?: return null
            // 若 cpwz 為空值或為搜尋特定商店時，不給予 EventBanner
            if (cpwz.isEmpty() || userInputCondition.hasSeller) return null

            val isSelected = userInputCondition.filterSet.hasCustom(cpwz)

            // In this branch the banner carries the cpwz string as its description instead of an
            // event list. That same string was the custom filter value checked for selection.
            return MNCProduct.buildProduct {
                id = PRODUCT_ID_EVENT_BANNER
                description = cpwz
                setIsSelected(isSelected)
            }
        }
    }

    /**
     * 建立類似下面的結構
     *
     * Backfill Divider
     * Backfill Section A ----- Section Title Placeholder
     * Backfill Section A ----- Merchant DD Placeholder
     * Backfill Section B ----- CPB Header Placeholder
     * Backfill Section B ----- CP Products Placeholder（每個有資料的 Property 一個）
     */
    private fun generateBackfillProducts(): MutableList<MNCProduct> {
        // The counters below are added to, never reset, so this relies on clearData having zeroed
        // them; setBackfillData calls clearData just before.
        val placeholders = mutableListOf<MNCProduct>()
        val hasCpBackfill = hasCrossPropertyBackfill()
        val hasMerchantBackfill = hasMerchantBackfill()

        // The divider is added when either section exists. For example, merchant-only backfill
        // yields divider, section title and merchant DD: 3 placeholders and numberFakeProduct 3.
        if (hasCpBackfill || hasMerchantBackfill) {
            placeholders += MNCProduct.buildProduct { id = PRODUCT_ID_DIVIDER }

            numberFakeProduct += 1
            numberFakeProductWeight += 2
        }

        if (hasMerchantBackfill) {
            val sectionA = listOf(PRODUCT_ID_SECTION_TITLE, PRODUCT_ID_MERCHANT_DD).map { productId ->
                MNCProduct.buildProduct { id = productId }
            }
            placeholders += sectionA

            numberFakeProduct += 2
            numberFakeProductWeight += 4
        }

        // With cross-property data the header is always added, followed by one products row per
        // configured property that has a result. For example, config [Sas, Store] with data only
        // under Store gives the header plus one row.
        if (hasCpBackfill) {
            placeholders += MNCProduct.buildProduct { id = PRODUCT_ID_CPB_HEADER }

            numberFakeProduct += 1
            numberFakeProductWeight += 2

            // Row order follows cpbProperties from the environment config, not the map's order. A
            // property present in the map but absent from the config gets no row.
            val attachProperties = MonocleEnvironment.config.cpbProperties

            attachProperties.forEach {
                val appPropertyName = it.name
                if (cpBackfillProductData?.get(appPropertyName) != null) {
                    // Maps the app property to the search property the holder binds with; Yahoo
                    // maps to MNCProperty.OneEc.
                    val cpProperty = when (it) {
                        MNCAppProperty.Sas -> MNCProperty.Sas
                        MNCAppProperty.Auction -> MNCProperty.Auction
                        MNCAppProperty.Store -> MNCProperty.Store
                        MNCAppProperty.Yahoo -> MNCProperty.OneEc
                    }
                    placeholders += MNCProduct.buildProduct {
                        id = PRODUCT_ID_CPB_PRODUCTS
                        property = cpProperty
                    }

                    numberFakeProduct += 1
                    numberFakeProductWeight += 2
                }
            }
        }

        return placeholders
    }

    /**
     * Header order is fixed: category selector, attribute selector, backfill reason, then either
     * the event banner or the merchant DD, then featured products and questionnaire. The banner
     * takes the merchant DD's place only when the config flag is on and a banner could be built.
     */
    @Suppress("COMPATIBILITY_WARNING")
    private fun generateHeaders(): MutableList<MNCProduct> {
        val searchResult = searchResult
        val headers = mutableListOf<MNCProduct>()

        if (shouldShowCategorySelector()) {
            headers += MNCProduct.buildProduct { id = PRODUCT_ID_CATEGORIES }
        }

        if (shouldShowAttributeSelector()) {
            headers += MNCProduct.buildProduct { id = PRODUCT_ID_ATTRIBUTE_SELECTOR }
        }

        if (searchResult != null) {
            val backfill = searchResult.backFill
            if (backfill != null && !backfill.isEmpty()) headers += MNCProduct.buildProduct { id = PRODUCT_ID_BACKFILL }
        }

        // Built even when the flag is off. The result is then dropped and shouldShowMerchantDd
        // alone decides that slot.
        val eventBanner = createEventBanner()

        if (MNCConfigManager.isEnableEventBanner && eventBanner != null) {
            headers += eventBanner
        } else {
            if (shouldShowMerchantDd()) {
                headers += MNCProduct.buildProduct { id = PRODUCT_ID_MERCHANT_DD }
            }
        }

        if (ViewUtils.shouldShowFeaturedProducts(property, conditionData, searchResult)) {
            headers += MNCProduct.buildProduct { id = PRODUCT_ID_FEATURED_PRODUCTS }
        }

        if (shouldShowQuestionnaire()) {
            headers += MNCProduct.buildProduct { id = PRODUCT_ID_QUESTIONNAIRE }
        }

        // The header count becomes both numberFakeProduct (assigned, not added) and
        // productStartIndex. For example, category bar plus merchant DD gives 2, so adapter
        // position 2 holds product 0.
        val size = headers.size
        numberFakeProduct = size
        numberFakeProductWeight += (2 * size)
        productStartIndex = size

        return headers
    }

    private fun hasCrossPropertyBackfill(): Boolean {
        return cpBackfillProductData != null && cpBackfillProductData!!.isNotEmpty()
    }

    /**
     * False when there is no merchant result, no sellers list, or an empty one.
     */
    private fun hasMerchantBackfill(): Boolean {
        return merchantBackfillResult?.sellers?.isNotEmpty() ?: false
    }

    /**
     * 有次要篩選條件、不在商店或賣家內，且為關鍵字搜尋或只在 cluster（無有效分類）時顯示
     */
    private fun shouldShowAttributeSelector(): Boolean {
        // Every missing result or condition defaults to false, so the selector stays hidden until
        // both are set.
        val hasSndFilters = searchResult?.sndFilters?.isNotEmpty() ?: false
        val isInStoreOrSeller = conditionData?.isInStoreOrSeller() ?: false
        val hasKeyword = conditionData?.hasKeyword ?: false
        val hasValidCategory = conditionData?.hasValidCategory ?: false
        // A cluster counts as cluster-only only when there is no valid category; cluster plus a
        // valid category needs a keyword to show the selector.
        val isClusterOnly = (conditionData?.hasCluster ?: false) && !hasValidCategory

        return hasSndFilters && !isInStoreOrSeller && (hasKeyword || isClusterOnly)
    }

    private fun shouldShowCategorySelector(): Boolean {
        // No result hides the bar. A result with no condition shows it at once and skips every
        // check below.
        val searchResult = searchResult ?: return false
        val condition = conditionData ?: return true

        // Either the uiSpec flag or the property's filter bar config can veto the bar, and any
        // cluster hides it.
        if (!condition.uiSpec.isShowCategorySelectorBar) return false
        if (!property.filterBarConfig.shouldShowCategorySelector(condition)) return false
        if (condition.hasCluster) return false

        // Seller search on Sas shows the bar as soon as the result has custom categories.
        // Otherwise, if the current category's custom categories are null or empty, a
        // seller-defined category or any custom categories hide it. An empty categories list then
        // hides it too.
        if (condition.hasSeller) {
            val customCategories = searchResult.customCategories
            if (property == MNCAppProperty.Sas && customCategories.isNotEmpty()) return true

            val category = condition.category
            if (searchResult.getCustomCategories(category).orEmpty().isEmpty()) {
                if (category != null && category.isSellerDefined) return false
                if (customCategories.isNotEmpty()) return false
            }
            if (searchResult.categories.isEmpty()) return false
        } else {
            // A search without a seller needs either category suggestions or categories.
            if (searchResult.categorySuggestions.isEmpty() && searchResult.categories.isEmpty()) return false
        }
        return true
    }

    private fun shouldShowMerchantDd(): Boolean {
        // Depends only on storeDds in the result; false when there is no result.
        return searchResult?.storeDds?.isNotEmpty() ?: false
    }

    private fun shouldShowQuestionnaire(): Boolean {
        val condition = conditionData ?: return false
        val questionnaireConfig = configManager.questionnaireConfig ?: return false

        // PreferenceUtils is asked on every header build, so once it records the questionnaire as
        // displayed, later results omit the row.
        return property == MNCAppProperty.Sas
                && configManager.isEnableQuestionnaire
                && condition.keyword.isNullOrEmpty()
                && condition.isInCategoryOrCluster()
                && !PreferenceUtils.isQuestionnaireDisplayed(questionnaireConfig)
    }

    /**
     * Feeds browsing history to the smart display allocator. showSmartDisplay uses it and then
     * resets it.
     */
    fun setBrowsedItem(
        position: Int,
        product: MNCProduct
    ) = smartDisplayInjector.setBrowsedItem(position, product)

    /**
     * 顯示 bottom space 在所有搜尋結果後面作為分隔
     */
    fun showBottomSpace() {
        // Appended after whatever rows exist. Counting it as a fake row keeps it out of
        // getProductItemCount, and productStartIndex is unaffected because it comes after the
        // products.
        val product = MNCProduct.buildProduct { id = PRODUCT_ID_BOTTOM_SPACE }

        appendData(listOf(product))
        numberFakeProduct++
        numberFakeProductWeight += 2
    }

    /**
     * 通知 searchExtListener 該資料列已顯示
     */
    private fun notifySearchExtListener(holder: RecyclerView.ViewHolder) {
        // Does nothing once the weak reference is cleared. The holder's current adapterPosition
        // picks the row, and rows that are not MNCProduct, such as VideoDd or the loading-more
        // row, are skipped.
        val searchExtListener = searchExtListenerRef?.let { it.get() } ?: return
        val position = holder.adapterPosition
        val viewType = getItemViewType(position)
        val product = getOrNull(position) as? MNCProduct ?: return

        // Campaign, promotion and merchant rows report the object inside the placeholder rather
        // than the placeholder itself. Every other MNCProduct row reports the product.
        when (viewType) {
            VIEW_TYPE_CAMPAIGN_DD -> {
                // 從 product.campaigns 取出第一個 campaign
                if (product.campaigns.isNotEmpty()) {
                    val campaign = product.campaigns.first()
                    searchExtListener.onItemDisplay(holder.itemView, campaign, position)
                }
            }

            VIEW_TYPE_PROMOTION_DD -> {
                if (product.promotions.isNotEmpty()) {
                    val promotion = product.promotions.first()
                    searchExtListener.onItemDisplay(holder.itemView, promotion, position)
                }
            }

            // The merchant comes from whichever holder class was created. A holder whose bind left
            // merchant null reports nothing.
            VIEW_TYPE_MERCHANT_DD -> {
                if (holder is MerchantDdViewHolder) {
                    val merchant = holder.merchant ?: return

                    searchExtListener.onItemDisplay(holder.itemView, merchant, position)
                } else if (holder is MerchantDdViewHolderV2) {
                    val merchant = holder.merchant ?: return
                    searchExtListener.onItemDisplay(holder.itemView, merchant, position)
                }
            }

            else -> searchExtListener.onItemDisplay(holder.itemView, product, position)
        }
    }

    /**
     * 將資料全部清空
     */
    fun clearData() {
        // Clears counters, backfill data, the result and saved holder state. conditionData,
        // originalCondition, trackingParams and listeners are kept.
        itemStatus.clear()
        nativeAdsAllocator.clearAllocationHistory()

        numberFakeProduct = 0
        numberFakeProductWeight = 0
        productStartIndex = 0

        cpBackfillProductData = null
        merchantBackfillResult = null
        searchResult = null

        // Size is read before clear() so the removal notice covers every row that was present,
        // loading row included.
        val size = itemCount
        clear()
        notifyItemRangeRemoved(0, size)
    }

    /**
     * 移除所有 Listener
     */
    fun destroy() {
        // Holders that are still attached keep the listeners they were given. Only the stored
        // references used by later attaches and binds are cleared here.
        onCategoryButtonClickListener = null
        onCategorySelectorSwipeListener = null
        searchExtListenerRef = null
        searchItemDecoratorRef = null
        moreButtonClickListener = null
    }

    /**
     * 由商品位置取得在 Adapter 中的所在位置
     *
     * @return Adapter Position
     */
    fun getAdapterPosition(productPosition: Int): Int {
        // Adds the header offset. For example, with 2 headers product 5 is adapter row 7.
        return productPosition + productStartIndex
    }

    /**
     * 取得現在所有資料列的總數，包含 MNCProduct、廣告以及假資料
     *
     * @return item 總數
     */
    override fun getItemCount(): Int = this.size

    /**
     * 取得該資料列所具有的 ID，一般商品以 itemUrl（或 property 與 id）的 hash 為 ID，其餘為 item view type
     *
     * @return 資料列 ID
     */
    override fun getItemId(position: Int): Long {
        // Every row that is not an ordinary product returns its view type as its id; for example,
        // the category bar returns 2.
        val itemViewType = getItemViewType(position)

        // 1 為一般商品
        if (itemViewType != 1) {
            return itemViewType.toLong()
        }

        val product = getOrNull(position) as? MNCProduct ?: return itemViewType.toLong()
        // Fallback key joining property and id, used when itemUrl is null or empty. A non-empty
        // itemUrl's hash is preferred.
        val productKey = "${product.property}${product.id}"

        return product.itemUrl?.let {
            if (it.isNotEmpty()) {
                it.hashCode().toLong()
            } else {
                productKey.hashCode().toLong()
            }
        } ?: run {
            productKey.hashCode().toLong()
        }
    }

    /**
     * 判斷每種 RecyclerView.ViewHolder 的類型
     *
     * @param position Adapter 位置
     * @return ViewHolder 類別
     */
    override fun getItemViewType(position: Int): Int {
        // Positions getOrNull cannot resolve return -1. Checks run in order: loading marker (0),
        // VideoDd, then MNCProduct by id. Any other object type also gives -1.
        val data = getOrNull(position) ?: return -1

        if (data is LoadingMoreData) {
            return 0
        }

        if (data is VideoDd) {
            return VIEW_TYPE_VIDEO_DD
        }

        if (data is MNCProduct) {
            val product = data

            when (product.id) {
                PRODUCT_ID_ATTRIBUTE_DD -> {
                    return VIEW_TYPE_ATTRIBUTE_DD
                }

                PRODUCT_ID_ATTRIBUTE_SELECTOR -> {
                    return VIEW_TYPE_ATTRIBUTE_SELECTOR
                }

                PRODUCT_ID_BACKFILL -> {
                    return VIEW_TYPE_BACKFILL
                }

                PRODUCT_ID_BOTTOM_SPACE -> {
                    return VIEW_TYPE_BOTTOM_SPACE
                }

                PRODUCT_ID_CAMPAIGN_DD -> {
                    return VIEW_TYPE_CAMPAIGN_DD
                }

                PRODUCT_ID_CATEGORIES -> {
                    return VIEW_TYPE_CATEGORY_BAR
                }

                PRODUCT_ID_COUPON_DD -> {
                    return VIEW_TYPE_COUPON_DD
                }

                PRODUCT_ID_CPB_HEADER -> {
                    return VIEW_TYPE_CPB_HEADER
                }

                PRODUCT_ID_CPB_PRODUCTS -> {
                    return VIEW_TYPE_CPB_PRODUCTS
                }

                PRODUCT_ID_DIVIDER -> {
                    return VIEW_TYPE_DIVIDER
                }

                PRODUCT_ID_EVENT_BANNER -> {
                    return VIEW_TYPE_EVENT_BANNER
                }

                PRODUCT_ID_EVENT_DD -> {
                    return VIEW_TYPE_EVENT_DD
                }

                PRODUCT_ID_FEATURED_PRODUCTS -> {
                    return VIEW_TYPE_FEATURED_PRODUCTS
                }

                PRODUCT_ID_INTENT_DD -> {
                    return VIEW_TYPE_INTENT_DD
                }

                PRODUCT_ID_KEYWORD_DD -> {
                    return VIEW_TYPE_KEYWORD_DD
                }

                PRODUCT_ID_MERCHANT_DD -> {
                    return VIEW_TYPE_MERCHANT_DD
                }

                PRODUCT_ID_PROMOTION_DD -> {
                    return VIEW_TYPE_PROMOTION_DD
                }

                PRODUCT_ID_QUESTIONNAIRE -> {
                    return VIEW_TYPE_QUESTIONNAIRE
                }

                PRODUCT_ID_RELATED_STORE_DD -> {
                    return VIEW_TYPE_RELATED_STORE_DD
                }

                PRODUCT_ID_RELATED_STORE_SOCIAL_PACK_DD -> {
                    return VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD
                }

                PRODUCT_ID_SECTION_TITLE -> {
                    return VIEW_TYPE_SECTION_TITLE
                }

                PRODUCT_ID_SELLER_BACK_GLOBAL -> {
                    return VIEW_TYPE_SELLER_GLOBAL_BUTTON
                }

                PRODUCT_ID_SMART_COLLECTION_DD -> {
                    // 因 DD 有可能會因為 theme_set 個數不同, 進而顯示不一樣的大小, 所以要尋找 theme set size
                    // 進而對應不同 ViewHolder 的尺寸顯示
                    if (isEnableComboSmartCollection) {
                        // A missing smartCollection yields -1, which onCreateViewHolder builds as
                        // an ordinary product holder. Theme set counts 1 to 4 pick the matching
                        // type, while 0 or more than 4 use the four-tag type; for example, 6 theme
                        // sets give VIEW_TYPE_SMART_COLLECTION_DD_4.
                        val smartCollections = product.smartCollection ?: return -1
                        val themeSetSize = smartCollections.themeSets.size

                        return when (themeSetSize) {
                            1 -> VIEW_TYPE_SMART_COLLECTION_DD_1
                            2 -> VIEW_TYPE_SMART_COLLECTION_DD_2
                            3 -> VIEW_TYPE_SMART_COLLECTION_DD_3
                            4 -> VIEW_TYPE_SMART_COLLECTION_DD_4
                            else -> VIEW_TYPE_SMART_COLLECTION_DD_4
                        }
                    } else {
                        return VIEW_TYPE_SMART_COLLECTION_DD_1
                    }
                }

                else -> {
                    // 一般商品
                    return 1
                }
            }
        }

        return -1
    }

    /**
     * 取得現在所有商品的總數，不包含廣告以及假資料
     *
     * @return 不包含廣告與假資料的商品總數
     */
    fun getProductItemCount(): Int {
        // Subtracts the placeholders plus the non-product count reported by the ad allocator. For
        // example, 2 headers, 20 products and 4 ads reported as fake gives 26 - 6 = 20.
        return itemCount - numberFakeProduct
    }

    /**
     * 取得商品（MNCProduct）在所有資料列（包含廣告以及假資料）的位置
     *
     * @param adapterPosition Adapter 位置
     * @return 商品（MNCProduct）的位置
     */
    fun getProductPosition(adapterPosition: Int): Int {
        // Clamped at 0, so header rows report product position 0. For example, with 2 headers,
        // adapter rows 0, 1 and 2 all give 0. Ads before a product are included in its position.
        return Math.max(0, adapterPosition - productStartIndex)
    }

    /**
     * 取得資料列商品不重複的 ID（以判斷是否有錯誤資料）
     *
     * @return 不重複的商品 ID 數量
     */
    @VisibleForTesting
    val uniqueItemCount: Int get() {
        // Counts distinct MNCProduct ids through a set and skips other row types. All placeholders
        // of one kind collapse to one id, so three CPB products rows count once.
        return mapNotNullTo(mutableSetOf()) { element ->
            if (element is MNCProduct) {
                element.id
            } else {
                null
            }
        }.size
    }

    /**
     * 開始載入更多資料前，重設總數與 Merchant DD 的隨機種子
     */
    fun notifyLoadMoreStarted() {
        // Merchant DD rows bound after this call get a new seed.
        totalCount = 0
        merchantDdRandomSeed = System.currentTimeMillis()
    }

    /**
     * 使用對應類型的 ViewHolder 並帶入資料
     *
     * @param holder   用來放置資料的 ViewHolder
     * @param position 資料在 Adapter 中的位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding needs condition, tracking params and a row. If any is missing, the holder keeps
        // its previous content and the ext listener is not told.
        val condition = conditionData ?: return
        val params = trackingParams ?: return
        val data = getOrNull(position) ?: return

        // Passes the row to the listing library's setData. Attach and detach later read a holder's
        // row back through getConfiguration(holder).data.
        setData(holder, position, data)

        // Product holders are bound, get the more-button listener if the button ended up visible,
        // and log a display using the product position.
        if (holder is MNCGridItemViewHolder || holder is MNCListItemViewHolder) {
            val product = data as MNCProduct
            viewHolderBinder.bindProduct(holder as MNCItemViewHolder, product, condition, searchItemDecoratorRef?.get())

            val moreButton = holder.moreButton
            if (moreButton != null && moreButton.visibility == View.VISIBLE) {
                moreButton.setOnMoreButtonClickListener(moreButtonClickListener)
            }

            tracker.logItemDisplayed(condition, product, getProductPosition(position))
        } else if (holder is CategorySelectorViewHolder) {
            val result = searchResult ?: return
            holder.bindTo(condition, result)
            // The restore runs after bindTo and pairs with the saveState call in onViewRecycled.
            getConfiguration().restoreState(holder)
        } else if (holder is AttributeSelectorViewHolder) {
            val result = searchResult ?: return
            holder.bindTo(dataSource, condition, result, params)
        } else if (holder is MerchantDdViewHolder) {
            viewHolderBinder.bindMerchantDd(
                    holder = holder,
                    conditionData = condition,
                    searchResult = searchResult,
                    merchantBackfillResult = merchantBackfillResult,
                    randomSeed = merchantDdRandomSeed
            )

            holder.merchant?.let {
                tracker.logMerchantDdDisplayed(
                        condition,
                        it,
                        getProductPosition(position)
                )
            }
        } else if (holder is MerchantDdViewHolderV2) {
            viewHolderBinder.bindMerchantDd(
                    holder = holder,
                    conditionData = condition,
                    searchResult = searchResult,
                    merchantBackfillResult = merchantBackfillResult,
                    randomSeed = merchantDdRandomSeed
            )

            holder.merchant?.let {
                tracker.logMerchantDdDisplayed(
                        condition,
                        it,
                        getProductPosition(position)
                )
            }
        } else if (holder is BackfillViewHolder) {
            val searchResult = searchResult ?: return
            val originalCondition = originalCondition ?: return

            viewHolderBinder.bindBackfillReason(
                    holder = holder,
                    originalConditionData = originalCondition,
                    conditionData = condition,
                    searchResult = searchResult,
                    cpBackfillProductData = cpBackfillProductData,
                    merchantBackfillResult = merchantBackfillResult
            )
        } else if (holder is SectionTitleViewHolder) {
            val product = data as MNCProduct
            holder.bindTo(product.description)
        } else if (holder is CpProductsByPropertyViewHolder) {
            // Rows whose property, or that property's appProperty, is null bind nothing. State
            // saved at recycle time for this position is handed over once and then removed, so a
            // later rebind starts fresh.
            val property = (data as MNCProduct).property ?: return
            val appProperty = property.appProperty ?: return
            val backfillResult: MNCSearchResult? = cpBackfillProductData?.get(appProperty.name)

            holder.bindTo(
                    conditionData = condition,
                    trackingParams = params,
                    productProperty = property,
                    cpSearchResult = backfillResult,
                    restoreState = itemStatus[holder.adapterPosition]
            )

            itemStatus.remove(holder.adapterPosition)

            if (backfillResult != null) {
                tracker.logCrossPropertyBackfillDisplayed(condition, appProperty)
            }
        } else if (holder is SellerBackGlobalViewHolder) {
            val product = data as MNCProduct
            holder.bindTo(condition, product)
        } else if (holder is CampaignDdViewHolder) {
            val product = data as MNCProduct

            // first() throws on an empty list, so a campaign row must carry at least one campaign.
            // The promotion, event and coupon rows below have the same need for their lists.
            val campaign = product.campaigns.first()
            viewHolderBinder.bindCampaignDd(holder = holder, campaign = campaign, displayMode = displayMode, uiSpec = condition.uiSpec)

            tracker.logCampaignDdDisplayed(condition, campaign, getProductPosition(position))
        } else if (holder is PromotionDdViewHolder) {
            val product = data as MNCProduct
            val promotion = product.promotions.first()
            viewHolderBinder.bindPromotionDd(holder = holder, promotion = promotion, displayMode = displayMode, uiSpec = condition.uiSpec)
            tracker.logPromotionDisplayed(condition, promotion, getProductPosition(position))

        } else if (holder is EventDdViewHolder) {
            val product = data as MNCProduct
            val event = product.events.first()
            viewHolderBinder.bindEventDd(holder = holder, event = event, displayMode = displayMode, uiSpec = condition.uiSpec)

            tracker.logEventDdDisplayed(condition, event, getProductPosition(position))
        } else if (holder is MNCIntentDdViewHolder) {
            // Intent rows without native ads are left unbound and untracked.
            val nativeAds = (data as MNCProduct).intentNativeAds
            if (nativeAds != null) {
                intentDdPresenter.bindTo(holder, nativeAds, condition, displayMode)
                tracker.logIntentDdDisplayed(condition, nativeAds, getProductPosition(position))
            }
        } else if (holder is RelatedStoreDdViewHolder) {
            val product = data as MNCProduct
            viewHolderBinder.bindRelatedStoreDd(holder = holder, product = product, uiSpec = condition.uiSpec)

            product.extra?.seller?.let {
                tracker.logRelatedStoreDdDisplayed(condition, it, getProductPosition(position))
            }
        } else if (holder is QuestionnaireViewHolder) {
            // Binds whatever the config manager holds now, which may be null.
            holder.bindTo(configManager.questionnaireConfig)
        } else if (holder is EventBannerViewHolder) {
            val product = data as MNCProduct
            viewHolderBinder.bindEventBanner(holder = holder, product = product)
            // Tracking reads the filter text and checked state from the holder, so it must run
            // after bindEventBanner.
            tracker.logEventDisplay(condition, holder.i13nFilterText, holder.i13nIsChecked)
        } else if (holder is SmartCollectionDd1xViewHolder
                || holder is SmartCollectionDd2xViewHolder
                || holder is SmartCollectionDd3xViewHolder
                || holder is SmartCollectionDd4xViewHolder) {
            val product = data as MNCProduct
            // Each branch makes the same binder call; the when narrows the holder type so the call
            // receives the specific class.
            when (holder) {
                is SmartCollectionDd1xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder = holder, product = product)
                is SmartCollectionDd2xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder = holder, product = product)
                is SmartCollectionDd3xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder = holder, product = product)
                is SmartCollectionDd4xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder = holder, product = product)
            }

            product.smartCollection?.let {
                tracker.logSmartCollectionDdDisplayed(condition, it, getProductPosition(position))
            }
        } else if (holder is KeywordDdViewHolder) {
            val product = data as MNCProduct
            viewHolderBinder.bindKeywordDd(holder = holder, product = product, displayMode = displayMode)
            tracker.logKeywordDdDisplayed(condition)
        } else if (holder is CouponDdViewHolder) {
            val product = data as MNCProduct
            viewHolderBinder.bindCouponDd(holder = holder, product = product, displayMode = displayMode, uiSpec = condition.uiSpec)
            // Like first() above, events[0] throws when the coupon row carries no events.
            tracker.logCouponDdDisplayed(condition, product.events[0], getProductPosition(position))
        } else if (holder is AttributeDdViewHolder) {
            val product = data as MNCProduct
            viewHolderBinder.bindAttributeDd(holder = holder, product = product, displayMode = displayMode)
            tracker.logAttributeDdDisplayed(condition)
        } else if (holder is FeaturedProductsViewHolder) {
            // Featured products are bound and logged even when the result or its
            // featuredProductResult is null.
            val result = searchResult?.featuredProductResult
            holder.bindTo(
                    conditionData = condition,
                    trackingParams = params,
                    featuredProductResult = result
            )

            tracker.logFeaturedProductsDisplayed(condition)
        } else if (holder is VideoDdViewHolder) {
            // The cast holds because getItemViewType returns the video type only for VideoDd rows.
            val videoDd = data as VideoDd
            viewHolderBinder.bindVideoDd(
                    holder = holder,
                    conditionData = condition,
                    videoDd = videoDd
            )
        }

        // Runs for every bound row, including types with no branch above, such as dividers and the
        // CPB header.
        notifySearchExtListener(holder)
    }

    /**
     * 依照資料列類型建立對應的 ViewHolder
     *
     * @param parent   放置所有 ViewHolder 的版面
     * @param viewType 資料列類型
     * @return 不同資料列類型的 ViewHolder
     */
    @Suppress("COMPATIBILITY_WARNING")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 為 Loading More 的資料列
        val holder = if (viewType == 0) {
            createLoadingMoreViewHolder(parent)
        } else {
            // requireNotNull throws IllegalArgumentException when no condition is set. Any
            // non-loading holder therefore needs setSearchResultData or setBackfillData to have
            // run first.
            val condition = requireNotNull(conditionData)
            val contentHolder: RecyclerView.ViewHolder = when (viewType) {
                VIEW_TYPE_CATEGORY_BAR -> {
                    CategorySelectorViewHolder(parent)
                }

                VIEW_TYPE_MERCHANT_DD -> {
                    // The merchant holder class follows the track-button flag at creation time.
                    // Bind and display code handle both classes.
                    if (MNCConfigManager.isEnableTrackButton) {
                        viewHolderFactory.createMerchantDdViewHolderV2(parent)
                    } else {
                        viewHolderFactory.createMerchantDdViewHolder(parent)
                    }
                }

                VIEW_TYPE_BACKFILL -> {
                    // The backfill reason holder inflates its own layout here instead of going
                    // through the factory.
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ymnc_item_srp_backfill, parent, false)
                    BackfillViewHolder(view)
                }

                VIEW_TYPE_SECTION_TITLE -> {
                    SectionTitleViewHolder(parent)
                }

                VIEW_TYPE_DIVIDER -> {
                    DividerViewHolder(parent)
                }

                VIEW_TYPE_SELLER_GLOBAL_BUTTON -> {
                    SellerBackGlobalViewHolder(parent)
                }

                VIEW_TYPE_CAMPAIGN_DD -> {
                    viewHolderFactory.createCampaignDdViewHolder(parent, displayMode = displayMode)
                }

                VIEW_TYPE_PROMOTION_DD -> {
                    viewHolderFactory.createPromotionDdViewHolder(parent, displayMode = displayMode)
                }

                VIEW_TYPE_EVENT_DD -> {
                    viewHolderFactory.createEventDdViewHolder(parent = parent, displayMode = displayMode)
                }

                VIEW_TYPE_BOTTOM_SPACE -> {
                    BottomSpaceViewHolder(parent, condition.uiSpec)
                }

                VIEW_TYPE_QUESTIONNAIRE -> {
                    QuestionnaireViewHolder(parent)
                }

                VIEW_TYPE_ATTRIBUTE_SELECTOR -> {
                    AttributeSelectorViewHolder(parent)
                }

                VIEW_TYPE_SMART_COLLECTION_DD_1 -> {
                    viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode = displayMode, tagCount = 1)
                }

                VIEW_TYPE_SMART_COLLECTION_DD_2 -> {
                    viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode = displayMode, tagCount = 2)
                }

                VIEW_TYPE_SMART_COLLECTION_DD_3 -> {
                    viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode = displayMode, tagCount = 3)
                }

                VIEW_TYPE_SMART_COLLECTION_DD_4 -> {
                    viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode = displayMode, tagCount = 4)
                }

                VIEW_TYPE_KEYWORD_DD -> {
                    viewHolderFactory.createKeywordDdViewHolder(parent)
                }

                VIEW_TYPE_EVENT_BANNER -> {
                    viewHolderFactory.createEventBannerViewHolder(parent = parent)
                }

                VIEW_TYPE_INTENT_DD -> {
                    // Creation goes through the presenter held now, so a presenter set later only
                    // affects holders created after that.
                    intentDdPresenter.createHolder(parent, condition, displayMode)
                }

                VIEW_TYPE_CPB_HEADER -> {
                    CpHeaderViewHolder(parent = parent, property = property)
                }

                VIEW_TYPE_CPB_PRODUCTS -> {
                    CpProductsByPropertyViewHolder(parent)
                }

                VIEW_TYPE_RELATED_STORE_DD -> {
                    viewHolderFactory.createRelatedStoreDDViewHolder(parent, displayMode = displayMode, isSocialPack = false)
                }

                VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD -> {
                    viewHolderFactory.createRelatedStoreDDViewHolder(parent, displayMode = displayMode, isSocialPack = true)
                }

                VIEW_TYPE_COUPON_DD -> {
                    viewHolderFactory.createCouponDdViewHolder(parent = parent, displayMode = displayMode)
                }

                VIEW_TYPE_ATTRIBUTE_DD -> {
                    viewHolderFactory.createAttributeDdViewHolder(parent)
                }

                VIEW_TYPE_FEATURED_PRODUCTS -> {
                    FeaturedProductsViewHolder(parent)
                }

                VIEW_TYPE_VIDEO_DD -> {
                    viewHolderFactory.createVideoDdViewHolder(parent = parent, displayMode = displayMode)
                }

                else -> {
                    // Covers view type 1 and every type not matched above, including -1 rows.
                    viewHolderFactory.createProductViewHolder(
                            parent,
                            displayMode = displayMode,
                            itemDecorator = searchItemDecoratorRef?.get()
                    )
                }
            }

            // The listing library configuration is applied to every content holder but not to the
            // loading-more holder.
            getConfiguration().applyTo(contentHolder)
            contentHolder
        }

        return holder
    }

    /**
     * 設置各 ViewHolder 連接到版面上時要執行的功能
     *
     * @param holder 版面上某個位置的 ViewHolder
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Listeners set here are cleared in onViewDetachedFromWindow, so only holders on screen
        // point at them.
        super.onViewAttachedToWindow(holder)
        if (holder is CategorySelectorViewHolder) {
            holder.setOnCategoryButtonClickListener(onCategoryButtonClickListener)
            holder.setOnCategoryBarSwipeListener(onCategorySelectorSwipeListener)
        } else if (holder is CpHeaderViewHolder) {
            holder.onReportButtonClicked = onEmptyViewReportButtonClickListener
        } else if (holder is MNCListItemViewHolder) {
            val moreButton = holder.moreButton
            if (moreButton != null && moreButton.visibility == View.VISIBLE) {
                moreButton.setOnMoreButtonClickListener(moreButtonClickListener)
            }
        } else if (holder is MNCGridItemViewHolder) {
            holder.moreButton?.let {
                if (it.visibility == View.VISIBLE) {
                    it.setOnMoreButtonClickListener(moreButtonClickListener)
                }
            }

            holder.also {
                // The row is read back from the holder's stored data rather than by position. The
                // dynamic ad test here must match the one in onViewDetachedFromWindow for removal
                // to find the holder.
                val data = getConfiguration(it).data
                val product = data as? MNCProduct
                val adDynamic = conditionData?.uiSpec?.isShowDynamicAd ?: false
                val isDynamicAd = (product?.ad?.isDynamicAD ?: false)

                if (adDynamic && isDynamicAd) {
                    adsViewHolders.add(it)
                }

                // The image indicator gets the shared scroll listener only while attached; detach
                // sets it back to null.
                it.imageIndicator.onScrollListener = onProductImageScrollListener
            }
        } else if (holder is AttributeSelectorViewHolder) {
            onFilterConfirmListener?.let { holder.setOnFilterConfirmListener(it) }
        } else if (holder is CpProductsByPropertyViewHolder) {
            holder.onScrollListener = onCpProductsScrollListener
        } else if (holder is FeaturedProductsViewHolder) {
            // Featured products restore on attach and save on detach, while the category selector
            // restores on bind and saves on recycle.
            val config = this.getConfiguration()
            config.restoreState(holder)
            holder.onScrollListener = onFeaturedProductsScrollListener
        } else if (holder is VideoDdViewHolder) {
            // With no VideoPresentManager, video holders get no attach handling.
            videoPresentManager?.onAttachVideoViewHolder(holder)
        }
    }

    /**
     * 設置各 ViewHolder 與版面分開時要執行的功能
     *
     * @param holder 版面上某個位置的 ViewHolder
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Mirrors onViewAttachedToWindow branch for branch, setting each listener back to null.
        super.onViewDetachedFromWindow(holder)

        if (holder is CategorySelectorViewHolder) {
            holder.setOnCategoryButtonClickListener(null)
            holder.setOnCategoryBarSwipeListener(null)
        } else if (holder is CpHeaderViewHolder) {
            holder.onReportButtonClicked = null
        } else if (holder is MNCListItemViewHolder) {
            val moreButton = holder.moreButton
            if (moreButton != null && moreButton.visibility == View.VISIBLE) {
                moreButton.setOnMoreButtonClickListener(null)
            }
        } else if (holder is MNCGridItemViewHolder) {
            holder.moreButton?.let {
                if (it.visibility == View.VISIBLE) {
                    it.setOnMoreButtonClickListener(null)
                }
            }

            holder.also {
                val data = getConfiguration(it).data
                val product = data as? MNCProduct
                val adDynamic = conditionData?.uiSpec?.isShowDynamicAd ?: false
                val isDynamicAd = (product?.ad?.isDynamicAD ?: false)

                if (adDynamic && isDynamicAd) {
                    // Only removed when the dynamic ad test still passes at detach time; otherwise
                    // the holder stays in adsViewHolders.
                    adsViewHolders.remove(it)
                }

                it.imageIndicator.onScrollListener = null
            }
        } else if (holder is AttributeSelectorViewHolder) {
            if (onFilterConfirmListener != null) {
                holder.setOnFilterConfirmListener(null)
            }
        } else if (holder is CpProductsByPropertyViewHolder) {
            holder.onScrollListener = null
        } else if (holder is FeaturedProductsViewHolder) {
            val config = this.getConfiguration()
            // Saved here so the next attach of a featured products holder can restore it.
            config.saveState(holder)
            holder.onScrollListener = null
        } else if (holder is VideoDdViewHolder) {
            videoPresentManager?.onDetachVideoViewHolder(holder)
        }
    }

    /**
     * 當 ViewHolder 隱藏在版面上且被回收時需要執行的功能
     *
     * @param holder 版面上某個位置的 ViewHolder
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Keyed by holder.adapterPosition at recycle time, so the saved state is tied to a
        // position, not to a row id. clearData empties the map.
        val savedState = if (holder is CpProductsByPropertyViewHolder) holder.savedInstanceState else null
        if (savedState != null) {
            itemStatus[holder.adapterPosition] = savedState
        }

        if (holder is CategorySelectorViewHolder) {
            val config = getConfiguration()
            config.saveState(holder)
        }
    }

    /**
     * Do Backfill
     */
    @DebugLog
    fun setBackfillData(
            merchantResult: MNCSearchResult?,
            cpBackfillProductData: Map<String, MNCSearchResult>,
            conditionData: MNCSearchConditionData,
            trackingParams: MNCTrackingParams
    ) {
        // clearData resets counters and drops any search result, and then only backfill
        // placeholders are appended. No headers or products are added, so productStartIndex stays
        // 0.
        clearData()

        this.merchantBackfillResult = merchantResult
        this.cpBackfillProductData = cpBackfillProductData

        this.conditionData = conditionData
        // Both must be set before appending, because any later onCreateViewHolder or
        // onBindViewHolder needs them.
        this.trackingParams = trackingParams

        appendData(generateBackfillProducts())
    }

    /**
     * 讓 client app 可以設定自訂的 IntentDd presenter，傳入 null 時使用預設的 presenter
     */
    fun setCustomIntentDdPresenter(presenter: IMNCIntentDdPresenter?) {
        // Holders already created by the previous presenter are still bound by the new one.
        intentDdPresenter = presenter ?: MNCIntentDdPresenters.Default
    }

    fun setMoreButtonClickListener(listener: MNCMoreButton.OnMoreButtonClickListener) {
        moreButtonClickListener = listener
    }

    fun setOnCategoryBarSwipeListener(listener: OnCategorySelectorSwipeListener) {
        onCategorySelectorSwipeListener = listener
    }

    fun setOnCategoryButtonClickListener(listener: CategorySelectBar.OnCategoryButtonClickListener) {
        onCategoryButtonClickListener = listener
    }

    fun setOnCpProductsScrollListener(listener: RecyclerView.OnScrollListener) {
        onCpProductsScrollListener = listener
    }

    fun setOnEmptyViewReportButtonClickListener(listener: View.OnClickListener) {
        onEmptyViewReportButtonClickListener = listener
    }

    fun setOnFeaturedProductsScrollListener(listener: RecyclerView.OnScrollListener) {
        onFeaturedProductsScrollListener = listener
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        onFilterConfirmListener = listener
    }

    fun setOnImageScrollListener(listener: RecyclerView.OnScrollListener) {
        onProductImageScrollListener = listener
    }

    /**
     * 設定資料列顯示時的 Listener（以 WeakReference 持有）
     */
    fun setSearchExtListener(listener: IMNCSearchExtListener?) {
        // Weakly held, like the item decorator below.
        this.searchExtListenerRef = if (listener != null) WeakReference(listener) else null
    }

    fun setSearchItemDecorator(decorator: IMNCSearchItemDecorator?) {
        searchItemDecoratorRef = if (decorator != null) WeakReference(decorator) else null
    }

    /**
     * 設定搜尋結果資料
     */
    @DebugLog
    fun setSearchResultData(
            result: MNCSearchResult,
            originalCondition: MNCSearchConditionData,
            currentCondition: MNCSearchConditionData,
            trackingParams: MNCTrackingParams
    ) {
        // Order matters here. State is stored before generateHeaders because its checks read
        // conditionData and searchResult. Headers are appended before products so
        // productStartIndex equals the rows ahead of product 0.
        clearData()

        this.originalCondition = originalCondition
        this.conditionData = currentCondition
        this.searchResult = result
        this.trackingParams = trackingParams

        // The smart display allocator gets the same condition and result before any rows are
        // added.
        smartDisplayInjector.setSearchResultData(currentCondition, result)

        val headers = generateHeaders()

        appendData(headers)

        appendDataWithNativeAds(result)
    }

    /**
     * 將 Store 全站商品搜尋結果的項目加入清單中
     */
    fun setStoreGlobalSearchData(result: MNCSearchResult?) {
        // Only the null check uses the result. A non-null result appends the seller-back-global
        // row after whatever is already listed.
        if (result == null) return

        val product = MNCProduct.buildProduct { id = PRODUCT_ID_SELLER_BACK_GLOBAL }
        appendData(listOf(product))

        numberFakeProduct++
        numberFakeProductWeight += 2
    }

    /**
     * 插入 SmartDisplay 廣告
     */
    fun showSmartDisplay() {
        // The allocator inserts its ads into this adapter, then browsing history is reset so the
        // next insertion starts empty.
        smartDisplayInjector.insertNativeAds(this)
        smartDisplayInjector.resetBrowsedItem() // 清除已瀏覽商品的記錄
    }

    /**
     * 在原本 Dataset 後面加上搜尋結果的商品以及分配好的廣告資料
     * 附加完成後關閉 Loading 提示
     *
     * @param searchResult 搜尋回傳結果
     */
    fun appendDataWithNativeAds(searchResult: MNCSearchResult) {
        // Returns without appending when no condition is set. The allocator returns the merged
        // rows and how many of them are not products, and that count is added to
        // numberFakeProduct. Each call appends after existing rows.
        val condition = conditionData ?: return
        val (adsDataset, fakeProductNum) = nativeAdsAllocator.getProductsWithAds(condition, searchResult)

        numberFakeProduct += fakeProductNum
        numberFakeProductWeight += fakeProductNum

        appendData(adsDataset)
    }
}
