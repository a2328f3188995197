/*
 * Calls ViewUtils.shouldShowCompareButton with a context themed like the library's views. A grid
 * search with no seller shows the button, and a list search within seller s1 does not.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.view.ContextThemeWrapper
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {

    @Test
    fun similarProductsOfferTheComparisonOutsideAStore() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        // This is a Material theme with the library's overlay applied on top, found by its style
        // name at run time.
        val context = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        context.theme.applyStyle(app.resources.getIdentifier("ThemeOverlay.Monocle", "style", app.packageName), true)

        // the similar-products sheet asks this of the search's item style as it opens
        assertTrue(ViewUtils.shouldShowCompareButton(context, MNCDisplayMode.Grid, MNCSearchConditionData(), null))
        val inStore = MNCSearchConditionData().apply { seller = com.yahoo.mobile.client.android.monocle.model.MNCSeller.buildSeller { id = "s1" } }
        // This call changes both the display mode and the seller, so its result alone does not
        // show which of the two decides.
        assertFalse(ViewUtils.shouldShowCompareButton(context, MNCDisplayMode.List, inStore, null))
    }
}
