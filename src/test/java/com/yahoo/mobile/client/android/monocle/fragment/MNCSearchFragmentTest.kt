/*
 * Renders monocle search screens inside a Robolectric activity and checks the text that ends up on
 * screen. A LocalHttpServer answers each API path with a fixed status and JSON body, and the tests
 * point MonocleApiClient at it with startMockService. show builds the fragment, attaches it, and
 * polls the main looper until an expected string appears, then returns every TextView text for the
 * assertions. setUp registers the application context and selects the Sas property; tearDown stops
 * the mock service after each test.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.network.LocalHttpServer
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.MNCPriceCompareFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MNCSearchFragmentTest {

    @After
    fun tearDown() = MonocleApiClient.stopMockService()

    /**
     * Collects text depth-first in child order. Only TextViews give text; any other leaf view
     * gives an empty list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Shows the screen in an activity of a MaterialComponents theme, as a host does, until [text] shows. */
    private fun show(screen: (themeId: Int) -> Fragment, text: String): List<String> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme has to be set before setup creates the activity, or its views would inflate
        // without it.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        // the host theme's ymncStyle, as the hosts that hand monocle a theme directly
        val themeId = activity.resources.getIdentifier("ThemeOverlay.Monocle", "style", activity.packageName)
        // The fragment is kept in shownFragment so a test can reach its views after show returns.
        val fragment = screen(themeId).also { shownFragment = it }
        // commitNow attaches the fragment at once, so requireView can be called straight after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Waits at most 10 seconds. Idling the main looper delivers any results posted to it, and
        // the short sleep gives background network work time to finish. If the deadline passes,
        // the current texts are returned anyway, and the caller's assertion prints them.
        val deadline = System.currentTimeMillis() + 10_000
        while (text !in texts(fragment.requireView()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return texts(fragment.requireView())
    }

    private var shownFragment: Fragment? = null

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)
    }

    @Test
    fun keywordSearchShowsTheProductsThatTheServiceFinds() {
        // A search answer with one hit, whose title is the text that show waits for.
        val answer = """{"totalhitcount":1,"result":{"ecsearch":{"hits":[{"productId":"p1","title":"Desk lamp","price":"350","property":"5"}]}}}"""
        // use closes the server when the block ends, even when an assertion fails.
        LocalHttpServer(mapOf("/api/uther/v1" to (200 to answer))).use { server ->
            MonocleApiClient.startMockService(server.url)
            val shown = show({ themeId ->
                MNCSearchFragment.newInstance(MNCSearchConditionData().apply {
                    keyword = "lamp"
                    uiSpec.forceThemeId = themeId
                })
            }, "Desk lamp")

            assertTrue(shown.toString(), "Desk lamp" in shown)
            // The first request the server got must carry the keyword.
            assertTrue(server.requests.first().contains("lamp"))

            // the filter bar's filters button opens the filter dialog on the search's filters
            val filters = shownFragment!!.requireView().findViewById<View>(R.id.ymnc_filter_bar_filters)
            filters.performClick()
            // Idling lets the click's fragment transaction run before the managers are searched.
            shadowOf(Looper.getMainLooper()).idle()
            // The dialog may be held by either manager, so both are searched; single fails unless
            // exactly one filter dialog is found.
            val managers = listOf(shownFragment!!.childFragmentManager, shownFragment!!.parentFragmentManager)
            val dialog = managers.flatMap { it.fragments }.filterIsInstance<MNCFilterDialogFragment>().single()
            assertTrue(dialog.requireDialog().isShowing)
        }
    }

    @Test
    fun keywordThatNothingHoldsShowsTheNoResultView() {
        LocalHttpServer(mapOf("/api/uther/v1" to (200 to """{"totalhitcount":0,"result":{"ecsearch":{"hits":[]}}}"""))).use { server ->
            MonocleApiClient.startMockService(server.url)
            val app = RuntimeEnvironment.getApplication()
            // the no-result view's message, with its link to the report form
            val noContent = app.getString(R.string.ymnc_search_no_content_with_report_button) + " " + app.getString(R.string.ymnc_report_button)
            val shown = show({ themeId ->
                MNCSearchFragment.newInstance(MNCSearchConditionData().apply {
                    keyword = "umbrella"
                    backfill = 0
                    uiSpec.forceThemeId = themeId
                })
            }, noContent)

            assertTrue(shown.toString(), noContent in shown)
        }
    }

    @Test
    fun priceComparisonShowsTheOffersThatTheServiceFinds() {
        val offers = """{"products":[{"productId":"a","title":"Camera X","encodedTitle":"Camera-X","price":"120","type":"general","similarProductCount":2}]}"""
        // Serves the product-offer path together with an empty search answer, and the test waits
        // for the offer title.
        LocalHttpServer(
            mapOf("/v1/products" to (200 to offers), "/api/uther/v1" to (200 to """{"result":{"ecsearch":{"hits":[]}}}"""))
        ).use { server ->
            MonocleApiClient.startMockService(server.url)
            val shown = show({ themeId ->
                MNCPriceCompareFragment.newInstance(MNCPartnerSearchConditionData().apply {
                    keyword = "camera"
                    uiSpec.forceThemeId = themeId
                })
            }, "Camera X")

            assertTrue(shown.toString(), "Camera X" in shown)
        }
    }
}
