/*
 * Provides the content view for PropertySwitchedSnackbar: a ConstraintLayout that inflates its
 * layout into itself when created and implements ContentViewCallback without any content
 * animation.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.ContentViewCallback
import com.yahoo.mobile.client.android.libs.ecmix.core.R

/**
 * The content view of [PropertySwitchedSnackbar].
 */
class PropertySwitchedSnackbarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defaultStyle), ContentViewCallback {
    init {
        // Inflating with this view as the root attaches the layout's children directly here, which
        // the snackbar's binding depends on.
        ViewGroup.inflate(context, R.layout.view_property_switched_snackbar, this)
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        // No content animation
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // No content animation
    }
}
