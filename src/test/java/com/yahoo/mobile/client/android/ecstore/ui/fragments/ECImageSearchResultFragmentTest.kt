/*
 * Drives the image-search result fragment against a fake GraphQL layer and checks both the request
 * it makes and the list it renders. The fake records each query name with its imageId and
 * categoryIds variables. It answers the product query with two products and any other query with
 * an empty group list. Because the results can arrive after a single looper pass, the test polls
 * until a known product title appears or ten seconds pass. It then collects every TextView's text
 * in the view tree for the assertions.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The store's image search results: the image id and categories that the crop and category steps gave are asked
 * for, and the list shows the products answered, under a header with the category and the count.
 */
@RunWith(RobolectricTestRunner::class)
class ECImageSearchResultFragmentTest {

    @Test
    fun resultListShowsTheProductsOfTheCroppedImagesCategories() {
        val asked = mutableListOf<String>()
        // Installed before the fragment starts loading, so the first recorded request is the one
        // asserted below.
        StoFakeGraphQL.answer { query, variables ->
            asked += "$query ${variables.get("imageId")?.asString} ${variables.get("categoryIds")?.asString}"
            // Queries other than the product search get an empty result rather than an error.
            when (query) {
                "imageSearchProducts" -> """{"data":{"imageSearchProducts":{"total":2,"imageStatus":200,"products":[
                    {"id":"p1","product":{"productId":"p1","productName":"Cast iron pan","price":"1890"}},
                    {"id":"p2","product":{"productId":"p2","productName":"Frying pan","price":"1290"}}]}}}"""
                else -> """{"data":{"imageSearchGroupProducts":[]}}"""
            }
        }
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_ECStore)
        val activity = controller.setup().get()
        // These argument values reappear in the assertions: imageId and categoryIds in the
        // recorded query, and categoryName in the header.
        val fragment = ECImageSearchResultFragment.newInstance(
            bundleOf("imageId" to "7", "categoryIds" to "c21", "categoryName" to "Cookware")
        )
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 10_000
        // Drains the main looper repeatedly with short sleeps until the second product is shown;
        // the deadline of 10 000 ms stops a load that never finishes from hanging the run.
        while (texts(fragment.requireView()).none { it == "Frying pan" } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val shown = texts(fragment.requireView())
        assertEquals("imageSearchProducts 7 c21", asked.first())
        // Keeping only texts that end in "pan" picks out the two product names in list order and
        // ignores prices and other labels.
        assertEquals(listOf("Cast iron pan", "Frying pan"), shown.filter { it.endsWith("pan") })
        assertEquals(true, shown.contains("Cookware"))
        // The expected count of 2 matches both the response's total field and the number of
        // products returned.
        assertEquals(true, shown.contains(app.getString(R.string.sto_image_search_result_count, 2)))
    }

    /**
     * Depth-first walk that collects each TextView's text in child order; any other view that is
     * not a group adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
