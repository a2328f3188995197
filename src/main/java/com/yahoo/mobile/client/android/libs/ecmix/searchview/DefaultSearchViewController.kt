/*
 * Implements the search and notification-center part of an activity's options menu, and leaves
 * subclasses to decide what a search or a custom page does. onCreateOptionsMenu captures every
 * menu item and view reference, so until it runs the view-dependent calls do nothing. The search
 * item's action view, an ECSuperSearchView, reports searches, back presses and status changes back
 * into this controller. The controller passes them on to the abstract hooks or to the activity.
 * Visibility and forced-expand flags are kept in fields so they can be applied again whenever the
 * menu or the view is rebuilt.
 */
package com.yahoo.mobile.client.android.libs.ecmix.searchview

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.mbox.ECSuperMboxManager
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperNotificationBadgeView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

import java.lang.ref.WeakReference

/**
 * Subclasses must implement onOptionsItemSelected from SearchViewController, which this class does
 * not override, plus the two hooks below. menuId should contain both item ids. A missing search
 * item is tolerated, but a missing notification item makes onCreateOptionsMenu throw.
 */
abstract class DefaultSearchViewController(
    private val activity: FragmentActivity,
    private val property: ECSuperProperty,
    @MenuRes private val menuId: Int,
    @IdRes private val searchMenuItemId: Int,
    @IdRes private val notificationCenterItemId: Int
) : SearchViewController {

    /**
     * Remembered even when no search view exists yet, so setupSearchView can apply it to the view
     * created with the menu.
     */
    private var isForceSearchViewExpand: Boolean = false
    private var isPerformingVoiceSearch: Boolean = false
    private var optionsMenu: Menu? = null
    private var notificationBadgeView: ECSuperNotificationBadgeView? = null
    private var notificationCenterMenuItem: MenuItem? = null
    private var notificationCenterNotSeenCount: Int = 0
    private var searchMenuItem: MenuItem? = null
    private var searchView: ECSuperSearchView? = null
    /**
     * Desired visibility of the two menu items. onPrepareOptionsMenu and onSearchViewStatusChanged
     * apply these flags, not the items' current state.
     */
    private var isSearchMenuVisible = true
    private var isNotificationCenterMenuVisible = true
    /**
     * Held weakly so the controller does not keep a removed fragment reachable. enableSearchMenu
     * compares it with the current top fragment.
     */
    private var lastEnableSearchViewFragment: WeakReference<Fragment?> = WeakReference(null)
    /**
     * Pushes mailbox unseen counts to the badge with animation. It is one instance so it can be
     * removed and added again without duplicates.
     */
    private val unseenCountObserver = Observer<Int> { count ->
        notificationBadgeView?.setBadgeCount(count, true)
    }

    /**
     * Called when the search view asks for a custom page instead of a product search.
     */
    protected abstract fun onShowCustomPage(actionData: Any)

    /**
     * Runs a product search. The search view passes enableAnimation true, while performSearch
     * passes the caller's value.
     */
    protected abstract fun onSearchProducts(condition: MNCSearchConditionData, enableAnimation: Boolean)
    private fun setupNotificationCenter(menu: Menu) {
        // Stores the item in the field before the null check, then fails fast, since the badge
        // cannot be set up without it.
        val notificationCenterMenuItem: MenuItem = menu.findItem(notificationCenterItemId)?.apply {
            this@DefaultSearchViewController.notificationCenterMenuItem = this
        } ?: throw IllegalStateException("Can't find notificationCenter menu item")

        // The layout's root must be an ECSuperNotificationBadgeView. Otherwise the safe cast
        // yields null and the branch below throws.
        notificationCenterMenuItem.setActionView(R.layout.ecsuper_action_layout_notification_center)
        notificationBadgeView = notificationCenterMenuItem.actionView as? ECSuperNotificationBadgeView
        val badgeView = notificationBadgeView
        when (badgeView) {
            null -> throw IllegalStateException("Can't find ECSuperNotificationBadgeView")
            else -> {
                // onClick
                badgeView.getThrottle().setOnClickListener {
                    // Clicks go through the activity's normal options-item handling, so
                    // onOptionsItemSelected decides what opens.
                    activity.onOptionsItemSelected(notificationCenterMenuItem)
                }

                // show unseen count
                badgeView.setBadgeCount(notificationCenterNotSeenCount, false)
                // onCreateOptionsMenu can run again on the same activity. Removing first keeps a
                // single registration of the shared observer, and observing with the activity ties
                // it to the activity's lifecycle.
                ECSuperMboxManager.getUnseenMessageCount(property).removeObserver(unseenCountObserver)
                ECSuperMboxManager.getUnseenMessageCount(property).observe(
                    activity,
                    unseenCountObserver
                )
            }
        }
    }

    /**
     * A missing search item, or an action view of another type, just returns and leaves searchView
     * unset, so the view-dependent methods act as no-ops.
     */
    private fun setupSearchView(menu: Menu) {
        optionsMenu = menu
        val searchMenuItem = menu.findItem(searchMenuItemId)?.apply {
            this@DefaultSearchViewController.searchMenuItem = this
        } ?: return

        val superSearchView = searchMenuItem.actionView as? ECSuperSearchView ?: return
        this.searchView = superSearchView

        // Must follow the searchView assignment, because forceSearchViewExpand acts only through
        // that field.
        forceSearchViewExpand(isForceSearchViewExpand)

        searchMenuItem.isVisible = isSearchMenuVisible
        // The view itself handles expand and collapse, locking and unlocking the action bar style.
        searchMenuItem.setOnActionExpandListener(superSearchView)

        // set data source for search suggestion
        superSearchView.setupDefaultSearchSuggestionDataSource(activity)

        // collapse action view when losing focus.
        superSearchView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // A force-expanded view stays open when it loses focus.
                if (!hasFocus && !superSearchView.isForceExpand()) {
                    searchMenuItem.collapseActionView()
                }
            }
        }

        // handle BACK event of search view.
        superSearchView.setOnBackListener(object : ECSuperSearchView.OnBackListener {
            override fun onBackPressed() {
                // Back from the search view is treated as the activity's own back press.
                activity.onBackPressed()
            }
        })

        // handle perform search.
        superSearchView.setSearchPerformListener(object : MNCSearchView.IMNCSearchPerformListener {
            override fun showCustomPage(actionData: Any) {
                onShowCustomPage(actionData)
            }

            override fun showSearchPage(condition: MNCSearchConditionData) {
                onSearchProducts(condition, true)
            }
        })

        superSearchView.setStatusListener(object : MNCSearchView.IMNCSearchViewStatusListener {
            override fun onStatusChanged(status: MNCSearchViewStatus) {
                onSearchViewStatusChanged(status)
            }
        })

        // current partner status
        when (val currentFragment = activity.findNavigationController()?.getTopFragment()) {
            is ECSuperFragment -> {
                currentFragment.onSetupPartnerSearchView(superSearchView)
                setSearchCondition(currentFragment.getSearchConditionData())
                setTrackingParams(currentFragment.getSearchTrackingParams())
            }
        }
    }

    /**
     * Walks every item in the menu captured by setupSearchView. While Editing, every item is
     * hidden. Otherwise the search and notification items follow their stored flags and all other
     * items are shown. Example: status Editing with isSearchMenuVisible true hides the search
     * item; any other status shows it again.
     */
    @CallSuper
    protected open fun onSearchViewStatusChanged(status: MNCSearchViewStatus) {
        optionsMenu?.run {
            for (index in 0 until size()) {
                getItem(index).let { item ->
                    when (item.itemId) {
                        searchMenuItemId -> {
                            item.isVisible = isSearchMenuVisible && status != MNCSearchViewStatus.Editing
                        }
                        notificationCenterItemId -> {
                            item.isVisible = isNotificationCenterMenuVisible && status != MNCSearchViewStatus.Editing
                        }
                        else -> {
                            item.isVisible = status != MNCSearchViewStatus.Editing
                        }
                    }
                }
            }
        }
    }

    protected fun getSearchMenuItem(): MenuItem? {
        return searchMenuItem
    }

    protected fun getSearchView(): ECSuperSearchView? {
        return searchView
    }

    override fun setupSearchBox() {}

    override fun resetMenuItemThemeStyle() {}

    /**
     * Does nothing, and does not even store the flag, unless a navigation controller with a
     * current tab fragment exists.
     */
    override fun enableSearchMenu(enable: Boolean) {
        val navController = activity.findNavigationController() ?: return
        navController.getCurrentTabFragment() ?: return
        val currVisibleStatus = isSearchMenuVisible
        isSearchMenuVisible = enable
        getSearchMenuItem()?.isVisible = isSearchMenuVisible
        val topFragment = navController.getTopFragment()
        // Example: with isSearchMenuVisible true, enableSearchMenu(true) with top fragment A and
        // nothing recorded collapses an unforced view and records A. Repeating the call with A on
        // top leaves the view alone, and so does a following enableSearchMenu(false), because
        // visibility changed.
        if (currVisibleStatus == isSearchMenuVisible && (lastEnableSearchViewFragment.get() == null ||
                lastEnableSearchViewFragment.get() != topFragment)) {
            // Collapse only when the visibility is unchanged and the top fragment
            // differs from the one seen by the previous call.
            lastEnableSearchViewFragment = WeakReference(topFragment)
            val searchView = getSearchView()
            if (searchView != null && !searchView.isForceExpand()) {
                getSearchMenuItem()?.collapseActionView()
            }
        }
        lastEnableSearchViewFragment = WeakReference(topFragment)
    }

    /**
     * Stores the flag first so a view created later gets it. If a view exists, the view's flag and
     * the item's expanded state are both set to match.
     */
    override fun forceSearchViewExpand(isForce: Boolean) {
        isForceSearchViewExpand = isForce
        searchView?.run {
            setForceExpand(isForceSearchViewExpand)
            when (isForceExpand()) {
                true -> searchMenuItem?.expandActionView()
                else -> searchMenuItem?.collapseActionView()
            }
        }
    }

    /**
     * The return inside run leaves handleBackPressed with the view's answer. The result is false
     * only when no view exists.
     */
    override fun handleBackPressed(): Boolean {
        searchView?.run {
            return handleBackPressed()
        }
        return false
    }

    override fun isPerformingVoiceSearch(): Boolean {
        return isPerformingVoiceSearch
    }

    /**
     * Order matters: setupSearchView records optionsMenu and the search item before
     * setupNotificationCenter, which throws if its item or badge view is missing.
     */
    @CallSuper
    override fun onCreateOptionsMenu(menu: Menu) {
        activity.menuInflater.inflate(menuId, menu)

        setupSearchView(menu)

        setupNotificationCenter(menu)
    }

    @CallSuper
    override fun onPrepareOptionsMenu(menu: Menu) {
        searchMenuItem?.isVisible = isSearchMenuVisible
        notificationCenterMenuItem?.isVisible = isNotificationCenterMenuVisible
    }

    override fun performSearch(condition: MNCSearchConditionData, enableAnimation: Boolean) {
        onSearchProducts(condition, enableAnimation)
    }

    override fun performVoiceSearch(data: Intent) {
        searchView?.run {
            performVoiceSearch(data)
        }
    }

    override fun setIsPerformingVoiceSearch(isPerforming: Boolean) {
        isPerformingVoiceSearch = isPerforming
    }

    override fun setNotificationCenterBadgeCount(count: Int, anim: Boolean) {
        notificationBadgeView?.setBadgeCount(count, anim)
    }

    /**
     * The flag is stored too, so later menu preparations and status changes keep the same
     * visibility.
     */
    override fun setNotificationCenterMenuItemVisible(visible: Boolean) {
        notificationCenterMenuItem?.isVisible = visible
        isNotificationCenterMenuVisible = visible
    }

    override fun setSearchBoxVisible(isVisible: Boolean) {}

    override fun setSearchCondition(conditionData: MNCConditionData) {
        getSearchView()?.run {
            setCurrentCondition(conditionData)
        }
    }

    /**
     * Changes only the item. isSearchMenuVisible keeps its value, so the next onPrepareOptionsMenu
     * or status change applies the stored flag again.
     */
    override fun setSearchMenuItemVisible(visible: Boolean) {
        getSearchMenuItem()?.isVisible = visible
    }

    override fun setSearchViewExpand(isExpand: Boolean) {
        // While the view is force-expanded, callers cannot expand or collapse it this way.
        if (isForceSearchViewExpand) return
        getSearchMenuItem()?.run {
            when (isExpand) {
                true -> expandActionView()
                else -> collapseActionView()
            }
        }
    }

    override fun setTrackingParams(trackingParams: MNCTrackingParams) {
        getSearchView()?.run {
            setTrackingParams(trackingParams)
        }
    }
}
