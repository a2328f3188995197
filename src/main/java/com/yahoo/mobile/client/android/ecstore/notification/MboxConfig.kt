package com.yahoo.mobile.client.android.ecstore.notification

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.mbox.model.MboxCategory

/**
 * The store's message box categories: the user's message types (the topics that PushManager subscribes
 * for the signed-in user) under the store's user app id.
 */
object MboxConfig {

    /** The categories whose unseen messages make the store's notification badge count. */
    val unreadCountCategories: List<MboxCategory> =
        ECConstants.RIVENDELL_TYPE_ID_USER.map { MboxCategory(ECConstants.RIVENDELL_APP_ID_ECSTORE_USER, it) }
}
