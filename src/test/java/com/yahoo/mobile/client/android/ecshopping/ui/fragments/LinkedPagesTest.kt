package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecshopping.R
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.MainClusterFragment
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The pages that the hub opens show on the shopping theme: a link's page as the link's type pushes it (a category
 * web page, the coupon centre, a store's page), and the categories tab with its offline state. An order's Q&A page
 * asks before back leaves its ask form.
 */
@RunWith(RobolectricTestRunner::class)
class LinkedPagesTest {

    @Before
    fun setUp() = ShpTestEnvironment.setUp()

    private fun show(fragment: Fragment): View {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.Theme_Shopping_Light) }.setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    private fun open(url: String): View {
        var pushed: Fragment? = null
        val hub = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BehaviorContract::class.java)) { _, method, args ->
            if (method.name == "pushFragment") pushed = args[0] as Fragment
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as BehaviorContract
        Behavior.Builder().setUrl(url).setFromDeepLink(true).build().blockingExecute(hub)
        return show(pushed!!)
    }

    @Test
    fun linkedPagesShow() {
        // the page's error state stays hidden until the page fails to load
        assertEquals(View.GONE, open("https://m.shop.example/cat?z=1").findViewById<View>(R.id.no_result_view).visibility)
        val coupons = open("https://m.shop.example/coupons").findViewById<View>(R.id.no_result_view)
        assertEquals(coupons.resources.getDimensionPixelSize(R.dimen.shp_coupon_acquire_header_height), coupons.paddingTop)
        // the store's header is as tall as the screen is wide until its content is measured
        assertEquals(ViewUtils.getScreenWidth(),
            open("https://m.shop.example/ystore/abc").findViewById<View>(R.id.collapsing_toolbar).layoutParams.height)
    }

    @Test
    fun categoriesTabOffersARefresh() {
        val button = show(MainClusterFragment.newInstance()).findViewById<TextView>(R.id.option_button)
        assertEquals("Refresh page", button.text.toString())
    }

    @Test
    fun backOnAnOrdersAskFormAsksFirst() {
        val qna = ECMyAccountProblemOrderQnaFragment.newInstance("O1001").also { show(it) }
        qna.onReceivedTitle(qna.getString(R.string.shp_order_ask))

        assertTrue(qna.onBackPressed())
    }
}
