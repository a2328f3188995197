package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory

/**
 * The chat screens' toasts in the auction's own form: the message bar at the top of the screen,
 * coloured as an error for error toasts.
 */
class TripleDotsToastPresenterFactory : TDSToastPresenterFactory {

    override fun create(parent: ViewGroup): TDSToastPresenter = object : TDSToastPresenter(parent) {

        private val messageAlert = MessageAlertUtils().apply { attachToView(parent, 0) }

        override fun showToast(type: TDSToastType, message: String) {
            if (type == TDSToastType.ERROR) {
                messageAlert.setType(MessageAlertUtils.Type.ERROR)
            }
            messageAlert.show(message)
        }
    }
}
