/*
 * Builds a paged list of the signed-in user's favorite stores, followed by recommended stores and
 * an Explore footer, on top of EndlessAdapter. cacheInBackground fetches either the next page of
 * 20 favorites or, once favorites run out, a one-time set of top stores. It parks the result in
 * mCacheStoreCollections or mTempRecommendedData, and appendCachedData then moves that data into
 * the inner adapter and notifies the inserted range. mStartIndex, mFavoriteTotalCount and the
 * recommend flags are the paging state these two calls share, and onPreRefreshData resets them.
 * notifyItemInserted and notifyItemRemoved adjust that state when a favorite is added or removed
 * outside paging.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoreCollection
import com.yahoo.mobile.client.android.ecstore.models.StoreCollections
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class FavoriteStoreListAdapter(lifecycleOwner: LifecycleOwner) : EndlessAdapter(
    lifecycleOwner, InnerFavoriteStoreListAdapter()
) {
    /**
     * A row holds the item to bind plus its view type; the secondary constructor builds a row with
     * no data.
     */
    class RowData(val data: Any?, val viewType: Int) {
        constructor(viewType: Int) : this(null, viewType)
    }

    interface OnFavoriteStoreListAdapterListener {
        fun onStoreListItemsCountChange(totalCount: Int)
    }

    interface OnRecommendedStoreListAdapterListener {
        fun onStoreCollectionChanged(view: View, store: ECStore, isFavorite: Boolean)
    }

    companion object {
        const val VIEW_TYPE_FAVORITE_TITLE = 0
        const val VIEW_TYPE_FAVORITE = 1
        const val VIEW_TYPE_RECOMMEND_TITLE = 2
        const val VIEW_TYPE_PROMOTION_WITH_TWO_PRODUCTS = 3
        const val VIEW_TYPE_SIX_PRODUCTS = 4
        const val VIEW_TYPE_EXPLORE = 5
    }

    private val mInnerAdapter: InnerFavoriteStoreListAdapter = dataAdapter as InnerFavoriteStoreListAdapter
    private val storeCollection: CollectionManager = StoCollectionManager.storeCollection

    /**
     * Filled by cacheInBackground and emptied by appendCachedData once it has copied the rows into
     * the inner adapter.
     */
    internal val mTempRecommendedData: MutableList<RecommendedStoreData> = Collections.synchronizedList(ArrayList())
    /**
     * Store ids already queued as recommendations in the current load, so a store that appears
     * more than once in the result is added only once.
     */
    private val mUsedStoreIdSet: MutableSet<String> = Collections.synchronizedSet(hashSetOf())

    /**
     * One-based offset of the next favorite page to request; it advances by each appended page
     * size and shifts on single inserts and removals.
     */
    @Volatile
    private var mStartIndex = 1

    /**
     * Total favorites reported by the server; once this falls below mStartIndex, every favorite
     * page has been consumed.
     */
    @Volatile
    private var mFavoriteTotalCount = 0

    @Volatile
    private var mFavoriteCurrentCount = 0

    /**
     * Stays zero until recommendations have been added, which gates appending them and re-creating
     * the Explore footer.
     */
    @Volatile
    private var mRecommendTotalCount = 0

    /**
     * Set once the top-store request has run, so that request is made at most once per refresh.
     */
    @Volatile
    private var mRecommendLoaded = false

    @Volatile
    private var mForceUpdate = false

    /**
     * Latest favorite page fetched by cacheInBackground and waiting to be appended; being non-null
     * is also part of the test for moving on to recommendations.
     */
    private var mCacheStoreCollections: StoreCollections? = null
    private var mFavoriteStoreListAdapterListenerRef: WeakReference<OnFavoriteStoreListAdapterListener?>? = null
    fun setFavoriteStoreListAdapterListener(listener: OnFavoriteStoreListAdapterListener) {
        mFavoriteStoreListAdapterListenerRef = WeakReference(listener)
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        mInnerAdapter.setRecyclerView(recyclerView)
    }

    val totalItemCount: Int
        get() = mInnerAdapter.itemCount

    override fun appendCachedData() {
        // When refreshing or logged out, clear all data so it is reloaded from page 1.
        if (isRefreshing || !ECAccountUtils.isLogin()) {
            clearAllData()
        }

        // load from cache
        val prevItemCount = totalItemCount
        // Example: with a total of 45 and a start of 1, a page of 20 moves start to 21, then to
        // 41, and a page of 5 moves it to 46; after that 45 < 46, so the recommendation branch is
        // taken.
        if (mFavoriteTotalCount >= mStartIndex) {
            if (mCacheStoreCollections?.validCollections != null) {
                mStartIndex += mCacheStoreCollections?.collections?.size ?: 0
                mInnerAdapter.addAllFavoriteStores(mCacheStoreCollections?.collections, true)
                if (mInnerAdapter.itemCount > prevItemCount) {
                    // Restyle the row that was last before this page, because it is no longer the
                    // last favorite.
                    mInnerAdapter.updateLastFavoriteStyle(prevItemCount - 1, false)
                }
                mCacheStoreCollections = null
                mFavoriteCurrentCount = mInnerAdapter.getFavoriteTotalStoreCount()
            }
        } else if (mRecommendTotalCount == 0) {
            mForceUpdate = false
            if (mTempRecommendedData.isNotEmpty()) {
                // Shuffle so the recommendations do not keep the order the request returned them
                // in.
                mTempRecommendedData.shuffle()
                mInnerAdapter.addAllRecommendStore(mTempRecommendedData)
                mTempRecommendedData.clear()
            }
            // A non-zero count keeps this branch from re-adding recommendations until the next
            // refresh.
            mRecommendTotalCount = mInnerAdapter.getRecommendStoreCount()
        }

        if (!hasMoreData()) {
            // Setup footer (Explore).
            mInnerAdapter.setupExploreItem()
        }

        val updateCount = totalItemCount - prevItemCount
        notifyItemRangeInserted(prevItemCount, updateCount)

        // Skip the listener when nothing was inserted and another load is still pending.
        if (updateCount == 0 && hasMoreData()) {
            // Nothing new yet and more data is still expected.
            return
        }

        mFavoriteStoreListAdapterListenerRef?.get()
            ?.onStoreListItemsCountChange(totalItemCount)
    }

    @Throws(InterruptedException::class)
    override fun cacheInBackground(): Boolean {
        // Once all favorite stores are loaded, fetch recommended stores;
        // otherwise fetch the next page of favorite stores.
        return if (mCacheStoreCollections != null && mFavoriteTotalCount < mStartIndex) {
            // Recommended stores are fetched only once until the next refresh.
            if (!mRecommendLoaded) {
                mTempRecommendedData.clear()
                mUsedStoreIdSet.clear()

                // Blocks the calling thread until the top-store request, run on the IO dispatcher,
                // and its filtering are finished, so the method can return a plain result.
                runBlocking(Dispatchers.Default) {
                    val categoryTopStores = withContext(Dispatchers.IO) {
                        CategoryTopStores.loadTopFiveStores()
                    }

                    categoryTopStores?.allDetailedStores?.forEach {
                        val store = it.store
                        // Skip stores that are already in the user's collection and ids already
                        // queued.
                        if (store != null && store.storeId != null && !storeCollection.contains(store.storeId)
                            && !mUsedStoreIdSet.contains(store.storeId)
                        ) {
                            mUsedStoreIdSet.add(store.storeId)
                            mTempRecommendedData.add(RecommendedStoreData(1, it))
                        }
                    }
                }

                mRecommendLoaded = true
                true // continue loading recommended data
            } else {
                false // no data to load
            }
        } else {
            mCacheStoreCollections =
                ECStoreClientAdapter().getStoreCollections(mStartIndex, 20, true)
            mFavoriteTotalCount =
                mCacheStoreCollections?.total ?: 0
            // Returns true when a page arrived, and also when the user is logged out, in which
            // case appendCachedData clears the list.
            mCacheStoreCollections?.collections != null || !ECAccountUtils.isLogin()
        }
    }

    override fun hasMoreData(): Boolean {
        // More data remains while the device is online and signed in, and either favorite pages
        // remain or recommendations have not been fetched yet.
        return NetworkUtils.isNetworkAvailable() && ECAccountUtils.isLogin() && (mFavoriteTotalCount > mStartIndex || !mRecommendLoaded)
    }

    /**
     * Restores the initial paging state, so the next load starts from the first favorite page and
     * fetches recommendations again.
     */
    override fun onPreRefreshData() {
        mCacheStoreCollections = null
        mStartIndex = 1
        mFavoriteTotalCount = 0
        mFavoriteCurrentCount = 0
        mForceUpdate = true
        mRecommendTotalCount = 0
        mRecommendLoaded = false
    }

    fun setRecommendedStoreListAdapterListener(listener: OnRecommendedStoreListAdapterListener) {
        mInnerAdapter.setRecommendedStoreListAdapterListener(listener)
    }

    fun clearAllData() {
        // The count is taken before clearing so the removal notice covers every row that was
        // shown.
        val lastItemCount: Int = totalItemCount
        mInnerAdapter.clear()
        notifyItemRangeRemoved(0, lastItemCount)
    }

    fun notifyItemRemoved(storeId: String) {
        val prevSize: Int = totalItemCount
        // The position is read before removal, because the row no longer exists afterwards.
        var position: Int = mInnerAdapter.getFavoriteItemPosition(storeId)
        if (mInnerAdapter.removeFavoriteStore(storeId)) {
            // Removing a loaded favorite shifts the server list down by one, so the next page
            // offset moves back too, never below 1.
            mFavoriteTotalCount--
            mStartIndex = (mStartIndex - 1).coerceAtLeast(1)
            if (mInnerAdapter.getFavoriteOpenStoreCount() == 0) {
                // With no open favorite left, the removed range is reported from position 0.
                position = 0
            }
            if (mRecommendTotalCount != 0) {
                mInnerAdapter.setupExploreItem()
            }
            notifyItemRangeRemoved(position, prevSize - totalItemCount)
            mInnerAdapter.updateRecommendSegmentStyle()
            // Example: with the title at 0 and favorites at 1 to 3, removing position 3 leaves 2
            // open; since 3 == 2 + 1, row 2 is restyled as the new last favorite.
            if (position == mInnerAdapter.getFavoriteOpenStoreCount() + 1 && position > 1) {
                mInnerAdapter.updateLastFavoriteStyle(position - 1, true)
            }
        }
    }

    fun notifyItemInserted(storeCollection: StoreCollection) {
        val prevSize: Int = totalItemCount
        if (mInnerAdapter.insertFavoriteStore(storeCollection, 0)) {
            // The new store sits at the head of the server list, so the total and the next-page
            // offset both grow by one, which keeps it from being fetched again.
            mFavoriteTotalCount++
            mStartIndex++
            if (mRecommendTotalCount != 0) {
                mInnerAdapter.setupExploreItem()
            }
            // Insert from the top when this is the only open favorite store.
            val flag = if (mInnerAdapter.getFavoriteOpenStoreCount() == 1) 0 else 1
            notifyItemRangeInserted(flag, totalItemCount - prevSize)
            mInnerAdapter.updateRecommendSegmentStyle()
        }
    }

    fun eventHub(init: (AdapterEventHub).() -> Unit) {
        mInnerAdapter.eventHub(init)
    }

    fun getData(position: Int): Any? {
        return mInnerAdapter.getData(position)
    }
}
