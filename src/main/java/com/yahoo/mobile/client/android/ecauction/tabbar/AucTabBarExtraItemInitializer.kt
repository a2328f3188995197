/*
 * Adds an extra item to the bottom navigation bar, but only when the config supplies an inflater
 * and the 3-in-1 feature is enabled. The inflated view is added to the Placeholder's parent, shown
 * through the Placeholder, and raised to at least the bar's elevation. Its throttled click calls
 * the config's click listener and logs a Flurry event with the current screen.
 */
package com.yahoo.mobile.client.android.ecauction.tabbar

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Placeholder
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarExtraItemInitializer
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle

/**
 * The tab bar extra item initializer. We'll create and initialize the extra navigation item
 * for auction.
 */
internal class AucTabBarExtraItemInitializer(private val activity: FragmentActivity,
                                             private val bottomNavigation: BottomNavigationView,
                                             private val placeholder: Placeholder
) : TabBarExtraItemInitializer {
    override fun initTabExtraItem() {
        AucEnvironment.getConfig().extraNavigationItemInflater?.let { inflater ->
            if (!FeatureControlUtils.isEnable3in1()) {
                return
            }
            // Sets the bar's right padding to the placeholder's width, so the bar reserves that
            // space for the extra item.
            bottomNavigation.setPadding(bottomNavigation.paddingLeft,
                    bottomNavigation.paddingTop,
                    placeholder.layoutParams.width,
                    bottomNavigation.paddingBottom)
            val view = inflater.inflate(activity)
            // Raising the elevation keeps the view drawn above the bar rather than beneath it.
            if (view.elevation < bottomNavigation.elevation) {
                view.elevation = bottomNavigation.elevation
            }
            val placeholderParent = placeholder.parent as ViewGroup
            placeholderParent.addView(view)
            // setContentId moves the view into the Placeholder's position. For this to work, the
            // view needs an id and must already be a child of the Placeholder's parent, hence the
            // addView above.
            placeholder.setContentId(view.id)
            placeholder.visibility = View.VISIBLE
            view.throttle.setOnClickListener {
                AucEnvironment.getConfig().extraNavigationItemClickListener?.onExtraNavigationItemClicked(activity)
                val ecEventParams = ECEventParams()
                ecEventParams.setScreenName(FlurryTracker.currentScreen)
                FlurryTracker.logEvent("tabbar_switchicon_click", ecEventParams)
            }
        }

    }
}
