package com.yahoo.mobile.client.android.libs.ecmix.tabbar

import androidx.annotation.IdRes

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController

/**
 * Manages updates between tab bar view and the fragment container view.
 *
 * @property bottomNavigation tab bar view.
 * @property tabIdConverter tab bar item id to tab name converter.
 * @property tabContainerFragmentFactory tab container fragment factory.
 */
class DefaultTabBarController(
    private val navigationController: NavigationController,
    private val bottomNavigation: BottomNavigationView,
    private val tabIdConverter: TabIdConverter,
    private val tabContainerFragmentFactory: TabContainerFragmentFactory
) : TabBarController {
    /**
     * Only onTabChanged assigns this, so it stays null until the first tab change.
     */
    override var currentTab: String? = null
    /**
     * Tab item id to be set.
     */
    private var tabToBeSet: Int? = null
    private var isSkipLogTabClicked: Boolean = false

    /**
     * This passes straight through to the backing flag, and nothing in this class resets it.
     */
    override var isSkipNextLogOnClicked: Boolean
        get() = isSkipLogTabClicked
        set(value) {
            isSkipLogTabClicked = value
        }

    override fun getTabToBeSet(): Int? = tabToBeSet

    /**
     * A null id leaves the selection unchanged.
     */
    override fun changeTab(id: String?) {
        id?.let {
            bottomNavigation.selectedItemId = tabIdConverter.getItemId(id)
        }
    }

    override fun setCurrentTab(id: Int) {
        bottomNavigation.selectedItemId = id
    }

    override fun setTabToBeSet(id: Int?) {
        tabToBeSet = id
    }

    /**
     * Re-clicking the active tab takes the first applicable step: pop content, otherwise clear the
     * whole fragment back stack, otherwise scroll to top.
     */
    override fun onReClick(id: String) {
        navigationController.getCurrentTabFragmentController()?.let { fragmentController ->
            if (fragmentController.canPopContent()) {
                fragmentController.onBackPressed()
            } else if (fragmentController.canPopFragment()) {
                fragmentController.clearBackStackImmediate()
            } else {
                fragmentController.scrollToTop()
            }
        }
    }

    /**
     * Updates the view after a tab is clicked.
     *
     * @param id The name of the fragment that will be set. The value of this string is determined
     * by the tab bar item ID.
     */
    override fun onTabChanged(id: String) {
        // An existing tab fragment is reused, so the factory only runs the first time a tab id is
        // shown.
        val newTab = navigationController.getTabFragmentById(id)
            ?: tabContainerFragmentFactory.create(id)
        // show tab
        navigationController.switchTabFragment(id, newTab)
        // This is assigned after the switch, so currentTab still names the previous tab while
        // switchTabFragment runs.
        currentTab = id
    }

    /**
     * A positive number shows the badge with that count. Zero or negative hides it without
     * clearing the stored number.
     */
    override fun setBadge(@IdRes tabId: Int, number: Int) {
        bottomNavigation.getOrCreateBadge(tabId).apply {
            if (number > 0) {
                this.number = number
                isVisible = true
            } else {
                isVisible = false
            }
        }
    }

    /**
     * The number is cleared whether shown or hidden, so this badge never displays a count.
     */
    override fun setBadge(@IdRes tabId: Int, isVisible: Boolean) {
        bottomNavigation.getOrCreateBadge(tabId).apply {
            setVisible(isVisible)
            clearNumber()
        }
    }
}
