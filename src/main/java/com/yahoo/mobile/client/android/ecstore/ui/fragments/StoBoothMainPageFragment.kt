/*
 * Shows a booth's main page as a paged RecyclerView of promotion modules and routes every tap
 * inside those modules to navigation, tab switching or tracking. onViewCreated builds the adapter
 * or reuses it, registers one click handler per view holder class through eventHub, and feeds the
 * view model's PagingData into the adapter. Handlers open product pages, push URIs, switch the
 * parent booth fragment's tab, show a similar-products sheet, or play a video. After each refresh
 * settles, the loaded snapshot is scanned for an unreceived single-receive coupon, and the
 * module's position is published as a fragment result. The binding exists only between
 * onCreateView and onDestroyView, while the adapter outlives view recreation.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.annotation.SuppressLint
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebView

import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBoothMainPageBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothTab
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLHttpClient
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.ecstore.ui.ScrollToTopRunnable
import com.yahoo.mobile.client.android.ecstore.ui.StoYoutubePlayerActivity
import com.yahoo.mobile.client.android.ecstore.ui.TrendingTopicCardView
import com.yahoo.mobile.client.android.ecstore.ui.TrendingTopicsLayout
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoBoothMainPageAdapter
import com.yahoo.mobile.client.android.ecstore.ui.coupon.StoUpdateBoothCouponStateHelper
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothAnnouncementViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothThemedModuleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoBoothVideoModuleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoStoreTemplateViewHolder
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothMainPageViewModel
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothViewModel
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothAnnouncement
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.HighlightItemsViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule.FourSmallImageModuleViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard.ProductLeaderboardLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.utils.WebViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

import okhttp3.OkHttpClient

/**
 * Must be hosted as a child fragment whose parent owns a StoBoothViewModel, because
 * parentViewModel is resolved through requireParentFragment(). Tab switching additionally needs
 * that parent to be a StoBoothFragment, and otherwise does nothing.
 */
