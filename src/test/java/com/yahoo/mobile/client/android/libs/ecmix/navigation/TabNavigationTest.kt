/*
 * Builds a DefaultNavigationController straight over a plain activity's content frame with two
 * tabs. It pushes a page into one tab and switches between them, running pending transactions
 * after each switch. It checks which fragment is on top at each step, that the hidden tab keeps
 * its page, and that back pops only within the current tab.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tabs of a property's main screen: each keeps its own stack of pushed pages, and back pops the current one. */
@RunWith(RobolectricTestRunner::class)
class TabNavigationTest {

    /**
     * A tab whose view is a frame with a fresh id, recorded in containerId before the view is
     * returned.
     */
    class Tab : ECSuperTabFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Each view gets a new id so the two tabs' frames never share one.
            containerId = View.generateViewId()
            return FrameLayout(requireContext()).apply { id = containerId }
        }
    }

    class Page : ECSuperFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            View(requireContext())
    }

    @Test
    fun eachTabKeepsItsPagesAndBackPopsTheCurrentTabOnly() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        val navigation = DefaultNavigationController(activity, content.id)
        val home = Tab()
        val search = Tab()
        val item = Page()

        navigation.switchTabFragment("home", home)
        // Commits the switch now so home is attached before a page is pushed into it.
        activity.supportFragmentManager.executePendingTransactions()
        // Zero animations, tag item, Replace mode and false for the last flag. The test only needs
        // the page above home.
        navigation.pushChildFragment(item, 0, 0, 0, 0, "item", FragmentPushMode.Replace, false)
        assertSame(item, navigation.getTopFragment())

        navigation.switchTabFragment("search", search)
        activity.supportFragmentManager.executePendingTransactions()
        assertSame(search, navigation.getTopFragment())
        assertTrue(home.isHidden)
        // Search has nothing pushed, so back is not consumed.
        assertFalse(search.onBackPressed())

        // Fetches the existing home instance by id so its stack is kept.
        navigation.switchTabFragment("home", navigation.getTabFragmentById("home")!!)
        activity.supportFragmentManager.executePendingTransactions()
        assertSame(item, navigation.getTopFragment())
        // Back pops item, and idling commits the pop.
        assertTrue(home.onBackPressed())
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(home, navigation.getTopFragment())
        // At its root, home no longer consumes back.
        assertFalse(home.onBackPressed())
    }
}
