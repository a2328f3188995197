/*
 * Runs an onboarding screen that lists featured stores by category and lets the user pick
 * favourites before shopping starts. onCreate pairs each category title with a horizontal list and
 * adapter, then starts a background load whose listener fills those sections by index. Taps on
 * store items toggle the store id in selectedStoreIds and refresh that item through the section
 * adapter found by the item's categoryIndex. The start button submits the chosen ids through a
 * second background task and closes the screen. Both tasks are kept in fields so onDestroy can
 * cancel them.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityStoreIntroBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.tasks.AddTempStoreCollectionTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetStoreIntroTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.FeaturedStoreAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FeaturedStoreViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import kotlin.math.min

class ECStoreIntroActivity : ECBaseActivity() {

    /**
     * Kept so onDestroy can cancel the load if the screen closes before the result arrives.
     */
    private var getStoreIntroTask: GetStoreIntroTask? = null
    /**
     * Stays non-null after the first submit, which stops a second tap from starting another
     * collection task.
     */
    private var addTempStoreCollectionTask: AddTempStoreCollectionTask? = null
    private var _binding: StoActivityStoreIntroBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled in layout order, so an index here matches both the position in the loaded storeIntros
     * list and each StoreInfo.categoryIndex.
     */
    private val featuredSections = mutableListOf<FeaturedSection>()
    /**
     * A set, so each store id is held at most once; a tap adds an absent id and removes a present
     * one.
     */
    private val selectedStoreIds = hashSetOf<String>()
    private var progressView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = StoActivityStoreIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The loading view stays visible and the scroll view stays hidden until
        // onFeaturedStoresLoaded runs.
        progressView = ViewUtils.inflateLoadingView(binding.loadingViewstub, 0)
        binding.storeIntroScrollView.visibility = View.INVISIBLE

        val categoryTextViews = listOf(
            binding.famousStoreCategory,
            binding.s01Category,
            binding.s02Category,
            binding.s03Category,
            binding.s04Category,
            binding.s05Category,
            binding.s06Category,
            binding.s07Category,
            binding.s08Category,
            binding.s09Category,
            binding.s10Category,
            binding.s11Category,
            binding.s12Category,
            binding.s13Category,
        )

        val recyclerViews = listOf(
            binding.famousStoreList,
            binding.s01List,
            binding.s02List,
            binding.s03List,
            binding.s04List,
            binding.s05List,
            binding.s06List,
            binding.s07List,
            binding.s08List,
            binding.s09List,
            binding.s10List,
            binding.s11List,
            binding.s12List,
            binding.s13List,
        )

        // The count comes from the title list and is also used to index recyclerViews, so both
        // lists must keep the same length and order.
        val totalCategoryCount = categoryTextViews.size
        for(i in 0 until totalCategoryCount) {
            val category = categoryTextViews[i]
            val list = recyclerViews[i]

            list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            // The pool is declared lower in the class, but property initializers run at
            // construction, before onCreate, so it already exists here.
            list.setRecycledViewPool(mSharedRecycledViewPool)

            val adapter = FeaturedStoreAdapter()
            // Every section's adapter sends clicks to the same listener, which finds the right
            // section through the clicked item's categoryIndex.
            adapter.eventHub {
                setOnClickListener(FeaturedStoreViewHolder::class.java, onFeaturedStoreClicked)
            }

            list.adapter = adapter

            featuredSections.add(FeaturedSection(category, list, adapter))
        }

        binding.startButton.getThrottle().setOnClickListener(onStartShoppingClicked)

        getStoreIntroTask = GetStoreIntroTask(onFeaturedStoresLoaded)
        getStoreIntroTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    private val onFeaturedStoresLoaded = object : OnTaskCompletedListener<StoreIntro> {
        override fun onTaskCompleted(storeIntro: StoreIntro?) {
            // The loading state is cleared before the result is checked, so it also ends on
            // failure.
            progressView?.isVisible = false
            binding.storeIntroScrollView.isVisible = true

            // A null result or a null list closes the screen; an empty list keeps it open with
            // every section left empty.
            if(storeIntro?.storeIntros == null) {
                finish()
                return
            }

            val introCount = storeIntro.storeIntros.size
            val viewCount = featuredSections.size

            // Extra data or extra views are ignored: with 20 categories and 14 sections only the
            // first 14 are shown, and with 5 categories sections 5 to 13 keep their layout titles
            // and stay empty.
            val count = min(introCount, viewCount)

            for(i in 0 until count) {
                val catIntro = storeIntro.storeIntros[i]
                // Skipping keeps i unchanged, so later categories still land in their own matching
                // sections.
                if((catIntro.stores == null) || catIntro.stores.isEmpty()) {
                    continue
                }

                // The first section keeps the title defined in its layout.
                if(i > 0) {
                    featuredSections[i].categoryTextView.text = catIntro.catName
                }

                val recyclerView = featuredSections[i].recyclerView

                // The decoration is given the item count of this category only.
                recyclerView.addItemDecoration(IntroStoreItemDecoration(catIntro.stores.size))
                recyclerView.addOnScrollListener(createOnScrollListener(catIntro.catName))

                for(idx in catIntro.stores.indices) {
                    val storeInfo = catIntro.stores[idx]
                    // Each item gets a new ECStore holding only its id, because the click handler
                    // reads the id through data.store and ignores items without one.
                    val store = ECStore()
                    store.storeId = storeInfo.storeId
                    storeInfo.store = store
                    storeInfo.categoryIndex = i
                }

                featuredSections[i].adapter.submitList(catIntro.stores)
            }
        }
    }

    private val onFeaturedStoreClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val vh = event.holder
            val data = vh.getConfiguration().data
            // Clicks on items that carry other data are ignored.
            if(data !is StoreIntro.StoreInfo) {
                return
            }

            val storeId = data.store?.storeId ?: return

            // Example: the first tap on store "123" adds it and sends true; a second tap removes
            // it and sends false.
            val isSelected = !selectedStoreIds.contains(storeId)
            if(isSelected) {
                selectedStoreIds.add(storeId)
            } else {
                selectedStoreIds.remove(storeId)
            }

            // A payload asks the adapter for a partial rebind of just this item's selected state
            // instead of a full rebind.
            featuredSections[data.categoryIndex].adapter.notifyItemChanged(vh.bindingAdapterPosition, FeaturedStoreAdapter.FeaturedStoreSelectedPayload(isSelected))

            val params = ECFlurryParams()
            params.targetId = data.storeId
            params.targetName = data.storeName
            params.targetType = if(isSelected) {
                "add"
            } else {
                "remove"
            }
            FlurryTracker.logFlurryEvent("tutorial2_favstore_click", params)
        }
    }

    private val onStartShoppingClicked = View.OnClickListener {
        // With nothing selected the button only closes the screen, and no task is started.
        if(selectedStoreIds.isNotEmpty()) {
            if(addTempStoreCollectionTask == null) {
                addTempStoreCollectionTask = AddTempStoreCollectionTask(selectedStoreIds)
                addTempStoreCollectionTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
            }

            // The flag is set as soon as ids are chosen, whatever the task later does.
            PreferenceUtils.hasTempStoreCollection = true
        }

        // finish only schedules the close, so the tracking below still runs.
        finish()

        val params = ECFlurryParams()
        params.linkName = "start"
        params.contentName = getFirstVisibleCategoryName()
        FlurryTracker.logFlurryEvent("tutorial2_options_click", params)
    }

    /**
     * One listener is made per category so each swipe event is logged with that category's name.
     */
    private fun createOnScrollListener(categoryName: String?): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val params = ECFlurryParams()
                    params.contentName = categoryName

                    FlurryTracker.logFlurryEvent("tutorial2_store_swipe", params)
                }

                // While a list is dragging or settling, the outer scroll view is told not to take
                // over the touch; the block is lifted when the list goes idle.
                binding.storeIntroScrollView.requestDisallowInterceptTouchEvent(newState != RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    /**
     * Checks titles from top to bottom and returns the first one ViewUtils reports as visible
     * inside the scroll view, or null if none is.
     */
    private fun getFirstVisibleCategoryName(): String? {
        for(featuredSection in featuredSections) {
            if(ViewUtils.isViewVisible(binding.storeIntroScrollView, featuredSection.categoryTextView)) {
                return featuredSection.categoryTextView.text.toString()
            }
        }

        return null
    }

    override fun onDestroy() {
        // cancel(true) may interrupt a running task; if the screen closes before the collection
        // task ends, that submission is cancelled too.
        getStoreIntroTask?.cancel(true)
        getStoreIntroTask = null

        addTempStoreCollectionTask?.cancel(true)
        addTempStoreCollectionTask = null

        super.onDestroy()
    }

    override fun onResume() {
        // Cleared on every resume, so the first-launch flag is off once this screen has been
        // shown.
        PreferenceUtils.isFirstTimeLaunch = false
        ColdStartTracker.setColdStartNoContentTimeLogged()
        ColdStartTracker.setColdStartRefreshContentTimeLogged()

        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the background logs the screen again.
        val pageViewName = YI13NTracker.SCREENNAME_TUTORIAL2_RECOMMAND
        YI13NTracker.logScreen(pageViewName, ECScreenParams())
        FlurryTracker.logFlurryEvent("tutorial2_view_classic", ECFlurryParams().setScreenName(pageViewName))
    }

    /**
     * Groups the views of one category; its position in featuredSections is the category index.
     */
    class FeaturedSection(
        val categoryTextView: TextView,
        val recyclerView: RecyclerView,
        val adapter: FeaturedStoreAdapter
    )

    // This is shared for all the recycler views so we can reuse viewholders in different lists.
    private val mSharedRecycledViewPool = RecyclerView.RecycledViewPool()

    companion object {
        /**
         * The result comes back under requestCode; this class never calls setResult, so the caller
         * receives RESULT_CANCELED.
         */
        fun open(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ECStoreIntroActivity::class.java), requestCode)
        }
    }
}
