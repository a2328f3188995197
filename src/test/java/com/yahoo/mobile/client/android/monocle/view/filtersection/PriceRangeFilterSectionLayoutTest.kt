/*
 * Builds a PriceRangeFilterSectionLayout on a themed context, types a minimum and a maximum price,
 * and sends the done action after each. It then checks what the change listener received and the
 * range stored in the filter set. The context registry and the Sas app property are set before the
 * layout is created. The filter set given to setData is the one whose priceRange is read back
 * afterwards.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.view.ContextThemeWrapper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PriceRangeFilterSectionLayoutTest {

    @Test
    fun typedPricesAreTheFilterSetsRangeOnceEachIsEntered() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)
        val context = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        context.theme.applyStyle(app.resources.getIdentifier("ThemeOverlay.Monocle", "style", app.packageName), true)
        val filterSet = MNCUiFilterSet()
        // Holds the minimum price of each changed filter, one entry per listener call.
        val changes = mutableListOf<Int>()
        val section = PriceRangeFilterSectionLayout(context)
        section.setData(FilterSectionData(MNCUiFilter.Type.PriceRange, "price", listOf()), MNCSearchConditionData(), filterSet,
            object : FilterSectionLayout.OnFilterSectionExpandListener {
                // Expanding is not exercised, so this listener does nothing.
                override fun onExpand(isExpand: Boolean, title: String) {}
            },
            object : OnFilterChangedListener {
                override fun onFiltersChanged(filterSet: IMNCUiFilterSet, changedFilter: MNCUiFilter, title: String) {
                    changes += changedFilter.minPrice
                }
            })

        val min = section.findViewById<EditText>(R.id.ymnc_filter_pricerange_min_price)
        min.setText("500")
        // Sends the done action as the keyboard would after the text is set.
        min.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val max = section.findViewById<EditText>(R.id.ymnc_filter_pricerange_max_price)
        max.setText("20000")
        max.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // There are two calls in all, both with a minimum of 500, because entering the maximum
        // reports the filter again with the minimum kept.
        assertEquals(listOf(500, 500), changes)
        // The !! makes the test fail at once if no range was stored.
        assertEquals(500 to 20000, filterSet.priceRange!!.let { it.minPrice to it.maxPrice })

        // a thousands separator is part of the price
        min.setText("1,200")
        min.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // "1,200" is read as 1200 once done is sent.
        assertEquals(1200, filterSet.priceRange!!.minPrice)
    }
}
