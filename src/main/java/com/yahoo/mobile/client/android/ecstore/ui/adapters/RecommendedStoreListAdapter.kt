/*
 * Endless list of recommended stores that loads one page, the top stores, on a background thread
 * and then stops asking for more until a refresh. cacheInBackground fills a temporary buffer,
 * leaving out stores already in the store collection and repeated ids. appendCachedData shuffles
 * that buffer into the inner adapter. displaySimilarStore can later insert one similar-stores row
 * after a given store, and does this at most once per store entry. Appending can be turned off,
 * and the header's visibility can be changed from outside.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class RecommendedStoreListAdapter constructor(
        lifecycleOwner: LifecycleOwner
) : EndlessAdapter(lifecycleOwner, InnerRecommendedStoreListAdapter()) {

    /**
     * The same instance passed to EndlessAdapter, cast back in init.
     */
    private val mInnerAdapter: InnerRecommendedStoreListAdapter

    @Volatile
    private var mForceUpdate = false
    /**
     * Filled by cacheInBackground off the main thread and drained by appendCachedData, hence the
     * synchronized list.
     */
    private val mTempRecommendedData: MutableList<RecommendedStoreData>
    /**
     * Holds hash codes of store entries already handled by displaySimilarStore, so entries with
     * equal hash codes share one mark.
     */
    private val mHasSimilarStoreSet: HashSet<Int>
    /**
     * Ids taken during the current load, used to drop repeats within one response; cleared at the
     * start of each load.
     */
    private val mUsedStoreIdSet: MutableSet<String>
    private var mEnableAppending: Boolean
    private var mHasMoreData: Boolean
    private val storeCollection: CollectionManager

    val headerPosition: Int
        get() = 0

    init {
        mInnerAdapter = dataAdapter as InnerRecommendedStoreListAdapter
        mHasSimilarStoreSet = HashSet()
        mTempRecommendedData = Collections.synchronizedList(ArrayList<RecommendedStoreData>())
        mUsedStoreIdSet = Collections.synchronizedSet(HashSet<String>())
        mEnableAppending = true
        mHasMoreData = true
        storeCollection = StoCollectionManager.getStoreCollection()
    }

    /**
     * Becomes false after the first append, stays so until onPreRefreshData, and is also false
     * while appending is disabled.
     */
    override fun hasMoreData(): Boolean {
        return mHasMoreData && mEnableAppending
    }

    override fun onPreRefreshData() {
        mHasMoreData = true
        mForceUpdate = true
    }

    /**
     * Returns false only when there is no network; an empty or failed load still returns true.
     * runBlocking holds the calling thread while the store request runs on the IO dispatcher.
     */
    @Throws(InterruptedException::class)
    override fun cacheInBackground(): Boolean {
        if (!NetworkUtils.isNetworkAvailable()) {
            return false
        }
        mTempRecommendedData.clear()
        mUsedStoreIdSet.clear()
        runBlocking(Dispatchers.Default) {
            val topFiveStore: CategoryTopStores? = withContext(Dispatchers.IO) {
                CategoryTopStores.loadTopFiveStores()
            }
            // Entries without a store or store id are skipped. For example, ids A, B, A with B
            // already collected yield only A, once.
            topFiveStore?.allDetailedStores?.forEach {
                it.store?.storeId?.run {
                    if (!storeCollection.contains(this) && !mUsedStoreIdSet.contains(it.store.storeId)) {
                        mUsedStoreIdSet.add(it.store.storeId)
                        // Type 1 marks a regular store row.
                        mTempRecommendedData.add(RecommendedStoreData(1, it))
                    }
                }
            }
        }
        return true
    }

    override fun appendCachedData() {
        mHasMoreData = false
        // A refresh drops the old rows and the similar-store marks before the new page is added.
        if (isRefreshing) {
            mInnerAdapter.clear()
            mHasSimilarStoreSet.clear()
            notifyDataSetChanged()
        }
        if (mTempRecommendedData.isNotEmpty()) {
            // previousCount is read before addAll, so 3 existing rows plus 5 new ones notify the
            // range (3, 5).
            Collections.shuffle(mTempRecommendedData)
            val previousCount = mInnerAdapter.itemCount
            mInnerAdapter.addAll(mTempRecommendedData)
            notifyItemRangeInserted(previousCount, mTempRecommendedData.size)
            mTempRecommendedData.clear()
        }
        mForceUpdate = false
        // The listener is told the count even when nothing was appended.
        mInnerAdapter.notifyStoreListCountChanged(mInnerAdapter.itemCount)
    }

    fun hasSimilarStore(sourceData: RecommendedStoreData): Boolean {
        return mHasSimilarStoreSet.contains(sourceData.hashCode())
    }

    fun displaySimilarStore(sourceStore: RecommendedStoreData, relatedStoreCollection: ECRelatedStoreCollection) {
        if (mHasSimilarStoreSet.contains(sourceStore.hashCode())) {
            return
        }
        // This is the slot just after the source store in the inner adapter.
        val storePosition = mInnerAdapter.getPosition(sourceStore) + 1
        if (storePosition >= 0) {
            // Filters the collection's own store list in place, removing stores that fail any of
            // the three checks or are already in the collection.
            relatedStoreCollection.stores.iterator().also { iterate ->
                while (iterate.hasNext()) {
                    val store = iterate.next()
                    if (!store.isProductSufficient || !store.isInformationSufficient || !store.isMatchScoreCriteria) {
                        iterate.remove()
                        continue
                    }
                    store.store?.storeId?.let {
                        if (storeCollection.contains(it)) {
                            iterate.remove()
                        }
                    }
                }
            }
            // Returns without marking the source, so a later call for it can still add a row.
            if (relatedStoreCollection.stores.isEmpty()) {
                return
            }

            val recommendedStoreData = RecommendedStoreData.SimilarStoreData(sourceStore.store, relatedStoreCollection)
            // Type 2 marks a similar-stores row that holds the source store and the filtered
            // collection; the notification uses one past the inner insertion index.
            mInnerAdapter.insertSimilarStores(RecommendedStoreData(2, recommendedStoreData), storePosition)
            notifyItemInserted(storePosition + 1)
        }
        mHasSimilarStoreSet.add(sourceStore.hashCode())
    }

    fun setRecommendedStoreListAdapterListener(listener: RecommendedStoreListAdapterListener) {
        mInnerAdapter.setRecommendedStoreListAdapterListener(listener)
    }

    fun eventHub(init: AdapterEventHub.() -> Unit) {
        mInnerAdapter.eventHub(init)
    }

    fun setAppendEnable(enable: Boolean) {
        // An unchanged value returns early, which avoids a full rebind.
        if (enable == mEnableAppending) {
            return
        }
        mEnableAppending = enable
        notifyDataSetChanged()
    }

    fun setHeaderVisibility(visibility: Int) {
        if (visibility == mInnerAdapter.headerVisibility) {
            return
        }
        // Only the header row at headerPosition is rebound.
        mInnerAdapter.headerVisibility = visibility
        notifyItemChanged(headerPosition)
    }
}
