/*
 * Passes every ActionBarController call through to a DefaultActionBarController built on the same
 * activity and toolbar. It adds Sto styling: a blue gradient background, a sidebar home icon and a
 * white title. resetActionBar applies that look in one pass, then resets the search box and the
 * search menu item themes, so the bar and search views return to Sto defaults together.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.graphics.Color

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.ui.ECSearchBoxLayout
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarStyleAttributes
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.DefaultActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.SearchViewController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable

/**
 * [ActionBarController] for Sto screens that delegates to [DefaultActionBarController].
 */
class StoActionBarController(
        private val activity: AppCompatActivity,
        toolbar: Toolbar,
        searchBox: ECSearchBoxLayout,
        searchViewController: SearchViewController) : ActionBarController by DefaultActionBarController(activity, toolbar) {

    private val toolbar: Toolbar = toolbar
    private val searchViewController: SearchViewController = searchViewController
    private val searchBoxLayout: ECSearchBoxLayout = searchBox

    override val actionBarStyleAttributes: ActionBarStyleAttributes
        get() = actionBarStyleAttrs

    /**
     * This is built once, on first read, from the same background, sidebar icon and title colour
     * resources that resetActionBar sets directly.
     */
    private val actionBarStyleAttrs: ActionBarStyleAttributes by lazy {
        ActionBarStyleAttributes(R.drawable.sto_blue_gradient_bg, R.drawable.sto_ic_sidebar, null, null, null, null, R.color.sto_white)
    }

    override fun resetActionBar() {
        // A 0.54 blend from white to black gives opaque gray. Each channel is 255 × 0.46 ≈ 117, so
        // the status bar colour is 0xFF757575.
        setStatusBarColor(ColorUtils.blendARGB(Color.WHITE, Color.BLACK, 0.54f))
        setDisplayShowTitleEnabled(true)
        setDisplayShowCustomEnabled(false)
        setHomeButtonEnabled(true)
        setDisplayHomeAsUpEnabled(true)
        setHomeAsUpIndicator(drawable(R.drawable.sto_ic_sidebar, activity))
        setBackgroundDrawable(drawable(R.drawable.sto_blue_gradient_bg, activity))
        setToolbarTitleTextColor(color(R.color.sto_white))
        // The shadow is set only when elevation is zero or less, so an existing positive elevation
        // is kept rather than replaced by the Sto dimension.
        if (!isActionShadowVisible()) {
            displayActionBarWithShadow()
        }
        // The search box and menu item carry their own theming, apart from the toolbar, so they
        // are reset here as well.
        searchBoxLayout.resetThemeStyle()
        searchViewController.resetMenuItemThemeStyle()
    }
}
