package com.yahoo.mobile.client.android.ecshopping.util

import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Custom delegate for TextViews.
 *
 * @param textView `TextView` that contains the property
 */
class TextViewTextDelegate(private val textView: TextView) :
    ObservableProperty<CharSequence?>(textView.text) {

    /**
     * Runs on every assignment, even with an unchanged value; the starting value is the view's
     * text at construction.
     */
    override fun afterChange(property: KProperty<*>, oldValue: CharSequence?, newValue: CharSequence?) {
        textView.text = newValue
    }
}
