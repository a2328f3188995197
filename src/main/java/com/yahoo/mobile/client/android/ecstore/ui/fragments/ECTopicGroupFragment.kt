/*
 * Shows a tabbed pager of six topic groups, each page being an ECTopicListFragment for one
 * collection id, with tab labels taken from the same adapter that builds the pages. The optional
 * group name passed to newInstance is read back in onCreate and, once the pager and tabs are wired
 * in onViewCreated, bringTo matches it against the tab titles to select the starting page.
 * TopicGroupAdapter's position-to-id and position-to-title tables must stay in step, because tabs,
 * pages and default selection all index them by the same position.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentTopicGroupBinding
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECTopicGroupFragment : StoFragment() {
    companion object {
        /**
         * The group name may be null; it is stored under "defaultTab", the same key onCreate reads
         * back.
         */
        fun newInstance(defaultSelectedGroup: String?): ECTopicGroupFragment {
            return ECTopicGroupFragment().apply {
                arguments = bundleOf("defaultTab" to defaultSelectedGroup)
            }
        }
    }

    private var defaultSelectedGroup: String? = null
    private var _binding: StoFragmentTopicGroupBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, since _binding is only
     * set in that window.
     */
    private val binding: StoFragmentTopicGroupBinding get() = _binding!!

    /**
     * Gives each tab the adapter's title for its position, so the tab text and bringTo's name
     * matching use the same strings.
     */
    private inner class TopicTabConfigurator(private val adapter: TopicGroupAdapter) :
        TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.text = adapter.getTitle(position)
        }
    }

    /**
     * Positions 0 to 5 are the only valid pages; getItemCount, createFragment and getTitle each
     * hard-code that range, so adding a group means changing all three together.
     */
    class TopicGroupAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return 6
        }

        /**
         * The chosen collection id becomes the list fragment's moduleId and the tab title its
         * moduleName; any position outside 0 to 5 throws.
         */
        override fun createFragment(position: Int): Fragment {
            val collectionId = when (position) {
                0 -> ""
                1 -> "topic_fun"
                2 -> "topic_life"
                3 -> "topic_holiday"
                4 -> "topic_style"
                5 -> "topic_free"
                else -> throw IllegalStateException("Unsupported position: $position")
            }
            val title = getTitle(position)

            return ECTopicListFragment.newInstance(collectionId, title)
        }

        /**
         * Resolves a localized title per position; for example, a default group equal to the text
         * of R.string.sto_topic_life, ignoring case, makes bringTo select position 2.
         */
        fun getTitle(position: Int): String {
            return when (position) {
                0 -> string(R.string.sto_topic_all_inspiration)
                1 -> string(R.string.sto_topic_fun)
                2 -> string(R.string.sto_topic_life)
                3 -> string(R.string.sto_topic_holiday)
                4 -> string(R.string.sto_topic_style)
                5 -> string(R.string.sto_topic_free)
                else -> throw IllegalStateException("Unsupported title at position $position")
            }
        }
    }

    /**
     * Besides supplying the title, this hides the action bar shadow as a side effect each time the
     * title is requested.
     */
    override fun getToolbarTitle(): String {
        activity?.findActionBarController()?.displayActionBarWithoutShadow()

        return getString(R.string.sto_ds_entry_topic)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setHasOptionsMenu(false)
        // Read here, before the view exists, so onViewCreated can apply it; a missing bundle
        // leaves the field null.
        arguments?.run {
            defaultSelectedGroup = getString("defaultTab")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentTopicGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropped before super so nothing touches the old view's binding after teardown begins.
        _binding = null
        super.onDestroyView()
    }

    /**
     * The same topic-list screen name is reported to both the Flurry and YI13N trackers.
     */
    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logFlurryEvent(
            "topiclist_view_classic", ECFlurryParams()
                .setScreenName(YI13NTracker.SCREENNAME_TOPIC_LIST)
        )

        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_TOPIC_LIST, ECScreenParams())
    }

    /**
     * Scans titles in order with case-insensitive comparison; the first match wins, and with no
     * match or a different adapter type the pager keeps its current page.
     */
    private fun bringTo(groupName: String) {
        val adapter = binding.viewPager.adapter as? TopicGroupAdapter ?: return
        val itemCount = adapter.itemCount
        for (i in 0 until itemCount) {
            if (groupName.equals(adapter.getTitle(i), true)) {
                binding.viewPager.setCurrentItem(i)
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the child fragment manager and the view's lifecycle so the pages belong to this
        // fragment and are rebuilt along with its view.
        val adapter = TopicGroupAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

        binding.viewPager.adapter = adapter
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        binding.viewPager.offscreenPageLimit = 2

        // Attached after the adapter is set, because the mediator builds tabs from the pager's
        // adapter.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            TopicTabConfigurator(adapter)
        ).attach()

        // Runs after attach so the selected tab follows the page; null or empty names keep the
        // first page.
        defaultSelectedGroup?.let {group ->
            if(group.isNotEmpty()){
                bringTo(group)
            }
        }
    }

}
