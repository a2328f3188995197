/*
 * Shows one category as two swipeable tabs: a category home page and a product listing. The tabs
 * sit in a ViewPager under a TabLayout, below a toolbar whose search box expands a search action
 * view. Arguments written by newInstance are read lazily. onCreate builds or reuses the two child
 * fragments, then onViewCreated wires the toolbar, tabs and pager in that order before jumping to
 * the default tab. Search actions go to the hosting activity only when it is an
 * ECShoppingActivity, and the view binding exists only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentCategoryL2MainBinding
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.share.logging.Log

/**
 * A combination fragment contains category l2 home page and main page
 */
class CategoryL2MainFragment : ECFragment() {

    /**
     * The non-null assertion throws on first access if the arguments lack a category id;
     * newInstance always writes one because its parameter is non-null.
     */
    private val categoryId: String by lazy { requireArguments().getString(ARG_CATEGORY_ID)!! }
    private val categoryTitle: String? by lazy { requireArguments().getString(ARG_CATEGORY_TITLE, null) }
    /**
     * newInstance stores null when no condition is given, so getParcelable returns null and a
     * condition holding only this category's id and title is built instead.
     */
    override val searchCondition: MNCSearchConditionData by lazy {
        requireArguments().getParcelable(ARG_SEARCH_CONDITION) ?: MNCSearchConditionData(category = MNCCategory.Builder().setTitle(categoryTitle).setId(categoryId).build())
    }
    /**
     * Falls back to INDEX_HOME only when the key is absent; newInstance always writes a value.
     */
    @L2MainIndex private val defaultTab: Int by lazy {
        requireArguments().getInt(ARG_DEFAULT_TAB, INDEX_HOME)
    }

    /**
     * These titles label the pages and also act as the keys that onTabReselected compares tab text
     * against.
     */
    private lateinit var categoryL2HomeTitle: String
    private lateinit var monocleProductListTitle: String

    private lateinit var categoryL2HomeFragment: CategoryL2HomeFragment
    private lateinit var monocleProductListFragment: MonocleProductListFragment
    private lateinit var searchMenuItem: MenuItem
    private lateinit var searchView: ECSearchView
    private var _binding: ShpFragmentCategoryL2MainBinding? = null

    /**
     * Throws if used before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding
        get() = _binding!!

    /**
     * The listing tab searches with this fragment's own condition and is marked as a sub-fragment.
     */
    private fun createMonocleProductListFragment() = MonocleProductListFragment.newInstance(searchCondition)
            .apply {
                setIsSubFragment(true)
            }

    private fun initFragments() {
        categoryL2HomeTitle = getString(R.string.shp_category_l2_home)
        // Reuses a child fragment the manager already holds, for example after recreation, so
        // these fields point at the page actually shown and scrollToTop reaches it; a new instance
        // is built only when none exists.
        categoryL2HomeFragment = (childFragmentManager.fragments.filterIsInstance<CategoryL2HomeFragment>().firstOrNull()
                ?: CategoryL2HomeFragment.newInstance(categoryId, categoryTitle))
                .apply { setIsSubFragment(true) }
        monocleProductListTitle = getString(R.string.shp_category_l2_listing)
        monocleProductListFragment = childFragmentManager.fragments.filterIsInstance<MonocleProductListFragment>().firstOrNull()
                ?: createMonocleProductListFragment()
    }

