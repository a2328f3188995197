/*
 * Copies the spec's visibility flag and text onto a TextView; the text is set even when the view
 * is hidden.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.widget.TextView
import androidx.core.view.isVisible

class BubbleCreatedTimestampPresenter(private val spec: BubbleCreatedTimestampPresenterSpec) {

    fun bindTo(view: TextView) {
        view.isVisible = spec.isVisible
        view.text = spec.text
    }
}
