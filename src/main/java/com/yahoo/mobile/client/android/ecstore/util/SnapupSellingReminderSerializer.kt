/*
 * Turns a SnapupSellingReminderSubscription into its JSON string via toJson, the reverse of
 * SnapupSellingReminderParser.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.android.ecstore.models.SnapupSellingReminderSubscription

internal object SnapupSellingReminderSerializer : (SnapupSellingReminderSubscription) -> String {
    override fun invoke(value: SnapupSellingReminderSubscription): String {
        return toJson(value)
    }
}
