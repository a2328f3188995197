/*
 * Builds the play-button spec: showPlayButton follows product.hasVideo(), and only the Sas
 * property sets showOnImageIndicator, so a Sas product with video gets both flags true.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductPlayButtonPresentSpecFactory(
        private val property: MNCAppProperty
) {
    fun create(product: MNCProduct) =  when(property) {
        MNCAppProperty.Sas -> {
            ProductPlayButtonPresentSpec(product.hasVideo(), true)
        }
        else -> {
            ProductPlayButtonPresentSpec(product.hasVideo(), false)
        }
    }
}
