package com.yahoo.mobile.client.android.tripledots.listener

import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.TDSToastType

/**
 * Shows the chat screens' toasts over [container].
 */
abstract class TDSToastPresenter(protected val container: ViewGroup) {
    abstract fun showToast(type: TDSToastType, message: String)
}
