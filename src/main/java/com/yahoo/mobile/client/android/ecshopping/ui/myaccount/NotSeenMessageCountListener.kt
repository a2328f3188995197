/*
 * Takes the unseen-message count result from MboxClientAdapter and shows it on the fragment's
 * notificationBubble; failures are printed and reported to YCrashManager as handled exceptions.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.launch

class NotSeenMessageCountListener internal constructor(private val fragment: MyAccountFragment) :
    MboxClientAdapter.ResponseListener {
    override fun onFailed(error: Throwable) {
        error.printStackTrace()
        YCrashManager.logHandledException(error)
    }

    override fun onSucceed(response: MboxApiResponse) {
        // a missing total counts as zero
        val totalCount = response.resultsTotal ?: 0
        // The update is launched in the fragment's lifecycleScope, so it is cancelled once that
        // lifecycle is destroyed; a null bubble means nothing is set.
        fragment.lifecycleScope.launch {
            fragment.notificationBubble?.setCount(totalCount)
        }
    }
}
