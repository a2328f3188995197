package com.yahoo.mobile.client.android.ecstore.ui

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.yahoo.mobile.client.android.ecstore.viewmodel.ChatProductPickerViewModel
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Puts a check box on each product of a search result shown in the chat's product picker: checking it
 * picks the product to send (kept in [ChatProductPickerViewModel]).
 */
class ChatSearchItemDecorator(private val viewModel: ChatProductPickerViewModel) : IMNCSearchItemDecorator() {

    /** Told how many products are picked after each change. */
    interface OnSelectedChangedListener {
        fun onSelectedCountChanged(count: Int)
    }

    override val imageTopRightViewFactory: IMNCExtraViewFactory = object : IMNCExtraViewFactory {
        override fun createView(container: ViewGroup): View = CheckBox(container.context)

        override fun bindView(view: View, product: MNCProduct) {
            val checkBox = view as CheckBox
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = viewModel.isSelected(product.id)
            checkBox.setOnCheckedChangeListener { _, _ -> viewModel.toggle(product.id) }
        }
    }
}
