/*
 * Routes TDS toast requests to ToastUtils, showing only the message text whatever the toast type;
 * the container goes to the TDSToastPresenter base.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter

class TripleDotsToastPresenter(private val parent: ViewGroup, container: ViewGroup) : TDSToastPresenter(container) {

    override fun showToast(type: TDSToastType, message: String) {
        ToastUtils.showToast(message)
    }
}
