/*
 * Binds a session timestamp spec to a TextView, setting both its visibility and its text.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import android.widget.TextView

internal class BubbleTimestampBySessionPresenter(
    private val spec: BubbleSessionTimestampPresenterSpec
) {

    fun bindTo(view: TextView) {
        view.visibility = if (spec.isVisible) View.VISIBLE else View.GONE
        // The text is set even when the view is hidden, so a null text clears any old value.
        view.text = spec.text
    }
}
