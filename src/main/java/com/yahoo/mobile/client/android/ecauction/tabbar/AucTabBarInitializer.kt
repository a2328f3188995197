/*
 * Sets up the bottom navigation bar's tabs. It resets the tab bar controller's current tab and
 * clears the navigation controller's current tab fragment. It then inflates one of two menus
 * depending on whether chat is enabled, routes selections and reselections to the config's
 * navigation click listener, and finally reports tab_feeds as the current tab.
 */
package com.yahoo.mobile.client.android.ecauction.tabbar

import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.controller.resetCurrentTab
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarInitializer
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

/**
 * The tab bar initializer. We'll initial and inflate the navigation bar's menu here. And the
 * click listener that will be set here is provided by the [AucEnvironment] config.
 */
internal class AucTabBarInitializer(private val activity: FragmentActivity,
                                    private val bottomNavigation: BottomNavigationView) : TabBarInitializer {
    override fun initTabs() {

        findTabBarController(activity)?.let {
            it.resetCurrentTab()
        }

        findNavigationController(activity)?.let {
            it.setCurrentTabFragment(null)
        }

        // Read once here, so the callbacks below keep this listener even if the config later
        // supplies another one.
        val navigationItemClickListener = AucEnvironment.getConfig().navigationItemClickListener
        if (FeatureControlUtils.isEnableChat()) {
            bottomNavigation.inflateMenu(R.menu.auc_bottom_navigation)
        } else {
            bottomNavigation.inflateMenu(R.menu.auc_bottom_navigation_chat_disabled)
        }
        bottomNavigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The third argument marks a new selection (false) as against a reselection
                // (true). The returned Boolean decides whether the bar shows the item as selected.
                return navigationItemClickListener.onNavigationItemClicked(activity, item, false)
            }
        })
        bottomNavigation.setOnNavigationItemReselectedListener(object : BottomNavigationView.OnNavigationItemReselectedListener {
            override fun onNavigationItemReselected(item: MenuItem) {
                navigationItemClickListener.onNavigationItemClicked(activity, item, true)
            }
        })

        // Runs after the menu and listeners are set, marking tab_feeds as the starting tab.
        findTabBarController(activity)?.onTabChanged("tab_feeds")
    }
}
