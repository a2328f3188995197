/*
 * Shows the signed-in user's saved products as a row of store tabs above a ViewPager2, with one
 * StoProductCollectionListFragment per tab. The view model publishes tabs, refresh state and the
 * selected position. Observers turn these into adapter inserts, page changes and visibility
 * switches between the loading, empty and list views. Changes to the shared product collection
 * either refresh the screen, add a store tab, or are queued per store for list pages to read and
 * remove later. Listeners are registered and removed in matching lifecycle pairs: attach/detach,
 * create/destroy and view created/destroyed.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentProductCollectionBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.OnProductCollectionCountChangedListener
import com.yahoo.mobile.client.android.ecstore.listener.OnStopSmoothScrollListener
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.StoIconTab
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductCollectionBatchDeleteActivity
import com.yahoo.mobile.client.android.ecstore.ui.FlingBehavior
import com.yahoo.mobile.client.android.ecstore.ui.StoProductCollectionTabLayout
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoProductCollectionTabAdapter
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoProductCollectionViewModel
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Hosts the tab row and the pager, and keeps the queue of collection changes that list pages
 * consume. It also receives product-count and stop-scroll callbacks from its pages.
 */
class StoProductCollectionFragment : StoFragment(),
    OnStopSmoothScrollListener,
    OnProductCollectionCountChangedListener {

    /**
     * Pairs the change kind with the full item list passed to the collection listener, so a page
     * can replay it later.
     */
    class DataChangedEvent(val type: CollectionManager.ListChangeType, val items: List<CollectionItem>)

    /**
     * The list of StoIconTab values is delegated to DefaultDataSet, so the adapter's contents are
     * edited with plain list calls. Each tab becomes one page.
     */
    class ProductPagerAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle),
        MutableList<StoIconTab> by DefaultDataSet() {

        /**
         * ViewPager2 tags each page fragment "f" plus its item id, and the default item id is the
         * position, so the tag is rebuilt from the position. The result is null if the page has
         * not been created yet or is of another type.
         */
        fun findFragment(position: Int): StoProductCollectionListFragment? {
            val fragment = fragmentManager.findFragmentByTag("f$position") ?: return null
            return fragment as? StoProductCollectionListFragment
        }

        override fun createFragment(position: Int): Fragment {
            val tab = this[position]
            return StoProductCollectionListFragment.newInstance(tab)
        }

        override fun getItemCount(): Int = size
    }

    /**
     * Inflated into the progress container in onViewCreated and dropped in onDestroyView. Calls on
     * it are null-safe, so they do nothing outside the view's lifetime.
     */
    private var loadingView: View? = null
    private var _binding: StoFragmentProductCollectionBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so callbacks that can outlive the
     * view check an adapter or isValid first.
     */
    private val binding: StoFragmentProductCollectionBinding get() = _binding!!

    // 暫存未載入ProductCollectionListFragment前的商品集異動資料
    private val missingDataChangedEvents = mutableMapOf<String, MutableList<DataChangedEvent>>()
    private val productCollection = StoCollectionManager.productCollection

    private var pagerAdapter: ProductPagerAdapter? = null
    /**
     * Unlike pagerAdapter, this is not cleared in onDestroyView, so a recreated view reuses the
     * same tab adapter and its tabs.
     */
    internal var tabAdapter: StoProductCollectionTabAdapter? = null
    /**
     * Scoped to this fragment, so tab state outlives view recreation.
     */
    internal val viewModel: StoProductCollectionViewModel by viewModels()

    private val onProductCollectionChanged = object : CollectionManager.OnListChangedListener {
        override fun onListChanged(changeType: CollectionManager.ListChangeType, items: List<CollectionItem>) {
            // Work waits until the fragment is at least started, so changes made while it is
            // stopped are handled on return.
            lifecycleScope.launchWhenStarted {
                when (changeType) {
                    is CollectionManager.ListChangeType.Add -> {
                        // Incomplete changes are ignored, and only ECProduct items with a store id
                        // are handled.
                        if (!changeType.isComplete) return@launchWhenStarted
                        val data = changeType.changedItem.data as? ECProduct ?: return@launchWhenStarted
                        val storeId = data.storeIdOrNull ?: return@launchWhenStarted

                        // With the empty page showing there are no tabs to patch, so a full
                        // refresh rebuilds the screen.
                        if (isEmptyViewVisible()) {
                            // 商品集空頁頁面，需要refresh
                            viewModel.refresh()
                            return@launchWhenStarted
                        }

                        val tabAdapter = tabAdapter ?: return@launchWhenStarted
                        // The store fetch runs only when no tab exists yet for the store, which
                        // avoids duplicate tabs.
                        if (viewModel.hasTabWithStoreId(storeId)) return@launchWhenStarted
                        // 插入新的商店tab
                        ECStoreClient.getStore(storeId)?.let {
                            // Index 1 places the new store right after the first tab, which
                            // onTabClicked logs as "all".
                            viewModel.insertTab(1, it)
                        }
                    }
                    is CollectionManager.ListChangeType.Remove -> {
                        if (!changeType.isComplete) return@launchWhenStarted
                        val data = changeType.changedItem.data as? ECProduct ?: return@launchWhenStarted
                        val storeId = data.storeIdOrNull ?: return@launchWhenStarted
                        // The same event is queued under the store's key and under "#null", so
                        // both that store's page and the all tab can replay it.
                        val event = DataChangedEvent(changeType, items)
                        saveMissingDataChangedEvent(
                            storeId,
                            event
                        )
                        // "none store" is all tab
                        saveMissingDataChangedEvent(
                            "#null",
                            event
                        )
                    }

                    is CollectionManager.ListChangeType.BatchRemove -> {
                        if (!changeType.isComplete) return@launchWhenStarted
                        // The whole-batch event is queued once per removed product. For example,
                        // three products from one store give three entries under that store and
                        // three under "#null".
                        changeType.changedItems.forEach {
                            val data = it.data as? ECProduct ?: return@forEach
                            val storeId = data.storeIdOrNull ?: return@forEach
                            val event = DataChangedEvent(changeType, items)
                            saveMissingDataChangedEvent(
                                storeId,
                                event
                            )
                            // "none store" is all tab
                            saveMissingDataChangedEvent(
                                "#null",
                                event
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private val onTabClicked = object : StoProductCollectionTabLayout.TabLayoutEventListener {
        override fun onTabClicked(position: Int) {
            val tabAdapter = tabAdapter ?: return

            val size = tabAdapter.itemCount
            // Positions outside 0 until itemCount are ignored, so a stale click cannot read past
            // the adapter.
            if (position < 0 || size <= position) return

            ECFlurryParams().apply {
                targetId = tabAdapter.getTabStoreId(position)
                targetName = tabAdapter.getTabName(position)
                targetType = if (0 == position) {
                    "all"
                } else {
                    "store"
                }
            }.let {
                FlurryTracker.logFlurryEvent("favorites_store_click", it)
            }
        }
    }

    private val onPagerChanged = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        // Only page selection matters here. The position is stored in the view model, and
        // onTabChanged reads selectedTabPosition back when tabs change.
        override fun onPageSelected(position: Int) {
            viewModel.setSelectedTab(position)
        }
    }

    private val onSignIn = object : ECAccountUtils.OnAccountSignInResponse {
        override fun onSignInSuccess() {
            // The view model gets the new account after a sign-in succeeds, and null after a
            // sign-out.
            viewModel.setCurrentAccount(ECAccountUtils.currentAccount)
        }

        @UiThread
        override fun onSignInFailure(errorCode: Int) {
            super.onSignInFailure(errorCode)
        }
    }

    private val onSignOut = object : ECAccountUtils.OnAccountSignOutResponse {
        override fun onSignOut() {
            viewModel.setCurrentAccount(null)
        }
    }

    /**
     * The branches pick exactly one of loading, empty or list to show. The not-logged-in check
     * comes first, so a signed-out user sees the sign-in prompt even if the collection is
     * non-empty.
     */
    private val onRefreshStateChanged = Observer<Boolean> { isRefreshing ->
        if (isRefreshing) {
            // 商品集載入中
            setLoadingViewVisible(true)
            setEmptyViewVisible(false)
            setProductCollectionVisible(false)
        } else {
            if (ECAccountUtils.isNotLogin()) {
                // 商品集空，使用者非登入狀態
                setLoadingViewVisible(false)
                setEmptyViewVisible(true, true)
                setProductCollectionVisible(false)
            } else if (productCollection.isEmpty()) {
                // 商品集空
                setLoadingViewVisible(false)
                setEmptyViewVisible(true)
                setProductCollectionVisible(false)
            } else {
                // 商品集不空
                setLoadingViewVisible(false)
                setEmptyViewVisible(false)
                setProductCollectionVisible(true)
            }
        }
    }

    /**
     * Merges the new tab list into both adapters by index. At each index a missing old tab is
     * appended, and a different store id inserts the new tab before the old one. Matching tabs are
     * left as they are, and old tabs are never removed here. Example: old [all, A] and new [all,
     * B, A]. Index 1 inserts B, giving [all, B, A], and index 2 then matches A.
     */
    private val onTabChanged = Observer<List<StoIconTab>> { tabs ->
        val tabAdapter = tabAdapter ?: return@Observer
        val pagerAdapter = pagerAdapter ?: return@Observer
        // An empty list clears both adapters and detaches the pager adapter. The last step of the
        // observer attaches it again once tabs arrive.
        if (tabs.isEmpty()) {
            pagerAdapter.clear()
            pagerAdapter.notifyDataSetChanged()
            tabAdapter.clear()
            tabAdapter.notifyDataSetChanged()
            binding.viewPager.adapter = null
            return@Observer
        }
        // Update tabs and fragments
        tabs.forEachIndexed { index, tab ->
            val oldTab = tabAdapter.getOrNull(index)
            if (oldTab == null) {
                tabAdapter.add(tab)
                tabAdapter.notifyItemInserted(index)
            } else if (tab.storeId != oldTab.storeId) {
                // tab storeId is not equal old tab storeId, need to update.
                tabAdapter.add(index, tab)
                tabAdapter.notifyItemInserted(index)
                // Everything after the insert shifted by one, so the rest of the range is rebound.
                tabAdapter.notifyItemRangeChanged(index, tabAdapter.size - index)
            }
            val oldFragment = pagerAdapter.getOrNull(index)
            if (oldFragment == null) {
                pagerAdapter.add(tab)
                pagerAdapter.notifyItemInserted(index)
            } else if (tab.storeId != oldFragment.storeId) {
                // tab storeId is not equal old fragment storeId, need to update.
                pagerAdapter.add(index, tab)
                pagerAdapter.notifyItemInserted(index)
                pagerAdapter.notifyItemRangeChanged(index, pagerAdapter.size - index)
            }
        }
        // Restores the stored selection without animation, and only when the pager is elsewhere.
        viewModel.selectedTabPosition.value?.let { tabPosition ->
            if (binding.viewPager.currentItem != tabPosition) {
                binding.viewPager.setCurrentItem(tabPosition, false)
            }
        }
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = pagerAdapter
        }
    }

    private val onTabSelected = Observer<Int> { position ->
        val pagerAdapter = pagerAdapter ?: return@Observer
        val tabAdapter = tabAdapter ?: return@Observer
        // Does nothing until the page at the position has been created. The count shown comes from
        // that page, matched against the store id of the pager's current item.
        val productCollectionListFragment = pagerAdapter.findFragment(position) ?: return@Observer
        tabAdapter.getTabStoreId(binding.viewPager.currentItem)?.let { currentStoreId ->
            val productCount = productCollectionListFragment.getProductCount()
            onProductCollectionCountChanged(currentStoreId, productCount)
        }
    }

    private val onTabFragmentBackStackChanged = FragmentManager.OnBackStackChangedListener {
        // Coupons refresh only when this fragment is on top and the view model asked for it. The
        // flag is then cleared so it happens once.
        if (isTopFragment() && viewModel.needRefreshUserCoupons) {
            // 刷新用戶coupons
            UserCouponManager.refreshUserCoupons(true)
            viewModel.needRefreshUserCoupons = false
        }
    }

    private val onUserCouponsChanged = Observer<Coupons> {
        val pagerAdapter = pagerAdapter ?: return@Observer
        // An empty pending set means every created page refreshes its coupon info. Otherwise only
        // the pending tabs still in the adapter refresh, found by list equality, and the set is
        // cleared afterwards.
        val pendingTag = viewModel.pendingRefreshCouponTabs
        if (pendingTag.isEmpty()) {
            // 通知所有tab刷新優惠券狀態
            for (position in pagerAdapter.indices) {
                pagerAdapter.findFragment(position)?.refreshCouponInfo()
            }
        } else {
            // 通知pending tab刷新優惠券狀態
            pendingTag.forEach { tab ->
                val position = pagerAdapter.indexOf(tab)
                if (position != -1) {
                    pagerAdapter.findFragment(position)?.refreshCouponInfo()
                }
            }
            pendingTag.clear()
        }
    }

    override fun onAttach(context: Context) {
        // The collection and back-stack listeners live from attach to detach, longer than the
        // view. They therefore defer to the started state or check top-fragment state rather than
        // touching the view directly.
        super.onAttach(context)
        // listen tab fragment back stack changed
        registerOnTabFragmentBackStackChanged(onTabFragmentBackStackChanged)
        // listen product collection changed
        productCollection.addOnListChangedListener(onProductCollectionChanged)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The account listeners are paired with onDestroy, so sign-in changes reach the view model
        // even while no view exists.
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        // register account sign in callback
        ECAccountUtils.addAccountSignInListener(onSignIn)
        // register account sign out callback
        ECAccountUtils.addAccountSignOutListener(onSignOut)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentProductCollectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // unregister account sign in callback
        ECAccountUtils.removeAccountSignInListener(onSignIn)
        // unregister account sign out callback
        ECAccountUtils.removeAccountSignOutListener(onSignOut)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the tab row and the pager from their adapters and listeners. pagerAdapter is
        // then cleared, so observers that run later return early.
        binding.productCollectionTabLayout.apply {
            adapter = null
            setupWithViewPager(null)
            setTabLayoutEventListener(null)
        }

        binding.viewPager.apply {
            unregisterOnPageChangeCallback(onPagerChanged)
            adapter = null
        }
        pagerAdapter = null

        loadingView = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // unregister tab fragment back stack changed
        unregisterOnTabFragmentBackStackChanged(onTabFragmentBackStackChanged)
        // unregister product collection changed
        productCollection.removeOnListChangedListener(onProductCollectionChanged)
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back to a blank empty page re-queries, in case products were saved meanwhile.
        if (!hidden && isEmptyViewVisible()) {
            viewModel.refresh()
        }
    }

    override fun onProductCollectionCountChanged(storeId: String?, count: Int) {
        // Pages may report counts when this fragment has no valid view, so the call returns early
        // in that case. The header changes only when the store id equals the current tab's store
        // id, and two null ids count as equal.
        if (!isValid) return
        val tabAdapter = tabAdapter ?: return
        // 更新目前選擇的tab分頁集總數
        if (tabAdapter.getTabStoreId(binding.viewPager.currentItem) == storeId) {
            binding.itemSegment.title.text =
                string(R.string.sto_product_item_collection_total, count)
        }
    }

    override fun onResume() {
        super.onResume()
        // Same reasoning as onHiddenChanged: a visible empty page triggers a refresh when
        // resuming.
        if (isEmptyViewVisible()) {
            viewModel.refresh()
        }
    }

    override fun onScrollToTop() {
        // Only the current page scrolls, and only if it is an ECSuperFragment.
        val pagerAdapter = pagerAdapter ?: return
        val fragment = pagerAdapter.findFragment(binding.viewPager.currentItem)
        if (fragment is ECSuperFragment) {
            fragment.scrollToTop()
        }
    }

    override fun onStopSmoothScroll() {
        // Expands the inner app bar with animation once a page stops its smooth scroll, so the
        // header is shown again.
        if (isValid) {
            binding.innerAppLayout.setExpanded(true, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // use FlingBehavior for the inner app bar layout
        with(binding.innerAppLayout) {
            // The inner app bar must sit directly in a CoordinatorLayout, or this cast throws.
            layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply {
                behavior = FlingBehavior()
            }
        }

        // 載入中畫面
        binding.productCollectionLoadingProgress.let { parent ->
            loadingView = ViewUtils.inflateLoadingView(parent, View.GONE)
        }

        // 無商品集畫面
        binding.emptyView.noResultView.visibility = View.GONE

        // 編輯
        binding.itemSegment.action.let {
            it.setText(R.string.sto_edit)
            it.getThrottle().setOnClickListener {
                editCurrentProductCollection()
            }
        }

        // The existing tab adapter is kept across view recreation; a new one is made only on first
        // creation.
        tabAdapter = tabAdapter ?: StoProductCollectionTabAdapter()
        val tabAdapter = tabAdapter!!
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // 商店集
        binding.productCollectionTabLayout.apply {
            adapter = tabAdapter
            setLayoutManager(layoutManager)
            itemAnimator = null
            addItemDecoration(StoProductCollectionTabLayout.DefaultTabItemDecoration())
            setTabLayoutEventListener(onTabClicked)
            // Scrolling the tab row near its end asks the view model for its next page of tabs.
            addOnScrollListener(
                PreloadTrigger(layoutManager, tabAdapter, 20) {
                    viewModel.loadNextPage(false)
                }
            )
        }

        // Both adapters exist before the observers below are registered, because every observer
        // returns early while either one is null.
        pagerAdapter = ProductPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.viewPager.apply {
            adapter = pagerAdapter
            registerOnPageChangeCallback(onPagerChanged)
        }
        // Links the tab row to the pager after the pager has its adapter.
        binding.productCollectionTabLayout.setupWithViewPager(binding.viewPager)

        // tab data changed, the pager adapter will be insert or update tab and fragment.
        viewModel.tabs.observe(viewLifecycleOwner, onTabChanged)

        viewModel.isRefreshing.observe(viewLifecycleOwner, onRefreshStateChanged)

        // tab position has changed, find ProductCollectionListFragment and update the product count.
        viewModel.selectedTabPosition.observe(viewLifecycleOwner, onTabSelected)

        // observer user coupon changed
        UserCouponManager.observeUserCoupons(viewLifecycleOwner, onUserCouponsChanged)

        // refresh coupon info
        UserCouponManager.refreshUserCoupons(false)
    }

    // 開啟目前分頁的商品集批次刪除頁面
    private fun editCurrentProductCollection() {
        // Opens batch delete for the current tab's store. A tab without a store id passes an empty
        // string, then the click is logged.
        val tabAdapter = tabAdapter ?: return
        val currentTab = binding.viewPager.currentItem
        val storeId = tabAdapter.getTabStoreId(currentTab) ?: ""
        val storeName = tabAdapter.getTabName(currentTab)
        ECProductCollectionBatchDeleteActivity.open(requireActivity(), storeId, storeName)

        ECFlurryParams().apply {
            linkName = string(R.string.sto_edit)
            // The target type is "store" when the current tab has a non-empty store id, and "all"
            // otherwise.
            targetType = if (hasStoreIdFilter()) {
                "store"
            } else {
                "all"
            }
        }.let {
            FlurryTracker.logFlurryEvent("favorites_options_click", it)
        }
    }

    private fun hasStoreIdFilter(): Boolean {
        // Returns false if there is no adapter, or if the current tab's store id is null or empty.
        val tabAdapter = tabAdapter ?: return false
        val currentStoreId = tabAdapter.getTabStoreId(binding.viewPager.currentItem)
        return currentStoreId.isNullOrEmpty().not()
    }

    // 是否顯示無商品集畫面
    internal fun isEmptyViewVisible(): Boolean {
        // Visibility of the empty page is the shared signal that the Add handler, onResume and
        // onHiddenChanged use to trigger a full refresh.
        return binding.emptyView.noResultView.visibility == View.VISIBLE
    }

    // 儲存ProductCollectionListFragment尚未載入之前的商品集異動資料，稍後可以刷新重新取得
    internal fun saveMissingDataChangedEvent(storeId: String, event: DataChangedEvent) {
        // The store's list is created on first use, and each event is appended.
        missingDataChangedEvents.getOrPut(storeId) {
            mutableListOf()
        }.add(event)
    }

    // 顯示無商品集畫面
    private fun setEmptyViewVisible(visible: Boolean, isLogout: Boolean = false) {
        // The signed-out variant shows a sign-in button that opens the sign-in activity and logs
        // the click. The empty-collection variant hides that button and sets its own text color,
        // image and message.
        if (visible) {
            binding.emptyView.noResultView.visibility = View.VISIBLE
            if (isLogout) {
                binding.emptyView.noResultText.let {
                    it.text = string(R.string.sto_no_product_collection_when_logout)
                }
                binding.emptyView.noResultImg.let {
                    it.setImageResource(R.drawable.sto_icon_error)
                }
                // 登入
                binding.emptyView.optionButton.let {
                    it.visibility = View.VISIBLE
                    it.setText(R.string.sto_option_btn_log_in_first)
                    it.setOnClickListener {
                        ECAccountUtils.displaySignInActivity(activity)
                        ECFlurryParams().apply {
                            linkName = string(R.string.sto_option_btn_log_in_first)
                        }.let {
                            FlurryTracker.logFlurryEvent("favorites_options_click", it)
                        }
                    }
                }
            } else {
                binding.emptyView.noResultText.let {
                    it.text = string(R.string.sto_no_product_collections)
                    it.setTextColor(color(R.color.sto_font_dark_sub))
                }
                binding.emptyView.noResultImg.let {
                    it.setImageResource(R.drawable.sto_icon_favitem_starbroken)
                }
                binding.emptyView.optionButton.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            binding.emptyView.noResultView.visibility = View.GONE
        }
    }

    // 顯示載入中畫面
    private fun setLoadingViewVisible(visible: Boolean) {
        // Does nothing when no loading view exists, such as after the view is destroyed.
        loadingView?.isVisible = visible
    }

    // 顯示所有商品集畫面
    private fun setProductCollectionVisible(visible: Boolean) {
        binding.productCollectionContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 取出指定商品集改變的資料
    fun getMissingDataChangedEvents(storeId: String): List<DataChangedEvent>? {
        // Returns the stored list itself, or null when nothing has been queued for the store.
        return missingDataChangedEvents[storeId]
    }

    // 移除指定商品集改變資料
    fun removeMissingDataChangedEvents(storeId: String) {
        // Pages call this after reading their events, so the same change is not replayed twice.
        missingDataChangedEvents.remove(storeId)
    }
}
