/*
 * Holds what a product's more button shows and does; every field defaults to null, and a null
 * action makes the presenter hide the button.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

data class ProductMoreButtonPresentSpec (
        val text: String? = null,
        @ColorInt val textColor: Int? = null,
        val product: MNCProduct? = null,
        val action: MNCMoreButtonAction? = null
)
