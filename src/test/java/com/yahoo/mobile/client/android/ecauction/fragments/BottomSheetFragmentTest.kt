/*
 * Checks, under Robolectric, that BottomSheetFragment builds one row per visible menu item and
 * passes the tapped row's item id to its action listener. The test inflates the seller-manage menu
 * into a PopupMenu's Menu and makes the edit and delete items visible. It hands the menu and a
 * recording listener to the sheet and shows it. It then runs the fragment transaction and drains
 * the main looper so the sheet's view exists before it is inspected.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Looper
import android.view.MenuInflater
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The item page's seller menu sheet shows only the actions the listing allows and reports the
 * tapped one.
 */
@RunWith(RobolectricTestRunner::class)
class BottomSheetFragmentTest {

    @Test
    fun listsVisibleItemsAndReportsTheTappedAction() {
        // The application is registered with ContextRegistry before the activity and sheet are
        // built, so code that reads the Context from there finds it.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() so it is already in place when onCreate runs; Material
        // components inflated later need a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val menu = PopupMenu(activity, null).menu
        MenuInflater(activity).inflate(R.menu.auc_menu_product_seller_manage, menu)
        // Only edit and delete are made visible, and the test expects exactly two rows, so every
        // other item in the menu resource must stay hidden.
        menu.findItem(R.id.menu_edit).isVisible = true
        menu.findItem(R.id.menu_delete).isVisible = true
        val clicked = ArrayList<Int>()
        val sheet = BottomSheetFragment.newInstance().apply {
            setMenu(menu)
            setOnActionClickListener { clicked.add(it) }
        }

        // show() only queues a transaction; executing it and idling the main looper is what makes
        // requireView() return a view.
        sheet.show(activity.supportFragmentManager, "sheet")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.requireView() as LinearLayout
        // Edit is row 0 and delete is row 1, so the rows follow menu order. Clicking row 1 must
        // therefore report R.id.menu_delete and nothing else.
        assertEquals(2, list.childCount)
        assertEquals(menu.findItem(R.id.menu_edit).title.toString(), (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(1).performClick()
        assertEquals(listOf(R.id.menu_delete), clicked)
    }
}
