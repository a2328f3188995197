/*
 * Sets up the bottom navigation bar by inflating its menu and sending both selection and
 * reselection to one configured listener. The listener gets a flag that is false for a new
 * selection and true for a reselection. A draw listener reports cold-start content timing, and the
 * tab bar controller is finally told that "tab_streamline" is the current tab.
 */
package com.yahoo.mobile.client.android.ecstore.tabbar

import android.view.MenuItem
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarInitializer
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

class StoTabBarInitializer(
    private val activity: FragmentActivity,
    private val bottomNavigation: BottomNavigationView
) : TabBarInitializer {

    override fun initTabs() {
        // The draw listener is never removed, so the tracker call runs on every draw pass of the
        // bar's view tree.
        bottomNavigation.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
            override fun onDraw() {
                ColdStartTracker.logColdStartFreshOrStaleContentTime()
            }
        })

        bottomNavigation.inflateMenu(R.menu.sto_bottom_navigation)
        // The listener is captured once here, so a later change to the config is not seen by these
        // callbacks.
        val navigationItemClickListener = StoEnvironment.config.navigationItemClickListener
        bottomNavigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The returned Boolean decides whether the tapped item is shown as selected.
                return navigationItemClickListener.onNavigationItemClicked(activity, item, false)
            }
        })

        bottomNavigation.setOnNavigationItemReselectedListener(object : BottomNavigationView.OnNavigationItemReselectedListener {
            override fun onNavigationItemReselected(item: MenuItem) {
                // The result is ignored on reselection.
                navigationItemClickListener.onNavigationItemClicked(activity, item, true)
            }
        })
        // Nothing happens if no tab bar controller is found.
        activity.findTabBarController()?.onTabChanged("tab_streamline")
    }
}
