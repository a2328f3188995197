package com.yahoo.mobile.client.android.ecshopping.behavior

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A link opened in the app (a deep link, or a link tapped in a page) runs what its type asks of the hub: a product
 * link opens its item page, a search link the search results, the shop's front page the home tab, a link outside the shop the browser;
 * the order list link opens the account tab's order list, an order's link that order's page.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRoutingTest {

    private fun route(url: String): List<String> {
        val calls = mutableListOf<String>()
        val hub = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BehaviorContract::class.java)) { _, method, args ->
            val first = args?.firstOrNull()
            calls += method.name + "(" + (first as? String ?: first?.javaClass?.simpleName ?: "") + ")"
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as BehaviorContract
        Behavior.Builder().setUrl(url).setFromDeepLink(true).build().blockingExecute(hub)
        return calls.filter { it.startsWith("push") || it.startsWith("launch") || it.startsWith("switchTab") || it.startsWith("perform") }
    }

    @Test
    fun linksOpenTheirPages() {
        ShpTestEnvironment.setUp()
        assertEquals(listOf("pushFragment(ItemPageFragment)"), route("https://m.shop.example/gdsale/gdsale.asp?gdid=1234567"))
        assertEquals(listOf("pushFragment(MonocleProductListFragment)"), route("https://m.shop.example/search/shopping/product?p=shoes"))
        assertEquals(listOf("switchTab(tab_discovery_stream)"), route("https://m.shop.example/"))
        assertEquals(listOf("launchExternalWebClient(https://www.example.org/page)"), route("https://www.example.org/page"))
        assertEquals(listOf("switchTab(tab_passport)", "pushFragment(ECMyAccountOrderListFragment)"),
            route("https://m.shop.example/myaccount/orderlist"))
        assertEquals(listOf("pushFragment(ECWebPageFragment)"), route("https://m.shop.example/myaccount/orderdetail?ordrgrp_id=77"))
    }
}
