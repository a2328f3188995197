/*
 * Feeds a RecyclerView with the user's open favorite stores, then up to three recommended stores,
 * then a closing explore row, all held in one flat row list whose view type picks the holder.
 * Favorites enter through a sub-list view over the header and store rows, so they land before any
 * recommended rows whatever order the add methods run in. A separate ID list mirrors the open
 * store rows and gives their positions, while an ID map keeps every favorite, open or closed, for
 * duplicate checks and the total count. setupExploreItem should run after rows are added so the
 * explore row ends up last, and the styling methods reach visible holders through a weakly held
 * RecyclerView.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemExploreStoreBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemSegmentFavoriteBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoreCollection
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreItemViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * Delegating ConfigurableAdapter to DefaultConfigurableAdapter supplies the configuration that
 * onCreateViewHolder applies to every new holder.
 */
class InnerFavoriteStoreListAdapter : BaseDataAdapter(), ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Both references are weak, so the adapter does not keep the listener or the RecyclerView
     * alive; once either is collected, the calls that use it do nothing.
     */
    private var mOnRecommendedStoreListAdapterListenerRef: WeakReference<FavoriteStoreListAdapter.OnRecommendedStoreListAdapterListener>? = null
    private var mRecyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * IDs of open favorites in display order; while non-empty, entry i matches row i + 1 of
     * mRowDataList, because row 0 is the favorites header.
     */
    private val mOpenStoreIdList = ArrayList<String>()
    /**
     * Every accepted favorite keyed by store ID, including closed stores that get no row, so the
     * total count can exceed the open count.
     */
    private val mTotalIdToStoreMap = HashMap<String, StoreCollection>()
    /**
     * Both flags are cleared after their first tracking event and clear() does not reset them, so
     * each event fires once per adapter instance.
     */
    private var mIsFirstTimeShown = true
    private var mIsRecommendStoreFirstTimeShown = true

    /**
     * Rows in display order: header (type 0) and open stores (type 1), then recommend header (type
     * 2) and grids (types 3 and 4), then the explore row (type 5).
     */
    private val mRowDataList = ArrayList<FavoriteStoreListAdapter.RowData>()
    private val mRecommendedStoreDataList = ArrayList<RecommendedStoreData>()

    /**
     * Forwards collect or uncollect events from recommended grid holders to the registered
     * listener, if it is still reachable.
     */
    private val mHandleStoreCollectionChangedListener = object : OnStoreCollectionChangedListener {
        override fun onStoreCollectionChanged(v: View, store: ECStore, isStoreCollection: Boolean) {
            mOnRecommendedStoreListAdapterListenerRef?.get()?.onStoreCollectionChanged(v, store, isStoreCollection)
        }
    }

    /**
     * Skips null collections, null IDs and IDs already known; a closed store is recorded in the
     * map but gets no row.
     */
    private fun addFavoriteStore(storeCollection: StoreCollection?) {
        val storeId = storeCollection?.storeId
        if (storeCollection == null || 
                storeId == null || 
                mTotalIdToStoreMap.containsKey(storeId)) {
            return
        }

        mTotalIdToStoreMap[storeId] = storeCollection

        val store = storeCollection.store
        if (store != null && store.isOpen) {
            // The sub-list must be taken before the ID is added, since its size is 1 + the current
            // open count; adding at its end then puts the row at position n + 1, ahead of any
            // recommended rows.
            val rowDataList = this.favoriteRowDataList
            mOpenStoreIdList.add(storeId)
            rowDataList.add(FavoriteStoreListAdapter.RowData(storeCollection, 1))
        }
    }

    /**
     * Reading this inserts the favorites header at row 0 when no store is open yet, so read it
     * only when a store row is about to be added or removed.
     */
    private val favoriteRowDataList: MutableList<FavoriteStoreListAdapter.RowData>
        get() {
            if (mOpenStoreIdList.isEmpty()) {
                mRowDataList.add(0, FavoriteStoreListAdapter.RowData(0))
            }
            // A sub-list view, so adds and removes through it write into mRowDataList; with two
            // open stores it covers rows 0 to 2.
            return mRowDataList.subList(0, 1 + mOpenStoreIdList.size)
        }

    private fun createRecommendedStoreViewHolder(parent: ViewGroup, productCount: Int): StoProductGridViewHolder {
        return StoProductGridViewHolder(parent)
            .setProductCount(productCount)
            .setEnableUpdateTime(false)
            .setEnablePromotionInfo(false)
            .setProductGridClickable(true)
            .setStoreInfoClickable(true)
    }

    /**
     * Adds one to skip the header row; the store at index 2 of the open list sits at adapter
     * position 3.
     */
    fun getFavoriteItemPosition(storeId: String) : Int {
        return mOpenStoreIdList.indexOf(storeId) + 1
    }

    fun getFavoriteOpenStoreCount() = mOpenStoreIdList.size

    fun getFavoriteTotalStoreCount() = mTotalIdToStoreMap.size

    override fun getItemCount() = mRowDataList.size

    override fun getItemViewType(position: Int) = mRowDataList[position].viewType

    /**
     * With two open stores and some recommendations, the header is 0, stores are 1 and 2, and the
     * recommend header is 3; with no open stores it is 0.
     */
    private val recommendSegmentViewPosition: Int
        get() {
            if (!mOpenStoreIdList.isEmpty() && !mRecommendedStoreDataList.isEmpty()) {
                return 1 + mOpenStoreIdList.size
            } else if (mOpenStoreIdList.isEmpty() && !mRecommendedStoreDataList.isEmpty()) {
                return 0
            }

            return RecyclerView.NO_POSITION
        }

    fun getRecommendStoreCount() = mRecommendedStoreDataList.size

    /**
     * Like addFavoriteStore, but puts an open store at the given index among the open stores,
     * which must lie between 0 and the open count; it returns true whether the store was inserted
     * or skipped.
     */
    fun insertFavoriteStore(storeCollection: StoreCollection?, index: Int): Boolean {
        val storeId = storeCollection?.storeId
        if (storeCollection == null ||
                storeId == null ||
                mTotalIdToStoreMap.containsKey(storeId)) {
            return true
        }

        mTotalIdToStoreMap[storeId] = storeCollection

        val store = storeCollection.store
        if (store != null && store.isOpen) {
            val rowDataList = this.favoriteRowDataList
            mOpenStoreIdList.add(index, storeId)
            // The row index is offset by one for the header, matching the ID inserted at the same
            // index just before.
            rowDataList.add(index + 1, FavoriteStoreListAdapter.RowData(storeCollection, 1))
        }

        return true
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        setData(viewHolder, position, getData(position))

        if (viewHolder is SegmentViewHolder) {
            val viewType = getItemViewType(position)
            // The recommend header gets top space only when favorite rows appear above it.
            viewHolder.bindTo(viewType, !mOpenStoreIdList.isEmpty())

            // Flurry tracking, recommended stores display.
            if (viewType == 2 && mIsRecommendStoreFirstTimeShown) {
                FlurryTracker.logFlurryEvent("recomstore_store_display", ECFlurryParams())
                mIsRecommendStoreFirstTimeShown = false
            }

        } else if (viewHolder is StoreItemViewHolder) {
            // Open stores occupy rows 1 to n, so the row whose position equals the open count is
            // the last store and loses its divider; with three stores, row 3.
            updateLastFavoriteStyle(viewHolder, position == getFavoriteOpenStoreCount())

            val collection = getData(position).data as StoreCollection
            viewHolder.bindTo(collection)

            // YI13N tracking, display module.
            if (mIsFirstTimeShown) {
                // Logged once, on the first favorite store row bound.
                YI13NTracker.logEvent("display_module", ECEventParams("collected_stores", null, null, null, null, 0, 0, null))
                mIsFirstTimeShown = false
            }


        } else if (viewHolder is StoProductGridViewHolder) {
            val recommendedStoreData = getData(position).data as RecommendedStoreData
            viewHolder.bindTo(recommendedStoreData)
        }
    }

    /**
     * Types 0 and 2 share one segment holder that bindTo styles by type; anything unknown throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0, 2 ->
            SegmentViewHolder(parent)
        1 ->
            StoreItemViewHolder(parent)
        3, 4 ->
            createRecommendedStoreViewHolder(parent,
                if (viewType == 3) 3 else 6)
                .apply { setOnStoreCollectionChangedListener(mHandleStoreCollectionChangedListener) }
        5 ->
            ExploreStoreViewHolder(parent)
        else -> throw IllegalStateException("unsupported view type $viewType")
    }.also { configuration.applyTo(it) }

    /**
     * Returns false for an unknown ID; otherwise drops it from the map and, if it was open,
     * removes its row and the header once no open store remains.
     */
    fun removeFavoriteStore(storeId: String): Boolean {
        if (!mTotalIdToStoreMap.containsKey(storeId)) {
            return false
        }

        mTotalIdToStoreMap.remove(storeId)

        val index = mOpenStoreIdList.indexOf(storeId)
        if (index != -1) {
            // Taken while the store is still in the open list, so the view spans the header and
            // every current store row.
            val rowDataList = this.favoriteRowDataList

            // Remove an opened store.
            mOpenStoreIdList.remove(storeId)
            // Offset by one for the header, mirroring the open list index found above.
            rowDataList.removeAt(index + 1)

            // No opened store left.
            if (mOpenStoreIdList.isEmpty()) {
                rowDataList.removeAt(0)
            }
        }

        return true
    }

    fun setRecommendedStoreListAdapterListener(listener : FavoriteStoreListAdapter.OnRecommendedStoreListAdapterListener) {
        mOnRecommendedStoreListAdapterListenerRef = WeakReference(listener)
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        mRecyclerViewRef = WeakReference(recyclerView)
    }

    /**
     * Moves the explore row to the bottom when there are open favorites or recommendations, and
     * removes it when there are neither; does nothing on an empty row list.
     */
    fun setupExploreItem() {
        if (mRowDataList.isEmpty()) {
            return // No items to setup
        }

        val hasFavoriteStores = (!mOpenStoreIdList.isEmpty() || 
                !mRecommendedStoreDataList.isEmpty())

        // Iterate from bottom of list
        var exploreStoreIdx = -1
        val iter = mRowDataList.listIterator(mRowDataList.size)
        while (iter.hasPrevious()) {
            val data = iter.previous()
            if (data.viewType == 5) {
                // After previous(), nextIndex() is the index of the element just returned, so this
                // is the last explore row's position.
                exploreStoreIdx = iter.nextIndex() 
                break;
            }
        }

        if (hasFavoriteStores) {
            // Explore store item should be the most bottom item from the list
            if (exploreStoreIdx != -1) {
                mRowDataList.removeAt(exploreStoreIdx)
            }
            // Appended after removal, so at most one explore row is left at the end, even if rows
            // were added after an earlier call.
            mRowDataList.add(
                    FavoriteStoreListAdapter.RowData(5))
        } else if (!hasFavoriteStores && exploreStoreIdx != -1) {
            mRowDataList.removeAt(exploreStoreIdx)
        }
    }

    /**
     * Restyles the recommend header already on screen; findViewHolderForAdapterPosition returns
     * null when that row has no holder, and then nothing changes.
     */
    fun updateRecommendSegmentStyle() {
        val recommendSegmentViewPosition = this.recommendSegmentViewPosition
        if (recommendSegmentViewPosition == RecyclerView.NO_POSITION) {
            return
        }

        val recyclerView = if (mRecyclerViewRef == null) null else mRecyclerViewRef!!.get()
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(recommendSegmentViewPosition)
        if (viewHolder is SegmentViewHolder) {
            viewHolder.showTopSpace(!mOpenStoreIdList.isEmpty())
        }
    }

    /**
     * Hides the divider under the last open store and shows it under every other store row.
     */
    private fun updateLastFavoriteStyle(viewHolder: StoreItemViewHolder, isLast: Boolean) {
        if (isLast) {
            viewHolder.showDivider(false)
        } else {
            viewHolder.showDivider(true)
        }
    }

    /**
     * Applies the divider rule to a store row that is already on screen; other holder types and
     * rows with no holder are ignored.
     */
    fun updateLastFavoriteStyle(position: Int, isLast: Boolean) {
        val recyclerView = if (mRecyclerViewRef == null) null else mRecyclerViewRef!!.get()
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)

        if (viewHolder is StoreItemViewHolder) {
            updateLastFavoriteStyle(viewHolder, isLast)
        }
    }

    /**
     * Add all favorite stores.
     */
    fun addAllFavoriteStores(storeCollections: Collection<StoreCollection>?, ignoreDuplicateStoreId: Boolean) {
        if (storeCollections == null) {
            return
        }

        for (storeCollection in storeCollections) {
            // Invalid data.
            val storeId = storeCollection.storeId
            // Blank IDs are rejected here, before addFavoriteStore, which itself rejects only null
            // IDs.
            if (storeId == null || storeId.isBlank()) {
                continue
            }

            // Duplicated data.
            if (ignoreDuplicateStoreId && mTotalIdToStoreMap.containsKey(storeId)) {
                continue
            }

            addFavoriteStore(storeCollection)
        }
    }

    /**
     * Appends a recommend header and up to three grid rows; entries matching neither display mode
     * get no row.
     */
    fun addAllRecommendStore(recommendedStoreDataList: List<RecommendedStoreData>?) {
        if (recommendedStoreDataList == null || recommendedStoreDataList.isEmpty()) {
            return
        }

        val rowDataList = ArrayList<FavoriteStoreListAdapter.RowData>()
        for (recommendedStoreData in recommendedStoreDataList) {
            if (recommendedStoreData.shouldDisplayAsPromotionWithTwoProducts()) {
                rowDataList.add(FavoriteStoreListAdapter.RowData(recommendedStoreData, 3))
            } else if (recommendedStoreData.shouldDisplayAsSixProducts()) {
                rowDataList.add(FavoriteStoreListAdapter.RowData(recommendedStoreData, 4))
            }
        }

        // With five entries of which four match a display mode, three grid rows are kept after the
        // header.
        val indicesCount = min(3, rowDataList.size)

        mRowDataList.add(FavoriteStoreListAdapter.RowData(2))
        mRowDataList.addAll(rowDataList.subList(0, indicesCount))
        mRecommendedStoreDataList.addAll(recommendedStoreDataList.subList(0, indicesCount))
    }

    /**
     * Empties all row and store data but keeps the weak references and the once-only tracking
     * flags.
     */
    fun clear() {
        mOpenStoreIdList.clear()
        mTotalIdToStoreMap.clear()
        mRecommendedStoreDataList.clear()
        mRowDataList.clear()
    }

    /**
     * Row data for a position, used by setData and cast to the row's model type in
     * onBindViewHolder.
     */
    override fun getData(position: Int) = mRowDataList[position]

    /**
     * Header row for both sections; its action view is registered as clickable through the event
     * hub.
     */
    class SegmentViewHolder(private val binding: StoItemSegmentFavoriteBinding) : RecyclerView.ViewHolder(binding.root) {

        constructor(parent: ViewGroup) : this(StoItemSegmentFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        init {
            eventHub(this) { setClickableViews(binding.action) }
        }

        fun bindTo(viewType: Int, isTopSpaceVisible: Boolean) {
            when (viewType) {
                0 -> {
                    binding.title.setText(R.string.sto_frg_favorite_store_title)
                    binding.action.run {
                        setText(R.string.sto_find_new_store)
                        visibility = View.VISIBLE
                    }
                }
                2 -> {
                    binding.title.setText(R.string.sto_you_might_like)
                    // INVISIBLE rather than GONE keeps the action's space, so the recommend header
                    // keeps the favorites header's height.
                    binding.action.run {
                        visibility = View.INVISIBLE
                    }
                    showTopSpace(isTopSpaceVisible)
                }
            }
        }

        fun showTopSpace(shouldShow: Boolean) {
            (itemView.layoutParams as RecyclerView.LayoutParams).run {
                // A 15 dp top margin separates the recommend header from the favorites above it;
                // reassigning the layout params makes the new margin take effect.
                topMargin = if (shouldShow) getDpInt(15) else 0
                itemView.layoutParams = this
            }
        }
    }

    class ExploreStoreViewHolder(binding: StoItemExploreStoreBinding) : RecyclerView.ViewHolder(binding.root) {

        constructor(parent: ViewGroup) : this(StoItemExploreStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        init {
            // The whole explore row is registered as one clickable view through the event hub.
            eventHub(this) { setClickableViews(itemView) }
        }
    }
}
