/*
 * Adds an extra item to the right end of the bottom navigation bar, but only when an inflater is
 * configured and the bucket check passes. The inflated view is added to the placeholder's parent
 * and bound to the placeholder by id. Its clicks are throttled, forwarded to the configured
 * listener, and logged with the last screen name.
 */
package com.yahoo.mobile.client.android.ecstore.tabbar

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Placeholder
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarExtraItemInitializer
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle

class StoTabBarExtraItemInitializer(
    private val activity: FragmentActivity,
    private val bottomNavigation: BottomNavigationView,
    private val placeholder: Placeholder
) : TabBarExtraItemInitializer {

    override fun initTabExtraItem() {
        // A missing inflater returns before any padding, view or placeholder change.
        val inflater = StoEnvironment.config.extraNavigationItemInflater ?: return
        if (!BucketUtils.isEnable3in1()) {
            return
        }
        val bottomNavigation = this.bottomNavigation
        // Reserve room on the right of the tab bar for the extra item
        val padding = placeholder.layoutParams.width
        bottomNavigation
            .setPadding(bottomNavigation.paddingLeft, bottomNavigation.paddingTop, padding, bottomNavigation.paddingBottom)
        val view = inflater.inflate(activity)
        // The elevation is only raised, never lowered, so the item draws at least as high as the
        // bar.
        if (view.elevation < bottomNavigation.elevation) {
            view.elevation = bottomNavigation.elevation
        }
        // The cast throws if the placeholder has no ViewGroup parent.
        val viewGroup = placeholder.parent as ViewGroup
        viewGroup.addView(view)
        // The view must already be in the same parent and carry an id, since the Placeholder finds
        // its content by that id.
        placeholder.setContentId(view.id)
        placeholder.visibility = View.VISIBLE

        val click = view.getThrottle()
        click.setOnClickListener {
            // The listener is read at click time; if it is null, the event is still logged.
            StoEnvironment.config.extraNavigationItemClickListener?.onExtraNavigationItemClicked(activity)
            FlurryTracker.logFlurryEvent("tabbar_switchicon_click", ECFlurryParams().apply {
                screenNameStr = FlurryTracker.lastScreenName
            })
        }
    }
}
