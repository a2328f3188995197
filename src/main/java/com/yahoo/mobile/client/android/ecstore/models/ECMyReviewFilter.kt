package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.listener.IFilter

/**
 * A category filter of the public reviews: [name] is shown, [categoryId] is the value ("" for all).
 */
class ECMyReviewFilter(name: String, categoryId: String) : IFilter {
    private val filterName = name
    private val filterValue = categoryId
    private var checked = false

    override fun getName(): String = filterName

    override fun getValue(): String = filterValue

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
