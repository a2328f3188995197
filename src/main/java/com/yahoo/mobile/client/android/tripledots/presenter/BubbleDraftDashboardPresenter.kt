/*
 * Sets the draft dashboard and the edit indicator visible or hidden separately from two spec
 * flags, so either can show without the other.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import androidx.core.view.isVisible

class BubbleDraftDashboardPresenter(private val spec: BubbleDraftDashboardPresenterSpec) {
    fun bindTo(dashboardView: View, editIndicatorView: View) {
        dashboardView.isVisible = spec.isDashboardVisible
        editIndicatorView.isVisible = spec.isEditIndicatorVisible
    }
}
