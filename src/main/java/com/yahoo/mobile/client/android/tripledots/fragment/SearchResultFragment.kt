/*
 * Shows search results as a tabbed pager, and keeps a stack of keyword and tab records in a view
 * model shared with the parent fragment. The tabs come from a fixed list narrowed by an optional
 * search config. When the fragment is hidden it pushes the current keyword and tab. Each back
 * press pops one record and restores that keyword and tab on every child page, or closes the
 * search page when the stack is empty. A new keyword arrives through the view model's keyword
 * event, which resets the pager to the first tab and clears each page; tab visits are logged
 * through the tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultPagerAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.config.applySearchConfig
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.model.SearchResultRecord
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.SearchTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder

// 搜寻结果页
class SearchResultFragment : Fragment(),
    ViewBindingHolder<SearchResultFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    companion object {
        const val TAG = "SearchResultFragment"
    }

    /**
     * The view model lives in the parent fragment's store, so its keyword event, record stack and
     * search bar dispatcher are shared with the parent and its other children.
     * requireParentFragment throws if this fragment is not nested.
     */
    private val searchViewModel by createViewModelLazy(
        viewModelClass = SearchViewModel::class,
        storeProducer = { requireParentFragment().viewModelStore }
    )

    /**
     * The list is built on first read and then kept for the fragment's life. Its positions are the
     * pager and tab positions used everywhere below.
     */
    private val tabs by lazy {
        listOf(
            SearchResultTab.All,
            SearchResultTab.Text,
            SearchResultTab.Listing,
            SearchResultTab.Order
        ).applySearchConfig(searchConfig)
    }

    private lateinit var adapter: SearchResultPagerAdapter

    private val tracker = SearchTracker(this.lifecycle)

    /**
     * Stays null until a keyword event or a restored record sets it; while it is null, hiding the
     * fragment pushes no record.
     */
    private var keyword: String? = null
    private var searchConfig: TDSSearchConfig? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_search_result, container, false)
    }

    override fun onDestroyView() {
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        // Registered again with both dispatchers in onViewCreated.
        onBackPressedCallback.remove()
        // Runs after the tab listener is removed, because that removal still reads binding.
        detachViewBinding()
        super.onDestroyView()
    }

    // 设置 TDS Style
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle())

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (keyword != null) {
                // The record pairs the keyword with the tab on the current page; for example, page
                // 2 gives Listing when the config has filtered out no tab.
                searchViewModel.pushSearchResultRecord(SearchResultRecord(keyword ?: "", tabs[binding.viewPager.currentItem]))
            }
            // While the fragment is hidden, back presses are not handled here, so records are only
            // popped while this page is visible.
            onBackPressedCallback.isEnabled = false
        } else {
            onBackPressedCallback.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))
        val args = FragmentArgs(requireArguments())
        with(binding.viewPager) {
            // Must be assigned before tabs is first read on the next line, because the lazy list
            // is built from searchConfig.
            searchConfig = args.searchConfig
            this@SearchResultFragment.adapter = SearchResultPagerAdapter(this@SearchResultFragment.lifecycle, childFragmentManager, tabs, args.channelId, args.entry)
            setAdapter(this@SearchResultFragment.adapter)
        }
        with(binding.tabLayout) {
            // Each tab gets its title, and the tab object is stored as its tag, which
            // tabSelectedListener reads back for tracking.
            TabLayoutMediator(this, binding.viewPager, object :
                TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = tabs[position].title
                    tab.tag = tabs[position]
                }
            }).attach()
        }
        // Search Page Back Press
        var navController = findNavController()
        var dispatcher = navController.onBackPressedDispatcher
        // The same callback is added to the nav controller's dispatcher and, when present, to the
        // search bar's dispatcher, so both routes walk the same record stack.
        dispatcher.addCallback(onBackPressedCallback)
        // Search Result Page Back Press
        val backPressedDispatcher = searchViewModel.searchBarBackPressedDispatcher
        backPressedDispatcher?.addCallback(onBackPressedCallback)
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
        searchViewModel.keywordEvent.observe(viewLifecycleOwner, object : Observer<SearchViewModel.UpdateKeywordEvent> {
            override fun onChanged(event: SearchViewModel.UpdateKeywordEvent) {
                if (event.navigateToResultPage) {
                    keyword = event.keyword
                    // Moving to page 0 from another page selects a tab, and tabSelectedListener
                    // logs it. When page 0 is already shown no selection happens, so the visit is
                    // logged here instead.
                    val wasFirstTab = binding.viewPager.currentItem == 0
                    binding.viewPager.setCurrentItem(0)
                    // Clears results on every page; null entries from getChannelFragmentOrNull are
                    // skipped.
                    for (itemIndex in 0 until adapter.itemCount) {
                        val childFragment = adapter.getChannelFragmentOrNull(itemIndex)
                        childFragment?.clearSearchResult()
                    }
                    if (wasFirstTab) {
                        tracker.logSearchSrp(tabs[0].i13nType)
                    }
                }
            }
        })
        FragmentResultManager.setFragmentResultListener(
            "REQUEST_KEY_SELECT_TAB",
            this,
            object : FragmentResultListener {
                override fun onFragmentResult(requestKey: String, result: Bundle) {
                    val args = SearchResultPagerFragment.SelectTabResultArgs(result)
                    // indexOf gives the tab's position in the config-filtered list.
                    binding.viewPager.setCurrentItem(tabs.indexOf(args.tab))
                }
            }
        )
    }

    /**
     * Logs only tabs whose tag is a SearchResultTab. Unselect and reselect do nothing, so tapping
     * the current tab logs nothing.
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            (tab?.tag as? SearchResultTab)?.let {
                tracker.logSearchSrp(it.i13nType)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }

    /**
     * Created enabled; afterwards its isEnabled flag follows the hidden state set in
     * onHiddenChanged.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val record = searchViewModel.popSearchResultRecord()
            // With an empty stack, the nav back stack is popped to the entry tagged for closing
            // the search page.
            if (record == null) {
                this@SearchResultFragment.findNavController().popBackStack("pop_back_tag_close_search_page")
            } else {
                keyword = record.keyword
                // A record with a null tab leaves the current page as it is.
                record.tab?.let {
                    val tabPosition = tabs.indexOf(it)
                    binding.viewPager.setCurrentItem(tabPosition)
                }
                // Every page that getChannelFragmentOrNull returns gets the restored keyword, not
                // only the selected page.
                for (itemIndex in 0 until adapter.itemCount) {
                    val childFragment = adapter.getChannelFragmentOrNull(itemIndex)
                    childFragment?.updateSearchKeyword(record.keyword)
                }
                // Publishes the restored keyword through the shared view model so other observers
                // of keywordEvent see it.
                searchViewModel.updateKeywordEvent(record.keyword)
            }
        }
    }

    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val tabLayout: TabLayout = get(R.id.tds_search_tab_layout)
        val viewPager: ViewPager2 = get(R.id.tds_search_viewpager)
    }

    /**
     * Reads and writes the bundle given at creation through property delegates; each value is null
     * when it was never set.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        /**
         * @property entry 标识搜寻来源
         * @property channelId 标识搜寻来源
         * @property searchConfig 标识由外部客制搜寻时的设定
         */
        var entry: SearchEntry? by BundleArgs.ParcelableArg()
        var channelId: String? by BundleArgs.StringArg()
        var searchConfig: TDSSearchConfig? by BundleArgs.ParcelableArg()
    }
}
