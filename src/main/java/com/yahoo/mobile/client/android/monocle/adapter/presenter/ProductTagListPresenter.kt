/*
 * Fills a flexbox with tag views in a fixed order: the custom image tag, then the custom spec tag,
 * then each standard tag bound through ProductTagPresenter.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView

import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag

class ProductTagListPresenter(private val spec: ProductTagListPresentSpec) {

    fun bindTo(flexbox: FlexboxLayout) {
        // Clearing first makes each rebind replace the earlier tags rather than append to them.
        flexbox.removeAllViews()

        spec.customTagDrawable?.let { drawable ->
            flexbox.addView(
                ImageView(flexbox.context).apply {
                    setImageDrawable(drawable)
                }
            )
        }

        spec.customTagSpec?.let { tagSpec ->
            flexbox.addView(
                Tag(flexbox.context).apply {
                    setSpec(tagSpec)
                }
            )
        }

        // An empty list adds no views here.
        spec.tagSpecList.forEach { tagSpec ->
            flexbox.addView(
                Tag(flexbox.context).apply {
                    val presenter = ProductTagPresenter(tagSpec)
                    presenter.bindTo(this)
                }
            )
        }
    }
}
