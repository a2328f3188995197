/*
 * Shows one level-two category home page as a single RecyclerView whose rows come from
 * CategoryL2HomeViewModel as a list paired with a precomputed DiffResult, observed in
 * onViewCreated. Each row's viewType is a layout resource id that picks one adapter delegate
 * registered in createAdapter. The click listeners are the delegates' callbacks: they debounce
 * fast taps, open a link, product list, item page or coupon page through the hosting
 * ECShoppingActivity, and log a tracking event. Swipe-to-refresh asks the view model to reload,
 * and the next emission clears the spinner through resetLoadingAndEmptyView. The adapter is kept
 * across view recreation, and its state goes into viewModel.savedState in onStop and comes back in
 * onStart.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.adapters.BannerPromotionPagerAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.CategoryL2PromotionPagerAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.SalesChartViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentCategoryL2HomeBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BannerCarouselAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2BrandAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2BrandItemAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2CouponAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2GoToListingAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2PromotionAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2SubCategoryAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2SubCategoryItemAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CategoryL2SubCategoryPreviewAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CouponViewListAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.OnL2CouponItemClickListener
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.SalesChartsAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.itemdecoration.CategoryL2HomeItemDecoration
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannerPromotionItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2BrandItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2CouponsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2PromotionItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2SubCategoryItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2SubCategoryPreviewUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartItemUiModel
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.ArrayList

/**
 * Implements OnRefreshListener so the refresh layout can call onRefresh directly;
 * initRefreshLayout registers this fragment as that listener.
 */
