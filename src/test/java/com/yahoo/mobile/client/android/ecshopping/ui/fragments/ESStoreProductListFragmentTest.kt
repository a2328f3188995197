/*
 * Checks that the store product fragment sends its search through the mock Monocle service and
 * renders the hits it gets back. The test points MonocleApiClient at a LocalHttpServer that serves
 * a canned two-hit answer. It builds a search condition whose seller carries the store id, adds
 * the fragment to a themed activity, and pumps the main looper until a hit title appears. It then
 * asserts that both titles are on screen and that the recorded search request carried the store id
 * and property. tearDown calls stopMockService after each test, which undoes startMockService.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecshopping.R
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.LocalHttpServer
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A partner store page's product tab (as ESStoreMainPageFragment builds it): the shopping search narrowed to the
 * store (storeIds, property sas) and the products that it finds shown.
 */
@RunWith(RobolectricTestRunner::class)
class ESStoreProductListFragmentTest {

    @After
    fun tearDown() = MonocleApiClient.stopMockService()

    /**
     * Gathers the text of every TextView under view, depth first in child order; a view that is
     * neither a TextView nor a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun productTabSearchesTheStoreAndShowsItsProducts() {
        // The environment is set up before the app property is set, and both come before the
        // fragment is built.
        ShpTestEnvironment.setUp()
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)
        // Both hits carry property 12; their titles are the strings the loop and the assertions
        // look for.
        val answer = """{"totalhitcount":2,"result":{"ecsearch":{"hits":[{"productId":"p100101","title":"Cotton T-shirt",
            "price":"390","property":"12"},{"productId":"p100201","title":"Rain jacket","price":"1680","property":"12"}]}}}"""
        // use closes the server when the block ends, including when an assertion throws.
        LocalHttpServer(mapOf("/api/uther/v1" to (200 to answer))).use { server ->
            MonocleApiClient.startMockService(server.url)
            val condition = MNCSearchConditionData().apply {
                // The seller id is the value the search request must carry as storeIds=cottonday.
                seller = MNCSeller.Builder().setId("cottonday").setName("Cotton Day").setProperty(MNCProperty.Sas).build()
                uiSpec.showFilterBar = false
            }
            val store = GsonDataModel.parse("""{"storeId":"cottonday","storeName":"Cotton Day"}""", ESStore::class.java)
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            // The theme is set before setup() runs the activity lifecycle, so views inflated from
            // then on resolve the shopping theme's attributes.
            controller.get().setTheme(R.style.Theme_Shopping_Light)
            val activity = controller.setup().get()
            val fragment = ESStoreProductListFragment.newInstance(store, condition, true)
            // commitNow attaches the fragment synchronously, so requireView works right after.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            // Polls for at most 10 seconds of wall time. Each pass runs queued main-looper tasks
            // and sleeps 10 ms. If the deadline passes first, the assertion below fails and its
            // message lists the texts that were seen.
            val deadline = System.currentTimeMillis() + 10_000
            while ("Rain jacket" !in texts(fragment.requireView()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val shown = texts(fragment.requireView())
            assertTrue(shown.toString(), "Cotton T-shirt" in shown && "Rain jacket" in shown)
            // first throws if no GET request reached the search path, so a missing request fails
            // here rather than in the check below.
            val search = server.requests.first { it.startsWith("GET /api/uther/v1") }
            // The request line is the failure message, so a mismatch shows which query was
            // actually sent.
            assertTrue(search, "storeIds=cottonday" in search && "property=sas" in search)
        }
    }
}
