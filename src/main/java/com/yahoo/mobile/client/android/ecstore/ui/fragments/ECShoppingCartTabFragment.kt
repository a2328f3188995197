/*
 * Hosts the shopping cart web fragment as a child inside a tab and adapts the tab's toolbar,
 * options menu and back key to the web view's history. onCreate creates the child with this tab as
 * its listener, places it in the frame and registers it for cart count changes, which onDestroy
 * undoes. While the web view can go back, the options menu is hidden. Back stack changes, finished
 * pages, go-back events and hidden-state changes all recompute this. Back presses go to the base
 * class first, then to the web view history.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.deputy.CartBadgeUpdater
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid

/**
 * The implementation of TabFragment for shopping cart.
 */
class ECShoppingCartTabFragment : StoFragment(), ECShoppingCartFragment.ECShoppingCartFragmentListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Set in onCreate. Callers check isValid before use because the child may no longer be usable.
     */
    private var cartFragment: ECShoppingCartFragment? = null

    /**
     * Passes the back key to the cart fragment if it is valid.
     *
     * @return true if [ECShoppingCartFragment] is handling the back key.
     */
    private fun goBack(): Boolean {
        // Returns false when there is no child or it is not valid.
        return cartFragment?.takeIf { it.isValid }?.goBack() ?: false
    }

    private fun hasChildWebPages(): Boolean {
        return cartFragment?.takeIf { it.isValid }?.hasChildWebPages() ?: false
    }

    /**
     * Content counts as poppable exactly when the web view has back history.
     */
    override fun canPopContent(): Boolean {
        return hasChildWebPages()
    }

    override val actionbarStyle: ActionbarStyle
        get() = ActionbarStyle.HOME_DEFAULT

    /**
     * Has a side effect: at the root cart page it also switches the action bar to its shadowless
     * form.
     */
    override fun getToolbarTitle(): String {
        if (!canPopContent()) {
            activity?.findActionBarController()?.displayActionBarWithoutShadow()
        }
        return super.getToolbarTitle()
    }

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()
        ActionBarUtils.showHome(requireActivity(), actionbarStyle, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Removed again in onDetach, so the listener is only registered while the tab is attached.
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onBackPressed(): Boolean {
        // Short-circuits in order: if the base class consumes the press, the web view is never
        // asked. The web view gets the key only if it has history.
        return super.onBackPressed() || (hasChildWebPages() && goBack())
    }

    override fun onBackStackChanged() {
        val canPopContent = canPopContent()
        // Example: after moving from the cart to a checkout page, canGoBack becomes true and the
        // menu is hidden. Going back to the root page shows the menu again.
        setHasOptionsMenu(!canPopContent)
        if (!canPopContent) {
            // Update action bar style.
            activity?.findActionBarController()?.displayActionBarWithoutShadow()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle = getString(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_tab_title_cart)
        enableSearchMenu = false
        setHasOptionsMenu(true)

        val fragment = ECShoppingCartFragment.newInstance(listener = this)
        cartFragment = fragment
        // Replace leaves just this child in the frame. commitAllowingStateLoss avoids an exception
        // if the state has already been saved.
        childFragmentManager.beginTransaction()
                .replace(com.yahoo.mobile.client.android.ecstore.core.R.id.web_fragment_frame, fragment)
                .commitAllowingStateLoss()
        // The child, not this tab, receives cart count changes, so onCartCountChange drives its
        // reloads.
        CartBadgeUpdater.registerCartCountChangeListener(fragment, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(com.yahoo.mobile.client.android.ecstore.core.R.menu.sto_menu_fragment_shopping_cart, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.yahoo.mobile.client.android.ecstore.core.R.layout.sto_fragment_shoppingcart, container, false)
    }

    override fun onDestroy() {
        // Unregisters the same child that onCreate registered.
        cartFragment?.also { CartBadgeUpdater.unregisterCartCountChangeListener(it) }
        super.onDestroy()
    }

    override fun onDetach() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDetach()
    }

    override fun onGoBack() {
        // Called by the child after its back handling, when the web history may have changed.
        setHasOptionsMenu(!canPopContent())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setHasOptionsMenu(!canPopContent())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.yahoo.mobile.client.android.ecstore.core.R.id.menu_refresh) {
            // The refresh item is reported as handled even when there is no child.
            cartFragment?.reloadShoppingCartStep1()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageFinished(url: String) {
        // A newly loaded page can change the web history, so menu visibility is recomputed.
        setHasOptionsMenu(!canPopContent())
    }

    override fun onScrollToTop() {
        // Scrolls only a valid child and does nothing otherwise.
        cartFragment?.takeIf { it.isValid }?.scrollToTop()
    }

    companion object {

        fun newInstance(): ECShoppingCartTabFragment {
            return ECShoppingCartTabFragment()
        }
    }
}
