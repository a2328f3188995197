/*
 * Binds a per-message timestamp spec to a TextView's visibility and text.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import android.widget.TextView

internal class BubbleTimestampPresenter(
    private val spec: BubbleTimestampPresenterSpec
) {

    fun bindTo(view: TextView) {
        view.visibility = if (spec.isVisible) View.VISIBLE else View.GONE
        // A null text clears whatever the view showed before.
        view.text = spec.text
    }
}