class CategoryL2HomeFragment : ECFragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * JvmOverloads also gives Java callers a one-argument newInstance, with a null title.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(categoryId: String, categoryTitle: String? = null) =
            CategoryL2HomeFragment().apply {
                arguments = bundleOf(
                    ARG_CATEGORY_ID to categoryId,
                    ARG_CATEGORY_TITLE to categoryTitle
                )
            }

        /**
         * These keys are shared by newInstance and the lazy getters below, so renaming one side
         * breaks the lookup.
         */
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_CATEGORY_TITLE = "category_title"
    }

    /**
     * getString returns null when the key is absent, so the !! throws unless the fragment was
     * built through newInstance; the value is read on first use, which is after the arguments are
     * attached.
     */
    private val categoryId by lazy { requireArguments().getString(ARG_CATEGORY_ID)!! }

    /**
     * May be null; it is only used as the content name on tracking events.
     */
    private val categoryTitle by lazy { requireArguments().getString(ARG_CATEGORY_TITLE, null) }

    /**
     * The factory reads categoryId, so the first access to viewModel also forces the arguments
     * lookup; the view model is scoped to this fragment, not to its view.
     */
    private val viewModel: CategoryL2HomeViewModel by viewModels {
        CategoryL2HomeViewModelFactory(requireActivity().application, categoryId)
    }

    /**
     * Kept as a fragment field rather than a view field, so initRecyclerView can reattach the same
     * adapter, with its data, after the view is destroyed and recreated.
     */
    private var delegationAdapter: DelegationAdapter? = null
    private var _binding: ShpFragmentCategoryL2HomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding get() = _binding!!

    override val title: String? get() {
        return getString(R.string.shp_category_l2_home)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ShpFragmentCategoryL2HomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter outlives the view, so it is detached from the RecyclerView to stop it from
     * pointing at the destroyed view hierarchy; the spinner is stopped before the binding is
     * dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.recyclerView.adapter = null
        binding.refreshLayout.isRefreshing = false

        _binding = null
    }

    /**
     * Passes the show/hide state on to the adapter so its delegates can react when this fragment
     * is hidden rather than destroyed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        delegationAdapter?.onFragmentHiddenChange(hidden)
    }

    /**
     * Only starts the reload; the refreshing indicator is cleared later by
     * resetLoadingAndEmptyView when the observer receives the new data.
     */
    override fun onRefresh() {
        viewModel.refreshData()
    }

    /**
     * Runs after onViewCreated, so the adapter already exists; it reapplies what onStop stored in
     * the view model.
     */
    override fun onStart() {
        super.onStart()
        delegationAdapter?.onRestoreInstanceState(viewModel.savedState)
    }

    /**
     * Saving into the view model rather than a Bundle keeps the state for as long as the view
     * model lives.
     */
    override fun onStop() {
        super.onStop()
        delegationAdapter?.onSaveInstanceState(viewModel.savedState)
    }

    /**
     * initRecyclerView must run before the observer is registered, so that delegationAdapter is
     * non-null when LiveData delivers its current value right away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        initRefreshLayout()
        initEmptyView()

        // The emitted value may be null; in that case no data is applied, but the loading and
        // empty views are still reset.
        viewModel.categoryL2HomeLiveData.observe(viewLifecycleOwner) {
            it?.let { (newData, diffResult) ->
                val newDataIsBanner = newData.firstOrNull()?.viewType == R.layout.shp_listitem_banner_carousel
                // Read before setDataWithDiffResult, because afterwards the adapter already holds
                // the new list and the comparison would always see the new first row.
                val oldDataIsBanner = delegationAdapter?.data?.firstOrNull()?.viewType == R.layout.shp_listitem_banner_carousel

                delegationAdapter?.setDataWithDiffResult(newData, diffResult)

                // scroll to top when the new data starts with a banner and the old data did not
                if (newDataIsBanner && !oldDataIsBanner) {
                    // Posted so the scroll runs after the diff updates have been dispatched and
                    // laid out; for example, when a banner is inserted above rows that were on
                    // screen, this brings it into view.
                    binding.recyclerView.post { binding.recyclerView.scrollToPosition(0) }
                }
            }

            // Runs on every emission, so the loading view, empty view and refresh spinner all
            // follow the latest data.
            resetLoadingAndEmptyView()
        }
    }

    /**
     * Banner taps inside the carousel row: repeated fast taps are ignored, then the target URL is
     * opened and logged with the banner's position in the pager.
     */
    private val onBannerClickListener = object : BannerPromotionPagerAdapter.OnBannerClickListener {
        override fun onClick(model: BannerPromotionItemUiModel, position: Int) {
            if (FastClickUtils.isFastClick()) {
                return
            }

            // Does nothing when the URL is null or empty, but the click is still logged.
            handleExternalLink(model.targetUrl)

            YI13NTracker.logEvent(
                    "categoryhomel2_banner_click",
                    ECFlurryParams()
                            .contentName(categoryTitle)
                            .contentId(categoryId)
                            .targetId(model.targetUrl)
                            .linkPosition(position)
            )
        }
    }

    /**
     * Same flow as the banner listener, for the promotion pager; the item's link is both opened
     * and sent as the tracking target.
     */
    private val onPromotionClickListener =
        object : CategoryL2PromotionPagerAdapter.OnPromotionClickListener {
            override fun onClick(promotionItemUiModel: CategoryL2PromotionItemUiModel, position: Int) {
                if (FastClickUtils.isFastClick()) {
                    return
                }

                handleExternalLink(promotionItemUiModel.link)

                YI13NTracker.logEvent(
                    "categoryhomel2_promotion_click",
                    ECFlurryParams()
                        .contentName(categoryTitle)
                        .contentId(categoryId)
                        .targetId(promotionItemUiModel.link)
                        .linkPosition(position)
                )
            }
        }

    /**
     * Coupon row callbacks. The acquire button claims a coupon in place, and tapping the coupon
     * itself opens the coupon's apply-item page.
     */
    private val onL2CouponItemClickListener = object : OnL2CouponItemClickListener {
        override fun onAcquireActionClick(
            l2CouponsUiModel: CategoryL2CouponsUiModel,
            couponViewHolder: CouponViewListAdapterDelegate.CouponViewHolder,
            position: Int
        ) {
            // Acquiring needs a signed-in user, so guests are sent to sign-in and nothing is
            // claimed or logged.
            if (!ECAccountUtils.isLogin()) {
                ECAccountUtils.displaySignInActivity(requireActivity())
                return
            }

            // getOrNull makes a position outside the current item list a silent no-op instead of a
            // crash.
            val item = l2CouponsUiModel.items.getOrNull(position) ?: return

            if (item.campaignId.isNullOrEmpty()) {
                return
            }

            // A coupon that cannot be claimed now falls back to the detail page; that path logs
            // its own event, so returning here avoids a second log.
            if (!item.isAcquirable() || item.isOutOfStock || item.campaignId.isNullOrEmpty()) {
                onCouponItemClick(l2CouponsUiModel, couponViewHolder, position)
                return
            }

            // acquireCoupon returns a Flow of statuses, and each one is pushed to the tapped view
            // holder. It is collected in the fragment's lifecycleScope, so collection ends when
            // the fragment is destroyed. The event below is logged when the request starts, not
            // when it succeeds.
            viewModel.acquireCoupon(item).onEach {
                couponViewHolder.updateStatus(it)
            }.launchIn(lifecycleScope)

            YI13NTracker.logEvent(
                "categoryhomel2_coupon_click",
                ECFlurryParams()
                    .contentName(categoryTitle)
                    .contentId(categoryId)
                    .targetId(item.campaignId)
                    .targetName(item.y13nName)
                    .linkPosition(position)
            )
        }

        // Opens the apply-item page at the tapped index, passing a copy of the whole coupon list
        // as an ArrayList so that page can move between coupons.
        override fun onCouponItemClick(
            l2CouponsUiModel: CategoryL2CouponsUiModel,
            couponViewHolder: CouponViewListAdapterDelegate.CouponViewHolder,
            position: Int
        ) {
            val item = l2CouponsUiModel.items.getOrNull(position) ?: return

            if (item.campaignId.isNullOrEmpty()) {
                return
            }

            (activity as? ECShoppingActivity)?.pushChildFragment(
                ECCouponApplyItemFragment.newInstance(
                    position,
                    ArrayList(l2CouponsUiModel.items)
                ),
                R.anim.shp_enter,
                R.anim.shp_exit
            )

            YI13NTracker.logEvent(
                "categoryhomel2_coupon_click",
                ECFlurryParams()
                    .contentName(categoryTitle)
                    .contentId(categoryId)
                    .targetId(item.campaignId)
                    .targetName(item.y13nName)
                    .linkPosition(position)
            )
        }
    }

    /**
     * Taps on a brand tile inside the brand row open the tile's link. The holder's own data is
     * used rather than an index into the row list.
     */
    private val onBrandItemClickListener = object :
        OnClickViewHolderListener<CategoryL2BrandItemAdapterDelegate.L2BrandItemViewHolder> {
        override fun onViewHolderClicked(
            viewHolder: CategoryL2BrandItemAdapterDelegate.L2BrandItemViewHolder,
            viewId: Int
        ) {
            if (FastClickUtils.isFastClick()) {
                return
            }

            val adapterPosition = viewHolder.adapterPosition
            // NO_POSITION means the holder is no longer bound to an adapter position, for example
            // during a removal, so the tap is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }

            // getData returns null when the bound data is not a CategoryL2BrandItemUiModel; then
            // neither navigation nor tracking happens.
            val item = viewHolder.getData(CategoryL2BrandItemUiModel::class.java)

            if (item != null) {
                handleExternalLink(item.link)

                YI13NTracker.logEvent(
                        "categoryhomel2_brand_click",
                        ECFlurryParams()
                                .contentName(categoryTitle)
                                .contentId(categoryId)
                                .targetId(item.link)
                                .linkPosition(adapterPosition)
                )
            }
        }
    }

    /**
     * Sales chart tiles have two targets: the wish-list mask toggles the like state, and any other
     * view id opens the product URL.
     */
    private val onSalesChartItemClickListener =
        object : OnClickViewHolderListener<SalesChartViewHolder> {
            override fun onViewHolderClicked(viewHolder: SalesChartViewHolder, viewId: Int) {
                if (FastClickUtils.isFastClick()) {
                    return
                }

                val adapterPosition = viewHolder.adapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }

                val item = viewHolder.getData(SalesChartItemUiModel::class.java)

                if (item != null) {
                    if (viewId == R.id.btn_add_to_wish_list_mask) {
                        // The like button is toggled on screen before the sign-in check and before
                        // any request is made.
                        viewHolder.triggerLikeButtonClick()

                        if (!ECAccountUtils.isLogin()) {
                            ECAccountUtils.displaySignInActivity(activity)
                            return
                        }

                        // Picks the tracking action from the state at tap time, and a failure
                        // callback for adding only. For example, with isLiked false the action is
                        // "add", and a failed add sets the button back to unliked. Removal gets an
                        // empty callback that is never passed on.
                        val (likeAction, onFailed) = if (item.isLiked) {
                            "remove" to {}
                        } else {
                            "add" to { viewHolder.setLikeButtonState(false) }
                        }

                        if (item.isLiked) {
                            viewModel.removeFromWishList(item.id)
                        } else {
                            viewModel.addToWishList(item.id, onFailed)
                        }

                        // Positions are logged one-based here, so the first chart tile is reported
                        // as 1, unlike the zero-based brand and banner positions.
                        YI13NTracker.logEvent(
                                "categoryhomel2_favorite_click",
                                ECFlurryParams()
                                        .contentName(categoryTitle)
                                        .contentId(categoryId)
                                        .targetId(item.id)
                                        .targetType(likeAction)
                                        .linkPosition(adapterPosition + 1)
                        )
                    } else {
                        handleExternalLink(item.url)

                        YI13NTracker.logEvent(
                                "categoryhomel2_hotbuy_click",
                                ECFlurryParams()
                                        .contentName(categoryTitle)
                                        .contentId(categoryId)
                                        .targetId(item.id)
                                        .linkPosition(adapterPosition + 1)
                        )
                    }
                }
            }
        }

    /**
     * A sub-category tile opens the shared product list screen, filtered to that category by
     * wrapping its id and title in search condition data.
     */
    private val onSubCategoryItemClickListener =
        object : OnClickViewHolderListener<CategoryL2SubCategoryItemAdapterDelegate.L2SubCategoryItemViewHolder> {
            override fun onViewHolderClicked(
                viewHolder: CategoryL2SubCategoryItemAdapterDelegate.L2SubCategoryItemViewHolder,
                viewId: Int
            ) {
                if (FastClickUtils.isFastClick()) {
                    return
                }

                val adapterPosition = viewHolder.adapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }

                val item = viewHolder.getData(CategoryL2SubCategoryItemUiModel::class.java)

                if (item != null) {
                    val category = MNCCategory.Builder()
                        .setId(item.categoryId)
                        .setTitle(item.title)
                        .build()
                    val conditionData = MNCSearchConditionData(category = category)
                    val fragment = MonocleProductListFragment.newInstance(conditionData)
                    pushChildFragment(fragment)

                    // Logged without a link position, unlike the other tile clicks.
                    YI13NTracker.logEvent(
                        "categoryhomel2_category_click",
                        ECFlurryParams()
                            .contentName(categoryTitle)
                            .contentId(categoryId)
                            .targetId(item.categoryId)
                            .targetName(item.title)
                    )
                }
            }
        }

    /**
     * A sub-category preview row has a watch-all header and up to three product views, each routed
     * by the id of the view that was tapped.
     */
    private val onSubCategoryPreviewClickListener =
        object : OnClickViewHolderListener<CategoryL2SubCategoryPreviewAdapterDelegate.L2SubCategoryPreviewViewHolder> {
            override fun onViewHolderClicked(
                viewHolder: CategoryL2SubCategoryPreviewAdapterDelegate.L2SubCategoryPreviewViewHolder,
                viewId: Int
            ) {
                if (FastClickUtils.isFastClick()) {
                    return
                }

                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
                    return
                }

                val item = viewHolder.getData(CategoryL2SubCategoryPreviewUiModel::class.java) ?: return

                // The watch-all header opens the same filtered product list as a sub-category
                // tile, then returns so the product branch below never runs.
                if (viewId == R.id.header_watch_all) {
                    val category = MNCCategory.Builder()
                        .setId(item.categoryId)
                        .setTitle(item.title)
                        .build()
                    val conditionData = MNCSearchConditionData(category = category)
                    val fragment = MonocleProductListFragment.newInstance(conditionData)
                    pushChildFragment(fragment)

                    YI13NTracker.logEvent(
                        "categoryhomel2_l3_click",
                        ECFlurryParams()
                            .contentName(categoryTitle)
                            .contentId(categoryId)
                            .targetId(item.categoryId)
                            .targetName(item.title)
                    )
                    return
                }

                // product_1 to product_3 map to indices 0 to 2, so the preview must hold at least
                // as many products as it shows clickable views; for example, tapping product_3
                // reads products[2].
                val productId = when (viewId) {
                    R.id.product_1 -> {
                        item.products[0].productId
                    }
                    R.id.product_2 -> {
                        item.products[1].productId
                    }
                    R.id.product_3 -> {
                        item.products[2].productId
                    }
                    else -> null
                } ?: return

                // When no item page can be built for this id, nothing is pushed, but the click
                // event below is still logged.
                ItemPageUtils.getNormalItemPageByProductId(productId, ProductPageType.CATEGORY_HOME_L2)
                    ?.let {
                        pushChildFragment(it)
                    }

                YI13NTracker.logEvent(
                    "categoryhomel2_l3_item_click",
                    ECFlurryParams()
                        .contentName(categoryTitle)
                        .contentId(categoryId)
                        .targetId(productId)
                )
            }
        }

    /**
     * The go-to-listing row has no debounce and carries no data; it only asks the parent to switch
     * to pager page 1.
     */
    private val onGoToListingClickListener =
        object : OnClickViewHolderListener<CategoryL2GoToListingAdapterDelegate.L2GoToListingViewHolder> {
            override fun onViewHolderClicked(viewHolder: CategoryL2GoToListingAdapterDelegate.L2GoToListingViewHolder, viewId: Int) {

                (parentFragment as? CategoryL2MainFragment)?.switchViewPager(1)

                YI13NTracker.logEvent(
                    "categoryhomel2_more_click"
                )
            }
        }

    /**
     * Runs once per view creation. The RecyclerView, layout manager and item decoration are new
     * each time, so the decoration is never added twice, while the adapter is created only on the
     * first call.
     */
    private fun initRecyclerView() =
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            if (delegationAdapter == null) {
                delegationAdapter = createAdapter()
            }
            adapter = delegationAdapter
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(CategoryL2HomeItemDecoration(requireContext()))
        }

    private fun initRefreshLayout() = with(binding.refreshLayout) {
        setOnRefreshListener(this@CategoryL2HomeFragment)
        setNoResultView(binding.includeNoResultView.noResultView)
    }

    private fun initEmptyView() = with(binding.includeNoResultView) {
        noResultImg.setImageResource(R.drawable.shp_ic_noitem)
    }

    /**
     * Each delegate is keyed by the layout id that the view model puts in each row's viewType; the
     * banner layout id here is the same one the observer checks for the scroll-to-top rule.
     */
    private fun createAdapter(): DelegationAdapter {
        return DelegationAdapter().apply {
            // Computed once, when the adapter is created. The reused adapter keeps this width on
            // later view recreations.
            val gridItemWidth = calculateGridItemWidth()
            addAdapterDelegate(
                R.layout.shp_listitem_banner_carousel,
                BannerCarouselAdapterDelegate(onBannerClickListener, this@CategoryL2HomeFragment)
            )
            addAdapterDelegate(
                R.layout.shp_listitem_category_l2_sub_cateogry,
                CategoryL2SubCategoryAdapterDelegate(gridItemWidth)
            )
            addAdapterDelegate(
                R.layout.shp_listitem_category_l2_promotions,
                CategoryL2PromotionAdapterDelegate(onPromotionClickListener)
            )
            addAdapterDelegate(
                R.layout.shp_listitem_category_l2_coupons,
                CategoryL2CouponAdapterDelegate(onL2CouponItemClickListener)
            )
            addAdapterDelegate(
                R.layout.shp_listitem_category_l2_brand,
                CategoryL2BrandAdapterDelegate(gridItemWidth)
            )
            addAdapterDelegate(R.layout.shp_listitem_sales_charts, SalesChartsAdapterDelegate())
            addAdapterDelegate(
                R.layout.shp_listitem_category_l2_sub_cateogry_preview,
                CategoryL2SubCategoryPreviewAdapterDelegate()
            )
            addAdapterDelegate(
                    R.layout.shp_listitem_category_l2_go_to_listing,
                    CategoryL2GoToListingAdapterDelegate()
            )

            // Registers a listener for item holders nested inside a row holder, pairing the row
            // holder class with the inner item holder class; the two plain setOnClickListener
            // calls below register listeners on row holders directly.
            setOnRecyclerViewClickListener(
                    CategoryL2BrandAdapterDelegate.L2BrandViewHolder::class.java,
                    CategoryL2BrandItemAdapterDelegate.L2BrandItemViewHolder::class.java,
                    onBrandItemClickListener)
            setOnRecyclerViewClickListener(
                    SalesChartsAdapterDelegate.SalesChartsViewHolder::class.java,
                    SalesChartViewHolder::class.java,
                    onSalesChartItemClickListener)
            setOnRecyclerViewClickListener(
                CategoryL2SubCategoryAdapterDelegate.L2SubCategoryViewHolder::class.java,
                CategoryL2SubCategoryItemAdapterDelegate.L2SubCategoryItemViewHolder::class.java,
                onSubCategoryItemClickListener
            )
            setOnClickListener(
                CategoryL2SubCategoryPreviewAdapterDelegate.L2SubCategoryPreviewViewHolder::class.java,
                onSubCategoryPreviewClickListener
            )
            setOnClickListener(
                CategoryL2GoToListingAdapterDelegate.L2GoToListingViewHolder::class.java,
                onGoToListingClickListener
            )
        }
    }

    /**
     * Divides the usable width by a fractional item count so that part of the next tile shows at
     * the edge of a row. Below 600dp the row fits 4.6 tiles, otherwise 7.6; the gap count is the
     * floor of that number. For example, with a 1080px screen, 32px padding and 16px gaps, (1080 -
     * 32 - 4*16) / 4.6 = 213.9, which truncates to 213.
     */
    private fun calculateGridItemWidth(): Int {
        val screenWidthDp = ViewUtils.getScreenWidthInDp()
        val rowItemCount = if (screenWidthDp < 600) {
            4.6
        } else {
            7.6
        }
        return ((ViewUtils.getScreenWidth()
                - resources.getDimensionPixelSize(R.dimen.shp_category_l2_grid_padding)
                - kotlin.math.floor(rowItemCount)
                * resources.getDimensionPixelSize(R.dimen.shp_category_l2_grid_item_space))
                / rowItemCount
                ).toInt()
    }

    /**
     * Ignores empty links and hosts that are missing or not in a valid state. The activity tries
     * the link first, and only when it returns false is the URL opened in an in-app web page.
     */
    private fun handleExternalLink(link: String?) {
        val activity = activity as? ECShoppingActivity
        if (link.isNullOrEmpty() || activity == null || !activity.isActivityValid()) {
            return
        }

        if (!activity.handleExternalLink(link)) {
            val fragment = ECWebPageFragment.newInstance(link)
            pushChildFragment(fragment)
        }
    }

    /**
     * Shows an offline toast on every call without a network, even when the data arrived.
     */
    private fun resetLoadingAndEmptyView() {
        // network error
        if (!NetworkUtils.isNetworkAvailable) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, Toast.LENGTH_LONG)
        }

        val adapter = delegationAdapter ?: return
        val itemCount = adapter.itemCount
        // An empty list while still refreshing means the data has not come back yet, so the
        // spinner and loading view are left as they are.
        if (itemCount <= 0 && binding.refreshLayout.isRefreshing) {
            return
        }

        // Chooses between the no-result view and the list from the item count alone; zero rows
        // shows the empty state and hides the list.
        val isShowNoResultView = delegationAdapter!!.itemCount <= 0
        if (isShowNoResultView) {
            showNoResultView(true, R.string.shp_dailydeals_error, R.drawable.shp_ic_noitem)
            binding.recyclerView.visibility = View.GONE
        } else {
            showNoResultView(false)
            binding.recyclerView.visibility = View.VISIBLE
        }

        binding.includeLoadingView.loadingContainer.visibility = View.GONE

        // Turning the spinner off here ends a pull-to-refresh started in onRefresh.
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * All navigation from this page goes through the hosting ECShoppingActivity with the same
     * enter and exit animations, and it does nothing if the activity is of another type.
     */
    private fun pushChildFragment(fragment: ECFragment) {
        (activity as? ECShoppingActivity)?.pushChildFragment(
            fragment, R.anim.shp_enter, R.anim.shp_exit
        )
    }

    /**
     * Animates back to the first row, which is the banner whenever the data starts with one.
     */
    override fun scrollToTop() {
        ViewUtils.smoothScrollToPosition(binding.recyclerView, 0)
    }
}
