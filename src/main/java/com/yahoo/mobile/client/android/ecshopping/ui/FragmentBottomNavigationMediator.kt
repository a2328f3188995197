package com.yahoo.mobile.client.android.ecshopping.ui

import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import java.security.InvalidParameterException
import java.util.Objects

/**
 * Mediate the navigation actions from [BottomNavigationView] to Fragments.
 *
 * This class is responsible for:
 * - Managing relationship between fragments and bottom navigation.
 *
 * About the three cases:
 * 1. currentFragment = null, the fragment of the selected tab is created and shown.
 * 2. different fragment is selected:
 *   (Tab switch)
 *   We hide the currentFragment and show the selected fragment.
 * 3. same fragment is selected again: (When same tab is clicked multiple times)
 *   - If currentFragment is added and its child back stack is not empty,
 *     popFragmentImmediate() until the child back stack is empty.
 *   - If currentFragment is added and its child back stack is empty, scroll it to top.
 */
class FragmentBottomNavigationMediator(private val fragmentManager: FragmentManager,
                                       @IdRes private val containerViewId: Int,
                                       private val bottomNavigationView: BottomNavigationView,
                                       private val accountDelegate: AccountDelegate) {

    companion object {
        /**
         * Convert tab string to menu ID.
         */
        @JvmStatic
        @IdRes
        fun convertTabStringToMenuId(tab: String) : Int {
            return when (tab) {
                "tab_cluster" -> R.id.tab_cluster
                "tab_discovery_stream" -> R.id.tab_discovery_stream
                "tab_passport" -> R.id.tab_passport
                "tab_cart" -> R.id.tab_cart
                "tab_daily_deals" -> R.id.tab_daily_deals
                else -> {
                    // Unknown tab strings throw rather than falling back to a default, so callers
                    // passing external input must catch InvalidParameterException.
                    throw InvalidParameterException("Unknown tab string: $tab")
                }
            }
        }
    }

    /**
     * The item represents a bottom navigation menu.
     */
    class Item(
        @IdRes val menuId: Int, // Same as menu item ID.
        val fragmentTag: String, // Tag in FragmentManager
        val isLoginRequired: Boolean, // If selecting this tab requires a logged-in account
        val fragmentInitializer: () -> BaseTabContainerFragment
    ) {
        // Items are equal when their menu IDs are equal
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            // Exact class comparison, so a subclass instance is never equal to an Item.
            if (other == null || Item::class.java != other.javaClass) {
                return false
            }

            val item = other as Item
            // Equality and hash use only menuId, so items with the same ID but different tags or
            // initializers count as equal.
            return Objects.equals(menuId, item.menuId)
        }

        override fun hashCode(): Int {
            return Objects.hash(menuId)
        }
    }

    interface AccountDelegate {
        fun isLogin(): Boolean
        fun requestLogin(onSuccess: () -> Unit)
    }

    /**
     * Insertion order matters: onLogout picks the first qualifying item in the order it was added.
     * Re-adding a menu ID replaces the item but keeps its original position.
     */
    private val itemMap: MutableMap<Int, Item> = LinkedHashMap()

    // Current fragment holds reference to find child fragments.
    var currentFragment: BaseTabContainerFragment? = null
        private set

    // Save the external OnNavigationItemSelectedListener already set by users.
    private var onNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener? = null
    // Save the external OnNavigationItemReselectedListener already set by users.
    private var onNavigationItemReselectedListener: BottomNavigationView.OnNavigationItemReselectedListener? = null


    /**
     * Add bottom navigation item to this mediator/
     */
    fun addItems(vararg items: Item) {
        items.forEach {
            itemMap[it.menuId] = it
        }
    }

    /**
     * Make the mediater work.
     */
    fun attach() {
        // Replaces any listener set directly on the view. External listeners must be registered
        // through this mediator's setters.
        bottomNavigationView.setOnNavigationItemSelectedListener(
            object : BottomNavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                    // Find the item chosen by user.
                    val item = itemMap.get(menuItem.itemId) ?: run {
                        // Unmapped menu IDs are not selected and do not reach the external
                        // listener.
                        return false
                    }

                    // Check if login or not.
                    // If not, launch login with runnable, exit this function
                    if (item.isLoginRequired && !accountDelegate.isLogin()) {
                        accountDelegate.requestLogin {
                            bottomNavigationView.selectedItemId = item.menuId
                        }

                        // Returning false keeps the previous tab highlighted. After a successful
                        // login the callback sets selectedItemId, which runs this listener again
                        // and now passes the login check.
                        return false
                    }

                    val fragmentManager = this@FragmentBottomNavigationMediator.fragmentManager

                    fragmentManager.beginTransaction().run {
                        // hide the current
                        currentFragment?.let {
                            hide(it)
                        }
                        if (currentFragment == null) {
                            itemMap.values.filter { it != item }.forEach {
                                fragmentManager.findFragmentByTag(it.fragmentTag)?.let { f -> hide(f) }
                            }
                        }

                        // Looking up by tag reuses a fragment that is already in the manager,
                        // including one the FragmentManager restored, instead of adding a
                        // duplicate.
                        val selectedFragment = fragmentManager.findFragmentByTag(item.fragmentTag)
                        if (selectedFragment is BaseTabContainerFragment) {
                            // Show the selected one.
                            currentFragment = selectedFragment
                            show(selectedFragment)
                        } else {
                            // Create the fragment with its initializer.
                            currentFragment = item.fragmentInitializer()
                            // Add the fragment to the list.
                            add(containerViewId, currentFragment!!, item.fragmentTag)
                        }

                        // Allows committing after state was saved, at the cost of this change
                        // possibly not being restored.
                        commitAllowingStateLoss()
                    }
                    // call external listener at last
                    onNavigationItemSelectedListener?.onNavigationItemSelected(menuItem)
                    return true
                }
            }
        )

        // Behavior of Case #3
        bottomNavigationView.setOnNavigationItemReselectedListener(
            object : BottomNavigationView.OnNavigationItemReselectedListener {

                override fun onNavigationItemReselected(menuItem: MenuItem) {
                    // Handle back stack or scroll to top
                    val item = itemMap.get(menuItem.itemId) ?: run {
                        return
                    }

                    // start from currentFragment
                    // if currentFragment is null, reuse or create and show the selected tab.
                    if (currentFragment == null) {
                        val fragmentManager = this@FragmentBottomNavigationMediator.fragmentManager

                        fragmentManager.beginTransaction().run {
                            val existing = fragmentManager.findFragmentByTag(item.fragmentTag)
                            if (existing is BaseTabContainerFragment) {
                                currentFragment = existing
                                show(existing)
                            } else {
                                currentFragment = item.fragmentInitializer()
                                add(containerViewId, currentFragment!!, item.fragmentTag)
                            }
                            commitAllowingStateLoss()
                        }

                        onNavigationItemSelectedListener?.onNavigationItemSelected(menuItem)
                        return
                    }

                    // currentFragment is not null
                    currentFragment?.apply {
                        // The commit is asynchronous, so a just-created fragment may not be added
                        // yet. The reselect is then ignored, but the external listener is still
                        // called.
                        if (isAdded) {
                            val childFragmentManager = this.childFragmentManager
                            if (childFragmentManager.backStackEntryCount > 0) {
                                // Keep popping until home tab
                                while (true) {
                                    this.popFragmentImmediate()
                                    if (this.childFragmentManager.backStackEntryCount <= 0) {
                                        break
                                    }
                                }
                            } else {
                                this.scrollToTop()
                            }
                        }
                    }

                    // Call external listener
                    onNavigationItemReselectedListener?.onNavigationItemReselected(menuItem)
                }
            }
        )
    }

    /**
     * Unregister all items and listeners and remove all managed fragments.
     */
    fun detach() {
        // Listeners are cleared first so a selection during teardown cannot add fragments again.
        bottomNavigationView.setOnNavigationItemSelectedListener(null)
        bottomNavigationView.setOnNavigationItemReselectedListener(null)

        onNavigationItemSelectedListener = null
        onNavigationItemReselectedListener = null

        // Clear all items
        itemMap.clear()

        // Make this available for GC
        currentFragment = null

        // Detach all attached fragment
        fragmentManager.beginTransaction().run {
            // Removes every fragment in this manager, not only those added by the mediator.
            for (attachedFragment in fragmentManager.getFragments()) {
                remove(attachedFragment)
            }

            commitAllowingStateLoss()
        }
    }

    /**
     * Get the external item reselected listener.
     */
    fun getOnNavigationItemReselectedListener() = onNavigationItemReselectedListener


    /**
     * Get the external item selected listener.
     */
    fun getOnNavigationItemSelectedListener() = onNavigationItemSelectedListener


    /**
     * Set external item reselected listener to this mediator.
     */
    fun setOnNavigationItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener?) {
        onNavigationItemReselectedListener = listener
    }

    /**
     * Set external item selected listener to this mediator.
     */
    fun setOnNavigationItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener?) {
        onNavigationItemSelectedListener = listener
    }

    /**
     * If the current tab requires login.
     * Switch to tab that does not require login.
     */
    fun onLogout() {
        // see if current tab require login.
        val currentMenuItem = itemMap.get(bottomNavigationView.selectedItemId)
        currentMenuItem?.apply {
            if (!isLoginRequired)
                return
            // Only tabs whose fragment already exists qualify. If none do, the selection stays
            // unchanged. Setting selectedItemId runs the selected listener as a normal tab switch.
            val defaultTab = itemMap.values.firstOrNull {
                !it.isLoginRequired && fragmentManager.findFragmentByTag(it.fragmentTag) != null
            }
            defaultTab?.let {
                bottomNavigationView.selectedItemId = it.menuId
            }
        }
    }
}
