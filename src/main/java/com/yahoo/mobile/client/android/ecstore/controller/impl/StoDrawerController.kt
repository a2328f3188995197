/*
 * Connects the side navigation drawer to the toolbar and runs the matching action for each drawer
 * menu choice. Tapping an item only stores its id in clickedNavigationItemId and closes the
 * drawer. The toggle's onDrawerClosed callback then passes that id to handleClickNavigationItem,
 * which opens the page, activity or dialog and logs analytics, and the id is then reset to -1.
 * initializeDrawerLayout creates the toggle, so syncState and notifyConfigurationChanged do
 * nothing until it has run. The sidebar ads LiveData supplies the title for the merchants item and
 * its link target.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.navigation.NavigationView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.SidebarAds
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECStorePreferenceActivity
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECCommonWebPageFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.TermsAndPrivacyDialogFragment
import com.yahoo.mobile.client.android.ecstore.util.StoIntentUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.MainDrawerViewModel
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.devtool.DevtoolProvider
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlin.time.ExperimentalTime

class StoDrawerController(
    private val activity: FragmentActivity,
    private val drawerLayout: DrawerLayout,
    private val navigationView: NavigationView,
    private val toolbar: Toolbar,
    private val drawerViewModel: MainDrawerViewModel,
    private val navigationController: NavigationController
) {
    /**
     * Stays null until initializeDrawerLayout runs, so syncState, notifyConfigurationChanged and
     * the destroy cleanup each skip their work while it is null.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * -1 matches no branch in handleClickNavigationItem, so a drawer closed without a menu tap
     * (swipe or toggle) triggers no action.
     */
    private var clickedNavigationItemId: Int = -1

    init {
        // The observer is registered at construction, so the drawer listener added later in
        // initializeDrawerLayout is removed when the activity is destroyed.
        activity.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                drawerToggle?.let {
                    drawerLayout.removeDrawerListener(it)
                }
            }
        })
    }

    /**
     * Ids without a branch here, including -1, fall through the when and do nothing.
     */
    private fun handleClickNavigationItem(menuItemId: Int) {
        when (menuItemId) {
            R.id.nav_about_merchants -> {
                // If the ads have not arrived yet the value is null, and the tap opens nothing and
                // logs no event.
                val ads = drawerViewModel.sidebarAdsLiveData.value ?: return
                navigationController.pushChildFragment(
                    ECCommonWebPageFragment.newInstance(
                        ads.link
                    ),
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
                val eventParams = ECFlurryParams().apply {
                    setLinkName("merchants")
                }
                FlurryTracker.logFlurryEvent(
                    "sidebar_options_click",
                    eventParams
                )
            }
            R.id.nav_settings -> {
                activity.startActivity(Intent(activity, ECStorePreferenceActivity::class.java))

                val eventParams = ECFlurryParams().apply {
                    setLinkName("setting")
                }
                FlurryTracker.logFlurryEvent(
                    "sidebar_options_click",
                    eventParams
                )
            }
            R.id.nav_faq -> {
                // In QA builds the FAQ item does nothing at all: no browser is opened and no event
                // is logged.
                if (ECSuperEnvironment.getBuildType().isQa()) {
                    return
                }

                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://help.yahoo.com/kb/index?locale=zh_TW&page=product&y=PROD_SUPERMALL_ANDROID")
                    )
                )

                // Only the FAQ and share branches log a tap event as well as the option-click
                // event.
                YI13NTracker.logEvent(
                    "tap", ECEventParams(
                        "sidebar",
                        "faq",
                        null, null, null, 0, 0, null
                    )
                )

                val eventParams = ECFlurryParams().apply {
                    setLinkName("faq")
                }
                FlurryTracker.logFlurryEvent(
                    "sidebar_options_click",
                    eventParams
                )
            }
            R.id.nav_share_app -> {
                StoIntentUtils.shareThisApp(activity)

                YI13NTracker.logEvent(
                    "tap", ECEventParams(
                        "sidebar",
                        "share",
                        null, null, null, 0, 0, null
                    )
                )

                val eventParams = ECFlurryParams().apply {
                    setLinkName("share")
                }
                FlurryTracker.logFlurryEvent(
                    "sidebar_options_click",
                    eventParams
                )
            }
            R.id.nav_rate_app -> {
                StoIntentUtils.rateThisApp(activity)

                val eventParams = ECFlurryParams().apply {
                    setLinkName("rating")
                }
                FlurryTracker.logFlurryEvent(
                    "sidebar_options_click",
                    eventParams
                )
            }
            R.id.nav_engineer_mode -> {
                // The engineer-mode branch logs no analytics events.
                DevtoolProvider.startStoreEngineerModePreferenceActivity(
                    activity,
                    R.style.Theme_ECStore
                )
            }
            R.id.nav_footer -> {
                // The localized item title doubles as the fragment manager tag for the dialog.
                TermsAndPrivacyDialogFragment()
                    .show(
                        activity.supportFragmentManager,
                        string(R.string.sto_sidebar_item_terms_and_privacy)
                    )
            }
        }
    }

    @ExperimentalTime
    fun initializeDrawerLayout() {
        navigationView.itemIconTintList = null

        // The two framework strings are the toggle's open and close content descriptions for
        // accessibility.
        drawerToggle = object : ActionBarDrawerToggle(
            activity,
            drawerLayout,
            toolbar,
            android.R.string.ok, android.R.string.cancel
        ) {
            // The selected item is handled only once the drawer has finished closing
            override fun onDrawerClosed(drawerView: View) {
                handleClickNavigationItem(clickedNavigationItemId)
                clickedNavigationItemId = -1

                // The pending item is handled and cleared first, then the toggle's own close
                // handling runs.
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)

                YI13NTracker.logScreen(
                    YI13NTracker.SCREENNAME_SIDEBAR,
                    ECScreenParams(null, null, null)
                )

                FlurryTracker.logFlurryEvent(
                    "common_sidebar_display",
                    ECFlurryParams().setScreenName(
                        YI13NTracker.SCREENNAME_SIDEBAR
                    )
                )
            }
        }
        drawerToggle?.run {
            drawerLayout.addDrawerListener(this)
        }

        val aboutMerchantsItem =
            navigationView.menu.findItem(R.id.nav_about_merchants)
        // The menu's own title is redrawn in red at first, and the observer below replaces it once
        // ads load.
        val originalTitle = aboutMerchantsItem.title.toString()
        ViewUtils.setMenuItemTitle(
            aboutMerchantsItem,
            originalTitle,
            R.color.sto_menu_item_text_red
        )

        navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The action is deferred until the close animation ends; returning true lets the
                // NavigationView treat the item as selected.
                clickedNavigationItemId = item.itemId

                drawerLayout.closeDrawer(GravityCompat.START)
                return true
            }
        })

        val debugMode = ECSuperEnvironment.getBuildType().isDebugOrDogfood()
        if (debugMode) {
            // The engineer item is made visible only in debug or dogfood builds; other builds
            // leave the menu's setting unchanged.
            navigationView.menu.findItem(R.id.nav_engineer_mode).isVisible = true
        }

        // With the drawer locked closed, toggleDrawerLayout cannot open it either, because its
        // else-if branch checks for this lock mode.
        if (ECSuperEnvironment.getBuildType().isQa()) {
            // disable drawer open/close swipe in QA mode
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // Observing with the activity as lifecycle owner ties the updates to its lifetime; each
        // emission retitles the merchants item with the ads title in the same red.
        drawerViewModel.sidebarAdsLiveData.observe(activity, object : Observer<SidebarAds> {
            override fun onChanged(ads: SidebarAds) {
                ViewUtils.setMenuItemTitle(
                    aboutMerchantsItem,
                    ads.title,
                    R.color.sto_menu_item_text_red
                )
            }
        })
        // This only requests the ads; the result arrives through the observer above and also
        // becomes the link used by the merchants item.
        drawerViewModel.getSidebarAds()
    }

    fun notifyConfigurationChanged(newConfig: Configuration) {
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    fun syncState() {
        drawerToggle?.syncState()
    }

    fun toggleDrawerLayout() {
        // For example, a visible drawer with no lock closes, and a hidden drawer with
        // LOCK_MODE_LOCKED_CLOSED stays shut. A visible drawer with LOCK_MODE_LOCKED_OPEN fails
        // the first check, so openDrawer is called and it stays open.
        val lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START)

        if (drawerLayout.isDrawerVisible(GravityCompat.START) &&
            lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED){
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }
}
