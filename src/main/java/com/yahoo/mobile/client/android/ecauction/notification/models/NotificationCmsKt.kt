package com.yahoo.mobile.client.android.ecauction.notification.models

import com.yahoo.mobile.client.android.ecauction.models.ECActCo

fun NotificationCms.buildActCo(): ECActCo? {
    // The tracking string is a '&'-separated list; only the actCode entry is used
    val importantPattern = Regex("actCode=(.+)")

    // Null or empty tracking gives null.
    val items = tracking?.takeIf { it.isNotEmpty() }
        ?.splitToSequence("&")
        ?: return null

    // An entry must match in full, so a bare "actCode=" is skipped; "a=1&actCode=x" selects
    // "actCode=x".
    val target = items
        .firstOrNull { importantPattern.matches(it) }
        ?: return null

    val matchResult = importantPattern.find(target)
        ?.groupValues
        ?.getOrNull(1)
        ?: return null

    return ECActCo().apply {
        actc = matchResult
    }
}
