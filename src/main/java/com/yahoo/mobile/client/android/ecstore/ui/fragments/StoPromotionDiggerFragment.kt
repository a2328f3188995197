/*
 * Shows a paged feed of store promotions, new products, coupons, point events and cross
 * promotions, optionally scoped to one category, and turns taps on those cards into navigation.
 * The arguments built by newInstance reach the view model through its factory. The view model
 * holds the filters, the checked filter, the shop-activity toggle, tutorial visibility and the
 * paging data, and onViewCreated wires all of them into a single adapter that is kept across view
 * recreations. Filter and toggle changes update the view model and then refresh the adapter, while
 * the adapter's refresh load state drives the swipe-refresh spinner and the error view. Most
 * navigation helpers also log a Flurry event whose content name is the category name or a generic
 * category label.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentPromotionDiggerBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.listener.OnSubCategoriesClickListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoPromotionDiggerAdapter
import com.yahoo.mobile.client.android.ecstore.ui.adapters.SubCategoriesAdapter
import com.yahoo.mobile.client.android.ecstore.ui.coupon.StoUpdatePromotionDiggerCouponStateHelper
import com.yahoo.mobile.client.android.ecstore.ui.itemdecoration.StoPromotionDiggerItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DiggerTutorialViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterToggleButtonViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FlatSubCategoriesButtonViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCrossPromotionViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SubCategoryViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoPromotionDiggerViewModel
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class StoPromotionDiggerFragment : StoFragment() {

    companion object {

        /**
         * The bundle keys form the contract with onCreate, which reads categoryName, and with the
         * view model factory, which receives the whole bundle. openCategory calls this to stack a
         * child feed that carries over the current filter value and toggle state.
         */
        @JvmOverloads
        fun newInstance(
            categoryId: String? = null,
            categoryName: String? = null,
            filterId: String? = null,
            onlyShopActivity: Boolean = false
        ): StoPromotionDiggerFragment {
            return StoPromotionDiggerFragment().apply {
                arguments = bundleOf(
                    "categoryId" to categoryId,
                    "categoryName" to categoryName,
                    "filter" to filterId,
                    "only_shop_activity" to onlyShopActivity
                )
            }
        }
    }

    private var _binding: StoFragmentPromotionDiggerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * through the non-null assertion, which is why onDestroyView detaches every binding-touching
     * listener before clearing it.
     */
    private val binding: StoFragmentPromotionDiggerBinding get() = _binding!!
    /**
     * Created lazily on first access with a factory built from the arguments. requireArguments
     * throws if there are none, but newInstance always sets them.
     */
    private val viewModel by viewModels<StoPromotionDiggerViewModel> {
        StoPromotionDiggerViewModel.Factory(requireArguments())
    }
    /**
     * Built when the fragment is constructed, but it only receives the adapter in onViewCreated.
     * Coupon state notifications therefore depend on a view having been created first.
     */
    private val updateCouponStateHelper = StoUpdatePromotionDiggerCouponStateHelper(this)

    /**
     * Kept in a field so the same adapter and its loaded pages survive a destroyed and recreated
     * view, for example when returning from the back stack. onViewCreated reuses it instead of
     * building a new one.
     */
    private var diggerAdapter: StoPromotionDiggerAdapter? = null

    /**
     * Only the refresh state is examined, so append failures never show the error view. Error
     * hides the spinner and shows the server-fault view set up in onViewCreated, Loading shows the
     * spinner and hides that view, and NotLoading hides both. The lambda is stored in a field so
     * onDestroyView can remove this exact instance.
     */
    private val onLoadStateChanged: (CombinedLoadStates) -> Unit = { states ->
        when (states.refresh) {
            is LoadState.Error -> {
                binding.promotionDiggerSwipeRefreshLayout.isRefreshing = false
                binding.emptyView.root.visibility = View.VISIBLE
            }
            is LoadState.Loading -> {
                binding.promotionDiggerSwipeRefreshLayout.isRefreshing = true
                binding.emptyView.root.visibility = View.GONE
            }
            is LoadState.NotLoading -> {
                binding.promotionDiggerSwipeRefreshLayout.isRefreshing = false
                binding.emptyView.root.visibility = View.GONE
            }
        }
    }
    /**
     * Read from the arguments in onCreate. It feeds both the toolbar title and the content name of
     * every Flurry event.
     */
    private var categoryName: String? = null

    /**
     * A null or empty name such as "" gives the plain title. A name such as "Shoes" is formatted
     * into the category variant of the title.
     */
    override fun getToolbarTitle(): String {
        val name = categoryName
        return if (name.isNullOrEmpty()) {
            getString(R.string.sto_promotion_digger_title)
        } else {
            getString(R.string.sto_promotion_digger_title_with_category, name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)

        val args = requireArguments()
        categoryName = args.getString("categoryName")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentPromotionDiggerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners are removed and the list is detached while the binding is still non-null. Because
     * the adapter outlives the view, a load-state change arriving later would otherwise run
     * onLoadStateChanged against a null binding. The same listeners are added back in
     * onViewCreated.
     */
    override fun onDestroyView() {
        diggerAdapter?.run {
            setOnSubCategoriesClickListener(null)
            setOnTagToggleChangeListener(null)
            removeLoadStateListener(onLoadStateChanged)
        }
        // Clearing the adapter lets the RecyclerView release the retained adapter before the view
        // hierarchy is dropped.
        binding.promotionDiggerList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        val name = YI13NTracker.SCREENNAME_PROMOTION_DIGGER
        YI13NTracker.logScreen(name, ECScreenParams())

        // The content name falls back to the generic category label when categoryName is null or
        // empty, the same rule every click handler below uses.
        val params = ECFlurryParams().apply {
            setScreenName(name)
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
        }
        FlurryTracker.logFlurryEvent("digger_view_classic", params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup initial state
        binding.emptyView.noResultText.setText(R.string.sto_msg_server_fault)
        // The empty view only ever becomes visible on a refresh error, so it is set up once as a
        // server-fault message rather than as a no-results message.
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_error)

        // Setup list view
        binding.promotionDiggerSwipeRefreshLayout.setOnRefreshListener {
            // Refresh reloads from the first page. The spinner then follows the load states
            // reported to onLoadStateChanged.
            diggerAdapter?.refresh()
        }
        binding.promotionDiggerList.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(StoPromotionDiggerItemDecoration())

            // Setup adapter
            val adapter = this@StoPromotionDiggerFragment.diggerAdapter
                ?: StoPromotionDiggerAdapter(
                    viewModel.filters,
                    viewModel.checkedFilter,
                    viewModel.showOnlyShopActivities,
                    viewModel.isTutorialVisible
                ).also { this@StoPromotionDiggerFragment.diggerAdapter = it }
            // Registered on every view creation and paired with the removals in onDestroyView, so
            // a recreated view never ends up with duplicate or stale listeners.
            adapter.addLoadStateListener(onLoadStateChanged)
            adapter.setOnSubCategoriesClickListener(onSubCategoryClicked)
            adapter.setOnTagToggleChangeListener(onTagToggleClicked)
            // Routes clicks by view holder class: each card type dispatches to its own handler
            // object declared below.
            adapter.eventHub {
                setOnClickListener(
                    StoProductGridViewHolder::class.java,
                    onNewProductClicked
                )
                setOnClickListener(
                    StoPromotionGridViewHolder::class.java,
                    onPromotionClicked
                )
                setOnClickListener(
                    StoCrossPromotionViewHolder::class.java,
                    onCrossPromotionClicked
                )
                setOnClickListener(
                    StoCouponViewHolder::class.java,
                    onCouponClicked
                )
                setOnClickListener(
                    DiggerTutorialViewHolder::class.java,
                    onCloseTutorial
                )
                setOnClickListener(
                    FilterToggleButtonViewHolder::class.java,
                    onFilterClicked
                )
            }
            // The helper needs the adapter before any coupon click can call notifyCouponClicked.
            updateCouponStateHelper.setAdapter(adapter)
            this.adapter = adapter

            // Observing with viewLifecycleOwner stops delivery when the view is destroyed.
            // submitData is likewise bound to the view lifecycle, so it is re-bound after each
            // recreation.
            viewModel.pagingData.observe(viewLifecycleOwner) {
                adapter.submitData(viewLifecycleOwner.lifecycle, it)
            }

            // onCloseTutorial sets this to false, and the adapter is told to update the tutorial
            // card.
            viewModel.isTutorialVisible.observe(viewLifecycleOwner) {
                adapter.notifyTutorialCardChanged()
            }
        }
    }

    /**
     * The flatten-list display and button callbacks do nothing here. Only the two category-click
     * callbacks navigate.
     */
    private val onSubCategoryClicked = object : OnSubCategoriesClickListener {
        override fun onFlattenCategoryListDisplay() {
        }

        override fun onFlattenCategoryButtonClicked(
            viewHolder: FlatSubCategoriesButtonViewHolder
        ) {
        }

        override fun onFlattenCategoryClicked(position: Int, category: IProductListCategory) {
            // Rapid repeat taps are dropped, and so is any IProductListCategory that is not a
            // concrete Category, since openCategory needs its id and name.
            if (FastClickUtils.isFastClick() || category !is Category) {
                return
            }
            openCategory(category)
        }

        override fun onProductCategoryClicked(viewHolder: SubCategoryViewHolder) {
            // Any failed cast, whether the item is not a SubCategory or its category is not a
            // Category, ends the handler without navigating.
            val subCategory = viewHolder.getConfiguration().data as? SubCategoriesAdapter.Item.SubCategory
            val category = subCategory?.category as? Category ?: return
            // Passing the item view plays the scale-out animation from that view before navigation
            // happens.
            openCategory(viewHolder.itemView, category)
        }
    }

    private val onFilterClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val adapter = diggerAdapter ?: return
            val filter = event.holder.getConfiguration().data as? IFilter ?: return
            // The view model must hold the new filter before refresh, so that the reload queries
            // with it.
            viewModel.updateSelectedFilter(filter)
            adapter.refresh()
            // Shows the spinner at once instead of waiting for the Loading state to arrive through
            // onLoadStateChanged.
            binding.promotionDiggerSwipeRefreshLayout.isRefreshing = true
            val params = ECFlurryParams().apply {
                contentName = categoryName?.takeIf { it.isNotEmpty() }
                    ?: string(R.string.sto_tab_title_category)
                linkName = filter.name
            }
            // The tapped filter's name is logged as the link name.
            FlurryTracker.logFlurryEvent("digger_type_click", params)
        }
    }

    /**
     * Follows the same update-refresh-spinner order as the filter handler, then logs the new
     * toggle state as "on" or "off".
     */
    private val onTagToggleClicked = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        val adapter = diggerAdapter ?: return@OnCheckedChangeListener
        viewModel.updateShowOnlyShopActivities(isChecked)
        adapter.refresh()
        binding.promotionDiggerSwipeRefreshLayout.isRefreshing = true
        val params = ECFlurryParams().apply {
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
            linkName = if (isChecked) {
                "on"
            } else {
                "off"
            }
        }
        FlurryTracker.logFlurryEvent("digger_type_click", params)
    }

    /**
     * The store header opens the booth page, and the product grid opens the same booth with its
     * product view selected (the second argument true). Taps on other views do nothing.
     */
    private val onNewProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as StoProductGridViewHolder
            val item = holder.getConfiguration().data as? StoPromotionDiggerItem.NewProductCard ?: return
            val viewId = event.view.id
            val feed = item.feed
            when {
                holder.isClickOnStoreInfo(viewId) -> openBoothPage(feed)
                holder.isClickOnProductGrid(viewId) -> openBoothPageProducts(feed)
            }
        }
    }

    /**
     * Same split as the new product card, except that a grid tap opens the promotion detail screen
     * instead of the booth.
     */
    private val onPromotionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? StoPromotionGridViewHolder ?: return
            val item = event.holder.getConfiguration().data as? StoPromotionDiggerItem.NewPromotionCard
                ?: return
            val viewId = event.view.id
            val feed = item.feed
            when {
                holder.isClickOnStoreInfo(viewId) -> openBoothPage(feed)
                holder.isClickOnProductGrid(viewId) -> openPromotion(feed)
            }
        }
    }

    private val onCrossPromotionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The fast-click guard stops a double tap from pushing two web pages.
            if (FastClickUtils.isFastClick()) {
                return
            }

            val navController = findNavigationController(this@StoPromotionDiggerFragment)
            val item = event.holder.getConfiguration().data as? StoPromotionDiggerItem.CrossPromotionCard
            val crossPromotion = item?.feed?.content?.crossPromotion
            // Nothing is pushed or logged unless both a navigation controller and the card's cross
            // promotion are available.
            if (null != navController && null != crossPromotion) {
                val fragment = ECCommonWebPageFragment.newInstance(crossPromotion.link)
                navController.pushChildFragment(fragment, R.anim.sto_enter, R.anim.sto_exit)

                val params = ECFlurryParams().apply {
                    contentName = categoryName?.takeIf { it.isNotEmpty() }
                        ?: string(R.string.sto_tab_title_category)
                    targetName = crossPromotion.title
                    targetType = contentType
                }
                FlurryTracker.logFlurryEvent("digger_promotion_click", params)
            }
        }
    }

    /**
     * One view holder type serves both coupon and point cards, so the item type decides where a
     * tap on the status area goes. Taps on the store header always open the booth.
     */
    private val onCouponClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? StoCouponViewHolder ?: return
            val viewId = event.view.id
            when (val item = event.holder.getConfiguration().data) {
                is StoPromotionDiggerItem.CouponCard -> {
                    when {
                        holder.isClickOnStoreInfo(viewId) -> openBoothPage(item.feed)
                        holder.isClickOnCouponStatus(viewId) -> openCoupon(item.feed)
                    }
                }
                is StoPromotionDiggerItem.PointCard -> {
                    when {
                        holder.isClickOnStoreInfo(viewId) -> openBoothPage(item.feed)
                        holder.isClickOnCouponStatus(viewId) -> openPointEvent(item.feed)
                    }
                }
                else -> {}
            }
        }
    }

    private val onCloseTutorial = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Hides the tutorial card through the view model and records the reminder as
            // acknowledged in preferences.
            viewModel.updateTutorialVisible(false)
            PreferenceUtils.setReminderAcknowledged(ReminderType.DIGGER_TUTORIAL, true)
        }
    }

    /**
     * Returns silently when the feed has no store or no navigation controller is found. Logging
     * comes after navigation, so a failed lookup logs nothing.
     */
    private fun openBoothPage(feed: DiggerFeed?) {
        val store = feed?.store ?: return
        val navController = findNavigationController(this) ?: return
        navController.pushChildFragment(
            StoBoothFragment.newInstance(store.storeId, false),
            R.anim.sto_enter,
            R.anim.sto_exit
        )
        val params = ECFlurryParams().apply {
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
            targetName = store.storeName
            targetType = feed.contentType
        }
        FlurryTracker.logFlurryEvent("digger_store_click", params)
    }

    /**
     * Same booth page as openBoothPage but opened with the product flag true, and unlike the other
     * open helpers it logs no event.
     */
    private fun openBoothPageProducts(feed: DiggerFeed?) {
        val store = feed?.store ?: return
        val navController = findNavigationController(this) ?: return
        navController.pushChildFragment(
            StoBoothFragment.newInstance(store.storeId, true),
            R.anim.sto_enter,
            R.anim.sto_exit
        )
    }

    /**
     * Pushes a nested feed for the subcategory that carries the current filter value and toggle,
     * with false when the toggle is unset. If no filter is checked, the filter argument is null.
     * The trailing return only skips logging when no navigation controller exists.
     */
    private fun openCategory(subCategory: Category) {
        findNavigationController(this)?.pushChildFragment(
            newInstance(
                subCategory.categoryId,
                subCategory.name,
                viewModel.checkedFilter.value?.value,
                viewModel.showOnlyShopActivities.value ?: false
            ),
            R.anim.sto_enter_subcategory,
            R.anim.sto_exit_subcategory
        ) ?: return
        val params = ECFlurryParams().apply {
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
            targetId = subCategory.categoryId
            targetName = subCategory.name
        }
        FlurryTracker.logFlurryEvent("digger_category_click", params)
    }

    /**
     * With no source view the category opens at once. Otherwise a scale-out animation plays on the
     * overlay view starting from the tapped view, and navigation waits for it to end.
     */
    private fun openCategory(view: View?, subCategory: Category) {
        if (null == view) {
            return openCategory(subCategory)
        }
        ViewUtils.startScaleOutAnimation(
            binding.scaleOutEffectView,
            view,
            object : ECAnimationUtils.SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    openCategory(subCategory)
                }
            })
    }

    private fun openCoupon(feed: DiggerFeed?) {
        // Both the coupon content and a store id are required; if either is missing, nothing
        // opens.
        val coupon = feed?.content?.coupon ?: return
        val storeId = feed.storeId ?: return
        val navController = findNavigationController(this) ?: return
        // A coupon the user has already received leads to the store's booth page. Any other coupon
        // opens its detail page, and the helper is told about the click so it can track the card's
        // coupon state.
        if (null != diggerAdapter && UserCouponManager.isReceived(feed.couponId)) {
            navController.pushChildFragment(
                StoBoothFragment.newInstance(
                    storeId,
                    false
                )
            )
        } else {
            navController.pushChildFragment(
                ECEcouponPromotionDetailsFragment.newInstance(
                    null,
                    storeId,
                    coupon.link
                )
            )
            updateCouponStateHelper.notifyCouponClicked(coupon)
        }
        val params = ECFlurryParams().apply {
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
            targetName = coupon.title
            targetType = feed.contentType
        }
        FlurryTracker.logFlurryEvent("digger_promotion_click", params)
    }

    /**
     * Requires point activity content, a store id and a navigation controller, and opens the point
     * activity detail screen for that store.
     */
    private fun openPointEvent(feed: DiggerFeed?) {
        val pointActivity = feed?.content?.pointActivity ?: return
        val storeId = feed.storeId ?: return
        val navController = findNavigationController(this) ?: return
        navController.pushChildFragment(
            ECPointActivityDetailFragment.newInstance(
                pointActivity.activityId,
                storeId
            )
        )
        val params = ECFlurryParams().apply {
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
            targetName = pointActivity.title
            targetType = feed.contentType
        }
        FlurryTracker.logFlurryEvent("digger_promotion_click", params)
    }

    private fun openPromotion(feed: DiggerFeed?) {
        val promotion = feed?.content?.promotion ?: return
        // Unlike the other helpers, this launches an activity through the activity result
        // controller. A missing promotion id or store id is passed as an empty string.
        val activityResultController = findActivityResultController(requireActivity())
        activityResultController?.launchPromotionDetail(
            ECPromotionDetailActivity.ActivityRequest(promotion.promotionId ?: "", feed.storeId ?: "")
        )
        // Logged even when no activity result controller is found, because the launch call above
        // is null-safe rather than an early return.
        val params = ECFlurryParams().apply {
            contentName = categoryName?.takeIf { it.isNotEmpty() }
                ?: string(R.string.sto_tab_title_category)
            targetName = promotion.title
            targetType = feed.contentType
        }
        FlurryTracker.logFlurryEvent("digger_promotion_click", params)
    }
}
