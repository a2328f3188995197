/*
 * Shows a paged, two-column discovery stream in a RecyclerView, fed by
 * StoDiscoveryStreamViewModel.pagingData and drawn by a StoDiscoveryStreamAdapter that outlives
 * each view. onViewCreated builds the grid, reuses or creates the adapter, and maps each view
 * holder class to one of the click listener fields through the adapter's event hub; each handler
 * navigates by URI or by pushing a child fragment, then logs a Flurry event. Lifecycle,
 * hidden-state and back-stack callbacks start and stop view holder timers, switch between the
 * FlashingImageLayout campaign and the NPS entry, and trigger refreshes. Refreshes that arrive
 * while the screen is not shown are deferred through needRefreshOnResume, needRefreshStaleStream
 * and the view model's isSkipFetching flag. Listeners registered in onAttach and onViewCreated are
 * removed in onDetach and onDestroy, and the two background tasks are kept in fields so onDestroy
 * can cancel them.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentDiscoveryTabV2Binding
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.StorePattern
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBannerProduct
import com.yahoo.mobile.client.android.ecstore.listener.OnDiscoveryStoreBannerClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnSnapupRefreshingListener
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.CouponFeed
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.ecstore.models.DsCategory
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.models.MainPromoBrand
import com.yahoo.mobile.client.android.ecstore.models.PopularItem
import com.yahoo.mobile.client.android.ecstore.models.PromoBrand
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanner
import com.yahoo.mobile.client.android.ecstore.models.RecommendedPromoteBanners
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.models.TrackedCategory
import com.yahoo.mobile.client.android.ecstore.reminder.ReminderManager
import com.yahoo.mobile.client.android.ecstore.stream.ECStreamPool
import com.yahoo.mobile.client.android.ecstore.tasks.GetCityTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetLandingPromoEntryTask
import com.yahoo.mobile.client.android.ecstore.theme.ThemeManager
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerNameTracker
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.AsyncCouponReceiver
import com.yahoo.mobile.client.android.ecstore.ui.DiscoveryStreamItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.ECItemsHorizontalLayout
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.FlashingImageLayout
import com.yahoo.mobile.client.android.ecstore.ui.ScrollToTopRunnable
import com.yahoo.mobile.client.android.ecstore.ui.SessionManager
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoDiscoveryStreamAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBigPromoBannerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBrandMainPromoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsBrandPromoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCategoryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsCouponsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsEntryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsMarqueesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsPopularItemViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsPopularItemsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsPromoteBannerViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsRecentCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsStarStoreViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsTopicEntriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsTopicEntryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.PolicyAnnouncementViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SeeAllButtonViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SnapupItemViewHolder
import com.yahoo.mobile.client.android.ecstore.util.NPSUtils
import com.yahoo.mobile.client.android.ecstore.util.PhoneUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecstore.utils.TimeUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoDiscoveryStreamViewModel
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.intent.findSwitchIntentController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isDeepLink
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsFragment
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Discovery Page
 */
