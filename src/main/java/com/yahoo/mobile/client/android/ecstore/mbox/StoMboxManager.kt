package com.yahoo.mobile.client.android.ecstore.mbox

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.notification.MboxConfig
import com.yahoo.mobile.client.android.libs.ecmix.mbox.ECSuperMboxManager
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StoMboxManager {
    /**
     * Returns at once; the update runs in GlobalScope, so it is not cancelled with any screen and
     * may finish after the caller is gone.
     */
    fun updateNotSeenMessageCount() {
        GlobalScope.launch {
            // Any exception from the update is caught and dropped, so the caller never learns of a
            // failure.
            runCatching {
                ECSuperMboxManager.updateUnseenMessageCount(
                    superProperty = ECSuperProperty.Store,
                    mboxUserInfo = ECAccountUtils.getMboxUserInfo(),
                    messageCountCategories = MboxConfig.unreadCountCategories
                )
            }
        }
    }
}
