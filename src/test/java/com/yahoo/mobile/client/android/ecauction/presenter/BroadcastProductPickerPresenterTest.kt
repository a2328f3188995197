package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.view.BroadcastProductPickerView
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The broadcast editor's product picker: OK does nothing until a product is picked, then hands on
 * the product's page (its own link, else the item page of its id) with its title and closes.
 */
@RunWith(RobolectricTestRunner::class)
class BroadcastProductPickerPresenterTest {

    private val calls = mutableListOf<String>()
    private val view = object : BroadcastProductPickerView {
        override fun notifyProductPicked(url: String, title: String) {
            calls.add("$url|$title")
        }

        override fun closeFragment() {
            calls.add("close")
        }
    }

    @Test
    fun okHandsOnThePickedProductsPage() {
        val presenter = BroadcastProductPickerPresenter()
        presenter.attachView(view)
        presenter.onOkClicked()
        assertEquals(emptyList<String>(), calls)

        presenter.selectedProduct = MNCProduct.buildProduct { id = "e123"; setTitle("Lamp") }
        presenter.onOkClicked()
        assertEquals(listOf("https://tw.bid.yahoo.com/item/e123|Lamp", "close"), calls)
    }
}
