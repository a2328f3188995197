/*
 * Copies a time-left spec onto the view: the remaining time, its visibility (GONE when hidden) and
 * the countdown, set through the view's enabled state.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.view.MNCProductTimeLeftView

class ProductTimeLeftPresenter(private val spec: ProductTimeLeftPresentSpec) {

    fun bindTo(view: MNCProductTimeLeftView) {
        view.setRemainTime(spec.remainTime)
        view.setVisibility(if (spec.showTimeLeft) View.VISIBLE else View.GONE)
        view.setEnabled(spec.enableCountDown)
    }
}
