package com.yahoo.mobile.client.android.ecstore.viewmodel

import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product page by link: the item page's product is asked for by its id and read with its name, price, store and
 * stock; an unknown id (the API's not-found error) gives no product, which the page shows as its error.
 */
@RunWith(RobolectricTestRunner::class)
class ProductItemViewModelTest {

    @Test
    fun productIsLoadedByIdAndAnUnknownIdGivesNone() = runBlocking {
        StoFakeGraphQL.answer { query, variables ->
            when {
                query != "itemPageProduct" -> null
                variables["productId"].asString == "p100101" -> """{"data":{"Result":{"product":{"productId":"p100101",
                    "productName":"Cotton T-shirt","price":"390","store":{"storeId":"cottonday","storeName":"Cotton Day"},
                    "specs":{"spec":[{"specId":1,"currentStock":20},{"specId":2,"currentStock":30}]}}}}}"""
                else -> """{"data":null,"errors":[{"message":"data not found","extensions":{"code":"NOT_FOUND"}}]}"""
            }
        }

        val product = ProductItemViewModel().loadItemPageProduct("p100101")!!.product!!
        assertEquals(listOf("Cotton T-shirt", "390", "Cotton Day", 50),
            listOf(product.name, product.price, product.store?.storeName, product.currentStock))
        assertNull(ProductItemViewModel().loadItemPageProduct("123"))
    }
}
