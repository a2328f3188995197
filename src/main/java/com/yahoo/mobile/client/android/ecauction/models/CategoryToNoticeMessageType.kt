/*
 * Maps each ECCategory to a NoticeMessageType by delegating to the toNoticeMessageType extension,
 * as a stateless singleton RxJava map function.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.util.extension.toNoticeMessageType
import com.yahoo.mobile.client.android.ecauction.util.extension.NoticeMessageType
import io.reactivex.functions.Function

internal object CategoryToNoticeMessageType : Function<ECCategory, NoticeMessageType> {
    override fun apply(it: ECCategory): NoticeMessageType = it.toNoticeMessageType()
}
