/*
 * Hosts a stack of child fragments for one tab, starting from a bottom fragment built by a factory
 * class named in the arguments. createArguments packs the tab id and the factory class name.
 * onCreate reads both back and instantiates the factory by reflection, so the arguments must come
 * from createArguments. onViewCreated pushes the bottom fragment only when none with the tab's
 * bottom tag exists yet.
 */
package com.yahoo.mobile.client.android.libs.ecmix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabFragmentFactory

/**
 * A multi-layer fragment container for a tab. Inside the container, the bottom fragment is built by the
 * factory interface [TabFragmentFactory] passed in through the `arguments`.
 */
open class ECSuperTabContainerFragment : ECSuperTabFragment() {

    companion object {
        private const val ARG_TAB_ID = "ARG_TAB_ID"
        private const val ARG_FACTORY_CLASS_NAME = "ARG_FACTORY_CLASS_NAME"

        private const val BOTTOM_FRAGMENT_TAG_SUFFIX = "_bottom"

        /**
         * Stores the class name, not an instance, so onCreate can rebuild the factory by
         * reflection; that class needs a public no-argument constructor.
         */
        fun createArguments(tabId: String, factoryClass: Class<out TabFragmentFactory>): Bundle {
            return bundleOf(
                    ARG_TAB_ID to tabId,
                    ARG_FACTORY_CLASS_NAME to factoryClass.name)
        }
    }

    init {
        containerId = R.id.tab_container
    }

    override val minChildCount: Int
        get() = 1

    override fun onAdjustActionBarStyle() {
    }

    private lateinit var tabId: String
    private lateinit var tabFragmentFactory: TabFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tabId = requireArguments().getString(ARG_TAB_ID) ?: throw IllegalStateException("tab is missing")
        // A name that cannot be loaded fails inside Class.forName; the IllegalStateException only
        // covers a loaded class that is not a TabFragmentFactory.
        tabFragmentFactory = Class.forName(requireArguments().getString(ARG_FACTORY_CLASS_NAME, ""))
                .newInstance() as? TabFragmentFactory
                ?: throw IllegalStateException("factoryClass is missing")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecsuper_fragment_tab_container, container, false)
    }

    override fun onScrollToTop() {
        val topFragment = topFragment
        // Scrolling is handed to the top child unless the container itself is on top.
        if (topFragment != this) {
            topFragment.scrollToTop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For tab id "home" the tag is "home_bottom"; finding it means the bottom layer already
        // exists and must not be pushed twice.
        val bottomFragmentTag = "${tabId}${BOTTOM_FRAGMENT_TAG_SUFFIX}"
        if (childFragmentManager.findFragmentByTag(bottomFragmentTag) == null) {
            val bottomFragment = tabFragmentFactory.createFragment(tabId)
            // All four animations are disabled, so the base layer appears without transition.
            pushFragment(bottomFragment,
                    enterAnimId = R.anim.ecsuper_no_anim,
                    exitAnimId = R.anim.ecsuper_no_anim,
                    popEnterAnimId = R.anim.ecsuper_no_anim,
                    popExitAnimId = R.anim.ecsuper_no_anim,
                    bottomFragmentTag,
                    FragmentPushMode.Replace)
        }
    }
}
