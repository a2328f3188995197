/*
 * Seeds the cached image-search categories, opens the category fragment for an image, and checks
 * how those categories are laid out on screen. The expected texts are the ones written to the
 * cache through PreferenceUtils. The listener turns any update error into a test failure. One
 * group, "man", holding one type "Tops" with two sub-types, should fill the top cell of the boy
 * table. It should leave that table's bottom cell invisible and hide the woman table entirely.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategories
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchCategories.Group
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * Image search's category step: each group of the categories fills its table, each type its cell
 * (name, then its sub-types); cells and tables without data are hidden.
 */
@RunWith(RobolectricTestRunner::class)
class ECImageSearchCategoryFragmentTest {

    @Test
    fun cellsShowTheCategoriesTypesAndTheirSubTypes() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        // The first sub-type has one category and the second has none; both names still appear in
        // the cell's second line.
        val top = Group.Type("Tops", listOf(Group.SubType("Tees", listOf(Category("11", "t"))), Group.SubType("Shirts")))
        // Only one group with one type is cached, so every other cell and table has no data to
        // show.
        PreferenceUtils.setImageSearchCategoriesCache(ImageSearchCategories(listOf(Group("man", listOf(top)))).toJson())

        val listener = object : ECImageSearchCategoryFragment.OnCategoryClickEventListener {
            override fun onCategoryClicked(imageId: String, categoryName: String?, categoryId: String?, categoryType: String?) = Unit
            // Any error while updating the categories fails the test at once instead of passing
            // unnoticed.
            override fun onCategoryUpdateError(throwable: Throwable) = throw AssertionError(throwable)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ECImageSearchCategoryFragment.newInstance("https://image", "0,0,10,10", listener)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertEquals("Tops", view.findViewById<TextView>(R.id.boy_top_L1).text.toString())
        // Sub-type names are joined with " / " in list order.
        assertEquals("Tees / Shirts", view.findViewById<TextView>(R.id.boy_top_L2).text.toString())
        // An empty cell inside a table that has data is INVISIBLE and keeps its space, while a
        // table with no data at all is GONE and takes none.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.boy_bottom).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.woman_table).visibility)
    }
}