    /**
     * Must run after initToolbar has assigned searchMenuItem and searchView, since both are
     * lateinit.
     */
    private fun initSearchView() {
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                // A null item is reported as not handled (false) rather than passed to the search
                // view.
                return item?.let { searchView.onMenuItemActionCollapse(it) } ?: false
            }

            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                return item?.let { searchView.onMenuItemActionExpand(it) } ?: false
            }

        })
        searchView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Losing focus collapses the search action view unless the search view is
                // force-expanded.
                if (!hasFocus && !searchView.isForceExpand) {
                    searchMenuItem.collapseActionView()
                }
            }
        }
        searchView.setCurrentCondition(searchCondition)
        searchView.setTrackingParams(trackingParams)
        searchView.setSearchPerformListener(object : SearchViewPerformListener() {
            override fun handleExternalLink(link: String, fromDeepLink: Boolean, fromWebView: Boolean) {
                (activity as? ECShoppingActivity)?.handleExternalLink(link, fromDeepLink, fromWebView)
            }

            // A typed search opens a new listing screen on the activity, with 0 for both animation
            // ids, instead of changing the listing tab in place.
            override fun handleNormalSearch(conditionData: MNCSearchConditionData) {
                val newMonocleProductListFragment = MonocleProductListFragment.newInstance(conditionData, true)
                (activity as? ECShoppingActivity)?.pushChildFragment(
                        newMonocleProductListFragment,
                        0,
                        0
                )
            }

            override fun handleProductIdSearch(conditionData: MNCSearchConditionData) {
                (activity as? ECShoppingActivity)?.startIsValidProductIdTask(conditionData)
            }

            override fun pushFragment(
                    fragment: ECFragment,
                    enterAnimId: Int,
                    exitAnimId: Int
            ) {
                (activity as? ECShoppingActivity)?.pushChildFragment(fragment, enterAnimId, exitAnimId)
            }

            // This and the three handlers below ignore their request, so those search kinds do
            // nothing from this screen.
            override fun handleCouponApplyItem(conditionData: CouponApplyItemConditionData) {
                // Not supported
            }

            override fun handleSearchInFlagship(conditionData: MNCSearchConditionData) {
                // Not supported
            }

            override fun handleSearchInStore(conditionData: MNCSearchConditionData) {
                // Not supported.
            }

            override fun handleStoreSearch(conditionData: SearchStoreCondition) {
                // Not supported
            }
        })
    }

    /**
     * Runs before initViewPager sets the adapter; the tabs take their text from the adapter's page
     * titles.
     */
    private fun initTabLayout() {
        binding.tabLayout.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tab with no text is logged with the target name "na".
                    YI13NTracker.logEvent(
                            "categoryhomel2_segments_click",
                            ECFlurryParams().targetName(tab?.text?.toString() ?: "na")
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // Allow user to scroll back to top by re-clicking the tab
                    when (tab?.text) {
                        categoryL2HomeTitle -> categoryL2HomeFragment.scrollToTop()
                        monocleProductListTitle -> monocleProductListFragment.scrollToTop()
                        else -> Log.d(TAG, "Unknow tab text: ${tab?.text}")
                    }
                }
            })
            setupWithViewPager(binding.viewPager)
        }
    }

    private fun initToolbar() {
        binding.toolbarContainer.apply {
            // The category-specific hint is set only when the title has non-blank text; otherwise
            // the search box keeps its default hint.
            if (categoryTitle.isNullOrBlank().not()) {
                searchBox.setSearchHint(getString(R.string.shp_search_in_current_category, categoryTitle))
            }
            toolbar.inflateMenu(R.menu.shp_menu_fragment_category_l2)
            toolbar.setNavigationIcon(R.drawable.shp_ic_back_daynight)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            searchMenuItem = toolbar.menu.findItem(R.id.menu_search)
            // The cast throws if the menu item's action view is not an ECSearchView.
            searchView = searchMenuItem.actionView as ECSearchView
            initSearchView()

            // The search box acts as a launcher: tapping it expands the menu item, which expands
            // the linked search view.
            searchBox.setRelatedSearchView(searchView)
            searchBox.setOnClickListener { searchMenuItem.expandActionView() }
        }
    }

    private fun initViewPager() {
        binding.viewPager.apply {
            // With only two pages, a limit of 1 keeps the off-screen page alive, so switching tabs
            // does not rebuild either page.
            offscreenPageLimit = 1
            // The add order fixes the positions that INDEX_HOME (0) and INDEX_LISTING (1) refer
            // to.
            adapter = TabPagerAdapter(childFragmentManager).apply {
                addFragment(categoryL2HomeFragment, categoryL2HomeTitle)
                addFragment(monocleProductListFragment, monocleProductListTitle)
            }
            addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        }
    }

    override val title: String? get() = getString(R.string.shp_category)

    /**
     * Uses searchView, so it throws if it runs before initToolbar has assigned it.
     */
    override fun initMNCTrackingParams() {
        setTrackingParams(MNCTrackingParams.Builder()
                .setSpaceId(
                        YI13NTracker.SCREENNAME_CATEGORY_HOME_L2.name,
                        YI13NTracker.SCREENNAME_CATEGORY_HOME_L2.spaceId
                )
                .build())
        searchView.setTrackingParams(trackingParams)
    }

    override fun logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_CATEGORY_HOME_L2, ECScreenParams())
    }

    /**
     * The search view gets the first chance to consume back, for example to close itself; only
     * when it declines does the base class handle it.
     */
    override fun onBackPressed(): Boolean = if (searchView.handleBackPressed()) true else super.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initFragments runs here, before any view exists, so initViewPager can rely on both child
        // fragments and titles being set.
        setHasActionBar(false)
        initFragments()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ShpFragmentCategoryL2MainBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The search view field outlives the binding, so its listeners are cleared here to drop their
     * references to this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        searchView.setOnFocusChangeListener(null)
        searchView.setSearchPerformListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initTabLayout()
        initViewPager()
        // Jumps to the requested tab without animation, so the screen opens on it directly.
        binding.viewPager.setCurrentItem(defaultTab, false)
    }

    /**
     * Jumps with animation; it reads the binding, so it can only be called while the view exists.
     */
    fun switchViewPager(@L2MainIndex tabIndex: Int) {
        binding.viewPager
                .setCurrentItem(tabIndex, true)
    }

    companion object {
        private const val TAG = "CategoryL2MainFragment"
        const val INDEX_HOME = 0
        const val INDEX_LISTING = 1

        @VisibleForTesting
        const val ARG_SEARCH_CONDITION = "arg_search_condition"
        @VisibleForTesting
        const val ARG_CATEGORY_ID = "arg_category_id"
        @VisibleForTesting
        const val ARG_CATEGORY_TITLE = "arg_category_title"
        @VisibleForTesting
        const val ARG_DEFAULT_TAB = "arg_default_tab"

        @IntDef(
                INDEX_HOME,
                INDEX_LISTING
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class L2MainIndex

        /**
         * JvmOverloads also generates Java overloads that omit trailing parameters and use these
         * defaults.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(
                categoryId: String,
                categoryTitle: String? = null,
                searchCondition: MNCSearchConditionData? = null,
                @L2MainIndex defaultTab: Int = INDEX_HOME
        ) = CategoryL2MainFragment().apply {
            // Null title and condition are stored as null entries; the lazy properties above then
            // supply their fallbacks.
            arguments = bundleOf(
                    ARG_CATEGORY_ID to categoryId,
                    ARG_CATEGORY_TITLE to categoryTitle,
                    ARG_SEARCH_CONDITION to searchCondition,
                    ARG_DEFAULT_TAB to defaultTab
            )
        }
    }

    /**
     * Serves a fixed list of pages in the order they were added; position indexes two parallel
     * lists of fragments and titles.
     */
    private class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val fragments: MutableList<Fragment> = mutableListOf()
        private val fragmentTitles: MutableList<String> = mutableListOf()

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitles[position]
        }

        /**
         * Adds to both lists together so they always have the same length and the same index maps
         * a page to its title.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            fragmentTitles.add(title)
        }

        override fun getCount() = fragments.size
    }

}