class StoBoothMainPageFragment : StoFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView clears it.
     */
    private var _binding: StoFragmentBoothMainPageBinding? = null

    /**
     * Throws a NullPointerException when read while no view exists, so any callback that may
     * outlive the view must not reach it.
     */
    internal val binding: StoFragmentBoothMainPageBinding
        get() = _binding!!

    /**
     * The owner lambda returns the parent fragment, so this instance is shared with the parent and
     * its sibling tabs. Reading it before the fragment is attached throws.
     */
    private val parentViewModel: StoBoothViewModel by viewModels({ requireParentFragment() })

    /**
     * Scoped to this fragment, but its factory takes parentViewModel, so the first access also
     * resolves the parent's view model.
     */
    internal val viewModel: StoBoothMainPageViewModel by viewModels({ this }) {
        StoBoothMainPageViewModel.Factory(parentViewModel)
    }

    /**
     * Kept across view destruction so a recreated view reuses the same adapter and its loaded
     * pages. onDestroyView only detaches its listeners and its RecyclerView.
     */
    private var adapter: StoBoothMainPageAdapter? = null

    /**
     * Runs on every combined load-state change, but checks coupons only when refresh is
     * NotLoading. That state is reported both while idle and after each finished refresh, so the
     * check can repeat for the same data.
     */
    private val onLoadStateChanged: (CombinedLoadStates) -> Unit = {
        if (it.refresh is LoadState.NotLoading) {
            checkNotReceivedCoupon()
        }
    }

    /**
     * Created lazily on the first intercepted web link, then reused for every later short-URL
     * resolution.
     */
    internal val okHttpClient: OkHttpClient by lazy { GraphQLHttpClient.create() }

    /**
     * Gets the fragment at construction, but it has no adapter until onViewCreated calls
     * setAdapter.
     */
    private val updateCouponStateHelper: StoUpdateBoothCouponStateHelper =
        StoUpdateBoothCouponStateHelper(this)

    /**
     * Returning true consumes every motion event. It is installed only for the span of the
     * expand/collapse transition.
     */
    internal val touchEater: View.OnTouchListener by lazy {
        // 以這個 listener 攔住傳到這個 view 以下的任何 motion event
        View.OnTouchListener { _, _ -> true }
    }

    /**
     * Also installed as the list's item animator in onViewCreated. Its animateMoves flag is
     * switched off when an announcement toggles and back on in onTransitionEnd, so item move
     * animations do not compete with the transition.
     */
    internal val boothAnnouncementAnimator: BoothAnnouncement.Animator by lazy {
        BoothAnnouncement.Animator()
    }

    /**
     * Lasts 200 ms with a linear interpolator. It is created once and reused for every
     * announcement toggle.
     */
    private val expandCollapseTransition: AutoTransition by lazy {
        AutoTransition().apply {
            duration = TRANSITION_ANIM_DURATION
            interpolator = LinearInterpolator()

            // 過場動畫開始前點掉畫面上所有 motion event 直到過場動畫結束以避免動畫執行中點擊到
            // 正在移動的目標
            addListener(object : TransitionListenerAdapter() {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTransitionEnd(transition: Transition) {
                    // The transition has finished moving the rows, so the item animator may
                    // animate moves again.
                    boothAnnouncementAnimator.animateMoves = true

                    binding.mainPromotionList.setOnTouchListener(null)
                }

                @SuppressLint("ClickableViewAccessibility")
                override fun onTransitionStart(transition: Transition) {
                    super.onTransitionStart(transition)

                    // Swallow touches so no row is tapped while it is still moving.
                    binding.mainPromotionList.setOnTouchListener(touchEater)
                }
            })
        }
    }

    /**
     * Only shouldOverrideUrlLoading does anything. Page, progress, back and SSL-error callbacks
     * are deliberate no-ops.
     */
    private val onWebViewEventListener = object :
        ECWebView.OnECWebViewEventListener {
        override fun onPageFinished(view: WebView?, url: String) = Unit

        // Returns true at once, so the WebView never loads the link itself. The short URL is then
        // resolved on the view lifecycle scope, which waits until the view is started and is
        // cancelled when the view is destroyed.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val resolvedUrl =
                    WebViewUtils.resolveShortenedUrl(okHttpClient, url)

                // The resolved URL, not the tapped one, decides which screen is pushed.
                UriUtils.pushFragmentByUri(resolvedUrl, activity)
            }

            return true
        }

        override fun onGoBack() = Unit

        override fun onPageWithCSSFinished() = Unit

        override fun onProgressChanged(display: WebView?, progress: Int) = Unit

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) = Unit
    }

    /**
     * The holder is cast without a safe-cast, so this handler must be registered only for
     * StoBoothAnnouncementViewHolder, as onViewCreated does.
     */
    private val onAnnouncementClick = OnViewHolderClickListener { event ->
        val holder = event.holder as StoBoothAnnouncementViewHolder
        val adapterPosition = holder.absoluteAdapterPosition

        // Must run before the state change so the transition captures the layout from before the
        // toggle.
        TransitionManager.beginDelayedTransition(
            binding.mainPromotionList,
            expandCollapseTransition
        )

        // Turns off move animations while the transition drives the layout. onTransitionEnd
        // restores them.
        boothAnnouncementAnimator.animateMoves = false

        // The value read here is passed as the notifyItemChanged payload, so the rebind receives
        // the expand state instead of a full item refresh.
        val isExpanded = holder.toggleExpandState
        adapter?.notifyItemChanged(adapterPosition, isExpanded)
    }

    /**
     * Ignores taps when the holder's data is not a BannerConfig or when the banner has no link.
     */
    private val onBannerViewHolderClick = OnViewHolderClickListener {
        val config: BoothBanner.BannerConfig? = it.holder.configuration.data as? BoothBanner.BannerConfig
        val uri = config?.link ?: return@OnViewHolderClickListener
        UriUtils.pushFragmentByUri(uri, activity, true)
    }

    /**
     * The grid's link is taken from the id of the tapped view. A null link still reaches
     * pushFragmentByStoreTemplate and still logs the tracking event below.
     */
    private val onStoreTemplateClicked = OnViewHolderClickListener {
        val viewHolder = it.holder as? StoStoreTemplateViewHolder
            ?: return@OnViewHolderClickListener
        val gridData = viewHolder.getClickedGridData(it.view.id)
        val uri = gridData?.link
        val result = UriUtils.pushFragmentByStoreTemplate(uri, requireActivity())
        // 無法在 app 內開啟的連結，詢問後改用外部瀏覽器開啟
        if (!result && !uri.isNullOrEmpty()) {
            ECAlertDialogBuilder(requireActivity())
                .setMessage(R.string.sto_open_external_browser_msg)
                .setPositiveButton(
                    R.string.sto_filterdlg_ok
                ) { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
                .setNegativeButton(R.string.sto_filterdlg_cancel, null)
                .show()
        }

        // Tracking
        ECFlurryParams().apply {
            contentId = viewModel.storeId
            targetId = "na"
            targetName = "storepromots"
        }.also {
            FlurryTracker.logFlurryEvent("storepromots_promotion_click",
                it)
        }
    }

    /**
     * Silently ignores a holder of the wrong type, data of the wrong type, or a tapped view that
     * is not one of the grid images.
     */
    private val onFourSmallImageClicked = OnViewHolderClickListener {
        val viewHolder = it.holder as? FourSmallImageModuleViewHolder
            ?: return@OnViewHolderClickListener
        val dataItem = viewHolder.configuration.data as? StoBoothPromotionItem.FourSmallImageModuleItem
            ?: return@OnViewHolderClickListener

        val clickedGridIndex = viewHolder.getClickedImageIndex(it.view.id)
        // -1 means the tapped view id matched none of the module's images.
        if (clickedGridIndex == -1) {
            return@OnViewHolderClickListener
        }

        // getOrNull guards against a tapped index beyond the grids list, for example index 3 when
        // only three grids were sent.
        val grid = dataItem.data.grids.getOrNull(clickedGridIndex) ?: return@OnViewHolderClickListener
        UriUtils.pushFragmentByUri(grid.link, requireActivity(), true)
    }

    /**
     * Only the see-more button reacts, by switching the parent booth fragment to its promotion
     * list tab.
     */
    private val onFeaturedPromotionModuleClicked = OnViewHolderClickListener {
        when (it.view.id) {
            R.id.see_more_button -> {
                (parentFragment as? StoBoothFragment)?.switchTab(StoBoothTab.Type.PromotionList)
            }
        }
    }
    /**
     * 處理檔期商品點擊 (promotion card 中的商品)
     */
    private val onTrendingTopicImageClicked = OnViewHolderClickListener {
        // Maps the three image ids to product indices 0 to 2. Any other view id throws
        // IllegalStateException instead of being ignored.
        val boothProductIndex = when (it.view.id) {
            R.id.product_image1 -> 0
            R.id.product_image2 -> 1
            R.id.product_image3 -> 2
            else -> throw IllegalStateException("Unsupported view clicked")
        }

        val data = it.holder.configuration.data as? TrendingTopicCardView.Data
            ?: return@OnViewHolderClickListener
        // A card with fewer products than the tapped slot gives null here and the tap is ignored.
        // For example, tapping product_image3 with two products does nothing.
        val product = data.products.getOrNull(boothProductIndex)
            ?: return@OnViewHolderClickListener
        openProduct(product)
    }

    /**
     * Dispatches on the runtime type of the card's customData. Most types navigate by link,
     * ship-code campaigns use activityLink instead, and unknown types or null links do nothing.
     */
    private val onPromotionCardClicked = OnViewHolderClickListener {
        val data = it.holder.configuration.data as? FeaturedPromotionListLayout.PromotionItem
            ?: return@OnViewHolderClickListener

        when (val customData = data.customData) {
            is Coupon -> {
                val uri = customData.link ?: return@OnViewHolderClickListener
                UriUtils.pushFragmentByUri(uri, requireActivity(), true)
                // Only coupon taps are reported to the coupon-state helper, after navigation has
                // been requested.
                updateCouponStateHelper.notifyCouponClicked(customData)
            }

            is StoStoreSellerPage.PointEvent -> {
                val uri = customData.link ?: return@OnViewHolderClickListener
                UriUtils.pushFragmentByUri(uri, requireActivity(), true)
            }

            is StoStoreSellerPage.Codes.Campaign -> {
                val uri = customData.link ?: return@OnViewHolderClickListener
                UriUtils.pushFragmentByUri(uri, requireActivity(), true)
            }

            is StoStoreSellerPage.ShipCodes.Campaign -> {
                val uri = customData.activityLink ?: return@OnViewHolderClickListener
                UriUtils.pushFragmentByUri(uri, requireActivity(), true)
            }

            is StoStoreSellerPage.Promos.Promotion -> {
                val uri = customData.link
                if (uri != null) {
                    UriUtils.pushFragmentByUri(uri, requireActivity(), true)
                }
            }
        }
    }

    /**
     * Uses the first container holder to tell a themed carousel product from a leaderboard entry,
     * since the same item holder type appears in both.
     */
    private val onProductClicked = OnViewHolderClickListener {
        val isCarouselModule = it.containerHolders.firstOrNull() is StoBoothThemedModuleViewHolder
        if (isCarouselModule) {
            val product = it.holder.configuration.data as? MNCProduct
                ?: return@OnViewHolderClickListener
            onProductClicked(it.view, product)

            val flurryTargetContent = it.containerHolders.firstOrNull()
                ?.configuration?.data as? StoBoothPromotionItem.ThemeStyledProducts
            // Only the Recommendation and TimeLimitedSales styles have a tracking event id. Other
            // themed modules navigate but log nothing.
            val clickedPromotionStyle = when (flurryTargetContent) {
                is StoBoothPromotionItem.ThemeStyledProducts.Recommendation -> "boothlisting_specialitem_click"
                is StoBoothPromotionItem.ThemeStyledProducts.TimeLimitedSales -> "boothlisting_saleitem_click"
                else -> null
            }

            clickedPromotionStyle?.let { clickedFlurryId ->
                ECFlurryParams().apply {
                    contentId = viewModel.storeId
                    contentName = viewModel.storeName
                    targetId = product.id
                    targetName = product.title

                }.also { flurryParam ->
                    FlurryTracker.logFlurryEvent(clickedFlurryId, flurryParam)
                }
            }
        } else {
            // Any other container is treated as a leaderboard, whose holder data must be a
            // ProductLeaderboardItem. The top-10 event is logged for every such tap, including
            // taps on the more and like buttons.
            val rankingData = it.holder.configuration.data as? StoBoothPromotionItem.ProductLeaderboardItem
                ?: return@OnViewHolderClickListener
            onProductClicked(it.view, rankingData.product)

            ECFlurryParams().apply {
                contentId = viewModel.storeId
                contentName = viewModel.storeName
                targetId = rankingData.product.id
                targetName = rankingData.product.title
            }.also { flurryParam ->
                FlurryTracker.logFlurryEvent("boothlisting_top10_click", flurryParam)
            }
        }
    }

    /**
     * Routes by the tapped child view. The more button goes to the more-button action, the like
     * button does nothing here, and any other view opens the product page.
     */
    private fun onProductClicked(view: View, product: MNCProduct) {
        when (view.id) {
            R.id.ymnc_srp_item_more_button -> onMoreButtonClicked(view, product)
            R.id.ymnc_srp_item_like_button -> Unit
            else -> openProduct(product)
        }
    }

    /**
     * Looks only at the items the adapter has loaded so far, and only at the first
     * FeaturedPromotionsItem among them. When none exists, indexOfFirst gives -1, getOrNull(-1)
     * gives null, and the method returns.
     */
    private fun checkNotReceivedCoupon() {
        val snapshotList = adapter?.snapshot() ?: return
        val promotionItemIndex = snapshotList.items
            .indexOfFirst { item -> item is StoBoothPromotionItem.FeaturedPromotionsItem }
        val promotionItem = snapshotList.items.getOrNull(promotionItemIndex)
            as? StoBoothPromotionItem.FeaturedPromotionsItem ?: return

        var isFound = false
        // return@forEach only skips to the next promotion and does not stop the loop. The result
        // is the same because isFound is never reset.
        promotionItem.data.promotions.forEach { data ->
            val coupon = data.customData as? Coupon
            // Only single-receive coupons count. A coupon the user can receive many times never
            // triggers the result.
            if (coupon != null && coupon.isSingleReceive()) {
                if (!UserCouponManager.isReceived(coupon.activityId)) {
                    isFound = true
                    return@forEach
                }
            }
        }

        if (isFound) {
            // The bundle carries the list position of the whole promotions module, not the
            // coupon's index inside it. For example, if that module is the third item, the
            // position is 2.
            setFragmentResult(
                REQUEST_CODE_FOUND_FIRST_NOT_RECEIVED_COUPON, bundleOf(
                    ARG_POSITION to promotionItemIndex
                )
            )
        }
    }

    /**
     * Ignores the tap when the holder's getData finds no product for the tapped view.
     */
    private val onHighlightItemsClicked = OnViewHolderClickListener {
        val viewHolder = it.holder as? HighlightItemsViewHolder.ItemsViewHolder
            ?: return@OnViewHolderClickListener
        val product = viewHolder.getData(it.view)
        if (product != null) {
            if (it.view.id == R.id.ymnc_srp_item_more_button) {
                onMoreButtonClicked(it.view, product)
            } else {
                openProduct(product)
            }
        }
    }

    /**
     * The product comes from the first container holder, not from the image holder itself. Data
     * other than an MNCProduct or a leaderboard item is ignored.
     */
    private val onProductImageClicked = OnViewHolderClickListener {
        val next = it.containerHolders.firstOrNull() ?: return@OnViewHolderClickListener
        val data = next.configuration.data
        if (data is MNCProduct) {
            openProduct(data)
        } else if (data is StoBoothPromotionItem.ProductLeaderboardItem) {
            openProduct(data.product)
        }
    }

    /**
     * Switches the parent booth fragment to the Product tab, and does nothing if the parent is not
     * a StoBoothFragment.
     */
    private val onNextTabButtonClicked = OnViewHolderClickListener {
        (parentFragment as? StoBoothFragment)?.switchTab(StoBoothTab.Type.Product)
    }

    /**
     * The product is looked up before the id switch, but only the more button and the fallback
     * branch use it.
     */
    private val onVideoItemsClicked = OnViewHolderClickListener {
        val viewHolder = it.holder as? StoBoothVideoModuleViewHolder
        val product = viewHolder?.getProduct(it.view)
        when (it.view.id) {
            // Both the thumbnail and the play icon start the player with the holder's video id. A
            // missing id or a detached activity makes the tap do nothing.
            R.id.youtube_thumbnail,
            R.id.play -> {
                val youtubeId =
                    (it.holder as? StoBoothVideoModuleViewHolder)?.ytVideoId ?: return@OnViewHolderClickListener
                activity?.let { activitySafeCall ->
                    StoYoutubePlayerActivity.startActivity(activitySafeCall, youtubeId)
                }
            }
            R.id.ymnc_srp_item_more_button -> {
                if (product != null) {
                    onMoreButtonClicked(it.view, product)
                }
            }
            else -> product?.let {
                openProduct(product)
            }
        }

    }

    /**
     * Expects the more button to carry an MNCMoreButtonAction in its tag. The cast is non-null, so
     * a missing tag throws, and only the Similar action is handled.
     */
    private fun onMoreButtonClicked(view: View, product: MNCProduct) {
        when (view.getTag(R.id.ymnc_srp_tag_more_button_action) as MNCMoreButtonAction) {
            MNCMoreButtonAction.Similar -> showSimilarProducts(product)
            else -> Unit
        }
    }

    /**
     * Launches the product page by id only, through the activity's result controller. Nothing
     * happens when no controller is found for the activity.
     */
    private fun openProduct(product: MNCProduct) {
        findActivityResultController(requireActivity())?.launchProductItem(
            ECProductItemActivity.ActivityRequest.fromProductId(product.id)
        )
    }

    /**
     * Taps on items in the similar-products sheet open the product page. Requests to open image
     * search are ignored.
     */
    private val onSimilarProductSearchPerformed =
        object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
            override fun showProductItemPage(product: MNCProduct) {
                openProduct(product)
            }

            override fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) = Unit
        }

    /**
     * Uses the child fragment manager, so the sheet belongs to this fragment.
     */
    private fun showSimilarProducts(product: MNCProduct) {
        val fm = childFragmentManager
        // Showing a dialog fragment after the state is saved would make its commit throw, so the
        // request is dropped.
        if (fm.isStateSaved) {
            return
        }

        val fragment = MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(MNCDisplayMode.List)
            .setDefaultExpanded(false)
            .setEnableProductComparison(false)
            .setCustomTrackingParams(getSearchTrackingParams())
            .build()
        fragment.setSearchPerformListener(onSimilarProductSearchPerformed)
        // Tagged with the fragment's simple class name.
        fragment.show(fm, MNCSimilarProductsFragment::class.java.simpleName)
    }

    /**
     * Needs a context, so it can only be called while attached. onViewCreated calls it only when
     * no adapter exists yet.
     */
    private fun createProductLeaderboardItemInflater(): ProductLeaderboardLayout.ItemInflater {
        return ProductLeaderboardLayout.ItemInflater(
            requireContext(), MNCAppProperty.Store, R.style.Theme_ECStore_ProductLeaderboard
        )
    }

    /**
     * Builds the promotions-list screen's space id. That id is passed to the similar-products
     * sheet as its custom tracking parameters.
     */
    override fun getSearchTrackingParams(): MNCTrackingParams {
        return MNCTrackingParams.buildTrackingParams {
            val screenName = YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST
            setSpaceId(screenName.name, screenName.spaceId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false, because the fragment manager attaches the returned
        // root.
        _binding = StoFragmentBoothMainPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter outlives the view, so its web-view and load-state listeners are removed first,
     * since they capture this fragment and its binding. Clearing the RecyclerView's adapter
     * releases the view, and only then is the binding dropped before super.
     */
    override fun onDestroyView() {
        adapter?.onWebViewEventListener = null
        adapter?.removeLoadStateListener(onLoadStateChanged)
        binding.mainPromotionList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses the adapter kept from an earlier view, so its loaded pages and state survive a
        // view recreation.
        val adapter = this.adapter ?: StoBoothMainPageAdapter(createProductLeaderboardItemInflater())
        this.adapter = adapter

        adapter.onWebViewEventListener = onWebViewEventListener

        // Each registration ties one view holder class to one handler. The product handler is
        // registered through childOf, and it reads containerHolders to find out which module the
        // tapped item belongs to.
        adapter.eventHub {
            setOnClickListener(StoBoothAnnouncementViewHolder::class.java, onAnnouncementClick)
            setOnClickListener(BoothBanner.BannerAdapter.BannerViewHolder::class.java, onBannerViewHolderClick)
            setOnClickListener(StoStoreTemplateViewHolder::class.java, onStoreTemplateClicked)
            setOnClickListener(FourSmallImageModuleViewHolder::class.java, onFourSmallImageClicked)
            setOnClickListener(childOf(MNCItemViewHolder::class.java), onProductClicked)
            setOnClickListener(HighlightItemsViewHolder.ItemsViewHolder::class.java, onHighlightItemsClicked)
            setOnClickListener(MNCProductImageViewHolder::class.java, onProductImageClicked)
            setOnClickListener(FeaturedPromotionListLayout.PromotionCardViewHolder::class.java, onPromotionCardClicked)
            setOnClickListener(TrendingTopicsLayout.TrendingTopicCardViewHolder::class.java, onTrendingTopicImageClicked)
            setOnClickListener(FeaturedPromotionListViewHolder::class.java, onFeaturedPromotionModuleClicked)
            setOnClickListener(StoBoothVideoModuleViewHolder::class.java, onVideoItemsClicked)
            setOnClickListener(NextTabButtonViewHolder::class.java, onNextTabButtonClicked)
        }

        binding.mainPromotionList.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(activity)
            // The shared animator whose animateMoves flag is toggled around announcement
            // transitions.
            itemAnimator = boothAnnouncementAnimator
        }

        // Each PagingData is submitted against the view lifecycle, so loading stops when the view
        // is destroyed.
        viewModel.pagingData.observe(viewLifecycleOwner) {
            adapter.submitData(viewLifecycleOwner.lifecycle, it)
        }

        // Added on every onViewCreated and removed in onDestroyView, so a reused adapter never
        // holds duplicate listeners.
        adapter.addLoadStateListener(onLoadStateChanged)

        // Hands the adapter to the helper each time a view is created, because the helper was
        // built before any adapter existed.
        updateCouponStateHelper.setAdapter(adapter)
    }

    /**
     * Logs the screen view with seller page parameters for the current store id, then a classic
     * view event, then sets the search tracking screen. viewModel.storeId must already be
     * available at this point.
     */
    override fun onLogScreen(triggerFrom: String) {
        YI13NTracker.logScreen(
            YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST,
            ECScreenParams(null, null, null),
            ECSellerParams().apply {
                pageType = "seller"
                pageSubType = "prom_list"
                apt = "seller"
                seller = viewModel.storeId
            }
        )

        ECFlurryParams().apply {
            setScreenName(YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST)
            contentId = viewModel.storeId
        }.also {
            FlurryTracker.logFlurryEvent("storepromots_view_classic", it)
        }

        setSearchTrackingParams(YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST)
    }

    /**
     * Does nothing when no adapter exists or the layout manager is not a LinearLayoutManager.
     */
    override fun onScrollToTop() {
        adapter?.let { adapterSafeCall ->
            binding.mainPromotionList.apply {
                val layoutManager = layoutManager as? LinearLayoutManager
                layoutManager?.let { linearLayoutManager ->
                    ViewCompat.startNestedScroll(this, ViewCompat.SCROLL_AXIS_VERTICAL)
                    // A nested pre-scroll of -Int.MAX_VALUE asks nested-scrolling parents to
                    // consume the largest possible upward scroll, so a collapsing header can be
                    // fully expanded before the list moves.
                    ViewCompat.dispatchNestedPreScroll(
                        this,
                        0,
                        -Int.MAX_VALUE,
                        null,
                        null
                    )
                    ViewCompat.stopNestedScroll(this)
                    // An empty list skips the list scroll; only the nested pre-scroll happens.
                    if (adapterSafeCall.itemCount > 0) {
                        val firstVisibleItemPosition =
                            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        // 滑超過10筆的顯示量，先跳到10筆顯示量附近
                        if (firstVisibleItemPosition > 10) {
                            smoothScrollToPosition(firstVisibleItemPosition - 10)
                            this@StoBoothMainPageFragment.handler.postDelayed(
                                ScrollToTopRunnable(this@StoBoothMainPageFragment, this),
                                500
                            )
                        } else {
                            // Also taken when no row is completely visible, because the layout
                            // manager then reports -1.
                            smoothScrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Public so code outside this class can request a scroll. The isValid() guard skips the
     * request when the fragment is not in a valid state, which matters for scrolls requested after
     * a delay.
     */
    fun smoothScrollToPosition(position: Int) {
        if (isValid()) {
            binding.mainPromotionList.smoothScrollToPosition(position)
        }
    }

    /**
     * ARG_POSITION and REQUEST_CODE_FOUND_FIRST_NOT_RECEIVED_COUPON form the key and bundle
     * contract of the coupon fragment result that listeners read.
     */
    companion object {
        const val ARG_POSITION = "position"
        private const val TRANSITION_ANIM_DURATION = 200L
        const val REQUEST_CODE_FOUND_FIRST_NOT_RECEIVED_COUPON = "foundFirstNotReceivedCoupon"
    }
}
