/*
 * Shows recently browsed products and stores as two swipeable tabs. onViewCreated attaches a
 * two-page adapter to the ViewPager2, registers a page-change callback that logs a Flurry event
 * for the selected page, and links tabs to pages with TabLayoutMediator. getTabTitle supplies
 * titles to both the tabs and the logging, so only positions 0 and 1 are valid throughout. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentRecentBrowsedBinding
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECRecentBrowsedFragment : StoFragment() {

    private var _binding: StoFragmentRecentBrowsedBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: StoFragmentRecentBrowsedBinding
        get() = _binding!!

    override fun getToolbarTitle(): String {
        // Besides returning the title, this switches the action bar to its shadowless display
        // whenever the fragment is attached to an activity.
        activity?.findActionBarController()?.let {
            it.displayActionBarWithoutShadow()
        }
        return getString(R.string.sto_setting_title_recent_browsed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the flag is already off before any view or menu work runs.
        enableSearchMenu = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentRecentBrowsedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before calling super so the binding, which holds the view tree, does not outlive
        // the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager and view lifecycle tie the page fragments to this fragment's
        // view rather than to the activity.
        val adapter = RecentBrowsedAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(onPageChangedListener)

        // Setup tabs
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = this.getTabTitle(position)
        }.attach()
    }

    /**
     * Example: selecting position 1 gives a linkName of SCREENNAME_RECENT_BROWSED_STORE.name, an
     * underscore, then the store tab title. Any other position returns without logging.
     */
    private val onPageChangedListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val screenName = when (position) {
                    0 -> YI13NTracker.SCREENNAME_RECENT_BROWSED_PRODUCT.name
                    1 -> YI13NTracker.SCREENNAME_RECENT_BROWSED_STORE.name
                    else -> return
                }
                val linkName = "${screenName}_${this@ECRecentBrowsedFragment.getTabTitle(position)}"
                FlurryTracker.logFlurryEvent(
                    "common_segment_click",
                    ECFlurryParams().apply {
                        this.linkName = linkName
                    }
                )
            }
        }

    /**
     * Any position other than 0 or 1 throws, which matches the adapter's fixed count of two pages.
     */
    private fun getTabTitle(position: Int): String {
        return when (position) {
            0 -> string(R.string.sto_search_result_tab_product)
            1 -> string(R.string.sto_search_result_tab_store)
            else -> throw IllegalStateException("Unsupported tab title at position: $position")
        }
    }

    private class RecentBrowsedAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * When adding a tab, keep this count in step with createFragment, getTabTitle and the page
         * callback.
         */
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> ECRecentBrowsedProductListFragment()
            1 -> ECRecentBrowsedStoreListFragment()
            else -> throw IllegalStateException("Unsupported tab at position: $position")
        }
    }
}
