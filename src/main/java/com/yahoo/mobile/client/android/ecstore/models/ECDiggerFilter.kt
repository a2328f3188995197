package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.listener.IFilter

/**
 * A filter of the promotion digger and the store feeds: [title] is shown, [value] is sent.
 */
class ECDiggerFilter(title: String, value: String) : IFilter {
    private val filterName = title
    private val filterValue = value
    private var checked = false

    override fun getName(): String = filterName

    override fun getValue(): String = filterValue

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
