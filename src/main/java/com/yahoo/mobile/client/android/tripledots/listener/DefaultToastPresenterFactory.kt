package com.yahoo.mobile.client.android.tripledots.listener

import android.view.ViewGroup
import android.widget.Toast
import com.yahoo.mobile.client.android.tripledots.TDSToastType

/**
 * The toast presenter factory that configs use unless the app hands in its own: a plain Toast.
 */
class DefaultToastPresenterFactory : TDSToastPresenterFactory {
    override fun create(parent: ViewGroup): TDSToastPresenter = object : TDSToastPresenter(parent) {
        override fun showToast(type: TDSToastType, message: String) {
            Toast.makeText(container.context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
