/*
 * Sets up a fake GraphQL service that answers three named queries. It then calls the client's
 * add-on lookup, the store task repository and the product view model, and checks the fields each
 * one maps from the JSON. The fake echoes the requested product id for add-ons and answers the
 * purchasing-info query for only one store id. So the assertions also show which variables each
 * call sends.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoreTaskRepository
import com.yahoo.mobile.client.android.ecstore.viewmodel.ProductItemViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product page's extras: a product's add-ons are asked for by their ids and listed at their add-on price, the
 * store's shopping notes by the store's id, and a voucher product carries its kind and its instructions.
 */
@RunWith(RobolectricTestRunner::class)
class ProductPageExtrasTest {

    @Test
    fun addonsNotesAndVoucherInstructionsAreRead() = runBlocking {
        StoFakeGraphQL.answer { query, variables ->
            when (query) {
                "productAddons" -> """{"data":{"products":[{"productId":"${variables["productIds"].asString}","productName":"Chef knife 20cm","price":"790"}]}}"""
                "storePurchasingInfo" -> if (variables["storeId"].asString != "cottonday") null
                    else """{"data":{"shoppingNotes":{"shoppingNote":[{"noteId":1,"title":"Returns","desc":"Within 7 days."}]}}}"""
                "itemPageProduct" -> """{"data":{"Result":{"product":{"productId":"p200301","productClass":"voucher",
                    "extraDescription":"Show the voucher code at the counter."}}}}"""
                else -> null
            }
        }

        // single() fails if the response maps to anything other than exactly one product.
        val addon = ECStoreClient.getProductAddons("p200201")!!.products!!.single()
        assertEquals(listOf("p200201", "Chef knife 20cm", "790"), listOf(addon.productId, addon.productName, addon.price))
        val note = StoreTaskRepository.getStoreSpec("cottonday").purchaseInfo?.shoppingNotes?.shoppingNote!!.single()
        // The JSON field desc is read as the note's description.
        assertEquals(listOf("Returns", "Within 7 days."), listOf(note.title, note.description))
        val voucher = ProductItemViewModel().loadItemPageProduct("p200301")!!.product!!
        // The productClass string voucher is mapped to the VOUCHER enum value.
        assertEquals(ECProduct.ProductClass.VOUCHER, voucher.productClassType)
        assertEquals("Show the voucher code at the counter.", voucher.extraDescription)
    }
}
