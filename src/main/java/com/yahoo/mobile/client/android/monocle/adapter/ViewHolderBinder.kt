/*
 * Turns search-result models into bound view holders for the monocle result list, one public bind
 * method per holder kind. For most kinds, a spec factory, built once per binder from the app
 * property and theme attributes, builds a fresh spec from the model. A new presenter is then built
 * around that spec and bound to the holder. The attribute, keyword, backfill and event-banner
 * kinds skip that path and pass model fields straight to the holder. Each factory is shared by
 * every bind call on the same binder, and the lazy ones are only built on the first bind that
 * needs them.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.BackfillViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.PromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.RelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCMerchantPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCMerchantPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCProductPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCProductPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.VideoDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.VideoDdPresenterFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.VideoDdPresenterSpec
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.theme.MonocleItemStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

/**
 * Builds the presenter spec for each item and binds it to the view holder.
 */
internal class ViewHolderBinder(
        context: Context,
        private val property: MNCAppProperty
) {
    /**
     * Resolved once from the constructor's context and declared before every spec factory, because
     * the eager factory initializers below read it in declaration order while the object is being
     * built.
     */
    private val styledAttrs: StyledAttrs = context.getStyledAttrs()

    // Product presenter specs
    private val productListSpecBuilder = MNCProductPresentSpecFactory(context, property, itemStyle = MonocleItemStyle(context, MNCDisplayMode.List))
    /**
     * The grid and list product factories differ only in the MonocleItemStyle display mode they
     * are given, so both are built up front from the same context and property; bindProduct picks
     * between them by holder type.
     */
    private val productGridSpecBuilder = MNCProductPresentSpecFactory(context, property, itemStyle = MonocleItemStyle(context, MNCDisplayMode.Grid))

    // Merchant presenter specs
    private val merchantSpecBuilder by lazy {
        // Built on the first merchant bind, so the store badge resource is only looked up if a
        // merchant row is ever shown; both bindMerchant overloads share this one instance.
        MNCMerchantPresentSpecFactory(
                property = property,
                storeBadgeIcon = styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)
        )
    }

    // Merchant direct driver presenter specs
    private val merchantDdSpecBuilder by lazy {
        // Also lazy and shared by both bindMerchantDd overloads; it reads the same store badge
        // attribute as the merchant factory but is a separate factory type.
        MerchantDdPresentSpecFactory(
                property = property,
                storeBadgeIcon = styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)
        )
    }

    // Promotion direct driver presenter specs
    private val promotionDdSpecBuilder = PromotionDdPresentSpecFactory(
            property = property,
            gridBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridBg),
            gridTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridText),
            gridTagBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridTagBg),
            gridTagTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridTagText),
            listBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdListBg),
            listTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdListText),
            listTagBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdListTagBg),
            listTagTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdListTagText)
    )

    // Event direct driver presenter specs
    private val eventDdSpecBuilder = EventDdPresentSpecFactory(
            property = property,
            gridBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridBg),
            gridTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridText),
            gridTagBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridTagBg),
            gridTagTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridTagText),
            listBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdListBg),
            listTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdListText),
            listTagBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdListTagBg),
            listTagTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdListTagText)
    )

    // Campaign direct driver presenter specs
    private val campaignDdSpecBuilder = CampaignDdPresentSpecFactory(
            gridBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridBg),
            gridTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdGridText),
            listBgColor = styledAttrs.getColor(R.attr.ymncPromotionDdListBg),
            listTextColor = styledAttrs.getColor(R.attr.ymncPromotionDdListText)
    )

    // Related store presenter specs
    private val relatedStoreDdSpecBuilder = RelatedStoreDdPresentSpecFactory(
            property = property,
            storeBadgeIcon = styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)
    )

    /**
     * Takes no theme or property input; the single instance serves all four bindSmartCollectionDd
     * overloads (1x to 4x holders).
     */
    private val smartCollectionDdSpecBuilder = SmartCollectionDdPresentSpecFactory()

    // Coupon Direct Driver presenter specs
    private val couponDdSpecBuilder by lazy { CouponDdPresentSpecFactory() }

    /**
     * The lazy initializer captures the constructor's context, so that context stays referenced by
     * this binder at least until the first video bind builds the factory.
     */
    private val videoDdSpecBuilder by lazy {
        // Note that the event and campaign factories above reuse the promotion colour attributes,
        // so changing those theme attributes restyles all three kinds of row.
        VideoDdPresenterFactory(
                context = context,
                property = property
        )
    }

    /**
     * Does not use a presenter: it hands the product's attribute suggestion and predicted category
     * ids directly to the holder along with the display mode.
     */
    fun bindAttributeDd(holder: AttributeDdViewHolder, product: MNCProduct, displayMode: MNCDisplayMode) {
        holder.bindTo(product.attributeSuggestion, displayMode, product.predictedCategoryIds)
    }

    /**
     * Pure pass-through to the holder; the CP backfill map and the merchant backfill result may
     * each be null, and this method does no null handling of its own.
     */
    fun bindBackfillReason(holder: BackfillViewHolder, originalConditionData: MNCSearchConditionData, conditionData: MNCSearchConditionData, searchResult: MNCSearchResult, cpBackfillProductData: Map<String, MNCSearchResult?>?, merchantBackfillResult: MNCSearchResult?) {
        holder.bindTo(originalConditionData, conditionData, searchResult, cpBackfillProductData, merchantBackfillResult)
    }

    /**
     * Builds a campaign spec from the model, display mode and UI spec, then binds it through a
     * fresh CampaignDdPresenter; inside run, this refers to the spec that was just created.
     */
    fun bindCampaignDd(holder: CampaignDdViewHolder, campaign: MNCCampaign, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec) {
        campaignDdSpecBuilder.create(campaign, displayMode, uiSpec).run {
            CampaignDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Same spec-then-presenter path as the campaign binder, but the coupon factory is lazy and is
     * first built on the first coupon bind.
     */
    fun bindCouponDd(holder: CouponDdViewHolder, product: MNCProduct, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec) {
        couponDdSpecBuilder.create(product, displayMode, uiSpec).run {
            CouponDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Binds the product straight to the holder with no spec or presenter in between.
     */
    fun bindEventBanner(holder: EventBannerViewHolder, product: MNCProduct) {
        holder.bindTo(product)
    }

    /**
     * Event rows go through the same spec-then-presenter path as promotion rows, with colours
     * taken from the promotion theme attributes.
     */
    fun bindEventDd(holder: EventDdViewHolder, event: MNCEvent, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec) {
        eventDdSpecBuilder.create(event, displayMode, uiSpec).run {
            EventDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Mirrors bindAttributeDd but passes the product's keyword suggestion in place of its
     * attribute suggestion.
     */
    fun bindKeywordDd(holder: KeywordDdViewHolder, product: MNCProduct, displayMode: MNCDisplayMode) {
        holder.bindTo(product.keywordSuggestion, displayMode, product.predictedCategoryIds)
    }

    /**
     * Overload for the original merchant holder; Kotlin picks this one or the V2 overload from the
     * static type of the holder the caller passes.
     */
    fun bindMerchant(holder: MerchantItemViewHolder, merchant: MNCSeller) {
        merchantSpecBuilder.create(merchant).run {
            MerchantPresenter(this).bindTo(holder)
        }
    }

    /**
     * The nullable search and backfill results and the random seed are passed to the factory
     * unchanged; any choice made from the seed happens inside the factory.
     */
    fun bindMerchantDd(holder: MerchantDdViewHolder, conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?, merchantBackfillResult: MNCSearchResult?, randomSeed: Long) {
        merchantDdSpecBuilder.create(conditionData, searchResult, merchantBackfillResult, randomSeed).run {
            MerchantDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * The spec is chosen from the holder's runtime class: for example, an MNCGridItemViewHolder
     * gets a spec from the Grid-styled factory, and an MNCListItemViewHolder gets one from the
     * List-styled factory. Any other MNCItemViewHolder subclass throws IllegalStateException
     * naming that class, so a new holder subclass needs its own branch here. The optional
     * decorator defaults to null and is passed to the factory as is.
     */
    fun bindProduct(holder: MNCItemViewHolder, product: MNCProduct, conditionData: MNCSearchConditionData, itemDecorator: IMNCSearchItemDecorator? = null) {
        // Create related presenter spec by view holder class
        val productSpec = when (holder) {
            is MNCGridItemViewHolder -> productGridSpecBuilder.create(conditionData, product, itemDecorator)
            is MNCListItemViewHolder -> productListSpecBuilder.create(conditionData, product, itemDecorator)
            else -> throw IllegalStateException("Unsupported view holder ${holder.javaClass.simpleName}")
        }

        // Bind holder to presenter spec
        ProductPresenter(productSpec).bindTo(holder)
    }

    /**
     * Uses the eagerly built promotion factory, whose grid and list colours were all resolved when
     * this binder was constructed.
     */
    fun bindPromotionDd(holder: PromotionDdViewHolder, promotion: MNCPromotion, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec) {
        promotionDdSpecBuilder.create(promotion, displayMode, uiSpec).run {
            PromotionDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Unlike most of the other direct-driver binders, this takes no display mode; the factory
     * receives only the product and UI spec.
     */
    fun bindRelatedStoreDd(holder: RelatedStoreDdViewHolder, product: MNCProduct, uiSpec: MNCSearchUiSpec) {
        relatedStoreDdSpecBuilder.create(product, uiSpec).run {
            RelatedStoreDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * One of four overloads that differ only by holder type (1x, 2x, 3x, 4x); all four share the
     * same factory and presenter path, so a change to one usually applies to all.
     */
    fun bindSmartCollectionDd(holder: SmartCollectionDd1xViewHolder, product: MNCProduct) {
        smartCollectionDdSpecBuilder.create(product).run{
            SmartCollectionDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * The spec is built from the condition data and the video model before the holder is touched.
     */
    fun bindVideoDd(holder: VideoDdViewHolder, conditionData: MNCSearchConditionData, videoDd: VideoDd){
        videoDdSpecBuilder.create(
                conditionData = conditionData,
                videoDd = videoDd
        ).let {
            // The holder is first bound directly to the raw VideoDd, before the presenter runs.
            holder.bindTo(videoDd)
            // The presenter binds after the holder's own bind, so wherever both set the same view,
            // the presenter's value is the one applied last.
            VideoDdPresenter(
                    it
            ).bindTo(holder)
        }
    }

    /**
     * V2 counterpart of bindMerchant; it uses the same lazy factory and MerchantPresenter, so both
     * holder versions get identical specs for the same seller.
     */
    fun bindMerchant(holder: MerchantItemViewHolderV2, merchant: MNCSeller) {
        merchantSpecBuilder.create(merchant).run {
            MerchantPresenter(this).bindTo(holder)
        }
    }

    /**
     * V2 counterpart of bindMerchantDd, with the same arguments passed through in the same order.
     */
    fun bindMerchantDd(
        holder: MerchantDdViewHolderV2,
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?,
        merchantBackfillResult: MNCSearchResult?,
        randomSeed: Long
    ) {
        // Shares the lazy merchant direct-driver factory with the original overload, so whichever
        // overload runs first builds it.
        merchantDdSpecBuilder.create(conditionData, searchResult, merchantBackfillResult, randomSeed).run {
            MerchantDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Overload for the 2x smart-collection holder; its body matches the 1x version.
     */
    fun bindSmartCollectionDd(holder: SmartCollectionDd2xViewHolder, product: MNCProduct) {
        smartCollectionDdSpecBuilder.create(product).run{
            SmartCollectionDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Overload for the 3x smart-collection holder; the spec depends only on the product, not on
     * the holder size.
     */
    fun bindSmartCollectionDd(holder: SmartCollectionDd3xViewHolder, product: MNCProduct) {
        smartCollectionDdSpecBuilder.create(product).run{
            SmartCollectionDdPresenter(this).bindTo(holder)
        }
    }

    /**
     * Overload for the 4x smart-collection holder; a new presenter is built for each call, while
     * the factory stays shared.
     */
    fun bindSmartCollectionDd(holder: SmartCollectionDd4xViewHolder, product: MNCProduct) {
        smartCollectionDdSpecBuilder.create(product).run{
            SmartCollectionDdPresenter(this).bindTo(holder)
        }
    }
}
