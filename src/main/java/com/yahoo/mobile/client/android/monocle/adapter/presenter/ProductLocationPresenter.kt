/*
 * Shows the location tag only when the spec has a tag spec, letting ProductTagPresenter fill it;
 * otherwise hides it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.libs.mango.Tag

internal class ProductLocationPresenter(
    private val spec: ProductLocationPresentSpec
) {

    fun bindTo(tag: Tag) {
        tag.visibility = spec.tagSpec?.let {
            ProductTagPresenter(it).bindTo(tag)
            View.VISIBLE
        } ?: View.GONE
    }
}
