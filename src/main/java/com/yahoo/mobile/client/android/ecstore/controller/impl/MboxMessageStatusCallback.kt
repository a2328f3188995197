package com.yahoo.mobile.client.android.ecstore.controller.impl

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * The answer to marking a message box message as clicked: nothing more to do on success, a failure
 * is logged as handled.
 */
class MboxMessageStatusCallback : MboxClientAdapter.ResponseListener {
    override fun onSucceed(response: MboxApiResponse) {}

    override fun onFailed(error: Throwable) {
        YCrashManager.logHandledException(error)
    }
}
