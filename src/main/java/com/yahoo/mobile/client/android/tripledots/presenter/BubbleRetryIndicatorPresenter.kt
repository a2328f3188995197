/*
 * Applies a precomputed visibility value to a bubble's retry indicator view.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View

internal class BubbleRetryIndicatorPresenter(
    private val spec: BubbleRetryIndicatorPresenterSpec
) {

    fun bindTo(view: View) {
        // The value is passed straight to View.visibility, so it must be one of the View
        // constants.
        view.visibility = spec.visibility
    }
}
