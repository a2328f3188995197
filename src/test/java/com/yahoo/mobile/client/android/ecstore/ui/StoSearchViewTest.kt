/*
 * Both tests set up ContextRegistry and ECSuperEnvironment, inflate the store's main menu into a
 * toolbar in the store theme, and take the search item's action view. The first checks the view's
 * type and that the item expands. The second lays the view out, sets a category condition and
 * sends a delete key to the view's key handler, then reads the input's hint.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/**
 * The store's toolbar search item expands into the store's search view (its search controller sets up
 * only a search item whose action view is a search view; the search box expands that item).
 */
@RunWith(RobolectricTestRunner::class)
class StoSearchViewTest {

    @Test
    fun searchMenuItemCarriesTheStoreSearchView() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        val toolbar = Toolbar(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECStore))
        toolbar.inflateMenu(R.menu.sto_menu_main)

        val item = toolbar.menu.findItem(R.id.menu_search)
        // expandActionView returns true only when the item was expanded, so a false here means the
        // item could not expand.
        assertTrue(item.actionView is StoSearchView)
        assertTrue(item.expandActionView())
    }

    @Test
    fun backspaceInAnEmptyFieldLeavesTheCategoryAndTheHintSaysSo() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        val toolbar = Toolbar(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECStore))
        toolbar.inflateMenu(R.menu.sto_menu_main)
        // The cast fails if the item's action view is not the store's search view.
        val view = toolbar.menu.findItem(R.id.menu_search).actionView as StoSearchView
        // laid out, as the category label shows only once the box has its width
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 120)
        // A condition whose category is titled Coffee; while that category applies, the input's
        // hint includes the title.
        view.setCurrentCondition(MNCSearchConditionData().apply { category = MNCCategory.buildCategory("1") { setTitle("Coffee") } })
        // The input belongs to the search library's layout, so its id comes from that library's R
        // class.
        val input = view.findViewById<TextView>(com.yahoo.mobile.client.android.monocle.R.id.ymnc_search_input)
        assertTrue(input.hint.toString(), "Coffee" in input.hint)

        // A delete key-down reaches the handler while the field is empty, which leaves the
        // category, so the hint loses the title.
        view.onImeKeyPressed(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))

        assertFalse(input.hint.toString(), "Coffee" in input.hint)
    }
}
