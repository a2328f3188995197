package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.collection.StoStoreCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoreCollection
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.ui.ProductGridItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView
import com.yahoo.mobile.client.android.ecstore.ui.adapters.FavoriteStoreListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.adapters.FavoriteStoreListAdapter.RowData
import com.yahoo.mobile.client.android.ecstore.ui.adapters.InnerFavoriteStoreListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreItemViewHolder
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class ECFavoriteStoreListFragment : StoFragment(),
    OnRefreshCompletedListener,
    ECFavoriteStoreDeleteDialogFragment.OnFavoriteStoreDeleteListener,
    FavoriteStoreListAdapter.OnFavoriteStoreListAdapterListener,
    SwipeRefreshLayout.OnRefreshListener,
    ECAccountUtils.OnAccountSignInResponse,
    ECAccountUtils.OnAccountSignOutResponse
{

    private var storeAdapter: FavoriteStoreListAdapter? = null

    private lateinit var mSwipeRefreshLayout: ECSwipeRefreshLayout
    private lateinit var mNoResultView: View
    private lateinit var mNoResultImg: ImageView
    private lateinit var mRecyclerView: StoRecyclerView
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mNoResultText: TextView
    private lateinit var mOptionButton: Button

    // Jobs keyed by store id. Every entry still present is cancelled in onDestroy.
    internal val fetchStoreCollectionJobMap = mutableMapOf<String, Job>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and removed in onDetach, so collection changes are only received while
        // attached.
        StoCollectionManager.getStoreCollection().addOnListChangedListener(onStoreCollectionChanged)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEnableSearchMenu(false)

        // Paired with the removals in onDestroy.
        ECAccountUtils.addAccountSignInListener(this)
        ECAccountUtils.addAccountSignOutListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sto_fragment_favorite_store, container, false)

        mNoResultView = view.findViewById(R.id.no_result_view)
        mNoResultText = view.findViewById(R.id.no_result_text)
        mNoResultImg = view.findViewById(R.id.no_result_img)
        mOptionButton = view.findViewById<Button>(R.id.option_button).apply {
            // The option button is always visible. Its text and action are set in updateItemCount.
            visibility = View.VISIBLE
        }

        mSwipeRefreshLayout = (view.findViewById<ECSwipeRefreshLayout>(R.id.pull_to_refresh_frame)).apply {
            setOnRefreshListener(this@ECFavoriteStoreListFragment)
        }

        mLinearLayoutManager = LinearLayoutManager(activity)
        mRecyclerView = mSwipeRefreshLayout.findViewById<StoRecyclerView>(R.id.favorite_store_list).apply {
            layoutManager = mLinearLayoutManager
            addItemDecoration(ProductGridItemDecoration())
        }

        return view
    }

    override fun onDestroy() {
        ECAccountUtils.removeAccountSignInListener(this)
        ECAccountUtils.removeAccountSignOutListener(this)

        // Pending fetch jobs are cancelled before super.onDestroy, so none resumes into a
        // destroyed fragment.
        fetchStoreCollectionJobMap.forEach {
            it.value.cancel()
        }
        fetchStoreCollectionJobMap.clear()

        super.onDestroy()
    }

    override fun onDetach() {
        StoCollectionManager.getStoreCollection().removeOnListChangedListener(onStoreCollectionChanged)
        super.onDetach()
    }

    override fun onFavoriteStoreDelete(position: Int, storeCollection: StoreCollection) {
        // A collection without a store id is neither removed nor tracked.
        storeCollection.storeId?.let {
            // Only the collection manager is told to remove the store. The row disappears when the
            // Remove change comes back through onStoreCollectionChanged.
            StoCollectionManager.getStoreCollection().remove(it, StoStoreCollectionTaskHandler.RemoveStore())

            // i13n
            val params = ECEventParams(
                "collected_stores",
                "remove",
                "store",
                storeCollection.storeId,
                storeCollection.store?.storeName,
                position - 1,
                0,
                null
            )
            YI13NTracker.logEvent("tap", params)

            // Flurry
            val flurryParams = ECFlurryParams().apply {
                targetId = storeCollection.storeId
                targetName = storeCollection.store?.getStoreName()
            }
            FlurryTracker.logFlurryEvent("favstores_delete_click", flurryParams)
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        val screenName = YI13NTracker.SCREENNAME_FAV_STORES
        YI13NTracker.logScreen(screenName, ECScreenParams(null, null, null))
        FlurryTracker.logFlurryEvent("favstores_view_classic", ECFlurryParams().setScreenName(screenName))
    }

    override fun onRefresh() {
        refreshStoreList()
    }

    override fun onRefreshCompleted() {
        // The refresh can complete after the view is gone; the swipe layout is only touched while
        // the fragment is valid.
        if (!isValid) return

        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onScrollToTop() {
        // Dispatching a pre-scroll of -Int.MAX_VALUE lets nested-scroll parents consume as much
        // upward scroll as they can before the list itself moves.
        ViewCompat.startNestedScroll(mRecyclerView, ViewCompat.SCROLL_AXIS_VERTICAL)
        ViewCompat.dispatchNestedPreScroll(mRecyclerView, 0, -Int.MAX_VALUE, null, null)
        ViewCompat.stopNestedScroll(mRecyclerView)

        storeAdapter
            ?.let { adt ->
                if (adt.itemCount > 0) {
                    // This holds the first visible position, not the last.
                    val lastVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                    // Far from the top, a smooth scroll would animate through many rows. The list
                    // first animates ten rows up and then jumps to 0 after 500 ms. For example,
                    // with the first visible row at 25 it smooth-scrolls to 15 and then jumps to
                    // 0.
                    if (lastVisibleItemPosition > 10) {
                        mRecyclerView.smoothScrollToPosition(lastVisibleItemPosition - 10)

                        // Tied to the view lifecycle, so the jump is suspended while the view is
                        // not started. isValid is still checked before touching the list.
                        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                            delay(500)

                            if (isValid) {
                                mRecyclerView.scrollToPosition(0)
                            }
                        }
                    } else {
                        mRecyclerView.smoothScrollToPosition(0)
                    }
                }
            }
    }

    @UiThread
    override fun onSignInFailure(errNum: Int) {
        super<ECAccountUtils.OnAccountSignInResponse>.onSignInFailure(errNum)
    }

    override fun onSignInSuccess() {
        if (isValid) {
            // Scrolling is skipped after sign-in, and only the data is reloaded.
            refreshStoreList(animated = false)
        }
    }

    override fun onSignOut() {
        if (isValid) {
            showLoginHint()
        }
    }

    override fun onStart() {
        super.onStart()

        // A signed-out user sees the sign-in prompt each time the fragment starts, in place of a
        // stale list.
        if (!ECAccountUtils.isLogin()) {
            showLoginHint()
        }
    }

    override fun onStoreListItemsCountChange(totalCount: Int) {
        updateItemCount(totalCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter outlives the view. When the view is recreated, the same adapter is attached
        // to the new RecyclerView and its listeners are set again.
        val adapter = storeAdapter ?: FavoriteStoreListAdapter(this).also { storeAdapter = it }

        adapter.setRecyclerView(mRecyclerView)
        adapter.setOnRefreshCompletedListener(this)
        adapter.setFavoriteStoreListAdapterListener(this)

        adapter.eventHub {
            // `Recommended store` item
            setOnClickListener(StoProductGridViewHolder::class.java, onRecommendedStoreClicked)

            // "Explore" store entry
            setOnClickListener(InnerFavoriteStoreListAdapter.ExploreStoreViewHolder::class.java, onExploreStoreClicked)

            // "Find new" segment
            setOnClickListener(InnerFavoriteStoreListAdapter.SegmentViewHolder::class.java, onFindNewStoreClicked)

            // Favorite store
            setOnClickListener(StoreItemViewHolder::class.java, onStoreClicked)
            setOnLongClickListener(StoreItemViewHolder::class.java, onStoreLongClicked)
        }

        mRecyclerView.adapter = adapter
    }

    private val onRecommendedStoreClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            getConfiguration(event.holder).data
                .let { it as? RowData }
                ?.let { rowData ->
                    if (!FastClickUtils.isFastClick()
                        && rowData.data is RecommendedStoreData
                        && (rowData.data as RecommendedStoreData).store != null
                    ) {
                        // Click to booth page
                        findNavigationController(this@ECFavoriteStoreListFragment)?.pushChildFragment(
                            StoBoothFragment.newInstance(
                                (rowData.data as RecommendedStoreData).store.storeId,
                                event.view.id == R.id.product_grid_container
                            )
                        )
                    }
                }

        }
    }

    private val onStoreClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val rowData = getConfiguration(event.holder).data as? RowData ?: return

            when (rowData.viewType) {
                // This branch expects StoreCollection data; 3 and 4 expect RecommendedStoreData.
                // Data of another type is skipped silently.
                1 -> {
                    (rowData.data as? StoreCollection)?.store?.let { store ->
                        // click to booth page
                        findNavigationController(this@ECFavoriteStoreListFragment)?.pushChildFragment(
                            StoBoothFragment.newInstance(store.storeId)
                        )

                        // i13n
                        val params = ECEventParams(
                            "collected_stores",
                            "store",
                            "store",
                            store.storeId,
                            store.getStoreName(),
                            event.holder.bindingAdapterPosition - 1,
                            0,
                            null
                        )
                        YI13NTracker.logEvent("tap", params)

                        // Flurry
                        val flurryParams = ECFlurryParams().apply {
                            targetId = store.storeId
                            targetName = store.getStoreName()
                        }
                        FlurryTracker.logFlurryEvent("favstores_store_click", flurryParams)

                        (event.holder as StoreItemViewHolder).updateRedDot(false)
                    }
                }

                3, 4 -> {
                    (rowData.data as? RecommendedStoreData)?.let { recommendedStoreData ->
                        recommendedStoreData.store?.let { store ->
                            // click to booth page
                            findNavigationController(this@ECFavoriteStoreListFragment)?.pushChildFragment(
                                StoBoothFragment.newInstance(store.storeId)
                            )

                            // Flurry
                            val flurryParams = ECFlurryParams().apply {
                                targetId = store.storeId
                                targetName = store.getStoreName()
                            }
                            FlurryTracker.logFlurryEvent("recomstore_store_click", flurryParams)
                        }
                    }
                }

                5 -> {
                    goToExploreStorePage()

                    // Flurry
                    val flurryParams = ECFlurryParams().apply {
                        targetType = "down"
                    }
                    FlurryTracker.logFlurryEvent("favstores_more_click", flurryParams)
                }
            }
        }
    }

    private val onExploreStoreClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            goToExploreStorePage()
        }
    }

    private val onFindNewStoreClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            goToExploreStorePage()

            // Flurry
            val flurryParams = ECFlurryParams().apply {
                targetType = "top"
            }
            FlurryTracker.logFlurryEvent("favstores_more_click", flurryParams)
        }
    }

    private val onStoreLongClicked: OnViewHolderLongClickListener = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            val rowData = getConfiguration(event.holder).data as? RowData

            return rowData?.let {
                // Only rows of view type 1 open the delete dialog; for all other rows and for
                // missing row data the listener returns false.
                if (rowData.viewType != 1) {
                    return@let false
                }

                // The adapter position is passed to the dialog and comes back in
                // onFavoriteStoreDelete, where tracking subtracts one.
                val position = event.holder.bindingAdapterPosition
                val storeCollection = rowData.data as StoreCollection

                ECFavoriteStoreDeleteDialogFragment
                    .newInstance(position, storeCollection, this@ECFavoriteStoreListFragment)
                    .show(childFragmentManager, TAG)

                true
            } ?: false
        }
    }

    private fun goToExploreStorePage() {
        openRecommendedStoreList()
    }

    private fun openRecommendedStoreList() {
        findNavigationController(this)
            ?.pushChildFragment(ECRecommendedStoreListFragment.newInstance(), R.anim.sto_enter, R.anim.sto_exit)
    }

    private fun refreshStoreList(animated: Boolean = true) {
        // The empty-state view is hidden before the reload; updateItemCount shows it again if the
        // new count is zero.
        mNoResultView.visibility = View.INVISIBLE

        if (animated) {
            mRecyclerView.smoothScrollToPosition(0)
        }

        storeAdapter?.refreshData()
    }

    private fun showLoginHint() {
        // Clearing the data and reporting a count of zero makes the empty state show its
        // signed-out variant.
        storeAdapter?.clearAllData()
        updateItemCount(0)
    }

    private fun updateItemCount(totalCount: Int) {
        // This is reached from adapter and account callbacks that can fire after the view is gone.
        if (!isValid) {
            return
        }

        if (totalCount == 0) {
            // Both the message and the button action depend on the login state, so they are set on
            // every call with a zero count.
            if (ECAccountUtils.isLogin()) {
                mNoResultText.setText(R.string.sto_no_favorite_store)
                mNoResultImg.setImageResource(R.drawable.sto_icon_favstore_empty)
                mOptionButton.setText(R.string.sto_option_btn_browse_recommended_store)
                mOptionButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openRecommendedStoreList()
                    }
                })
            } else {
                mNoResultText.setText(R.string.sto_no_favorite_store_when_sigh_out)
                mNoResultImg.setImageResource(R.drawable.sto_icon_error)
                mOptionButton.setText(R.string.sto_option_btn_log_in_first)
                mOptionButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ECAccountUtils.displaySignInActivity(activity)
                    }
                })
            }

            // Starting at alpha 0 makes the view fade in over 300 ms every time it is shown.
            mNoResultView.alpha = 0f
            mNoResultView.visibility = View.VISIBLE
            mNoResultView.animate().setDuration(300).alpha(1f)

        } else {
            mNoResultView.visibility = View.INVISIBLE
        }
    }

    // Returns null when the response is null or the store is not among the returned valid
    // collections.
    internal suspend fun fetchStoreCollectionById(storeId: String): StoreCollection? =
        ECStoreClient
            .getStoreCollections(1, GET_MORE_INSERT_STORE_COUNT, true)
            ?.validCollections
            ?.firstOrNull { it.storeId == storeId }

    private val onStoreCollectionChanged: CollectionManager.OnListChangedListener = object : CollectionManager.OnListChangedListener {
        override fun onListChanged(changeType: CollectionManager.ListChangeType, items: List<CollectionItem>) {
            // This uses the fragment's lifecycleScope, not the view's. Changes that arrive while
            // the fragment is stopped wait until it starts again, and nothing happens if no
            // adapter has been created yet.
            lifecycleScope.launchWhenStarted {
                val adapter = storeAdapter ?: return@launchWhenStarted

                when (changeType) {
                    is CollectionManager.ListChangeType.Add -> {
                        // Only completed additions are applied; partial Add notifications are
                        // ignored.
                        if (changeType.isComplete) {
                            val storeId = (changeType.changedItem.data as? ECStore)?.storeId ?: return@launchWhenStarted

                            // get StoreCollection by store id
                            val storeCollection = fetchStoreCollectionById(storeId)

                            // remove fetching job from map
                            fetchStoreCollectionJobMap.remove(storeId)

                            storeCollection?.let {
                                // Row insertion changes the total, so the empty-state view is
                                // recomputed from the adapter's count.
                                adapter.notifyItemInserted(it)

                                updateItemCount(adapter.totalItemCount)
                            }
                        }
                    }

                    is CollectionManager.ListChangeType.Remove -> {
                        val storeId = (changeType.changedItem.data as? ECStore)?.storeId

                        if (storeId != null) {
                            adapter.notifyItemRemoved(storeId)

                            updateItemCount(adapter.totalItemCount)
                        }
                    }
                }
            }
        }
    }

    companion object {

        private const val GET_MORE_INSERT_STORE_COUNT = 6

        private const val TAG = "ECFavoriteStoreListFragment"

        @JvmStatic
        fun newInstance(): ECFavoriteStoreListFragment = ECFavoriteStoreListFragment()
    }

}
