/*
 * Loads a store's booth page through the view model against a fake GraphQL layer and checks the
 * parsed page and its tabs. The fake answers only the seller page query. One store id gets a full
 * open booth with a product module and a promotion, and any other id gets a closed booth. The load
 * helper drains the main looper until the load state leaves Loading, and gives up after 500
 * rounds.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Looper
import androidx.paging.LoadState
import com.yahoo.mobile.client.android.ecstore.models.StoBoothTab
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A store's page (booth): the seller page of the store asked for gives its name, its selling chart's products and
 * its promotions, and so the main, product and promotion tabs; a closed store's page has no open booth.
 */
@RunWith(RobolectricTestRunner::class)
class StoBoothViewModelTest {

    /**
     * Waits for at most about 500 × 10 ms = 5 s; if loading has not finished by then, the view
     * model is returned as it is.
     */
    private fun load(storeId: String): StoBoothViewModel {
        val viewModel = StoBoothViewModel(storeId)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.loadState.value !is LoadState.Loading) break
            Thread.sleep(10)
        }
        return viewModel
    }

    @Test
    fun boothShowsTheStoreItsProductsAndPromotions() {
        StoFakeGraphQL.answer { query, variables ->
            val storeId = variables["storeId"].asString
            when {
                query != "storeSellerPage" -> null
                storeId == "cottonday" -> """{"data":{"booth":{"id":"cottonday","storeName":"Cotton Day","isOpen":true,
                    "storeTemplate":{"module":{"productSaleModule":[{"id":"5","products":[{"productId":"p100101",
                    "title":"Cotton T-shirt","currentPrice":"390","ratingScore":0,"ratingCount":0,"flags":[]}]}]}}},
                    "promos":{"promotion":[{"title":"Tees: buy 2, get 10% off","url":"/store/cottonday/pricePromo?promotion_id=501"}]}}}"""
                else -> """{"data":{"booth":{"id":"$storeId","isOpen":false}}}"""
            }
        }

        val page = load("cottonday").boothPage.value!!
        assertEquals("Cotton Day", page.data.booth?.displayStoreName)
        assertEquals(listOf("Cotton T-shirt"), page.data.booth?.storeTemplate?.module?.productSaleModule?.single()?.products?.map { it.title })
        // The promotion's id matches the promotion_id value in its url, here 501.
        assertEquals("501", page.data.promos?.promotions?.single()?.id)
        // For this page the tabs come in this order: main page, products, then promotion list.
        assertEquals(listOf(StoBoothTab.Type.MainPage, StoBoothTab.Type.Product, StoBoothTab.Type.PromotionList), page.tabs.map { it.type })

        // A store that is not open still yields a page, and only its booth's isOpen is false.
        assertEquals(false, load("nosuch").boothPage.value!!.data.booth?.isOpen)
    }
}
