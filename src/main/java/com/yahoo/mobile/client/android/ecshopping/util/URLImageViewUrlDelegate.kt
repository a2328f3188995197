package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Custom delegate for [URLImageView].
 *
 * @param URLImageView [URLImageView] that contains the property
 */
class URLImageViewUrlDelegate(private val URLImageView: URLImageView) :
    ObservableProperty<String?>(URLImageView.url) {

    /**
     * Every assignment calls loadURL, even for the same URL; the starting value is the view's URL
     * at construction.
     */
    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        URLImageView.loadURL(newValue)
    }
}
