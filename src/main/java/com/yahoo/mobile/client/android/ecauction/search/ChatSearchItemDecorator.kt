package com.yahoo.mobile.client.android.ecauction.search

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import java.util.WeakHashMap

/**
 * The chat listings picker's search items: a check box on each item's image. Checking adds the
 * listing id to [selectedListingIds] (the picker's own set, which its send button sends),
 * unchecking removes it; in single selection a check replaces the earlier one. The listener hears
 * the new count after each change.
 */
class ChatSearchItemDecorator(
    private val listener: OnSearchListingsPickerCheckBoxCheckedChangeListener,
    private val selectedListingIds: MutableSet<String>,
    private val multipleSelection: Boolean
) : IMNCSearchItemDecorator() {

    interface OnSearchListingsPickerCheckBoxCheckedChangeListener {
        fun onCheckedCountChanged(selectedCount: Int)
    }

    /** The check boxes made so far, each with the listing id it shows. */
    private val checkBoxes = WeakHashMap<CheckBox, String>()

    override val imageTopRightViewFactory: IMNCExtraViewFactory = object : IMNCExtraViewFactory {
        override fun createView(container: ViewGroup): View = CheckBox(container.context).apply {
            setOnClickListener { onChecked(this, isChecked) }
        }

        override fun bindView(view: View, product: MNCProduct) {
            val checkBox = view as? CheckBox ?: return
            checkBoxes[checkBox] = product.id
            checkBox.isChecked = product.id in selectedListingIds
        }
    }

    private fun onChecked(checkBox: CheckBox, checked: Boolean) {
        val id = checkBoxes[checkBox] ?: return
        if (checked) {
            if (!multipleSelection) {
                selectedListingIds.clear()
            }
            selectedListingIds.add(id)
        } else {
            selectedListingIds.remove(id)
        }
        checkBoxes.forEach { (box, boxId) -> box.isChecked = boxId in selectedListingIds }
        listener.onCheckedCountChanged(selectedListingIds.size)
    }
}
