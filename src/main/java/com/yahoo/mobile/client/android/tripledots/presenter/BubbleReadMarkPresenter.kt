/*
 * Shows or hides a bubble's read mark from a precomputed spec.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View

internal class BubbleReadMarkPresenter(private val spec: BubbleReadMarkPresenterSpec) {

    fun bindTo(view: View) {
        // GONE, unlike INVISIBLE, also frees the mark's layout space.
        view.visibility = if (spec.isVisible) View.VISIBLE else View.GONE
    }
}
