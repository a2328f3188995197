package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

/**
 * Callbacks the chooser view sends to its owner on a close click, on a row removal, and when the
 * last row is removed.
 */
interface OnRemovableSpecChooserClickListener {
    fun onCloseButtonClick()
    fun onItemRemoved(viewHolder: RemovableSpecViewHolder, viewId: Int)
    fun onAllItemRemoved()
}
