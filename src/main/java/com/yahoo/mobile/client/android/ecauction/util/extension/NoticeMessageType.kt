/*
 * Notice message kinds, each with an optional key and image URL. UNKNOWN has neither.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils

enum class NoticeMessageType(val key: String? = null, val messageImageUrl: String? = null) {
    COA_PREVENTION(
        key = "COAPrevention",
        messageImageUrl = FeatureControlUtils.getCOAPreventionNoticeMessageImageUrl()
    ),
    UNKNOWN()
}
