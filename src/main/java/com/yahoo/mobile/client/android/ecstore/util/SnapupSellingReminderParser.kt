/*
 * Turns a JSON string into a SnapupSellingReminderSubscription, falling back to a
 * default-constructed one when fromJson returns null, so callers never get null.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.android.ecstore.models.SnapupSellingReminderSubscription

internal object SnapupSellingReminderParser : (String) -> SnapupSellingReminderSubscription {
    override fun invoke(value: String): SnapupSellingReminderSubscription {
        return fromJson<SnapupSellingReminderSubscription>(SnapupSellingReminderSubscription::class.java, value)
            ?: SnapupSellingReminderSubscription()
    }
}
