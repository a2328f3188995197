/*
 * Listens for Mbox API responses with empty handlers, so a request can be sent without acting on
 * its result.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter

// Both outcomes are ignored
class MboxNotificationResponseListener : MboxClientAdapter.ResponseListener {
    override fun onSucceed(mboxApiResponse: MboxApiResponse) {}

    override fun onFailed(throwable: Throwable) {}
}
