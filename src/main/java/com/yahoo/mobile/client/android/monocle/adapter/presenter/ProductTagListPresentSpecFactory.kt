/*
 * Builds a tag-list spec for one product. Standard tags come from ProductTagSpecFactory for the
 * app property, and the decorator's custom tag factory supplies the image tag and the styled tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductTagListPresentSpecFactory(
    private val property: MNCAppProperty,
    private val tagSpecFactory: TagSpecFactory
) {

    fun create(
        product: MNCProduct,
        itemDecorator: IMNCSearchItemDecorator?
    ): ProductTagListPresentSpec {
        // Without a decorator or custom tag factory, both custom fields are null and only standard
        // tags appear.
        val customTagFactory = itemDecorator?.customTagFactory
        return ProductTagListPresentSpec(
            tagSpecList = ProductTagSpecFactory(tagSpecFactory).create(property, product),
            customTagDrawable = customTagFactory?.createTagWithImage(product),
            customTagSpec = customTagFactory?.createTagWithSpec(product)
        )
    }
}
