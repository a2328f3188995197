/*
 * Shows a category browser with a list of tabs and a grid of cluster entries (titles, items and
 * brands), both filled from the LiveData that MainClusterViewModel publishes. Tapping a tab only
 * calls selectTab; the new tab list and grid contents come back through the observers set in
 * onViewCreated, which also switch the empty view and stop the swipe-refresh spinner. Clicking an
 * item or a brand navigates and records the entry as recently browsed, and a long press on the
 * recent-browsed tab offers to remove it. The toolbar holds a search action view whose listener
 * sends each kind of search to a fragment push or an activity call. setupToolbar must run before
 * anything reads the lateinit searchView or searchMenuItem.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnLongClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentMainClusterBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ClusterBrandAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ClusterItemAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ClusterTitleAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.CategoryL2MainFragment
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreProductListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECGeneralSimpleDialogFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreProductListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleMerchantListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.adapter.ClusterTabsAdapter
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.itemDecoration.ClusterGridItemDecoration
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterBrandUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterItemUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.launch

class MainClusterFragment :
    BaseTabContainerFragment(R.id.maincluster_container) {
    // use nullable backing field for view binding
    private var _binding: ShpFragmentMainClusterBinding? = null
    /**
     * Throws NullPointerException outside the window from onCreateView to onDestroyView, because
     * _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * Created on first access and scoped to this fragment; the factory receives the application,
     * this fragment and null.
     */
    private val viewModel by viewModels<MainClusterViewModel> {
        MainClusterViewModelFactory(requireActivity().application, this, null)
    }

    /**
     * Assigned in setupToolbar from the toolbar menu's action view; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchView: ECSearchView
    private lateinit var searchMenuItem: MenuItem

    private val clusterTabsAdapter = ClusterTabsAdapter()
    /**
     * Registers three delegates, each under its layout resource id; maxSpanCount from this adapter
     * later sets the grid's column count.
     */
    private val clusterGridAdapter = DelegationAdapter().apply {
        addAdapterDelegate(
            R.layout.shp_item_cluster_title,
            ClusterTitleAdapterDelegate()
        )
        addAdapterDelegate(
            R.layout.shp_item_cluster_item,
            ClusterItemAdapterDelegate()
        )
        addAdapterDelegate(
            R.layout.shp_item_cluster_brand,
            ClusterBrandAdapterDelegate()
        )
    }

    private val clusterItemClickListener = object :
        OnClickViewHolderListener<ClusterItemAdapterDelegate.ClusterItemViewHolder> {
        override fun onViewHolderClicked(
            viewHolder: ClusterItemAdapterDelegate.ClusterItemViewHolder?, position: Int
        ) {
            // Ignores a null holder, a click that FastClickUtils.isFastClick(300) reports as too
            // soon after the last one, and a holder with no adapter position, such as one being
            // removed.
            if (viewHolder != null && !FastClickUtils.isFastClick(300) &&
                viewHolder.adapterPosition != RecyclerView.NO_POSITION
            ) {
                // If the holder's data is not a ClusterItemUiModel, the click does nothing.
                viewHolder.getData<ClusterItemUiModel>(ClusterItemUiModel::class.java)?.let {
                    val categoryFragment = CategoryL2MainFragment.newInstance(
                        it.catId,
                        it.name
                    )
                    pushFragment(
                        categoryFragment,
                        R.anim.shp_enter,
                        R.anim.shp_exit
                    )
                    // The entry is recorded as recently browsed after the category screen is
                    // pushed.
                    viewModel.addRecentBrowsedCluster(RecentBrowsedCluster.convertFromUiModel(it))
                }
            }
        }
    }

    private val clusterItemLongClickListener = object :
        OnLongClickViewHolderListener<ClusterItemAdapterDelegate.ClusterItemViewHolder> {
        // Returns true (consumed) only on the recent-browsed tab when the holder has item data; in
        // every other case it returns false.
        override fun onViewHolderLongClicked(
            viewHolder: ClusterItemAdapterDelegate.ClusterItemViewHolder,
            position: Int
        ): Boolean {
            if (viewModel.isRecentBrowsedTab()) {
                viewHolder.getData<ClusterItemUiModel>(ClusterItemUiModel::class.java)?.let {
                    showRemoveRecentBrowsedClusterDialog(
                        RecentBrowsedCluster.convertFromUiModel(it)
                    )
                    return true
                }
            }
            return false
        }
    }

    private val clusterBrandClickListener = object :
        OnClickViewHolderListener<ClusterBrandAdapterDelegate.ClusterBrandViewHolder> {
        override fun onViewHolderClicked(
            viewHolder: ClusterBrandAdapterDelegate.ClusterBrandViewHolder?, position: Int
        ) {
            if (viewHolder != null && !FastClickUtils.isFastClick(300) &&
                viewHolder.adapterPosition != RecyclerView.NO_POSITION
            ) {
                // The link goes to the activity only when it is an ECShoppingActivity, but the
                // brand is recorded as recently browsed either way.
                viewHolder.getData<ClusterBrandUiModel>(ClusterBrandUiModel::class.java)?.let {
                    (activity as? ECShoppingActivity)?.handleExternalLink(it.link)
                    viewModel.addRecentBrowsedCluster(
                        RecentBrowsedCluster.convertFromUiModel(it)
                    )
                }
            }
        }
    }

    private val clusterBrandLongClickListener = object :
        OnLongClickViewHolderListener<ClusterBrandAdapterDelegate.ClusterBrandViewHolder> {
        override fun onViewHolderLongClicked(
            viewHolder: ClusterBrandAdapterDelegate.ClusterBrandViewHolder,
            position: Int
        ): Boolean {
            if (viewModel.isRecentBrowsedTab()) {
                viewHolder.getData<ClusterBrandUiModel>(ClusterBrandUiModel::class.java)?.let {
                    showRemoveRecentBrowsedClusterDialog(
                        RecentBrowsedCluster.convertFromUiModel(it)
                    )
                    return true
                }
            }
            return false
        }
    }

    @UiThread
    private fun initClusterGridRecyclerView() {
        // The grid starts with the adapter's maxSpanCount columns, and the same manager is passed
        // to enableDynamicSpan below.
        val gridLayoutManager = GridLayoutManager(
            requireContext(),
            clusterGridAdapter.maxSpanCount
        )
        // Listeners are keyed by view holder class, so item and brand rows each get their own
        // click and long-click handlers, while title rows get none.
        with(clusterGridAdapter) {
            enableDynamicSpan(gridLayoutManager)
            setOnClickListener(
                ClusterItemAdapterDelegate.ClusterItemViewHolder::class.java,
                clusterItemClickListener
            )
            setOnClickListener(
                ClusterBrandAdapterDelegate.ClusterBrandViewHolder::class.java,
                clusterBrandClickListener
            )
            setOnLongClickListener(
                ClusterItemAdapterDelegate.ClusterItemViewHolder::class.java,
                clusterItemLongClickListener
            )
            setOnLongClickListener(
                ClusterBrandAdapterDelegate.ClusterBrandViewHolder::class.java,
                clusterBrandLongClickListener
            )
        }

        with(binding.rvClusterGrid) {
            layoutManager = gridLayoutManager
            adapter = clusterGridAdapter
            // Tells the RecyclerView that its own size does not depend on adapter contents, so
            // content changes do not force it to re-measure itself.
            setHasFixedSize(true)
            addItemDecoration(ClusterGridItemDecoration())
        }
    }

    @UiThread
    private fun initClusterTabRecyclerView() {
        val tabLayoutManager = LinearLayoutManager(requireContext())
        // The click only tells the view model which tab was chosen; the adapters update when the
        // observers in onViewCreated receive new data.
        clusterTabsAdapter.clickListener = object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                viewModel.selectTab(position)
            }
        }

        with(binding.rvClusterTabs) {
            layoutManager = tabLayoutManager
            adapter = clusterTabsAdapter
            setHasFixedSize(true)
        }
    }

    @UiThread
    private fun refreshClusters() {
        // Used by both the swipe-to-refresh gesture and the retry button; the observers in
        // onViewCreated turn off the refresh spinner once results arrive.
        viewModel.loadClusterCategories(true)
    }

    @UiThread
    private fun setupNoResultView() {
        with(binding.emptyContent) {
            // The background colour comes from the theme attribute shpBackgroundLevel1, so it
            // follows the current theme.
            noResultView.setBackgroundResource(
                requireActivity().getStyledAttrs().getColorRes(R.attr.shpBackgroundLevel1)
            )
            noResultImg.setImageResource(R.drawable.shp_ic_noitem)
            // This view always shows the no-internet hint; it appears whenever the tab list is
            // null or empty.
            noResultText.setText(R.string.shp_error_hint_no_internet)
            optionButton.apply {
                setText(R.string.shp_refresh_page)
                visibility = View.VISIBLE
                setOnClickListener {
                    refreshClusters()
                }
            }
        }
    }

    @UiThread
    private fun setupSearchView() {
        // Expand and collapse are forwarded to searchView; by the MenuItem contract, returning
        // false blocks the change, which is what happens when menuItem is null.
        searchMenuItem.setOnActionExpandListener(
            object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionCollapse(menuItem: MenuItem?): Boolean {
                    return if (menuItem != null) {
                        searchView.onMenuItemActionCollapse(menuItem)
                    } else {
                        false
                    }
                }

                override fun onMenuItemActionExpand(menuItem: MenuItem?): Boolean {
                    return if (menuItem != null) {
                        searchView.onMenuItemActionExpand(menuItem)
                    } else {
                        false
                    }
                }
            }
        )
        searchView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus collapses the search action unless the search view is
                // force-expanded.
                if (hasFocus.not() && !searchView.isForceExpand) {
                    searchMenuItem.collapseActionView()
                }
            }
        })
        // The condition and tracking params are copied into the search view here;
        // initMNCTrackingParams pushes updated tracking params again later.
        searchView.setCurrentCondition(searchCondition)
        searchView.setTrackingParams(trackingParams)

        // Each handler clears focus before pushing, which fires the focus listener above and
        // collapses the search action (unless force-expanded) before the results screen appears.
        searchView.setSearchPerformListener(object : SearchViewPerformListener() {
            override fun handleNormalSearch(conditionData: MNCSearchConditionData) {
                searchView.clearFocus()
                pushFragmentImmediate(MonocleProductListFragment.newInstance(conditionData, true))
            }

            override fun handleSearchInFlagship(conditionData: MNCSearchConditionData) {
                searchView.clearFocus()
                pushFragmentImmediate(
                    ECFlagshipStoreProductListFragment.newInstance(conditionData, null)
                )
            }

            override fun handleSearchInStore(conditionData: MNCSearchConditionData) {
                searchView.clearFocus()
                pushFragmentImmediate(
                    ESStoreProductListFragment.newInstance(null, conditionData)
                )
            }

            // Product-id searches go to the activity without clearing focus, so the search view
            // stays expanded.
            override fun handleProductIdSearch(conditionData: MNCSearchConditionData) {
                (activity as? ECShoppingActivity)?.startIsValidProductIdTask(conditionData)
            }

            override fun handleStoreSearch(conditionData: SearchStoreCondition) {
                // A store search with null conditionData is ignored.
                if (conditionData.conditionData != null) {
                    searchView.clearFocus()
                    pushFragmentImmediate(MonocleMerchantListFragment.newInstance(conditionData))
                }
            }

            override fun handleExternalLink(link: String, fromDeepLink: Boolean, fromWebView: Boolean) {
                (activity as? ECShoppingActivity)?.handleExternalLink(link)
            }

            override fun handleCouponApplyItem(conditionData: CouponApplyItemConditionData) {
                // The keyword is applied only when the top fragment is an
                // ECCouponApplyItemFragment; otherwise nothing happens.
                if (conditionData.keyword != null) {
                    (topFragment as? ECCouponApplyItemFragment)
                        ?.updateApplyItemByKeyword(conditionData.keyword)
                }
            }

            // The animations passed in are ignored; every push uses shp_enter and shp_exit.
            override fun pushFragment(fragment: ECFragment, enterAnim: Int, exitAnim: Int) {
                this@MainClusterFragment.pushFragment(
                    fragment,
                    R.anim.shp_enter,
                    R.anim.shp_exit
                )
            }
        })
    }

    @UiThread
    private fun setupToolbar() {
        ViewUtils.adjustToolbarHeight(requireContext(), binding.toolbarContainer.toolbar)
        with(binding.toolbarContainer) {
            toolbar.inflateMenu(R.menu.shp_menu_fragment_maincluster)
            toolbar.setNavigationContentDescription("Open Side Bar")
            toolbar.setNavigationIcon(R.drawable.shp_ic_hamburger_daynight)
            toolbar.setNavigationOnClickListener {
                (activity as? ECShoppingActivity)?.toggleDrawerLayout()
            }
            // Must come after inflateMenu, because the search item exists only once the menu is
            // inflated.
            searchMenuItem = toolbar.menu.findItem(R.id.menu_search_maincluster)
            // Throws ClassCastException if the menu item's action view is not an ECSearchView.
            searchView = searchMenuItem.actionView as ECSearchView

            // Needs both searchMenuItem and searchView, so it must stay after the two assignments
            // above.
            setupSearchView()

            searchBox.setRelatedSearchView(searchView)
            // Tapping the search box expands the search action view in the toolbar.
            searchBox.setOnClickListener {
                searchMenuItem.expandActionView()
            }
        }
    }

    private fun showImageSearchFeatureCueIfNeeded() {
        // All three must hold. Image search must be supported, the entrance must have been
        // clicked, and the shown flag must be false.
        if (MNCImageSearch.isSupported() &&
            PreferenceUtils.isImageSearchEntranceClicked() &&
            !PreferenceUtils.haveImageSearchCueShown()
        ) {
            // If the search box has no image-search icon, no cue is shown.
            binding.toolbarContainer.searchBox.findViewById<View>(R.id.iv_image_search)?.let { iconView ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Runs in the view lifecycle scope, so it is cancelled with the view; the cue
                    // shows only when the icon is on screen, this fragment is on top and the
                    // activity reports itself valid.
                    if (iconView.isShown && this@MainClusterFragment == topFragment &&
                        (activity as? ECShoppingActivity)?.isActivityValid() == true
                    ) {
                        FeatureCueUtils.showImageSearchFeatureCue(requireContext(), iconView)
                    }
                }
            }
        }
    }

    @UiThread
    private fun showRemoveRecentBrowsedClusterDialog(recentBrowsedCluster: RecentBrowsedCluster) {
        // Builds a three-button dialog: the neutral button (labelled with shp_clear_all) clears
        // every recent entry of this cluster's type, and the positive button removes only this
        // entry.
        val dialog = ECGeneralSimpleDialogFragment.newInstanceWithTripleBtn(
            getString(R.string.shp_clusters_recent_view_delete_dialog_title),
            getString(R.string.shp_clusters_recent_view_delete_dialog_content),
            R.string.shp_clear_all
        )
        dialog.setSimpleDialogBtnClickListener(object :
            ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener {
            override fun onNeutralBtnClick(data: Bundle?) {
                viewModel.clearRecentBrowsedCluster(recentBrowsedCluster.clusterType)
            }

            override fun onPositiveBtnClick(data: Bundle?) {
                viewModel.removeRecentBrowsedCluster(recentBrowsedCluster)
            }
        })
        // Shown through the parent fragment manager under a fixed tag.
        dialog.show(parentFragmentManager, "RecentViewClusterDeleteDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base container's search box, options menu and action bar are turned off, because
        // this fragment inflates its own toolbar.
        setHasSearchBox(false)
        setHasOptionsMenu(false)
        setHasActionBar(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ShpFragmentMainClusterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar goes first so that the lateinit search fields exist before anything else
        // runs.
        setupToolbar()
        initClusterTabRecyclerView()
        initClusterGridRecyclerView()
        setupNoResultView()
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshClusters()
            }
        })
        // A null or empty tab list hides both lists with isInvisible, so they keep their layout
        // space, and shows the empty view; any other list reverses this.
        viewModel.clusterTabs.observe(viewLifecycleOwner) { clusterTabs ->
            clusterTabsAdapter.submitList(clusterTabs)
            if (clusterTabs.isNullOrEmpty()) {
                binding.rvClusterTabs.isInvisible = true
                binding.rvClusterGrid.isInvisible = true
                binding.emptyContent.root.isVisible = true
            } else {
                binding.rvClusterTabs.isVisible = true
                binding.rvClusterGrid.isVisible = true
                binding.emptyContent.root.isVisible = false
            }
            // Both observers stop the refresh spinner, so whichever update arrives first ends the
            // refresh.
            binding.swipeRefreshLayout.isRefreshing = false
        }
        viewModel.clusterItems.observe(viewLifecycleOwner) { clusterItems ->
            clusterGridAdapter.data = clusterItems
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the cue can appear once its preference conditions are met,
        // and not again after it has been marked as shown.
        showImageSearchFeatureCueIfNeeded()
    }

    override fun scrollToTop() {
        // Smooth-scrolls the grid back to its first row; the tab list is not moved.
        binding.rvClusterGrid.smoothScrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The search listeners are cleared before the binding is released; searchView itself stays
        // set and is assigned again by setupToolbar when the view is recreated.
        searchView.setSearchPerformListener(null)
        searchView.setOnFocusChangeListener(null)
        _binding = null
    }

    /**
     * Resolved from resources on each read, so it follows the current locale.
     */
    override val title: String? get() {
        return getString(R.string.shp_title_category)
    }

    override fun initMNCTrackingParams() {
        // Tracking params are built from the category-home screen's name and space id, then copied
        // into the search view so that searches carry them.
        setTrackingParams(MNCTrackingParams.Builder().run {
            YI13NTracker.SCREENNAME_CATEGORY_HOME.run {
                setSpaceId(name, spaceId)
            }
        }.build())
        searchView.setTrackingParams(trackingParams)
    }

    override fun logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_CATEGORY_HOME, ECScreenParams())
        // Besides logging the screen, this sets the app-wide order source type to CATEGORY_NEW.
        ECShoppingApplication.orderSourceTypeInApp = ECReferralCodeUtils.OrderSourceInAppType.CATEGORY_NEW
    }

    /**
     * The base class handles back first; otherwise an expanded search action collapses, and false
     * tells the caller this fragment did not consume the press.
     */
    override fun onBackPressed(): Boolean {
        if (super.onBackPressed()) {
            return true
        }
        // The isInitialized check covers a back press that arrives before setupToolbar has run.
        if (::searchMenuItem.isInitialized && searchMenuItem.isActionViewExpanded) {
            searchMenuItem.collapseActionView()
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "MainClusterFragment"

        @JvmStatic
        fun newInstance(): MainClusterFragment {
            return MainClusterFragment()
        }
    }
}
