/*
 * Shows MNCSimilarProductsFragment as a dialog over a themed Robolectric activity and runs a full
 * comparison against a LocalHttpServer. The server returns one recommended product for p1 and a
 * search answer holding both products. The test picks the recommended product with a real touch,
 * opens MNCProductCompareFragment, and closes a column. tearDown stops the mock service and clears
 * MNCProductsComparisonManager, so products chosen here are not carried into other tests.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.LocalHttpServer
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MNCSimilarProductsFragmentTest {

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)
    }

    @After
    fun tearDown() {
        MonocleApiClient.stopMockService()
        MNCProductsComparisonManager.clear()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The number of cells in each table row shown. */
    private fun cells(view: View): List<Int> = when {
        // The id check comes first, so a row's recycler view yields its adapter's item count and
        // is not searched any deeper.
        view.id == R.id.ymnc_table_row_items_recycler_view -> listOf((view as RecyclerView).adapter!!.itemCount)
        view is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls for at most 10 seconds and returns quietly on timeout, so the caller's next lookups or
     * assertions have to catch a failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theProductAndASimilarOneChosenInTheSheetAreCompared() {
        // These are JSON object bodies without their braces; {$product} below wraps each one into
        // a full object.
        val product = """"productId":"p2","title":"Galaxy phone","price":"24900","image":"http://127.0.0.1/p2.jpg","property":"12""""
        val primary = """"productId":"p1","title":"Pixel phone","price":"18990","image":"http://127.0.0.1/p1.jpg","property":"12""""
        // The recommendation path for p1 returns only p2, and the search path returns both
        // products.
        LocalHttpServer(mapOf(
            "/recommendedItemsByItem/p1" to (200 to """{"hitCount":1,"products":[{$product}]}"""),
            "/api/uther/v1" to (200 to """{"totalhitcount":2,"result":{"ecsearch":{"hits":[{$primary},{$product}]}}}""")
        )).use { server ->
            MonocleApiClient.startMockService(server.url)
            // the shopping host's theme, which names the search screens' overlay as ymncStyle
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            val app = RuntimeEnvironment.getApplication()
            // The theme is looked up by name and set before setup creates the activity.
            controller.get().setTheme(app.resources.getIdentifier("Theme.Shopping.Light", "style", app.packageName))
            val activity = controller.setup().get()
            val sheet = MNCSimilarProductsFragment.Builder()
                .setProduct(MNCProduct.buildProduct {
                    setId("p1")
                    setTitle("Pixel phone")
                    setCurrentPrice(18990.0)
                    setImageUrl("http://127.0.0.1/p1.jpg")
                })
                .setEnableProductInfo(true)
                .setEnableProductComparison(true)
                .setDefaultExpanded(true)
                .build()
            sheet.show(activity.supportFragmentManager, null)
            // Waits until a similar-product checkbox exists, which means the recommendations have
            // loaded and been bound.
            idleUntil { sheet.view?.findViewById<View>(R.id.ymnc_similar_product_checkbox) != null }
            val view = sheet.requireView()
            val compare = view.findViewById<View>(R.id.ymnc_srp_compare_products_confirm)

            view.findViewById<View>(R.id.ymnc_product_compare_button).performClick()
            view.findViewById<View>(R.id.ymnc_similar_products_product_info_container).performClick()
            // Runs anything the two clicks posted before the button state is read.
            shadowOf(Looper.getMainLooper()).idle()
            // one product: Compare stays disabled
            assertFalse(compare.isEnabled)

            // a finger on a similar product's checkbox chooses that product
            val checkbox = view.findViewById<View>(R.id.ymnc_similar_product_checkbox)
            // The touch goes to the checkbox's parent. left and top are in the parent's
            // coordinates, so the centre is left plus half the width: a checkbox at left 40 with
            // width 20 gives x = 50.
            val row = checkbox.parent as View
            for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val x = checkbox.left + checkbox.width / 2f
                val y = checkbox.top + checkbox.height / 2f
                // A DOWN event followed by an UP event at the same point makes up one tap.
                row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(compare.isEnabled)

            compare.performClick()
            // The lambda looks the fragment up again each time it is called, and gives null until
            // exactly one compare fragment exists.
            val table = { sheet.childFragmentManager.fragments.filterIsInstance<MNCProductCompareFragment>().singleOrNull()?.view }
            idleUntil { table()?.let { "Galaxy phone" in texts(it) } == true }
            val shown = texts(table()!!)
            assertTrue(shown.toString(), "Pixel phone" in shown && "Galaxy phone" in shown)
            // The last request must carry both product ids, comma-joined in the order p1,p2.
            assertTrue(server.requests.last().contains("p1,p2"))

            // closing a product's column takes its cell out of every row
            table()!!.findViewById<View>(R.id.ymnc_table_header_close_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val rows = cells(table()!!)
            // Guards against all() passing on an empty list when no table row is found.
            assertTrue(rows.isNotEmpty())
            assertTrue(rows.toString(), rows.all { it == 1 })
        }
    }
}
