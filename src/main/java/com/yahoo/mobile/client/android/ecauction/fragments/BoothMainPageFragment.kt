/*
 * Shows a booth's main page as a paged list in a RecyclerView, fed by a ViewModel that is built
 * from the parent fragment's ViewModel. Each emitted page is submitted to a paging adapter, which
 * is wrapped with a retrying load-state footer. Per-view-holder click listeners are registered
 * through the adapter's event hub and turn clicks into navigation, deep links or tracking calls.
 * Web views inside list items control when scroll-state restoration is allowed, and announcement
 * expand/collapse runs as a delayed transition that blocks touches. The adapters live in fields
 * and survive view recreation, while the binding exists only between onCreateView and
 * onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.yahoo.mobile.client.android.ecauction.adapters.AucLoadStateAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.BoothMainPagePagingDataAdapter
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBoothMainPageBinding
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BoothMainPageUiModel
import com.yahoo.mobile.client.android.ecauction.network.OkHttpClientFactory
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.ecauction.ui.viewholder.BoothMainPageViewHolder
import com.yahoo.mobile.client.android.ecauction.viewmodel.AucBoothFragmentMainPageViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.AucBoothFragmentMainPageViewModelFactory
import com.yahoo.mobile.client.android.ecauction.viewmodel.AucBoothFragmentViewModel
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothAnnouncement
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard.ProductLeaderboardLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.ecmix.utils.WebViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

@SuppressLint("ClickableViewAccessibility")
class BoothMainPageFragment : AucFragment() {

    /**
     * Scoped to the parent fragment so this page shares state with its host, so this fragment must
     * be a child of another fragment or requireParentFragment throws.
     */
    private val parentViewModel: AucBoothFragmentViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        }
    )
    private val tracker by lazy { parentViewModel.tracker }
    /**
     * The factory receives parentViewModel, so this ViewModel is created only after the parent's
     * ViewModel can be resolved.
     */
    private val viewModel by viewModels<AucBoothFragmentMainPageViewModel>(
        factoryProducer = {
            AucBoothFragmentMainPageViewModelFactory(parentViewModel)
        }
    )

    /**
     * Held outside the view lifecycle so a recreated view reuses the same adapter and its loaded
     * pages; it is created on the first onViewCreated.
     */
    private var pagingDataAdapter: BoothMainPagePagingDataAdapter? = null

    /**
     * Created on first use, the only caller being the shortened-link resolution in
     * shouldOverrideUrlLoading.
     */
    private val okHttpClient by lazy { OkHttpClientFactory.createHttpClient(FlipperProvider.createNetworkInterceptor()) }

    private val onWebViewEventListener: ECWebView.OnECWebViewEventListener = object : ECWebView.OnECWebViewEventListener {
        // Always returns true, so the WebView never loads the link itself; instead the URL is
        // resolved in a coroutine that runs only while the view lifecycle is at least started, and
        // nothing opens if the fragment has lost its activity by then.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                val resolved = WebViewUtils.resolveShortenedUrl(okHttpClient, url)
                val activity = activity ?: return@launchWhenStarted
                activity.runDeepLink(resolved)
            }
            return true
        }

        /**
         * Allows the adapter's state restoration only once the WebView has
         * drawn its content, or after a short delay where visual state
         * callbacks are not available.
         */
        @SuppressLint("WebViewApiAvailability")
        override fun onPageFinished(view: WebView?, url: String) {
            // On API 23+ the visual state callback fires once the page's content is drawn; the
            // request id passed here is not read back in onComplete.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view?.postVisualStateCallback(666L, object : WebView.VisualStateCallback() {
                    override fun onComplete(requestId: Long) {
                        pagingDataAdapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW)
                    }
                })
            } else {
                // Older platforms have no visual state callback, so a fixed 80 ms delay stands in
                // for drawing.
                view?.postDelayed({
                    pagingDataAdapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW)
                }, 80)
            }
        }
    }

    /**
     * Kept across views like pagingDataAdapter, so the same adapter-plus-footer wrapper is set on
     * each new RecyclerView.
     */
    private var concatAdapter: ConcatAdapter? = null

    /**
     * Consumes every touch; installed on the list only while an expand/collapse transition runs,
     * so scrolls and clicks cannot disturb the animating layout.
     */
    private val touchEater: View.OnTouchListener by lazy {
        object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return true
            }

        }
    }

    /**
     * Used as the RecyclerView's item animator; its animateMoves flag is switched off during
     * announcement transitions and back on when they end.
     */
    private val boothAnnouncementAnimator: BoothAnnouncement.Animator by lazy {
        BoothAnnouncement.Animator()
    }

    /**
     * Built once, on the first announcement click; the listener reads binding when each callback
     * fires, so it acts on the current view's RecyclerView.
     */
    private val expandCollapseTransition: AutoTransition by lazy {
        val transition = AutoTransition()
        transition.duration = TRANSITION_ANIM_DURATION
        transition.interpolator = AccelerateDecelerateInterpolator()
        transition.addListener(object : TransitionListenerAdapter() {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTransitionStart(transition: Transition) {
                super.onTransitionStart(transition)
                binding.recyclerView.setOnTouchListener(touchEater)
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onTransitionEnd(transition: Transition) {
                boothAnnouncementAnimator.animateMoves = true
                binding.recyclerView.setOnTouchListener(null)
            }
        })
        return@lazy transition
    }

    private val onAnnouncementClick: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The cast relies on this listener being registered only for Announcement holders in
            // onViewCreated.
            val holder = event.holder as BoothMainPageViewHolder.Announcement
            val absoluteAdapterPosition = event.holder.absoluteAdapterPosition
            // The delayed transition must start before the item changes so it captures the old
            // layout; item-animator moves are disabled so only the transition animates, and
            // onTransitionEnd turns them back on.
            TransitionManager.beginDelayedTransition(binding.recyclerView, expandCollapseTransition)
            boothAnnouncementAnimator.animateMoves = false

            // The holder's toggleExpandState value is sent as the change payload for that
            // position, so the adapter can rebind it with the payload rather than a plain full
            // change.
            val payload = holder.toggleExpandState
            pagingDataAdapter?.notifyItemChanged(absoluteAdapterPosition, payload)
        }
    }

    private val onMNCProductItemClick: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // A product whose outermost container holder is a ThemeModule carries a bare
            // MNCProduct, and its type comes from that container; any other product carries a
            // SellingChartsItem holding both. If either cast fails the click is ignored.
            val isSystemHotSaleItem = event.containerHolders.firstOrNull() is BoothMainPageViewHolder.ThemeModule
            val product: MNCProduct?
            val type: BoothMainPageUiModel.Type?

            if (isSystemHotSaleItem) {
                val conf =  getConfiguration(event.holder)
                product = conf.data as? MNCProduct ?: return
                val parentHolder = event.containerHolders.first() as BoothMainPageViewHolder
                type = parentHolder.type
            } else {
                val data = getConfiguration(event.holder).data as? BoothMainPageUiModel.SellingChartsItem ?: return
                product = data.product
                type = data.viewType
            }

            onMNCProductClicked(type, product, event.view)
        }

        private fun onMNCProductClicked(type: BoothMainPageUiModel.Type?, product: MNCProduct, view: View) {
            // A tap on the like button is still logged but does not open the product page.
            if (view.id != R.id.ymnc_srp_item_like_button) {
                openProduct(product)
            }
            logMNCProductItemClicked(type, product)
        }
    }

    private val onMNCProductImageClick: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Reads the data of the enclosing holder, not the image holder, and accepts either
            // data shape; any other data type is ignored.
            val config = event.containerHolders.firstOrNull()?.run { getConfiguration(this) } ?: return
            when (val data = config.data) {
                is MNCProduct -> openProduct(data)
                is BoothMainPageUiModel.SellingChartsItem -> openProduct(data.product)
            }
        }
    }

    /**
     * Sets only top offsets: 12dp for the listed section types, 1dp for Live, and none for every
     * other type. For example, a Separator row gets outRect.top equal to 12dp in pixels.
     */
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        private val gapSize = 12.getDpInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapterPosition = parent.getChildAdapterPosition(view)
            // NO_POSITION comes back for views with no current adapter position, such as during
            // removal, so they are left undecorated.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val adapter = pagingDataAdapter ?: return

            // A view type that Type.of cannot map gives null and leaves the offsets untouched.
            when (BoothMainPageUiModel.Type.of(adapter.getItemViewType(adapterPosition)) ?: return) {
                BoothMainPageUiModel.Type.Carousel,
                BoothMainPageUiModel.Type.SystemHotSaleHeader,
                BoothMainPageUiModel.Type.CustomHtmlTop,
                BoothMainPageUiModel.Type.Announcement,
                BoothMainPageUiModel.Type.CustomHtmlBottom,
                BoothMainPageUiModel.Type.ThemeSeparator,
                BoothMainPageUiModel.Type.Promotion,
                BoothMainPageUiModel.Type.Separator -> {
                    outRect.top = gapSize
                }
                BoothMainPageUiModel.Type.Live -> {
                    outRect.top = 1.getDpInt()
                }
                // Don't decorate items other than listed above.
                else -> return
            }

        }

    }

    private val onBannerViewHolderClick = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = getConfiguration(event.holder)
            // Banners without a link do nothing; the activity check skips clicks once the fragment
            // is detached.
            val data = config.data as? BoothBanner.BannerConfig ?: return
            val url = data.link ?: return
            val activity = activity ?: return
            activity.runDeepLink(url, true)
        }
    }

    private val onPromotionClick = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = getConfiguration(event.holder)
            val data = (config.data as? FeaturedPromotionListLayout.PromotionItem) ?: return
            // Listing promotions switch the parent booth to its search page; campaigns try their
            // promo link as a deep link first and push a promotion web page with the same link
            // only when runDeepLink returns false. Campaigns without a promoLink, and other data
            // types, do nothing.
            when (val customData = data.customData) {
                is ECUserListingsPromotion -> {
                    (parentFragment as? AucBoothFragment)?.switchToBoothSearchPage()
                }
                is Campaign -> {
                    val campaignPromoLink = customData.promoLink
                    if (campaignPromoLink != null) {
                        // requireActivity throws if the fragment is detached when the click
                        // arrives.
                        val activity = requireActivity()
                        if (!activity.runDeepLink(campaignPromoLink, false)) {
                            activity.findNavigationController()?.pushChildFragment(ECPromotionWebPageFragment.newInstance(campaignPromoLink))
                        }
                    }
                }
            }
        }
    }

    private val onLiveRoomClick = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The click is logged before navigating, and only when the holder's data is an
            // ECLiveRoom.
            val ecLiveRoom = getConfiguration(event.holder).data as? ECLiveRoom ?: return
            tracker.logLiveRoomClicked(ecLiveRoom)
            findNavigationController()?.pushChildFragment(LivePlayerForHelperFragment.newInstance(ecLiveRoom))
        }
    }

    private val onLiveProductsClick = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The product comes from a tag on the clicked view, not from the holder's
            // configuration; a view without that tag is ignored.
            val product = event.view.getTag(R.id.auc_booth_main_page_live_product_data) as? MNCProduct ?: return
            tracker.logLiveRoomListingClicked(product)
            openProduct(product)
        }
    }

    private val onNextTabButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (parentFragment as? AucBoothFragment)?.switchToBoothSearchPage()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: AucFragmentBoothMainPageBinding? = null

    private val binding get() = _binding!!

    /**
     * Needs a context, so it can be called only while the fragment is attached; onViewCreated
     * calls it only when the adapter is first created.
     */
    private fun createProductLeaderboardItemInflater(): ProductLeaderboardLayout.ItemInflater {
        return ProductLeaderboardLayout.ItemInflater(
            context = requireContext(),
            property = MNCAppProperty.Auction,
            productListTheme = R.style.Theme_ECAuction_ProductLeaderboard
        )
    }

    private fun logMNCProductItemClicked(type: BoothMainPageUiModel.Type?, product: MNCProduct) {
        // Only the recommendation, sale and system hot-sale types are logged; a null or other type
        // logs nothing.
        when (type) {
            BoothMainPageUiModel.Type.Recommendation -> tracker.logSpecialRecommendedItemClicked(product)
            BoothMainPageUiModel.Type.HotSale -> tracker.logSaleItemClicked(product)
            BoothMainPageUiModel.Type.SystemHotSaleGridItem, BoothMainPageUiModel.Type.SystemHotSaleListItem -> tracker.logSystemHotSaleItemClicked(product)
            else -> {}
        }
    }

    private fun openProduct(product: MNCProduct) {
        findNavigationController()?.apply {
            // A duplicate item with a non-empty group id opens a search filtered to that group
            // instead of a single product page; without a navigation controller nothing opens.
            val childFragment = if (product.isDuplicateItem && !product.duplicateGroupId.isNullOrEmpty()) {
                SearchResultFragment.newInstance(MNCSearchConditionData().apply {
                    nddGroupId = product.duplicateGroupId
                })
            } else {
                ProductItemContainerFragment.newInstance(product.id)
            }
            pushChildFragment(childFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBoothMainPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives this view, so its WebView listener and the RecyclerView's
        // references to the kept animator and adapter are cleared. This must happen before
        // _binding is nulled, because binding throws afterwards.
        pagingDataAdapter?.onWebViewEventListener = null
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onScrollToTop() {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pagingAdapter = pagingDataAdapter
            ?: BoothMainPagePagingDataAdapter(createProductLeaderboardItemInflater()).also { pagingDataAdapter = it }
        // Restoration is blocked on every view creation and re-allowed only from onPageFinished,
        // so the saved scroll position is not applied before web content has laid out.
        pagingAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        pagingAdapter.onWebViewEventListener = onWebViewEventListener

        // Listeners are matched by holder class; the MNCItemViewHolder registration goes through
        // childOf, and that listener reads event.containerHolders to find the enclosing holder.
        pagingAdapter.eventHub {
            setOnClickListener(BoothMainPageViewHolder.Announcement::class.java, onAnnouncementClick)
            setOnClickListener(BoothBanner.BannerAdapter.BannerViewHolder::class.java, onBannerViewHolderClick)
            setOnClickListener(FeaturedPromotionListLayout.PromotionCardViewHolder::class.java, onPromotionClick)
            setOnClickListener(BoothMainPageViewHolder.Live::class.java, onLiveRoomClick)
            setOnClickListener(BoothMainPageViewHolder.LiveProducts::class.java, onLiveProductsClick)
            setOnClickListener(childOf(MNCItemViewHolder::class.java), onMNCProductItemClick)
            setOnClickListener(MNCProductImageViewHolder::class.java, onMNCProductImageClick)
            setOnClickListener(NextTabButtonViewHolder::class.java, onNextTabButtonClicked)
        }

        // The footer's retry action calls retry on the same paging adapter, and the wrapped
        // adapter is cached so later views reuse it.
        val adapter = concatAdapter ?: pagingAdapter.withLoadStateFooter(
            AucLoadStateAdapter {
                pagingAdapter.retry()
            }
        ).also { concatAdapter = it }

        binding.recyclerView.apply {
            setLayoutManager(LinearLayoutManager(context))
            setAdapter(adapter)
            // The item decoration is added to each new RecyclerView, since the previous view and
            // its decorations are dropped in onDestroyView.
            itemAnimator = boothAnnouncementAnimator
            addItemDecoration(itemDecoration)
        }
        // Observed with the view lifecycle owner, and submitData is tied to the view lifecycle, so
        // paging collection stops when the view is destroyed.
        viewModel.pages.observe(viewLifecycleOwner) {
            pagingAdapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
    }

    companion object {
        /**
         * Milliseconds for the announcement expand/collapse transition.
         */
        private const val TRANSITION_ANIM_DURATION = 240L
    }
}
