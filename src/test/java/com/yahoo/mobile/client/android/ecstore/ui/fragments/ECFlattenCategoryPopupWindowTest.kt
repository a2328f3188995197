/*
 * Shows the flattened category popup over an activity and checks both of its listeners. The
 * display listener fires when the popup is shown. Tapping a list row reports its position and
 * category, and then the popup dismisses itself. Each category is a lambda that supplies only a
 * string, and the list adapter's items are those strings.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Activity
import android.view.Gravity
import android.widget.ListView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The sub-category strip's popup of every category: a tapped category goes to the listener and the
 * popup closes.
 */
@RunWith(RobolectricTestRunner::class)
class ECFlattenCategoryPopupWindowTest {

    @Test
    fun tappedCategoryReachesTheListenerAndClosesThePopup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // IProductListCategory is used as a functional interface here; the lambda's string is what
        // the list shows for this category.
        val shoes = IProductListCategory { "Shoes" }
        val bags = IProductListCategory { "Bags" }
        var displayed = false
        // Holds the reported click so the position and the category can be compared together; it
        // stays null if no click reaches the listener.
        var clicked: Pair<Int, IProductListCategory>? = null
        val popup = ECFlattenCategoryPopupWindow(activity, listOf(shoes, bags)).apply {
            setOnFlattenCategoryListDisplayListener(object : ECFlattenCategoryPopupWindow.OnFlattenCategoryListDisplayListener {
                override fun onFlattenCategoryListDisplay() {
                    displayed = true
                }
            })
            setOnFlattenCategoryClickListener(object : ECFlattenCategoryPopupWindow.OnFlattenCategoryClickListener {
                override fun onFlattenCategoryClicked(position: Int, category: IProductListCategory) {
                    clicked = position to category
                }
            })
        }
        popup.showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
        assertTrue(displayed && popup.isShowing)

        val list = popup.contentView.findViewById<ListView>(R.id.flatten_category_list)
        assertEquals("Bags", list.adapter.getItem(1))
        // Clicks the second row (position 1, id 1), which must report bags because the list keeps
        // the order given to the constructor.
        list.performItemClick(list, 1, 1L)

        assertEquals(1 to bags, clicked)
        assertFalse(popup.isShowing)
    }
}
