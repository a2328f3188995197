/*
 * Shows a pull-to-refresh list of recommended stores with an empty-list placeholder, and opens a
 * similar-stores panel under a store whose favorite state changes. onCreateView binds the views
 * and onActivityCreated wires the adapter. Content loading starts in onActivityCreated, or from
 * DelayedPageContentLoader when the enter animation ends. A favorite change starts a coroutine
 * that fetches related stores on the IO dispatcher, keyed by store id so a newer change cancels
 * the older one. Results are shown at once, or kept until loadPageContent while the fragment is
 * not valid. Sign-in and sign-out events toggle the adapter header and refresh the list.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECRunnable
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.ui.ProductGridItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView
import com.yahoo.mobile.client.android.ecstore.ui.adapters.RecommendedStoreListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.adapters.RecommendedStoreListAdapterListener
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ECRecommendedStoreListFragment : StoFragment(), SwipeRefreshLayout.OnRefreshListener, OnRefreshCompletedListener, RecommendedStoreListAdapterListener, ECSwipeRefreshLayout.IPullToRefreshCondition {
    /**
     * Belongs to the fragment instance rather than its view, so the same adapter is reused when
     * onCreateView runs again.
     */
    private val mAdapter: RecommendedStoreListAdapter = RecommendedStoreListAdapter(this)
    private lateinit var mRecyclerView: StoRecyclerView
    private lateinit var mNoResultView: View
    /**
     * Set by onCreateAnimation when an enter animation resource is given, which makes
     * onActivityCreated skip its own loadPageContent call.
     */
    private var mHasFragmentAnimation = false

    /**
     * A related-store result that arrived while the fragment was not valid; it is set together
     * with mLastBrowsedStore and replayed by loadPageContent.
     */
    private var mRelatedStoreCollection: ECRelatedStoreCollection? = null
    private var mLastBrowsedStore: RecommendedStoreData? = null
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    /**
     * One listener serves both sign-in and sign-out; it is registered in onCreate and removed in
     * onDestroy.
     */
    private val mHandleUserLoginListener: HandleUserLoginListener = HandleUserLoginListener(this)
    /**
     * Holds at most one lookup job per store id, so a repeated change for the same store can
     * cancel the earlier fetch.
     */
    private val mGetStoreViewAlsoViewTaskHashMap = HashMap<String, Job>()
    private lateinit var mSwipeRefreshLayout: ECSwipeRefreshLayout

    override fun getToolbarTitle(): String = getString(R.string.sto_explore_new_store)

    /**
     * Pull-to-refresh is only allowed while the list is scrolled fully to its top.
     */
    override fun isReadyForRefresh(): Boolean =
        mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 // 0 means the first visible position.

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.sto_fragment_favorite_store_grid, container, false)
        if (rootView != null) {
            mNoResultView = rootView.findViewById(R.id.no_result_view)
            // The shared grid layout's placeholder gets this screen's own text and image.
            rootView.findViewById<TextView>(R.id.no_result_text).setText(R.string.sto_no_recommended_store_v2)
            rootView.findViewById<ImageView>(R.id.no_result_img).setImageResource(R.drawable.sto_icon_heart_broken)
            mSwipeRefreshLayout = rootView.findViewById<ECSwipeRefreshLayout>(R.id.pull_to_refresh_frame).apply {
                setOnRefreshListener(this@ECRecommendedStoreListFragment)
                setPullToRefreshCondition(this@ECRecommendedStoreListFragment)
            }

            mLinearLayoutManager = LinearLayoutManager(activity)
            mRecyclerView = rootView.findViewById<StoRecyclerView>(R.id.recommended_store_list).apply {
                layoutManager = mLinearLayoutManager
                // With no item animator, adapter changes such as the inserted similar-store panel
                // are not animated.
                itemAnimator = null
                addItemDecoration(ProductGridItemDecoration())
            }
        }
        return rootView
    }

    /**
     * When an enter animation is given, the page content is loaded once the animation ends
     * instead of in [onActivityCreated].
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation = super.onCreateAnimation(transit, enter, nextAnim)

        // nextAnim > 0 means an animation resource was given, so loadPageContent is left to onAnimationEnd.
        if (nextAnim > 0) {
            mHasFragmentAnimation = true
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(activity, nextAnim)
            }

            // When an animation exists, DelayedPageContentLoader becomes its listener, so
            // loadPageContent runs from onAnimationEnd.
            when (animation) {
                null -> viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    DelayedPageContentLoader(this@ECRecommendedStoreListFragment)
                }

                else -> animation.setAnimationListener(DelayedPageContentLoader(this))
            }
        }


        return animation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        // Both registrations are undone in onDestroy, in the same pairing.
        ECAccountUtils.addAccountSignInListener(mHandleUserLoginListener)
        ECAccountUtils.addAccountSignOutListener(mHandleUserLoginListener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mAdapter.setOnRefreshCompletedListener(this)
        mAdapter.setRecommendedStoreListAdapterListener(this)
        // Appending stays off until loadPageContent turns it on.
        mAdapter.setAppendEnable(false)
        mAdapter.eventHub {
            setOnClickListener(
                StoProductGridViewHolder::class.java, onRecommendedStoreClicked
            )
        }

        // Logged-in users start with the header hidden; HandleUserLoginListener shows or hides it
        // again on later account changes.
        if (ECAccountUtils.isLogin()) {
            mAdapter.setHeaderVisibility(View.GONE)
        }

        mRecyclerView.adapter = mAdapter

        // Without an enter animation nothing else would start loading, so it happens here.
        if (!mHasFragmentAnimation) {
            loadPageContent()
        }
    }

    /**
     * Called by the swipe layout and also by HandleUserLoginListener after sign-in or sign-out.
     */
    override fun onRefresh() {
        mNoResultView.visibility = View.INVISIBLE
        mRecyclerView.smoothScrollToPosition(0)
        mAdapter.refreshData()
    }

    private fun displayStoreViewAlsoView(sourceStore: RecommendedStoreData?, relatedStoreCollection: ECRelatedStoreCollection?) {
        // A null source store or null collection ends the call with nothing shown and nothing
        // stored.
        sourceStore ?: return
        val relatedStores = relatedStoreCollection ?: return

        // While not valid, only the latest pair is kept; an earlier stashed pair is overwritten.
        if (!isValid) {
            mLastBrowsedStore = sourceStore
            mRelatedStoreCollection = relatedStores
        } else {
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                mAdapter.displaySimilarStore(sourceStore, relatedStores)
            }
            // One tracking event is logged per related store, so a collection of 3 stores logs 3
            // display events.
            relatedStores.stores?.forEach {
                ECFlurryParams()
                    .setContentId(sourceStore.store?.storeId)
                    .setContentName(sourceStore.store?.storeName)
                    .setTargetId(it.storeId)
                    .setTargetName(it.store?.storeName)
                    .let { params ->
                        FlurryTracker.logFlurryEvent("explorestores_similarity_display", params)
                    }
            }
        }
    }

    override fun onStoreCollectionChanged(view: View, store: ECStore, isFavorite: Boolean) {
        // The changed view's tag must be the list item data, or no panel can be attached to it.
        if (!isValid) return

        // handle Similar Store panel.
        val tag = view.tag
        if (tag !is RecommendedStoreData) {
            return
        }

        // A lookup starts only when the adapter shows no similar-store panel for this item yet.
        if (!mAdapter.hasSimilarStore(tag)) {
            val previousStoreViewAlsoViewTask = mGetStoreViewAlsoViewTaskHashMap[store.storeId]
            if (previousStoreViewAlsoViewTask != null) {
                // cancel previous task.
                previousStoreViewAlsoViewTask.cancel()
            }

            // Runs when the view lifecycle is at least started; the returned job is stored under
            // the store id.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                mGetStoreViewAlsoViewTaskHashMap.remove(store.storeId)
                val relatedStores = getRelatedStoreCollection(tag)
                displayStoreViewAlsoView(tag, relatedStores)
            }.let {
                mGetStoreViewAlsoViewTaskHashMap[store.storeId] = it
            }

        }
    }

    /**
     * Never returns null: a missing store id or a response without stores yields an empty
     * collection.
     */
    internal suspend fun getRelatedStoreCollection(recommendedStoreData: RecommendedStoreData?): ECRelatedStoreCollection {
        return withContext(Dispatchers.IO) {
            loadRelatedStoreCollection(recommendedStoreData)
        }
    }

    /**
     * The stores recommended for the given one's shoppers; an empty collection when it has no
     * store or none came back.
     */
    private suspend fun loadRelatedStoreCollection(recommendedStoreData: RecommendedStoreData?): ECRelatedStoreCollection =
        recommendedStoreData?.store?.storeId
            ?.let { GraphQLRepository.getRecommendedStoresByStore(ECAccountUtils.getFullCookies(), it, null) }
            ?.takeIf { it.stores != null }
            ?: ECRelatedStoreCollection().apply { stores = ArrayList() }

    override fun onRefreshCompleted() {
        if (!isValid) return

        // Stops the spinner that the swipe layout showed for the refresh.
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onStoreListItemsTotalCountReady(totalCount: Int) {
        if (!isValid) return
        // For example, a totalCount of 0 shows the placeholder, and 5 hides it.
        mNoResultView.visibility = if (totalCount == 0) View.VISIBLE else View.INVISIBLE
    }

    override fun onSimilarStoreItemClick(view: View, recommendSourceStore: ECStore, store: ECStore) {
        if (!isValid) return
        // Opens the booth of the tapped similar store, then logs a click event linking the source
        // store to that target.
        findNavigationController(this)?.pushChildFragment(StoBoothFragment.newInstance(store.storeId!!))

        ECFlurryParams()
            .setTargetType("store")
            .setContentId(recommendSourceStore.storeId)
            .setContentName(recommendSourceStore.storeName)
            .setTargetId(store.storeId)
            .setTargetName(store.storeName)
            .let { params ->
                FlurryTracker.logFlurryEvent("explorestores_similarity_click", params)
            }
    }

    override fun onDestroy() {
        // Outstanding related-store lookups are cancelled before the account listeners are
        // removed.
        for (job in mGetStoreViewAlsoViewTaskHashMap.values) {
            job.cancel()
        }
        mGetStoreViewAlsoViewTaskHashMap.clear()
        ECAccountUtils.removeAccountSignInListener(mHandleUserLoginListener)
        ECAccountUtils.removeAccountSignOutListener(mHandleUserLoginListener)
        super.onDestroy()
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logFlurryEvent("explorestores_view_classic", ECFlurryParams())
    }

    private fun loadPageContent() {
        // Replays a related-store result stashed by displayStoreViewAlsoView, but only when both
        // the collection and the source store are present.
        mAdapter.setAppendEnable(true)

        mRelatedStoreCollection?.let {
            mLastBrowsedStore?.let {
                displayStoreViewAlsoView(mLastBrowsedStore, mRelatedStoreCollection)
                // Clearing both fields keeps the same panel from being replayed by a later call.
                mRelatedStoreCollection = null
                mLastBrowsedStore = null
            }
        }
    }

    /**
     * Ignores taps with no RecommendedStoreData, without a store, or coming too fast after the
     * previous one. The second newInstance argument is true only when the tapped view is the
     * product grid container.
     */
    private val onRecommendedStoreClicked = OnViewHolderClickListener { event: ViewHolderEvent ->
        val data = getConfiguration(event.holder).data as? RecommendedStoreData
        if (data == null || FastClickUtils.isFastClick() || data.store == null) return@OnViewHolderClickListener
        findNavigationController(this)?.let {
            it.pushChildFragment(
                StoBoothFragment.newInstance(
                    data.store!!.storeId, event.view.id == R.id.product_grid_container
                )
            )
        }
    }

    /**
     * Animation listener that loads the page content when the enter animation ends. It reads the
     * fragment from mReference and does nothing if that is gone or the fragment is not valid.
     */
    private class DelayedPageContentLoader(fragment: ECRecommendedStoreListFragment) : ECRunnable<ECRecommendedStoreListFragment>(fragment), Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            mReference?.get()?.let { execute(it) }
        }

        override fun execute(fragment: ECRecommendedStoreListFragment) {
            if (fragment.isValid) {
                fragment.loadPageContent()
            }
        }
    }

    /**
     * Keeps only a weak reference, so the registration with ECAccountUtils does not by itself keep
     * the fragment reachable.
     */
    private class HandleUserLoginListener(fragment: ECRecommendedStoreListFragment) : ECAccountUtils.OnAccountSignInResponse, ECAccountUtils.OnAccountSignOutResponse {
        private val mFragmentRef: WeakReference<ECRecommendedStoreListFragment> = WeakReference(fragment)

        @UiThread
        override fun onSignInFailure(errorCode: Int) {
            // Failures are left to the interface's default handling.
            super<ECAccountUtils.OnAccountSignInResponse>.onSignInFailure(errorCode)
        }

        /**
         * After sign-in the header is hidden and the list is reloaded through onRefresh, only if
         * the fragment still exists and is valid.
         */
        override fun onSignInSuccess() {
            val fragment = mFragmentRef.get() ?: return
            if (fragment.isValid) {
                fragment.mAdapter.setHeaderVisibility(View.GONE)
                fragment.onRefresh()
            }
        }

        /**
         * After sign-out the header is shown again and the list is reloaded.
         */
        override fun onSignOut() {
            val fragment = mFragmentRef.get() ?: return
            if (fragment.isValid) {
                fragment.mAdapter.setHeaderVisibility(View.VISIBLE)
                fragment.onRefresh()
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle setup.
         */
        @JvmStatic
        fun newInstance() = ECRecommendedStoreListFragment()
    }

}
