/*
 * Inflates the auction activity's menu under the auction theme and checks that its search item's
 * action view is the app's own search view, with the search input field inside it.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.view.ContextThemeWrapper
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AucSearchMenuTest {

    @Test
    fun theAuctionsSearchItemExpandsToItsSearchView() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the application context, which code run during inflation may read.
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        // the auction activity's theme
        val context = ContextThemeWrapper(app, app.resources.getIdentifier("Theme.ECAuction.Default", "style", app.packageName))
        // A MenuBuilder with SupportMenuInflater stands in for an activity's menu, so the action
        // view is created without starting the activity.
        val menu = MenuBuilder(context)
        SupportMenuInflater(context).inflate(R.menu.auc_menu_auction_activity, menu)

        // the search controller takes the item's action view as the search view, and the view reads its field
        val searchView = menu.findItem(R.id.menu_search).actionView
        // The view's toString is the failure message, which names the class that was actually
        // inflated.
        assertTrue(searchView.toString(), searchView is AucSearchView)
        // The input field's id comes from the search library's resources, not from the app's.
        assertNotNull(searchView!!.findViewById(com.yahoo.mobile.client.android.monocle.R.id.ymnc_search_input))
    }
}
