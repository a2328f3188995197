/*
 * Checks ECSuperFragmentStateAdapter inside a ViewPager2 whose tabs come from TabLayoutMediator.
 * Tabs are registered as a title plus a factory lambda, and insertTab(0, ...) places a tab ahead
 * of one added earlier. getPageTitle supplies each tab's text and returns "" past the last tab.
 * findPositionOfFragment gives the position of a created fragment of the given class, or -1 until
 * that page has been built. This shows that pages are built only once the pager shows them.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.ecmix.navigation.Page
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A bare ECSuperFragment with an empty View, so the two tabs use different classes that
 * findPositionOfFragment can tell apart.
 */
class OtherPage : ECSuperFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)
}

/** The booths' tabbed pages: titles on the tab row, each page built by its factory when it is first shown. */
@RunWith(RobolectricTestRunner::class)
class ECSuperFragmentStateAdapterTest {

    @Test
    fun tabsTakeTheirTitlesAndPagesAreBuiltWhenShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The TabLayout gets a MaterialComponents theme wrapped around the activity's context,
        // since TabLayout requires such a theme.
        val tabs = TabLayout(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        val pager = ViewPager2(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            // Width -1 is MATCH_PARENT; a height of 0 with weight 1 gives the pager the space the
            // tab row leaves.
            addView(pager, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        val adapter = ECSuperFragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle).apply {
            addTab("goods") { Page() }
            insertTab(0, "news") { OtherPage() }
        }
        pager.adapter = adapter
        // The mediator builds one tab per adapter item, so it is attached after the adapter is
        // set.
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = adapter.getPageTitle(position) }.attach()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("news", "goods"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, adapter.findPositionOfFragment(OtherPage::class))
        // Only position 0 has been shown so far, so the goods page has not been built yet.
        assertEquals(-1, adapter.findPositionOfFragment(Page::class))

        // Jumping without animation to position 1 makes the pager build the goods page on the next
        // idle.
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, adapter.findPositionOfFragment(Page::class))
        // Position 2 is past both tabs, so the title is empty rather than an error.
        assertEquals("", adapter.getPageTitle(2))
    }
}
