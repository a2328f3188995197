/*
 * Hosts three child fragments in a ViewPager whose adapter maps each position to an
 * ECMyFavoriteTab value, and from that value to a fragment and a tab title. Positions equal enum
 * ordinals, and bringTo relies on this to switch pages. The TabLayout takes its tabs from the
 * pager's page titles.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMyFavoriteBinding

/**
 * The favorite tab: favorite stores, their feeds and the product collection, one page each in
 * ECMyFavoriteTab's order.
 */
class ECMyFavoriteTabFragment : StoFragment() {

    private var _binding: StoFragmentMyFavoriteBinding? = null
    private val binding get() = _binding!!

    /**
     * values() returns the constants in declaration order, so each page's position is its
     * constant's ordinal.
     */
    private val tabs = ECConstants.ECMyFavoriteTab.values()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMyFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the visible page is resumed, and the other pages stay at most started. Using the
        // child fragment manager ties the pages to this fragment.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            // Called only when no fragment for this position already exists in the child fragment
            // manager. The exhaustive when forces any new tab constant to add a page here.
            override fun getItem(position: Int): Fragment = when (tabs[position]) {
                ECConstants.ECMyFavoriteTab.STORE -> ECFavoriteStoreListFragment.newInstance()
                ECConstants.ECMyFavoriteTab.STORE_FEEDS -> ECStoreFeedsFragment()
                ECConstants.ECMyFavoriteTab.PRODUCT -> StoProductCollectionFragment()
            }

            override fun getPageTitle(position: Int): CharSequence = getString(
                when (tabs[position]) {
                    ECConstants.ECMyFavoriteTab.STORE -> R.string.sto_frg_favorite_store_title
                    ECConstants.ECMyFavoriteTab.STORE_FEEDS -> R.string.sto_tab_title_store_feeds
                    ECConstants.ECMyFavoriteTab.PRODUCT -> R.string.sto_tab_title_product_collection
                }
            )
        }
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getToolbarTitle(): String = getString(R.string.sto_tab_my_favorite)

    /**
     * Shows the page of the given kind.
     */
    fun bringTo(tab: ECConstants.ECMyFavoriteTab) {
        // Does nothing when the view does not exist.
        _binding?.viewPager?.currentItem = tab.ordinal
    }

    companion object {
        @JvmStatic
        fun newInstance(): ECMyFavoriteTabFragment = ECMyFavoriteTabFragment()
    }
}
