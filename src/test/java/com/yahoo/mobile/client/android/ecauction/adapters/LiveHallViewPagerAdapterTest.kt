package com.yahoo.mobile.client.android.ecauction.adapters

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The live hall's tabs: the popular tab first, then one tab per live category (a category already
 * shown gets no second tab); each page is kept for the hall's pull to refresh.
 */
@RunWith(RobolectricTestRunner::class)
class LiveHallViewPagerAdapterTest {

    @Test
    fun popularTabThenOneTabPerCategory() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = LiveHallViewPagerAdapter(activity.supportFragmentManager, activity)
        adapter.addCategoryTabs(listOf(ECLiveCategory(3, "Fashion"), ECLiveCategory(7, "Food")))
        adapter.addCategoryTabs(listOf(ECLiveCategory(3, "Fashion")))

        assertEquals(3, adapter.count)
        assertEquals(activity.getString(R.string.auc_live_hall_tab_popular), adapter.getPageTitle(0))
        assertEquals("Food", adapter.getPageTitle(2))
        val page = adapter.getItem(2)
        assertEquals(7, page.requireArguments().getInt("arg_category_id"))
        assertSame(page, adapter.refreshableFragments[2])
    }
}
