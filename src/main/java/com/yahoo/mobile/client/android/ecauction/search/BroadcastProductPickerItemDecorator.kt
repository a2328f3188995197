package com.yahoo.mobile.client.android.ecauction.search

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import java.util.WeakHashMap

/**
 * The broadcast product picker's search items: a check box on each item's image, one product
 * checked at a time (starting from [selectedProduct]). Checking another product moves the check,
 * unchecking leaves none; the listener hears the product now selected, or null.
 */
class BroadcastProductPickerItemDecorator(
    private val listener: SelectedItemChangedListener,
    private var selectedProduct: MNCProduct?
) : IMNCSearchItemDecorator() {

    interface SelectedItemChangedListener {
        fun onSelectedProductChanged(product: MNCProduct?)
    }

    /** The check boxes made so far, each with the product it shows. */
    private val checkBoxes = WeakHashMap<CheckBox, MNCProduct>()

    override val imageTopRightViewFactory: IMNCExtraViewFactory = object : IMNCExtraViewFactory {
        override fun createView(container: ViewGroup): View = CheckBox(container.context).apply {
            setOnClickListener { onChecked(this, isChecked) }
        }

        override fun bindView(view: View, product: MNCProduct) {
            val checkBox = view as? CheckBox ?: return
            checkBoxes[checkBox] = product
            checkBox.isChecked = product.id == selectedProduct?.id
        }
    }

    private fun onChecked(checkBox: CheckBox, checked: Boolean) {
        val product = checkBoxes[checkBox] ?: return
        selectedProduct = if (checked) product else null
        checkBoxes.forEach { (box, boxProduct) -> box.isChecked = boxProduct.id == selectedProduct?.id }
        listener.onSelectedProductChanged(selectedProduct)
    }
}
