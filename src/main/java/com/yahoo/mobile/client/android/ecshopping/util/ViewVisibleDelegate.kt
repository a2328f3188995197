/*
 * Boolean property delegate bound to a view. It starts true only if the view is VISIBLE, and each
 * assignment either shows the view or sets it GONE.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ViewVisibleDelegate(private val view: View)
    : ObservableProperty<Boolean>(view.visibility == View.VISIBLE) {

    override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean) {

        view.visibility = if (newValue) View.VISIBLE else View.GONE
    }
}