class ECDiscoveryTabFragment : StoFragment()
        , OnDiscoveryStoreBannerClickListener
        , SwipeRefreshLayout.OnRefreshListener
        , SessionManager.OnWarmStartListener
        , GetCityTask.GetCityTaskListener, ECAccountUtils.OnAccountSignInResponse, ECAccountUtils.OnAccountSignOutResponse
        , ThemeManager.EventListener
        , FragmentManager.OnBackStackChangedListener {
    // region Constants
    companion object {
        /**
         * Request code handed to NPSUtils.startSurveyForResult when the NPS entry text is tapped,
         * so the survey result comes back under this code.
         */
        private const val REQUEST_CODE_SURVEY = 9969
        /**
         * Feature name passed as the first ECEventParams argument of every NPS display and click
         * event logged here.
         */
        private const val FEATURE_DISCOVER = "discover"
        /**
         * Category id that marks the all-categories slot in the recent categories card;
         * onRecentCategoryClicked opens ECMainCategoryFragment without ids for it and logs
         * discover_cat_click instead of discover_historycat_click.
         */
        private const val CATEGORY_ID_ALL_CATEGORY = "all_category"
    }
    // endregion

    // region ViewModels
    private val viewModel by viewModels<StoDiscoveryStreamViewModel> {
        // The delegate is lazy, so this factory runs on first access; it passes whether the host
        // activity's intent is a deep link, and because requireActivity throws when detached, the
        // first access must happen while the fragment is attached.
        StoDiscoveryStreamViewModel.Factory(requireActivity().intent.isDeepLink())
    }
    // endregion

    init {
        // Runs in the constructor, before onAttach, so the fragment handed to the helper has no
        // context, view or activity yet at this point.
        ReminderManager.dsReminderHelper.displayFeatureHint(this)
    }

    // region Views
    private var itemAdapter: StoDiscoveryStreamAdapter? = null

    // Marketing Activity Location Ad
    internal var flashingImageLayout: FlashingImageLayout? = null

    // NPS
    private var npsEntryContainer: ConstraintLayout? = null
    // A new instance is assigned in every onViewCreated; onResume, onRefresh, onHiddenChanged and
    // onBackStackChanged call resetCounter on it, which only works after that assignment because
    // reading an unassigned lateinit throws.
    internal lateinit var npsTrigger: DiscoveryStreamScrollListener
    // endregion

    // region Data
    private var needRefreshOnResume = false
    // Set by onWarmStart when the fragment is not resumed; onResume consumes it by refreshing
    // stale items and reloading the landing promo entry, then clears it.
    private var needRefreshStaleStream = false
    // Holds the first completely visible item position from the GridLayoutManager in index 0.
    // The size 2 matches the two spans used by this
    // stream.
    private val firstVisibleItemPosition = IntArray(2)

    // Held so onDestroy can cancel it; a task is started only when no cityDistrictCollection has
    // been cached yet.
    @Suppress("DEPRECATION")
    private var getCityTask: GetCityTask? = null
    // Cached result of GetCityTask kept across view recreation, so a later onViewCreated hands it
    // straight to the adapter instead of starting another task; it stays null if the result
    // arrives while isValid is false.
    private var cityDistrictCollection: ECCityDistrictCollection? = null

    // Only the newest landing promo task is held: getLandingPromoEntry cancels the previous one
    // before storing the next, and onDestroy cancels whatever is left.
    @Suppress("DEPRECATION")
    private var getLandingPromoEntryTask: GetLandingPromoEntryTask? = null

    // Started once in onCreate and cancelled on sign-in, sign-out and onDestroy; onCouponClicked
    // queues coupons on it.
    private val asyncCouponReceiver = AsyncCouponReceiver()
    // endregion

    // region View Binding
    private var _binding: StoFragmentDiscoveryTabV2Binding? = null

    // Non-null only between onCreateView and onDestroyView; any read outside that window, for
    // example from onScrollToTop or a late load state callback, throws.
    internal val binding
        get() = _binding!!
    // endregion

    // region Listeners
    private val onLoadStateChanged: (CombinedLoadStates) -> Unit = { states ->
        val refresh = states.refresh

        @Suppress("MoveVariableDeclarationIntoWhen")
        when {
            // Loading shows the indicator; NotLoading and Error clear it.
            refresh is LoadState.Loading -> binding.dsSwipeRefreshLayout.isRefreshing = true
            // An Error refresh only stops the spinner; no retry is started here, so a new pull to
            // refresh or another refresh call is needed.
            refresh is LoadState.Error -> binding.dsSwipeRefreshLayout.isRefreshing = false
            refresh is LoadState.NotLoading -> {
                binding.dsSwipeRefreshLayout.isRefreshing = false

                // The adapter calls this listener on every combined load state change, including
                // append changes while refresh stays NotLoading, so this screen log can run
                // several times after a single refresh.
                performLogScreen("onDataReady")
            }
        }
    }

    // One listener per fragment instance, reused by every GetLandingPromoEntryTask started in
    // getLandingPromoEntry.
    @Suppress("DEPRECATION")
    private val onDsCampaignLoaded: OnTaskCompletedListener<DsCampaign> = DsCampaignLoadedListener(this)

    // Shortcut entries: the link is offered first to the switch-property deep link handler, and
    // UriUtils only pushes it when that handler returns false; the click is logged either way.
    private val onDsEntryClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val config = holder.configuration
            val flowItem = config.data as? DiscoveryStreamEntries.DsEntry
            if (flowItem != null) {
                val handler = StoEnvironment.config.switchPropertyDeepLinkHandler
                if (!handler.handleSwitchPropertyDeepLink(requireActivity(), flowItem.dsLink)) {
                    UriUtils.pushFragmentByUri(flowItem.dsLink, requireActivity(), false, null)
                }
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound, and that value is logged as is.
                ECFlurryParams()
                        .also { it.contentName = flowItem.dsWording }
                        .also { it.linkPosition = holder.bindingAdapterPosition }
                        .also { FlurryTracker.logFlurryEvent("discover_shortcut_click", it) }
            }
        }
    }

    // Opens the big banner's link with no emptiness check and logs the same link as the link name.
    private val onBigPromoBannerClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val item = config.data as? StoDiscoveryStreamItem.BigPromoBannerCard
            if (item != null) {
                val banner = item.dsBigBanner
                UriUtils.pushFragmentByUri(banner.bigLink, requireActivity(), false, null)
                ECFlurryParams()
                        .also { it.linkName = banner.bigLink }
                        .also { FlurryTracker.logFlurryEvent("discover_banner_click", it) }
            }
        }
    }

    // Uses whichever marquee the holder is showing when tapped; it returns without navigating or
    // logging when the holder or data has another type, the marquee list is null, or the index is
    // outside the list.
    private val onMarqueeClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? DsMarqueesViewHolder ?: return
            val config = holder.configuration
            val item = config.data as? StoDiscoveryStreamItem.MarqueesCard ?: return
            val entries = item.dsEntries
            val selectedIndex = holder.currentMarqueeIndex
            // getOrNull keeps a stale index harmless: with 3 marquees and currentMarqueeIndex 3
            // the lookup yields null and the click is dropped.
            val entry = entries.marquees?.getOrNull(selectedIndex) ?: return
            UriUtils.pushFragmentByUri(entry.mediumLink, requireActivity(), false, null)
            ECFlurryParams()
                    .also { it.targetId = entry.mediumTitle }
                    .also { it.targetName = entry.mediumContent }
                    .also { it.linkName = entry.mediumLink }
                    .also { it.linkPosition = selectedIndex }
                    .also { FlurryTracker.logFlurryEvent("discover_marquees_click", it) }
        }
    }

    // Only the all-topics button on the container card reacts; other views inside it are handled
    // by the per-topic or see-all listeners.
    private val onDsTopicEntriesClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.btn_all_topics) {
                findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(ECTopicGroupFragment())
                ECFlurryParams()
                        .also { it.contentName = R.string.sto_more_topics.string() }
                        .also { FlurryTracker.logFlurryEvent("discover_topic_click", it) }
            }
        }
    }

    // A single topic opens its hotTopicLink and logs its title with its adapter position.
    private val onDsTopicEntryClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val topic = config.data as? DiscoveryStreamEntries.DsTopic
            if (topic != null) {
                UriUtils.pushFragmentByUri(topic.hotTopicLink, requireActivity(), false, null)
                ECFlurryParams()
                        .also { it.contentName = topic.hotTopicTitle }
                        .also { it.linkPosition = event.holder.bindingAdapterPosition }
                        .also { FlurryTracker.logFlurryEvent("discover_topic_click", it) }
            }
        }
    }

    // Only the all-popular-items button reacts; the same discover_hotbuy_click event is also used
    // by single items and the see-all button, told apart by contentName.
    private val onDsPopularItemsClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.btn_all_popular_items) {
                findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(ECHotSaleBoardTabFragment())
                ECFlurryParams()
                        .also { it.contentName = R.string.sto_more_popular_items.string() }
                        .also { FlurryTracker.logFlurryEvent("discover_hotbuy_click", it) }
            }
        }
    }

    // Opens the promotion digger in coupon mode and logs placeholder values, since no single
    // coupon is involved.
    private val onDsCouponsClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.btn_ds_all_coupon) {
                findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(StoPromotionDiggerFragment.newInstance(null, null, "coupon", false))
                ECFlurryParams()
                        .also { it.contentId = "na" }
                        .also { it.targetId = "na" }
                        .also { it.targetName = "na" }
                        .also { it.linkName = "看全部" }
                        .also { it.linkPosition = "na" }
                        .also { FlurryTracker.logFlurryEvent("discover_coupon_click", it) }
            }
        }
    }

    // Opens the popular item's url and logs its id as the content name.
    private val onDsPopularItemClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val popularItem = config.data as? PopularItem
            if (popularItem != null) {
                UriUtils.pushFragmentByUri(popularItem.url, requireActivity(), false, null)
                ECFlurryParams()
                        .also { it.contentName = popularItem.id }
                        .also { FlurryTracker.logFlurryEvent("discover_hotbuy_click", it) }
            }
        }
    }

    // The see-all button is shared by several containers; the destination is chosen from the
    // holder that contains the button.
    private val onSellAllButtonClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        private fun openHotSaleBoard() {
            findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(ECHotSaleBoardTabFragment())
            ECFlurryParams()
                    .also { it.contentName = R.string.sto_look_all.string() }
                    .also { FlurryTracker.logFlurryEvent("discover_hotbuy_click", it) }
        }

        private fun openTopicGroup() {
            findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(ECTopicGroupFragment())
            ECFlurryParams()
                    .also { it.contentName = R.string.sto_look_all.string() }
                    .also { FlurryTracker.logFlurryEvent("discover_topic_click", it) }
        }

        override fun onClicked(event: ViewHolderEvent) {
            // Only the first container holder is checked; when it is neither the popular items nor
            // the topic entries holder, or there is none, nothing happens.
            event.containerHolders.firstOrNull()?.let { holder ->
                when (holder) {
                    is DsPopularItemsViewHolder -> openHotSaleBoard()
                    is DsTopicEntriesViewHolder -> openTopicGroup()
                }
            }
        }
    }

    // Store logos open the store booth only when storeId is non-null; a null id drops the click
    // without logging.
    private val onBrandPromoClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val flowItem = config.data as? PromoBrand
            flowItem?.storeId?.let {
                val fragment = StoBoothFragment.newInstance(it, false)
                findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(fragment)
                ECFlurryParams()
                        .also { it.linkPosition = flowItem.businessPosition }
                        .also { it.targetId = flowItem.storeId }
                        .also { it.targetName = "logo" }
                        .also { FlurryTracker.logFlurryEvent("discover_hotstore_click", it) }
            }
        }
    }

    // Same flow as onBrandPromoClicked, with targetName main_store so the two card types can be
    // told apart in discover_hotstore_click.
    private val onBrandMainPromoClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val flowItem = config.data as? MainPromoBrand
            flowItem?.storeId?.let {
                val fragment = StoBoothFragment.newInstance(it, false)
                findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(fragment)
                ECFlurryParams()
                        .also { it.linkPosition = flowItem.businessPosition }
                        .also { it.targetId = flowItem.storeId }
                        .also { it.targetName = "main_store" }
                        .also { FlurryTracker.logFlurryEvent("discover_hotstore_click", it) }
            }
        }
    }

    // Coupon cards have two outcomes chosen by couponReceived: an unreceived coupon is queued for
    // receiving and logged as coupon_receive, while a received one opens the store booth and is
    // logged as coupon_main.
    private val onCouponClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val flowItem = config.data as? CouponFeed
            if (flowItem != null) {
                val position = event.holder.bindingAdapterPosition
                // Both branches log the same holder position, which can be
                // RecyclerView.NO_POSITION if the holder was unbound.
                if (!flowItem.couponReceived) {
                    // Coupon async receive
                    val secret: String? = flowItem.couponSecret
                    // A coupon without a secret is not queued and not marked received, but the
                    // click is still logged below.
                    if (secret != null) {
                        asyncCouponReceiver.addCoupon(flowItem)

                        // optimistic update
                        if (position != RecyclerView.NO_POSITION) {
                            // The adapter marks the coupon received before the receiver confirms
                            // anything; the update is skipped when the holder has no valid
                            // position, because there is no row to change.
                            itemAdapter?.receiveCoupon(position)
                        }
                    }
                    // Logged for every unreceived coupon click, whether or not it was queued.
                    ECFlurryParams()
                            .also { it.contentId = flowItem.storeId }
                            .also { it.targetId = flowItem.couponId }
                            .also { it.targetName = flowItem.couponTitle }
                            .also { it.linkName = "coupon_receive" }
                            .also { it.linkPosition = position }
                            .also { FlurryTracker.logFlurryEvent("discover_coupon_click", it) }
                } else {
                    // Redirect to the store booth
                    findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(StoBoothFragment.newInstance(flowItem.storeId ?: ""))
                    // A null storeId is passed as an empty string to the booth fragment.
                    ECFlurryParams()
                            .also { it.contentId = flowItem.storeId }
                            .also { it.targetId = flowItem.couponId }
                            .also { it.targetName = flowItem.couponTitle }
                            .also { it.linkName = "coupon_main" }
                            .also { it.linkPosition = position }
                            .also { FlurryTracker.logFlurryEvent("discover_coupon_click", it) }
                }
            }
        }
    }

    // Products inside horizontal banner rows; nothing happens unless openUri is non-empty, and the
    // event name depends on the product's type.
    private val onPromoteBannerProductsClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val product = config.data as? IPromoteBannerProduct
            if (product != null) {
                // open promotion
                product.openUri?.takeIf { it.isNotEmpty() }?.let {
                    UriUtils.pushFragmentByUri(it, requireActivity(), false, null)

                    // Recommended products log discover_personal_click with their category id; any
                    // other IPromoteBannerProduct logs discover_activity_click with the banner
                    // title taken from the holder, which is null when the holder is not a
                    // HorizontalLayoutItemViewHolder.
                    when (product) {
                        is RecommendedPromoteBanners.RecommendedPromoteProduct -> {
                            ECFlurryParams()
                                    .also { it.contentId = product.categoryId }
                                    .also { it.contentName = product.promotionTitle }
                                    .also { it.targetName = product.productName }
                                    .also { it.linkName = product.openUri }
                                    .also { it.linkPosition = event.holder.bindingAdapterPosition }
                                    .also { FlurryTracker.logFlurryEvent("discover_personal_click", it) }
                        }
                        else -> {
                            ECFlurryParams()
                                    .also { it.contentName = (event.holder as? ECItemsHorizontalLayout.HorizontalLayoutItemViewHolder)?.bannerTitle }
                                    .also { it.targetName = product.productName }
                                    .also { it.linkName = product.openUri }
                                    .also { it.linkPosition = event.holder.bindingAdapterPosition }
                                    .also { FlurryTracker.logFlurryEvent("discover_activity_click", it) }
                        }
                    }
                }
            }
        }
    }

    // Flash sale items: preview items only show a timing toast, selling items either toast or open
    // the product page, and every click is logged with a state label.
    private val onSnapupSellingItemsClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        // Preview items never open the product page; the toast is skipped when hourOfNextBatchTime
        // is null, but the click is still logged.
        private fun onPreviewItemClicked(item: ECSnapup.ECSnapupItem, holder: SnapupItemViewHolder) {
            // Show a toast depending on the time.
            item.hourOfNextBatchTime?.let {
                showComingSoonToast(it, item.nextBatchTimeInMillis)
            }

            ECFlurryParams()
                    .also { it.contentName = item.formatSellingTime }
                    .also { it.targetState = "未開賣預告" }
                    .also { it.targetId = item.productId }
                    .also { it.targetName = item.product?.productName ?: "n/a" }
                    .also { it.linkPosition = holder.bindingAdapterPosition }
                    .also { FlurryTracker.logFlurryEvent("discover_flashsale_click", it) }
        }

        // A coming-soon item only shows the toast; otherwise the product page opens when productId
        // is non-empty, and an empty id means no navigation but still a log entry.
        private fun onSellingItemClicked(item: ECSnapup.ECSnapupItem, holder: SnapupItemViewHolder) {
            val productId: String? = item.productId

            if (item.isComingSoon) {
                // Show a toast depending on the time.
                item.hourOfNextBatchTime?.let {
                    showComingSoonToast(it, item.nextBatchTimeInMillis)
                }
            } else if (!productId.isNullOrEmpty()) {
                findActivityResultController(requireActivity())?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(productId))
            }

            // Order matters: coming-soon wins first, then in-stock, and a null product or a stock
            // of zero or less falls to the sold-out label; for example isComingSoon false with
            // currentStock 0 gives the last label.
            val targetState = when {
                item.isComingSoon -> "開賣預告"
                item.product?.let { it.currentStock > 0 } == true -> "開賣可購買"
                else -> "開賣已售完"
            }

            ECFlurryParams()
                    .also { it.contentName = item.formatSellingTime }
                    .also { it.targetState = targetState }
                    .also { it.targetId = item.productId ?: "n/a" }
                    .also { it.targetName = item.product?.productName ?: "n/a" }
                    .also { it.linkPosition = holder.bindingAdapterPosition }
                    .also { FlurryTracker.logFlurryEvent("discover_flashsale_click", it) }
        }

        // Chooses one of three messages from how many calendar days lie between now and the next
        // batch, shows it as a short toast, and logs the exact text shown.
        private fun showComingSoonToast(hourOfNextBatchTime: Int, nextBatchTimeInMillis: Long) {
            val calendar = Calendar.getInstance()

            val nextBatchCalendar = Calendar.getInstance()
            nextBatchCalendar.timeInMillis = nextBatchTimeInMillis

            // Only the calendar day is compared and the time of day is ignored. A batch at 01:00
            // tomorrow seen at 23:00 today gives dayDiff 1 and shows the "tomorrow" message.
            val calDay = nextBatchCalendar.get(Calendar.DAY_OF_YEAR)
            val curDay = calendar.get(Calendar.DAY_OF_YEAR)
            // Crossing a year adds the current year's day count; seen on the last day of a 365-day
            // year (day 365), a batch on day 1 of next year gives 1 - 365 + 365 = 1, the tomorrow
            // message. Any zero or negative result falls to the today message.
            val dayDiff = calDay - curDay + (nextBatchCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * calendar.getActualMaximum(Calendar.DAY_OF_YEAR)

            val toastMsg: String
            when {
                dayDiff >= 2 -> {
                    // The pattern's trailing space is part of the date text inserted into the
                    // string resource.
                    val sdf = SimpleDateFormat("MM/dd ", Locale.getDefault())
                    val date = sdf.format(nextBatchCalendar.time)
                    toastMsg = R.string.sto_snapup_coming_soon_toast_date.string(date, hourOfNextBatchTime)
                }
                dayDiff >= 1 -> toastMsg = R.string.sto_snapup_coming_soon_toast_tomorrow.string(hourOfNextBatchTime)
                else -> toastMsg = R.string.sto_snapup_coming_soon_toast_today.string(hourOfNextBatchTime)
            }
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()

            // Logged from both the preview and the selling path, once per toast, with the message
            // text as the link name.
            ECFlurryParams()
                    .also { it.linkName = toastMsg }
                    .also { FlurryTracker.logFlurryEvent("discover_notice_display", it) }
        }

        // Only taps on the item container are handled; the holder must be a SnapupItemViewHolder
        // and its data an ECSnapupItem, otherwise the click is ignored.
        override fun onClicked(event: ViewHolderEvent) {
            when (event.view.id) {
                R.id.snapup_item_container -> {
                    val holder = event.holder as? SnapupItemViewHolder ?: return
                    val config = event.holder.configuration
                    val item = config.data as? ECSnapup.ECSnapupItem ?: return
                    when (item.preview) {
                        true -> onPreviewItemClicked(item, holder)
                        false -> onSellingItemClicked(item, holder)
                    }
                }
            }
        }
    }

    // Star stores open their non-empty starLink; the store id is only used for tracking.
    private val onStarStoreClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val flowItem = config.data as? DiscoveryStreamEntries.DsStarStore
            if (flowItem != null) {
                flowItem.starLink?.takeIf { it.isNotEmpty() }?.let {
                    UriUtils.pushFragmentByUri(it, requireActivity(), false, null)

                    // The store id is taken from the link only when StorePattern matches it; any
                    // other link is logged with n/a as target id.
                    StorePattern().let { pattern ->
                        val uri = Uri.parse(it)
                        pattern.takeIf { p -> p.isMatched(uri) }
                                ?.let { p -> p.parseArgs(uri).getStoreId() }
                    }.let { storeId ->
                        ECFlurryParams()
                                .also { q -> q.targetId = storeId ?: "n/a" }
                                .also { q -> q.targetName = flowItem.starWording1 }
                                .also { q -> q.linkPosition = event.holder.bindingAdapterPosition }
                                .also { q -> FlurryTracker.logFlurryEvent("discover_hotstore_click", q) }
                    }
                }
            }
        }
    }

    // region StoDiscoveryStreamAdapter Listeners
    private val onSnapupRefreshing: OnSnapupRefreshingListener = object : OnSnapupRefreshingListener {
        // Called by the adapter when the flash sale card needs new timing; it rebuilds that card
        // locally instead of fetching it.
        override fun onSnapupRefreshing(obj: ECSnapup?) {
            // The fragment may no longer be valid when the adapter calls back, so nothing is
            // touched then.
            if (!isValid) {
                return
            }

            // Local change adapter items
            if (obj == null || obj.meta == null || !PhoneUtils.canTrustLocalTime()) {
                return
            }
            // Returning here happens before meta is changed, so a missing adapter leaves the
            // ECSnapup untouched.
            val adapter = itemAdapter ?: return

            // Use the local time as the module time
            obj.meta.moduleCurrentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

            // The response carries just the one rebuilt SnapupCard; for example 12,345 ms of local
            // time becomes a module time of 12 seconds on that card before it is handed over.
            val fetchResponse = ECStreamPool.FetchResponse()
            fetchResponse.items.add(StoDiscoveryStreamItem.SnapupCard(obj))

            // Uses the view lifecycle, so this must run while a view exists; the isValid check
            // above is what guards that here.
            viewModel.refreshSnapup(viewLifecycleOwner.lifecycle, adapter, fetchResponse)
        }
    }
    // endregion

    private val onPromoteBannerClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        // Handles two banner card types with different events; other data is ignored, and an empty
        // or null promoteUri means neither navigation nor logging.
        override fun onClicked(event: ViewHolderEvent) {
            when (val flowItem = event.holder.configuration.data) {
                is StoDiscoveryStreamItem.PromoteStoreBannerCard -> {
                    val banner: PromoteStoreBanner = flowItem.banner
                    banner.promoteUri?.takeIf { it.isNotEmpty() }?.let {
                        UriUtils.pushFragmentByUri(it, requireActivity(), false, null)
                        ECFlurryParams()
                                .also { q -> q.contentName = banner.bannerTitle }
                                .also { q -> q.targetName = R.string.sto_goto_promotion.string() }
                                .also { q -> q.linkName = banner.promoteUri }
                                .also { q -> q.linkPosition = "na" }
                                .also { q -> FlurryTracker.logFlurryEvent("discover_activity_click", q) }
                    }
                }
                is StoDiscoveryStreamItem.RecommendedPromoteBannerCard -> {
                    // Recommended banners log their category id and discover_personal_click
                    // instead of discover_activity_click.
                    val banner: RecommendedPromoteBanners.RecommendedPromoteBanner = flowItem.promoteBanner
                    banner.promoteUri?.takeIf { it.isNotEmpty() }?.let {
                        UriUtils.pushFragmentByUri(it, requireActivity(), false, null)
                        ECFlurryParams()
                                .also { q -> q.contentId = banner.categoryId }
                                .also { q -> q.contentName = banner.bannerTitle?.takeIf { title -> title.isNotEmpty() } ?: "na" }
                                .also { q -> q.targetName = R.string.sto_goto_promotion.string() }
                                .also { q -> q.linkName = banner.promoteUri }
                                .also { q -> q.linkPosition = "na" }
                                .also { q -> FlurryTracker.logFlurryEvent("discover_personal_click", q) }
                    }
                }
            }
        }
    }

    // Opens a non-empty announcement url; no tracking event is logged for this card.
    private val onPolicyAnnouncementClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.holder.configuration.data as? StoDiscoveryStreamItem.PolicyAnnouncementCard)?.let {
                it.policyAnnouncement.url?.takeIf { announcementUrl -> announcementUrl.isNotEmpty() }?.let { url ->
                    UriUtils.pushFragmentByUri(url, requireActivity(), false, null)
                }
            }
        }
    }

    // region Sponsored Float
    private val onMoreButtonClicked: MNCMoreButton.OnMoreButtonClickListener = object : MNCMoreButton.OnMoreButtonClickListener {
        // FastClickUtils drops rapid repeat taps, and a detached fragment does nothing, before the
        // similar products sheet is opened.
        override fun onMoreButtonClicked(product: MNCProduct, action: MNCMoreButtonAction) {
            if (FastClickUtils.isFastClick() || activity == null) {
                return
            }
            showSimilarProducts(product)
        }
    }

    // The view's tag under R.id.endless_adapterData must be a SearchSdkProduct; the hard cast
    // throws if the tag is missing or of another type.
    private val onSimilarButtonClicked: View.OnClickListener = View.OnClickListener { v ->
        (v.getTag(R.id.endless_adapterData) as SearchSdkProduct)
                .let { product ->
                    showSimilarProducts(product.mncProduct)
                    ECFlurryParams()
                            .also { it.targetId = product.id }
                            .also { it.targetName = product.title }
                            .also { it.linkPosition = product.adPosition }
                            .also { FlurryTracker.logFlurryEvent("discover_similar_click", it) }
                }
    }

    /**
     * 串接TW mobile search sdk, 抽換開賣推薦區塊
     */
    private val onRecommendedProductClicked: OnClickViewHolderListener<MNCItemViewHolder> = object : OnClickViewHolderListener<MNCItemViewHolder> {
        // Recommended product cards: a tap on the like button is only logged, while any other tap
        // opens the product page, reports the ad click and logs the request details of the current
        // slingstone request.
        override fun onViewHolderClicked(holder: MNCItemViewHolder, view: Int) {
            // The tag is cast before the activity check, so a wrong tag throws even on a detached
            // fragment.
            val product = holder.itemView.getTag(R.id.endless_adapterData) as SearchSdkProduct
            if (activity == null) {
                return
            }
            when (view) {
                R.id.ymnc_srp_item_like_button -> {
                    // The event uses add when the button reports isLiked at the moment this
                    // handler runs, otherwise remove.
                    holder.likeButton?.let { logLikeEvent(product, it.isLiked) }
                    return
                }
            }

            // Open the product page
            findActivityResultController(requireActivity())?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(product.id))

            // The ad click is reported with the product's own ad position, while the Flurry event
            // below uses the holder's adapter position.
            viewModel.adTracker.trackProductClick(product.adPosition, product)

            // Only products that carry slingstone ads update the server name tracker.
            if (product.hasSlingstoneAds()) {
                CoServerNameTracker.update(null, "targeting_android", null)
            }
            // Read once so every request field in the event comes from the same snapshot; a null
            // value leaves those fields null.
            val slingstoneRequest = viewModel.slingstoneRequest.value

            // Log a Flurry event.
            ECFlurryParams()
                    .also { it.targetId = product.id }
                    .also { it.targetName = product.title }
                    .also { it.linkPosition = holder.bindingAdapterPosition }
                    .also { it.requestId = slingstoneRequest?.requestId }
                    .also { it.adReq = slingstoneRequest?.requestAdId }
                    .also { it.ad = product.adsTarget }
                    .also { it.ccode = slingstoneRequest?.ccode }
                    .also { FlurryTracker.logFlurryEvent("discover_item_click", it) }
        }

        // Logs favorite changes with a fixed content name so they are grouped under the slingstone
        // stream.
        private fun logLikeEvent(product: SearchSdkProduct, isFav: Boolean) {
            ECFlurryParams()
                    .also { it.contentName = "slingstone_stream_item" }
                    .also { it.targetId = product.id }
                    .also { it.targetName = product.title }
                    .also { it.targetType = if (isFav) "add" else "remove" }
                    .also { FlurryTracker.logFlurryEvent("discover_favorite_click", it) }
        }
    }
    // endregion

    private val onRecentCategoryClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        // The recent categories card has four fixed slots; the tapped view id gives the slot
        // index, and unknown ids or slots beyond the stored list are ignored.
        override fun onClicked(event: ViewHolderEvent) {
            val controller = findNavigationController(this@ECDiscoveryTabFragment) ?: return
            val flowItem = event.holder.configuration.data as? StoDiscoveryStreamItem.RecentCategoriesCard
            if (flowItem != null) {
                val recentCategories = flowItem.dsRecentCategories
                val index = when (event.view.id) {
                    R.id.recent_category_1 -> 0
                    R.id.recent_category_2 -> 1
                    R.id.recent_category_3 -> 2
                    R.id.recent_category_4 -> 3
                    else -> return
                }
                // For example a tap on recent_category_3 gives index 2; with only two stored
                // categories getOrNull returns null and nothing happens, otherwise it is logged as
                // position 3.
                val tracked: TrackedCategory? = recentCategories.categories.getOrNull(index)
                if (tracked != null) {
                    // The all-categories slot opens the category root without ids and notifies its
                    // holder, which is done only for that slot.
                    val isAllCategory = (tracked.categoryId == CATEGORY_ID_ALL_CATEGORY)
                    val fragment = if (isAllCategory) {
                        ECMainCategoryFragment.newInstance()
                    } else {
                        ECMainCategoryFragment.newInstance(tracked.categoryId, null)
                    }
                    controller.pushChildFragment(fragment)

                    if (isAllCategory) {
                        (event.holder as? DsRecentCategoriesViewHolder)?.notifyClickOnAllCategory()
                    }

                    if (isAllCategory) {
                        FlurryTracker.logFlurryEvent("discover_cat_click")
                    } else {
                        ECFlurryParams()
                                .also { it.targetId = tracked.categoryId }
                                .also { it.targetName = tracked.categoryName }
                                .also { it.linkPosition = index + 1 }
                                .also { FlurryTracker.logFlurryEvent("discover_historycat_click", it) }
                    }
                }
            }
        }
    }

    // Only the all-categories button reacts here; single categories go through onCategoryClicked.
    private val onAllCategoriesClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.btn_all_categories) {
                pushMainCategoryFragment()
                ECFlurryParams()
                        .also { it.targetId = "na" }
                        .also { it.targetName = R.string.sto_look_all.string() }
                        .also { FlurryTracker.logFlurryEvent("discover_category_click", it) }
            }
        }
    }

    // A category with its own link opens that link; otherwise the category page opens at its
    // level-1 and level-2 ids. Both paths log the level-1 id.
    private val onCategoryClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val config = event.holder.configuration
            val category = config.data as? DsCategory
            if (category != null) {
                if (category.hasLink()) {
                    UriUtils.pushFragmentByUri(category.link, requireActivity(), false, null)
                } else {
                    findNavigationController(this@ECDiscoveryTabFragment)?.pushChildFragment(ECMainCategoryFragment.newInstance(category.catL1Id, category.catL2Id))
                }
                ECFlurryParams()
                        .also { it.targetId = category.catL1Id }
                        .also { it.targetName = category.title }
                        .also { FlurryTracker.logFlurryEvent("discover_category_click", it) }
            }
        }
    }
    // endregion

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Only downward scrolls (positive dy) are reported, once per scroll step, to the reminder
        // helper.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                ReminderManager.dsReminderHelper.onScrollAllCategory(this@ECDiscoveryTabFragment)
            }
        }
    }

    // region Life cycle methods
    override fun onAttach(context: Context) {
        // Each registration here is undone in onDetach, so the fragment receives these callbacks
        // only while attached.
        super.onAttach(context)
        registerOnTabFragmentBackStackChanged(this)
        SessionManager.getInstance().addOnWarmStartListener(this)
        ECAccountUtils.addAccountSignInListener(this)
        ECAccountUtils.addAccountSignOutListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Search box shown, search menu off; options menu visibility is later toggled by
        // onHiddenChanged and onBackStackChanged.
        setIsSearchBoxVisible(true)
        setEnableSearchMenu(false)
        setHasOptionsMenu(true)
        setIsNotificationCenterVisible(true)
        // Started once per fragment instance, not per view, and cancelled in onDestroy.
        asyncCouponReceiver.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false so the fragment manager adds the root view itself.
        _binding = StoFragmentDiscoveryTabV2Binding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull to refresh calls onRefresh; the spinner itself is driven by onLoadStateChanged.
        binding.dsSwipeRefreshLayout.setOnRefreshListener(this)

        // A fresh listener per view means the idle-scroll count starts at zero for every new view.
        npsTrigger = DiscoveryStreamScrollListener()

        // Step 1: Prepare the layout manager
        val recyclerView = binding.dsRecyclerView
        // Two spans; SpanSizeLookup decides per item whether it takes one column or the full
        // width.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(npsTrigger)
        recyclerView.addOnScrollListener(onScrollListener)
        // Both scroll listeners and the decoration belong to this RecyclerView and go away with
        // the view.
        recyclerView.addItemDecoration(DiscoveryStreamItemDecoration())

        // Step 2: Prepare the adapter, reusing the existing one if any
        val adapter = itemAdapter ?: StoDiscoveryStreamAdapter(
            requireContext(), viewModel.adTracker, viewModel.slingstoneRequest,
            viewModel.lastDisplayProductIndex, viewModel.hasDisplaySlingstoneModule
        ).also { itemAdapter = it }
        // spanCount is read back from the layout manager so the lookup and the grid always agree.
        val spanCount = layoutManager.spanCount
        layoutManager.spanSizeLookup = StoDiscoveryStreamAdapter.SpanSizeLookup(adapter, spanCount)
        adapter.setOnDiscoveryStoreBannerClickListener(this)
        adapter.setOnSnapupRefreshingListener(onSnapupRefreshing)
        adapter.setOnSimilarButtonClickListener(onSimilarButtonClicked)
        adapter.setOnRecommendedProductClickListener(onRecommendedProductClicked)
        adapter.setOnMoreButtonClickListener(onMoreButtonClicked)
        // The adapter survives the view, so this listener is removed again in onDestroyView,
        // before the binding it touches is cleared.
        adapter.addLoadStateListener(onLoadStateChanged)
        // Each view holder class gets one click listener; a holder class not listed here has no
        // handler in this fragment.
        adapter.eventHub {
            setOnClickListener(DsEntryViewHolder::class.java, onDsEntryClicked)
            setOnClickListener(DsBrandPromoViewHolder::class.java, onBrandPromoClicked)
            setOnClickListener(DsBrandMainPromoViewHolder::class.java, onBrandMainPromoClicked)
            setOnClickListener(DsRecentCategoriesViewHolder::class.java, onRecentCategoryClicked)
            setOnClickListener(DsBigPromoBannerViewHolder::class.java, onBigPromoBannerClicked)
            setOnClickListener(DsStarStoreViewHolder::class.java, onStarStoreClicked)
            setOnClickListener(DsMarqueesViewHolder::class.java, onMarqueeClicked)
            setOnClickListener(SnapupItemViewHolder::class.java, onSnapupSellingItemsClicked)
            setOnClickListener(PolicyAnnouncementViewHolder::class.java, onPolicyAnnouncementClicked)
            setOnClickListener(DsCouponViewHolder::class.java, onCouponClicked)
            setOnClickListener(DsCouponsViewHolder::class.java, onDsCouponsClicked)
            setOnClickListener(DsPopularItemViewHolder::class.java, onDsPopularItemClicked)
            setOnClickListener(DsPopularItemsViewHolder::class.java, onDsPopularItemsClicked)
            setOnClickListener(SeeAllButtonViewHolder::class.java, onSellAllButtonClicked)
            setOnClickListener(DsTopicEntryViewHolder::class.java, onDsTopicEntryClicked)
            setOnClickListener(DsTopicEntriesViewHolder::class.java, onDsTopicEntriesClicked)
            setOnClickListener(DsCategoriesViewHolder::class.java, onAllCategoriesClicked)
            setOnClickListener(DsCategoryViewHolder::class.java, onCategoryClicked)
            setOnClickListener(DsPromoteBannerViewHolder::class.java, onPromoteBannerClicked)
            setOnClickListener(ECItemsHorizontalLayout.HorizontalLayoutItemViewHolder::class.java, onPromoteBannerProductsClicked)
        }

        // Step 3: Attach the adapter
        recyclerView.adapter = adapter

        // A cached city list is applied at once; otherwise a GetCityTask is started and its result
        // arrives in onGetCityTaskCompleted.
        cityDistrictCollection?.let { cityDistrictCollection ->
            adapter.setCityDistrictCollection(cityDistrictCollection)
        } ?: run {
            GetCityTask(this)
                    .also { getCityTask = it }
                    .executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        }

        // NPS
        initNPSEntry()

        // The landing promo entry is reloaded for every new view; any earlier task is cancelled
        // first.
        getLandingPromoEntry()

        // Paired with ThemeManager.unregisterListener in onDestroy.
        ThemeManager.registerListener(this)

        // Observed and submitted with the view lifecycle, so paging updates stop with the view and
        // resume on the next one.
        viewModel.pagingData.observe(viewLifecycleOwner, Observer<PagingData<StoDiscoveryStreamItem>> {
            adapter.submitData(viewLifecycleOwner.lifecycle, it)
        })
    }

    // Logs the discovery screen to Flurry and YI13NTracker and passes the same screen name to the
    // search tracking parameters.
    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logFlurryEvent("discover_view_classic", ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_DISCOVERY_STREAM))
        val screenName = YI13NTracker.SCREENNAME_DISCOVERY_STREAM
        YI13NTracker.logScreen(screenName, ECScreenParams())
        setSearchTrackingParams(screenName)
    }

    // On resume, deferred refreshes run first, then either the campaign layout or the NPS entry is
    // shown, never both.
    override fun onResume() {
        super.onResume()
        ThemeManager.checkAndUpdateTheme()
        // Set by onPause when a fetch was skipped, so the full refresh happens here instead.
        if (needRefreshOnResume) {
            itemAdapter?.refresh()
            needRefreshOnResume = false
        }
        // The stale refresh needs an adapter; without one the flag stays set and is retried on the
        // next resume.
        itemAdapter?.let { adapter ->
            if (needRefreshStaleStream) {
                viewModel.refreshStaleStream(adapter)
                needRefreshStaleStream = false
                getLandingPromoEntry() // Reload the landing promotion entry
            }
        }
        // A present campaign layout hides the NPS entry and restarts its idle-scroll count;
        // without it the NPS entry is shown only when NPSUtils says it is available.
        flashingImageLayout?.let {
            it.startAnimation()
            it.visibility = View.VISIBLE
            hideNPS()
            npsTrigger.resetCounter()
        } ?: run {
            if (NPSUtils.isAvailable(context)) {
                showNPS()
            }
        }
    }

    // While a child fragment can be popped, this fragment is covered, so only the options menu and
    // ad buffer are handled; the hide and show work below runs only when it is the top screen.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val canPop: Boolean = canPopFragment()
        setHasOptionsMenu(!canPop)
        if (!canPop) {
            if (hidden) {
                logExitSlingstoneModule()
                itemAdapter?.stopViewHolderTimers()
                flashingImageLayout?.isVisible = false
            } else {
                if (viewModel.isSkipFetching) {
                    viewModel.isSkipFetching = false
                    // A fetch skipped while hidden becomes one full refresh now, and the flag is
                    // cleared so it happens once.
                    itemAdapter?.let { adapter -> adapter.refresh() }
                }
                itemAdapter?.let { adapter ->
                    viewModel.refreshHeaderCardMarketingActivity(viewLifecycleOwner.lifecycle, adapter)
                }
                itemAdapter?.startViewHolderTimers()

                flashingImageLayout?.let {
                    it.visibility = View.VISIBLE
                    hideNPS()
                    npsTrigger.resetCounter()
                } ?: run {
                    if (NPSUtils.isAvailable(context)) {
                        showNPS()
                    } else {
                        hideNPS()
                    }
                }
            }
        }
        // The ad tracker buffer is flushed on every hide, even when a child fragment is on top.
        if (hidden) {
            viewModel.adTracker.flushBuffer()
        }
    }

    // A skipped fetch that is still pending at pause becomes a refresh on the next resume instead
    // of on the next unhide.
    override fun onPause() {
        if (viewModel.isSkipFetching) {
            needRefreshOnResume = true
            viewModel.isSkipFetching = false
        }

        super.onPause()
    }

    // Pull to refresh reloads the stream and, like onResume, shows either the campaign or the NPS
    // entry; an unavailable NPS leaves the entry as it is.
    override fun onRefresh() {
        itemAdapter?.refresh()
        if (isCampaignShow()) {
            hideNPS()
            npsTrigger.resetCounter()
        } else if (NPSUtils.isAvailable(context)) {
            showNPS()
        }
    }

    override fun onStart() {
        super.onStart()
        // Timers start only when this fragment is visible and no child fragment covers it.
        if (!isVisible || canPopFragment()) {
            return
        }
        itemAdapter?.startViewHolderTimers()
    }

    // Everything visible is stopped or hidden on stop; onResume and onStart bring them back.
    override fun onStop() {
        super.onStop()
        logExitSlingstoneModule()
        itemAdapter?.stopViewHolderTimers()
        flashingImageLayout?.let {
            it.stopAnimation()
            it.visibility = View.GONE
        }
        hideNPS()
    }

    // Mirrors onAttach and also flushes the ad buffer and logs the slingstone exit position before
    // the fragment leaves its host.
    override fun onDetach() {
        viewModel.adTracker.flushBuffer()
        SessionManager.getInstance().removeOnWarmStartListener(this)
        ECAccountUtils.removeAccountSignInListener(this)
        ECAccountUtils.removeAccountSignOutListener(this)
        logExitSlingstoneModule()
        unregisterOnTabFragmentBackStackChanged(this)
        super.onDetach()
    }

    /** Clear what [onCreateView] created. */
    override fun onDestroyView() {
        flashingImageLayout = null
        npsEntryContainer = null
        itemAdapter?.removeLoadStateListener(onLoadStateChanged)
        binding.dsRecyclerView.adapter = null
        binding.dsSwipeRefreshLayout.setOnRefreshListener(null)
        _binding = null
        super.onDestroyView()
    }

    // Cancels both background tasks, stops the campaign animation and the coupon receiver; these
    // live as long as the fragment, not the view.
    override fun onDestroy() {
        ThemeManager.unregisterListener(this)
        getCityTask?.let { task ->
            task.cancel(true)
            getCityTask = null
        }
        getLandingPromoEntryTask?.let { task ->
            task.cancel(true)
            getLandingPromoEntryTask = null
        }
        flashingImageLayout?.let { layout ->
            layout.cancelAnimation()
            layout.visibility = View.GONE
        }
        hideNPS()
        asyncCouponReceiver.cancel()
        super.onDestroy()
    }
    // endregion

    override val actionbarStyle: ActionbarStyle get() = ActionbarStyle.HOME_DEFAULT

    // Title shown for this tab in the action bar.
    override fun getToolbarTitle(): String = getString(R.string.sto_tab_title_discovery)

    // Shows the home-style action bar with its home button and keeps the search view collapsed.
    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()
        val activity = requireActivity()
        ActionBarUtils.showHome(activity, actionbarStyle, this)
        findActionBarController(activity)?.setHomeButtonVisible(true)
        findSearchViewController(activity)?.forceSearchViewExpand(false)
    }

    // Child fragments pushed on top hide this stream's extras; popping back to an empty back stack
    // restores them, like onHiddenChanged does.
    override fun onBackStackChanged() {
        setHasOptionsMenu(!canPopFragment())
        // Skipped after the state is saved, so no view or menu work runs then.
        if (!childFragmentManager.isStateSaved) {
            if (childFragmentManager.backStackEntryCount > 0) {
                // Work is done only when the top fragment is a different instance from this one.
                findNavigationController(this@ECDiscoveryTabFragment)?.getTopFragment()?.let { currentFragment ->
                    if (currentFragment != this@ECDiscoveryTabFragment) {
                        logExitSlingstoneModule()
                        itemAdapter?.stopViewHolderTimers()
                        flashingImageLayout?.isVisible = false
                        hideNPS()
                    }
                }
            } else {
                // A fetch skipped while covered becomes one refresh when the last child is popped.
                if (viewModel.isSkipFetching) {
                    viewModel.isSkipFetching = false
                    itemAdapter?.refresh()
                }
                itemAdapter?.startViewHolderTimers()

                flashingImageLayout?.let {
                    it.visibility = View.VISIBLE
                    hideNPS()
                    npsTrigger.resetCounter()
                } ?: run {
                    if (NPSUtils.isAvailable(context)) {
                        showNPS()
                    }
                }
            }
        }
    }

    // Results arriving after the fragment stopped being valid are dropped, so the cache stays
    // empty and the next onViewCreated starts another task.
    override fun onGetCityTaskCompleted(cityDistrictCollection: ECCityDistrictCollection) {
        if (!isValid) {
            return
        }
        this.cityDistrictCollection = cityDistrictCollection
        itemAdapter?.let { adapter ->
            adapter.setCityDistrictCollection(cityDistrictCollection)
        }
    }

    // Pending coupon receives belong to the old account, so they are cancelled before the stream
    // and landing promo entry reload.
    override fun onSignInSuccess() {
        if (!isValid) {
            return
        }
        asyncCouponReceiver.cancel()
        itemAdapter?.refresh()

        getLandingPromoEntry()
    }

    // A failed sign-in changes nothing on this screen.
    override fun onSignInFailure(errorCode: Int) {}

    // Sign-out reloads the stream, drops pending coupon receives, and hides both the campaign and
    // NPS entry.
    override fun onSignOut() {
        if (!isValid) {
            return
        }

        itemAdapter?.refresh()

        asyncCouponReceiver.cancel()

        flashingImageLayout?.let { it.isVisible = false }
        hideNPS()
    }

    // A warm start while resumed refreshes stale items at once; otherwise the refresh waits for
    // onResume. A resumed fragment without an adapter does neither.
    override fun onWarmStart() {
        if (isResumed) {
            itemAdapter?.let { adapter -> viewModel.refreshStaleStream(adapter) }
        } else {
            needRefreshStaleStream = true
        }
    }

    // Rapid repeat taps and a detached fragment are ignored before any link is opened.
    override fun onStoreBannerClicked(storeBanner: PromoteStoreBanner, position: Int) {
        if (FastClickUtils.isFastClick()) {
            return
        }

        // Open the associated activity if necessary
        val activity = activity ?: return
        // activityUri takes precedence and activityUrl is used only when the uri is null or empty;
        // when both are empty nothing opens and nothing is logged.
        storeBanner.let {
            it.activityUri?.takeIf { uri -> uri.isNotEmpty() }
                    ?: it.activityUrl?.takeIf { url -> url.isNotEmpty() }
        }?.let {
            UriUtils.pushFragmentByUri(it, activity, false, null)
            ECFlurryParams()
                    .also { q -> q.targetName = storeBanner.activityName }
                    .also { q -> q.linkName = it }
                    .also { q -> q.linkPosition = position }
                    .also { q -> FlurryTracker.logFlurryEvent("discover_promotion_click", q) }
        }
    }

    // The coroutine suspends until the lifecycle is at least started, waits for the property
    // switch, and only then may show the cover page.
    override fun onCoverImageFetched() {
        // Display the cover page once the property switch is completed.
        lifecycleScope.launchWhenStarted {
            activity?.let { findSwitchIntentController(it) }
                    ?.awaitSwitchedNotification()
            // Checked after the wait, since the fragment may have become invalid or hidden
            // meanwhile.
            if (isValid && isVisible) {
                ThemeManager.showCoverPageIfNeeded(requireActivity())
            }
        }
    }

    // Scrolls the stream back to the top; nothing scrolls when the list is empty.
    override fun onScrollToTop() {
        val recyclerView = binding.dsRecyclerView
        // Only a GridLayoutManager is handled here; with any other layout manager this
        // returns before any scrolling happens.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // Asks nested scrolling parents to consume an upward pre-scroll of the largest possible
        // distance before the list itself scrolls.
        ViewCompat.startNestedScroll(recyclerView, ViewCompat.SCROLL_AXIS_VERTICAL)
        ViewCompat.dispatchNestedPreScroll(recyclerView, 0, -Int.MAX_VALUE, null, null)
        ViewCompat.stopNestedScroll(recyclerView)
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, which
        // takes the plain smooth scroll to position 0.
        if ((itemAdapter?.itemCount ?: 0) > 0) {
            firstVisibleItemPosition[0] = layoutManager.findFirstCompletelyVisibleItemPosition()
            // Jump close to the top first, then smooth scroll the rest of the way
            if (firstVisibleItemPosition[0] > 10) {
                recyclerView.smoothScrollToPosition(firstVisibleItemPosition[0] - 10)
                // For example a first visible position of 25 smooth-scrolls to 15, and after 500
                // ms ScrollToTopRunnable handles the rest.
                handler.postDelayed(ScrollToTopRunnable(this, recyclerView), 500L)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    // region Private methods
    // Marketing Activity Location Ad
    private fun isCampaignShow(): Boolean {
        // The campaign counts as shown only while its layout exists and is visible.
        return flashingImageLayout?.isVisible == true
    }

    // Load the landing promotion entry
    private fun getLandingPromoEntry() {
        // Cancelling first means a callback from the older task cannot follow one from the newer
        // task.
        getLandingPromoEntryTask?.cancel(true)
        GetLandingPromoEntryTask(onDsCampaignLoaded)
                .also { getLandingPromoEntryTask = it }
                .executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    // NPS: Initialize the NPS entry view
    private fun initNPSEntry() {
        // The entry is inflated at most once per view; onDestroyView resets the container so the
        // next view inflates it again, and if NPS is unavailable at view creation the entry stays
        // absent for that view.
        if (!isValid || !NPSUtils.isAvailable(context) || npsEntryContainer != null) {
            return
        }

        // Inflating the stub replaces it with the entry layout, whose two click targets are wired
        // here.
        npsEntryContainer = (binding.dsNpsActivity.inflate() as ConstraintLayout)
                .also { constraintLayout ->
                    constraintLayout.findViewById<TextView>(R.id.entry)
                            .setOnClickListener {
                                if (!isValid) {
                                    return@setOnClickListener
                                }

                                // Start NPS with current activity
                                NPSUtils.startSurveyForResult(requireActivity(), REQUEST_CODE_SURVEY)
                                // The entry is hidden as soon as the survey is started.
                                hideNPS()
                                YI13NTracker.logEvent("notify_click", ECEventParams(FEATURE_DISCOVER, "nps"))
                            }
                    constraintLayout.findViewById<ImageView>(R.id.close_entry)
                            .setOnClickListener {
                                // Closing the entry stores TimeUtils.getNext24Hour() as the NPS
                                // enable timestamp before hiding it.
                                PreferenceUtils.npsEnableTimestamp = TimeUtils.getNext24Hour()
                                hideNPS()
                                YI13NTracker.logEvent("notify_click", ECEventParams(FEATURE_DISCOVER, "nps_close"))
                            }
                }
    }

    // Does nothing when the entry was never inflated for this view.
    internal fun hideNPS() {
        npsEntryContainer?.let { container ->
            container.isVisible = false
        }
    }

    // Runs in the view's lifecycle scope, so it is cancelled with the view; it needs an existing
    // view because viewLifecycleOwner throws otherwise.
    private fun showNPS() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Waiting for switch property complete
            activity?.let { findSwitchIntentController(it) }
                    ?.awaitSwitchedNotification()

            // Re-checked after the wait, since validity and availability may have changed while
            // suspended.
            if (!isValid || !NPSUtils.isAvailable(context)) {
                return@launch
            }

            // The display event is logged each time this runs with an inflated entry, even if the
            // entry was already visible.
            npsEntryContainer?.let { view ->
                view.visibility = View.VISIBLE
                YI13NTracker.logEvent("notify_display", ECEventParams(FEATURE_DISCOVER, "nps"))
            }
        }
    }

    // TW 串接mobile search sdk
    private fun showSimilarProducts(product: MNCProduct) {
        // Opens the similar products sheet for the product in grid mode, with comparison off and
        // this screen's space id for tracking.
        val trackingParams = MNCTrackingParams.Builder()
                .setSpaceId(YI13NTracker.SCREENNAME_SIMILAR_PRODUCTS.name, YI13NTracker.SCREENNAME_SIMILAR_PRODUCTS.spaceId)
                .build()

        MNCSimilarProductsFragment.Builder()
                .setDisplayMode(MNCDisplayMode.Grid)
                .setProduct(product)
                .setCustomTrackingParams(trackingParams)
                .setEnableProductComparison(false)
                .build()
                .apply {
                    // Image search requests from the sheet are ignored; a chosen product opens the
                    // product page when an activity result controller is found.
                    setSearchPerformListener(object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
                        override fun showImageSearchPage(data: MNCSimilarProductsConditionData) {
                            // Do nothing
                        }

                        override fun showProductItemPage(product: MNCProduct) {
                            when (val controller = findActivityResultController(requireActivity())) {
                                null -> Unit
                                else -> controller.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(product.id))
                            }
                        }
                    })
                }.show(childFragmentManager, null)
    }

    // With no tab fragment this answers false, so the fragment treats itself as the top screen.
    private fun canPopFragment(): Boolean = tabFragmentOrNull?.canPopFragment() ?: false

    // Logs the last displayed slingstone position once the module leaves the screen; it runs from
    // hide, stop, detach and child pushes, so one exit can be logged more than once.
    private fun logExitSlingstoneModule() {
        // Logs the last displayed position of the slingstone module.
        val slingstoneRequest = viewModel.slingstoneRequest.value ?: return
        // requestId, ccode and the last index are required; requestAdId may be null and is logged
        // as is.
        val requestId = slingstoneRequest.requestId ?: return
        val requestAdId = slingstoneRequest.requestAdId
        val publicId = slingstoneRequest.ccode ?: return
        val productIndex = viewModel.lastDisplayProductIndex.value ?: return
        ECFlurryParams()
                .also { it.requestId = requestId }
                .also { it.adReq = requestAdId }
                .also { it.ccode = publicId }
                .also { it.linkPosition = productIndex.toString() }
                .also { FlurryTracker.logFlurryEvent("discover_item_scroll", it) }
    }

    // Opens the category root; used by the all-categories button.
    fun pushMainCategoryFragment() {
        findNavigationController(this)?.pushChildFragment(ECMainCategoryFragment.newInstance())
    }

    // Shows the NPS entry after the user's second scroll comes to rest.
    inner class DiscoveryStreamScrollListener : RecyclerView.OnScrollListener() {
        private var idleScrollCount = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The pre-increment makes the count hit exactly 2 once: idle states count 1, 2 (NPS
            // shown), 3, 4 and so on, and it triggers again only after resetCounter.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && ++idleScrollCount == 2) {
                showNPS()
            }
        }

        /**
         * Called whenever the campaign layout takes the place of the NPS entry, so the two-scroll
         * wait starts over.
         */
        fun resetCounter() {
            idleScrollCount = 0
        }
    }
}
