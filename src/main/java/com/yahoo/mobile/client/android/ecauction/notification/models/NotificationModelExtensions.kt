/*
 * Extension functions that derive tracking, logging and display values from any NotificationModel
 * without changing it. They build an ECActCo tracking object, a semicolon-joined message string,
 * title and description text with HTML markup stripped, and a channel id chosen from notifyId.
 */
@file:JvmName("NotificationModelKt")

package com.yahoo.mobile.client.android.ecauction.notification.models

import androidx.core.text.parseAsHtml

import com.yahoo.mobile.client.android.ecauction.models.ECActCo
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils

fun NotificationModel.buildActCo(): ECActCo? {
    // When actc, csn1 and csn2 are all null or empty, a NotificationCms that has tracking data
    // goes to the buildActCo resolved for NotificationCms. Any other model gets null.
    return if (this.actc.isNullOrEmpty() && this.csn1.isNullOrEmpty() && this.csn2.isNullOrEmpty()) {
        if (this is NotificationCms && !this.tracking.isNullOrEmpty())
            (this as NotificationCms).buildActCo()
        else
            null
    } else {
        ECActCo().apply {
            csn1 = this@buildActCo.csn1
            csn2 = this@buildActCo.csn2
            actc = this@buildActCo.actc
        }
    }
}

/**
 * Null fields come out as the text "null". For example, a title of "Sale" with every other field
 * null gives "Sale;null;null;null;null".
 */
fun NotificationModel.buildMsgTextValue(): String {
    return listOf(
        this.title,
        this.oid,
        this.csn1,
        this.csn2,
        this.actc
    ).joinToString(";")
}

fun NotificationModel.buildNotificationDescription(): String {
    // parseAsHtml followed by toString drops the markup and keeps the text. A null or empty
    // description gives "".
    return this.description?.takeIf { it.isNotEmpty() }?.let{
        it.parseAsHtml().toString()
    }.orEmpty()
}

fun NotificationModel.buildNotificationTitle(): String {
    return this.title?.takeIf { it.isNotEmpty() }?.let{
        it.parseAsHtml().toString()
    }.orEmpty()
}

fun NotificationModel.getNotificationChannelId(): String? {
    // Ids not listed here get a null channel id.
    return when(notifyId) {
        1, 2, 6, 7, 14, 16, 19, 21, 22, 23, 99 -> {
            NotificationUtils.NotificationChannelType.PERSONAL.id
        }

        13, 17 -> {
            NotificationUtils.NotificationChannelType.CHAT_SERVICE.id
        }

        9, 10 -> {
            NotificationUtils.NotificationChannelType.PRICE_CUT.id
        }

        11, 12 -> {
            NotificationUtils.NotificationChannelType.LIVE.id
        }

        4, 5 -> {
            NotificationUtils.NotificationChannelType.PROMOTION.id
        }

        else -> {
            null
        }
    }
}
