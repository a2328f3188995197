/*
 * Shows two pages in a ViewPager2 with tab titles from the adapter's string resources, linked to a
 * TabLayout by a TabLayoutMediator. Selecting a tab stores its position on the adapter and asks
 * for screen logging, and onLogScreen picks the screen name from the pager's current page. The
 * binding, adapter, mediator and tab listener are set up in onViewCreated, and onDestroyView
 * releases the binding, mediator and listener. The binding getter throws outside that window. The
 * options menu opens a tutorial dialog as a child fragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.animation.LayoutTransition
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveMyLiveTabsBinding
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.PagerSlidingTabStrip
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

class ECMyLivesFragment : AucFragment(), TabLayout.OnTabSelectedListener {

    /**
     * Replaced with a new adapter each time the view is created, and read by the tab listener and
     * the mediator's title callback.
     */
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Kept so onDestroyView can detach it. It is null before onViewCreated and after
     * onDestroyView.
     */
    var tabLayoutMediator: TabLayoutMediator? = null

    private var _binding: AucFragmentLiveMyLiveTabsBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView has cleared the binding.
     */
    private val binding get() = checkNotNull(_binding)

    override fun getToolbarTitle(): String = getString(R.string.auc_myauction_management_live)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        // Without this, onCreateOptionsMenu is not called and the tutorial menu item never
        // appears.
        setHasOptionsMenu(true)
        setIsActionBarElevationVisible(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.auc_menu_fragment_my_lives, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentLiveMyLiveTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The listener and mediator are released before the binding is cleared, because both are
        // reached through binding's views.
        binding.tabLayout.removeOnTabSelectedListener(this)
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        // Page 0 logs the items screen and page 1 logs the videos screen. Any other value logs
        // nothing.
        when (binding.viewpager.currentItem) {
            WAIT_TO_LIVE_LIST -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_MY_LIVE_ITEMS)
            }
            LIVE_VIDEOS -> {
                FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_MY_LIVE_VIDEOS)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_live_tutorial) {
            LiveTutorialPagersFragment.newInstance()
                .show(childFragmentManager, LiveTutorialPagersFragment::class.java.simpleName)
        }
        // Returns the superclass result even after the tutorial has been shown, so a handled click
        // is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Recorded so views later built by getViewTab get the selected text color. Tabs that
        // already exist are not recolored.
        pagerAdapter?.selectedTab = tab.position
        performLogScreen("onTabSelected")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = PagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

        binding.viewpager.apply {
            // With only two pages, a limit of 1 keeps the page that is not shown alive next to the
            // current one.
            offscreenPageLimit = 1
            adapter = pagerAdapter
            currentItem = 0
        }

        binding.tabLayout.addOnTabSelectedListener(this)
        // attach() builds one tab per adapter position and keeps tab and page selection in step.
        // The lambda sets each tab's text from the adapter's title resource.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            pagerAdapter?.let { tab.setText(it.getPageTitleStringRes(position)) }
        }.also { it.attach() }
    }

    class PagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle),
        PagerSlidingTabStrip.ViewTabProvider {

        /**
         * Both child fragments are created once in init, keyed by the page constants, and
         * createFragment returns the same stored instance for a position.
         */
        private val childFragmentMap = SparseArray<AucFragment>()

        @StringRes
        private val tabTitles = intArrayOf(
            R.string.auc_live_video_wait_to_live_list,
            R.string.auc_live_video)
        /**
         * Read only when getViewTab builds a tab view, so changing it later does not affect
         * existing views.
         */
        var selectedTab = 0

        init {
            childFragmentMap.put(WAIT_TO_LIVE_LIST, ECMyWaitToLiveItemsFragment.newInstance())
            childFragmentMap.put(LIVE_VIDEOS, MyLiveEventsFragment.newInstance())
        }

        override fun createFragment(position: Int) = childFragmentMap[position]

        /**
         * The two title resources give a count of 2. This must match the keys in childFragmentMap.
         */
        override fun getItemCount() = tabTitles.size

        @StringRes
        fun getPageTitleStringRes(position: Int): Int {
            // Throws ArrayIndexOutOfBoundsException for any position outside 0..1.
            return tabTitles[position]
        }

        override fun getViewTab(position: Int): View {
            // Uses the environment's shared context rather than a fragment context, so the view
            // has no link to the fragment's lifecycle.
            val context = ECSuperEnvironment.getContext()
            val resources = context.resources

            val item = TextView(context).apply {

                // add padding
                val paddingLeftAndRight: Int = pixelOffset(R.dimen.auc_common_margin_xs)
                setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDp(R.dimen.text_size_16))

                // set initial color of text view
                val color =
                    if (selectedTab == position) {
                        color(R.color.auc_material_tab_selector_selected)
                    } else {
                        color(R.color.auc_material_tab_selector)
                    }
                setTextColor(color)

                text = resources.getString(tabTitles[position])
            }

            // The text is wrapped in a horizontal, centered LinearLayout, whose LayoutTransition
            // animates changes to its children.
            return LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                layoutTransition = LayoutTransition()
                addView(item)
            }
        }
    }

    companion object {

        /**
         * Page positions shared by the adapter map, the title order and onLogScreen. Changing one
         * requires changing the others.
         */
        private const val WAIT_TO_LIVE_LIST = 0
        private const val LIVE_VIDEOS = 1

        @JvmStatic
        fun newInstance() = ECMyLivesFragment()
    }
}
