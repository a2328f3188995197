/*
 * Adds an optional extra item next to the bottom navigation bar, based on the shared environment
 * config. If the config gives an inflater and 3-in-1 mode is on, the inflated view joins the
 * placeholder's parent and is shown through the placeholder. It also gets a throttled click
 * handler that calls the config's listener and logs an event. Otherwise the bar only gets
 * window-inset bottom padding. Without an inflater, nothing happens.
 */
package com.yahoo.mobile.client.android.ecshopping.tabbar

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Placeholder
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarExtraItemInitializer
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle

class ShpTabBarExtraItemInitializer(
    private val activity: FragmentActivity,
    private val bottomNavigation: BottomNavigationView,
    private val placeholder: Placeholder
) : TabBarExtraItemInitializer {

    override fun initTabExtraItem() {
        ShpEnvironment.config
            .extraNavigationItemInflater?.also { inflater ->
                if (ShpConfigManager.isEnable3in1()) {
                    val view: View = inflater.inflate(activity)
                    // Lifts a lower elevation up to the bar's so the extra view does not draw
                    // beneath it; a higher elevation is kept.
                    if (view.elevation < bottomNavigation.elevation) {
                        view.elevation = bottomNavigation.elevation
                    }
                    val container: ViewGroup = placeholder.parent as ViewGroup
                    container.addView(view)
                    // The placeholder finds its content by id among its parent's children, so the
                    // view must be added first.
                    placeholder.setContentId(view.id)
                    placeholder.visibility = View.VISIBLE
                    view.getThrottle().setOnClickListener {
                        ShpEnvironment.config.extraNavigationItemClickListener?.onExtraNavigationItemClicked(
                            activity
                        )
                        YI13NTracker.logEvent("tabbar_switchicon_click", ECFlurryParams().property("shopping"))
                    }
                } else {
                    // Read once so each inset pass adds to the original padding instead of
                    // stacking: 8px base plus a 48px inset gives 56px every time.
                    val initialBottomPadding = bottomNavigation.paddingBottom
                    ViewCompat.setOnApplyWindowInsetsListener(bottomNavigation) { v, insets ->
                        v.setPadding(
                            v.paddingLeft,
                            v.paddingTop,
                            0,
                            initialBottomPadding + insets.systemWindowInsetBottom
                        )
                        // Returns the insets unchanged.
                        insets
                    }
                }
            }
    }

}
