/*
 * Converts one TagSpec into a built tag spec and applies it to a Tag view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.mango.Tag

class ProductTagPresenter(val tagSpec: TagSpec) {

    fun bindTo(tagView: Tag) {
        tagView.setSpec(
            Tag.SpecBuilder(tagView.context).apply {
                setStyle(tagSpec.style)
                // Filled color and drawable are applied only when non-null. Style, text color and
                // text are always set.
                tagSpec.filledColor?.let { setFilledColor(it) }
                tagSpec.drawableId?.let { setTagDrawableId(it) }
                setTextColor(tagSpec.textColor)
                setText(tagSpec.text)
            }.build()
        )
    }
}
