/*
 * Hosts a search screen scoped to one store, and optionally one of its categories, by embedding an
 * MNCSearchFragment in a child frame below a store banner. The companion factories build the
 * search condition arguments. onCreate places or reattaches the child search, and onViewCreated
 * starts GetStoreCategoryTask when the store is not yet known. The task reports back through
 * onTaskCompleted, which fills store and storeCategory, shows the banner and sets the title. When
 * only a store comes back, it swaps in a store-wide search instead.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentSearchSdkStoreSubCategoryBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECStoreCategory
import com.yahoo.mobile.client.android.ecstore.search.StoDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecstore.tasks.GetStoreCategoryTask
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isSavedInstanceState
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ECSearchSdkStoreSubCategoryFragment :
    StoFragment(),
    OnTaskCompletedListener<Pair<ECStore, ECStoreCategory>> {

    /**
     * Stays null until onTaskCompleted receives a result, which is why onViewCreated uses it to
     * decide between drawing the banner and starting the task.
     */
    private var store: ECStore? = null
    private var storeCategory: ECStoreCategory? = null
    /**
     * Kept so onDestroy can cancel a lookup that is still running.
     */
    private var getStoreCategoryTask: GetStoreCategoryTask? = null
    /**
     * Set in onCreate, so it must not be read before then; showStoreRootCategory later edits this
     * same object.
     */
    private lateinit var conditionData: MNCSearchConditionData
    private var _binding: StoFragmentSearchSdkStoreSubCategoryBinding? = null
    private val binding get() = _binding!!

    /**
     * Lazy because requireActivity() fails before the fragment is attached; the first use comes in
     * onCreate, after attachment.
     */
    private val onSrpSearchPerformed: StoDefaultSrpPerformListener by lazy {
        object : StoDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment(): MNCSearchFragment? = this@ECSearchSdkStoreSubCategoryFragment.getSearchFragment()

            /**
             * A new search opens in a new instance of this fragment, carrying the given condition.
             */
            override fun onCreateSearchFragment(conditionData: MNCSearchConditionData): Fragment = newInstance(conditionData)
        }
    }

    /**
     * Reads the live condition from the child search, or an empty condition when no child is in
     * the frame.
     */
    override fun getSearchConditionData(): MNCConditionData {
        return getSearchFragment()?.searchCondition ?: MNCSearchConditionData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments, or a missing "search_condition" key, give an empty condition rather
        // than a crash.
        conditionData =
            arguments?.getParcelable("search_condition") ?: MNCSearchConditionData()

        setSearchConditionData(conditionData)

        // A search restored after recreation is kept; otherwise a fresh search built from the
        // arguments is placed in the frame.
        val restoredFragment = if (savedInstanceState != null) getSearchFragment() else null
        if (restoredFragment != null) {
            restoredFragment.setSearchPerformListener(onSrpSearchPerformed)
            return
        }
        val searcherFragment = MNCSearchFragment.newInstance(conditionData)
        searcherFragment.setSearchPerformListener(onSrpSearchPerformed)
        childFragmentManager.beginTransaction()
            .replace(R.id.search_fragment_frame, searcherFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = StoFragmentSearchSdkStoreSubCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getToolbarTitle(): String {
        return storeCategory?.name ?: ""
    }

    override fun onBackPressed(): Boolean {
        // The child search handles back first; this fragment's own handling runs only when the
        // child returns false or is absent.
        return getSearchFragment()?.onBackPressed() == true || super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancels the pending lookup so onTaskCompleted does not act on a fragment that is being
        // destroyed.
        getStoreCategoryTask?.apply {
            cancel(true)
            getStoreCategoryTask = null
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the view binding so the destroyed view is not retained; any use of binding after
        // this throws.
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        // Copies the child search's tracking parameters, if any, onto this screen when it is
        // logged.
        getSearchFragment()?.trackingParams?.let { trackingParams ->
            setSearchTrackingParams(trackingParams)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks go through a throttle, and they open the booth only once store is known.
        binding.storeBanner.getThrottle().setOnClickListener { openBoothPage() }
        // Both values survive while only the view is rebuilt, so a returning view redraws the
        // banner without a new lookup.
        if (store != null && storeCategory != null) {
            displayStoreBanner()
        } else {
            // When the condition has no category, "0" is sent as the category id.
            val categoryId = conditionData.category?.id ?: "0"
            getStoreCategoryTask = GetStoreCategoryTask(conditionData.seller?.id, categoryId, this)
                .also { it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR) }
        }
    }

    override fun onTaskCompleted(result: Pair<ECStore, ECStoreCategory>?) {
        // Drops the result when the fragment is no longer valid, when the activity reports a saved
        // instance state, or when the result is null.
        if (!isValid || requireActivity().isSavedInstanceState || result == null) {
            return
        }

        store = result.first
        storeCategory = result.second
        store?.let {
            displayStoreBanner()
        }

        // With a category, only the title is updated. With a store but no category, the search is
        // widened to the whole store.
        if (storeCategory != null) {
            activity?.setTitle(getToolbarTitle())
        } else if (store != null) {
            showStoreRootCategory()
        }
    }

    /**
     * Does nothing when the store has no large image URL.
     */
    private fun displayStoreBanner() {
        store?.largeImageUrl?.let { imageUrl ->
            binding.storeBannerImage.load(imageUrl)
        }
    }

    /**
     * Returns null when the frame is empty or holds some other fragment type.
     */
    internal fun getSearchFragment(): MNCSearchFragment? {
        return childFragmentManager.findFragmentById(R.id.search_fragment_frame) as? MNCSearchFragment
    }

    private fun openBoothPage() {
        store?.storeId?.let { storeId ->
            val navigationController: NavigationController? = findNavigationController(this)
            navigationController?.pushChildFragment(StoBoothFragment.newInstance(storeId))
        }
    }

    private fun showStoreRootCategory() {
        store?.storeId?.let { storeId ->
            val seller = MNCSeller.buildSeller { id = storeId }
            conditionData.seller = seller
            // Clearing the category makes the new search cover the whole store, identified only by
            // its seller id.
            conditionData.category = null

            val searchFragment = MNCSearchFragment.newInstance(conditionData)
            searchFragment.setSearchPerformListener(onSrpSearchPerformed)
            childFragmentManager.beginTransaction()
                .replace(R.id.search_fragment_frame, searchFragment)
                .commitAllowingStateLoss()
            // Store-wide searches take the store name as the title rather than getToolbarTitle().
            activity?.setTitle(store?.storeName)
        }
    }

    companion object {
        fun newInstance(data: MNCSearchConditionData?): ECSearchSdkStoreSubCategoryFragment = ECSearchSdkStoreSubCategoryFragment().apply {
            arguments = bundleOf("search_condition" to data)
        }

        /**
         * Example: ("s1", null) builds a condition with seller "s1" and no category, so
         * onViewCreated sends category id "0".
         */
        fun newInstance(storeId: String, storeCategoryId: String?): ECSearchSdkStoreSubCategoryFragment {
            val payload = MNCSearchConditionData().apply {
                seller = MNCSeller.buildSeller { id = storeId }
                category = storeCategoryId?.let { categoryId -> MNCCategory.buildCategory { id = categoryId } }
            }
            return newInstance(payload)
        }
    }
}
