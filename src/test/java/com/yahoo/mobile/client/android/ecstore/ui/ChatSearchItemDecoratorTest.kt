package com.yahoo.mobile.client.android.ecstore.ui

import android.widget.CheckBox
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecstore.viewmodel.ChatProductPickerViewModel
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Products picked in the chat's product picker: a product's check box picks it and picks it off again;
 * a recycled box shows the product it is bound to.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSearchItemDecoratorTest {

    @Test
    fun checkBoxPicksAndUnpicksItsProduct() {
        val viewModel = ChatProductPickerViewModel()
        val factory = ChatSearchItemDecorator(viewModel).imageTopRightViewFactory
        val box = factory.createView(FrameLayout(RuntimeEnvironment.getApplication())) as CheckBox

        factory.bindView(box, MNCProduct(id = "p1"))
        box.performClick()
        factory.bindView(box, MNCProduct(id = "p2"))
        box.performClick()
        assertEquals(listOf("p1", "p2"), viewModel.selectedProductIds.value)

        factory.bindView(box, MNCProduct(id = "p1"))
        assertTrue(box.isChecked)
        box.performClick()
        assertEquals(listOf("p2"), viewModel.selectedProductIds.value)
    }
}
