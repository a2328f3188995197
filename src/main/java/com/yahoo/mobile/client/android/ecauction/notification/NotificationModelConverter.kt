/*
 * Turns some source data into a NotificationModel, returning null when none results and possibly
 * throwing JSONException.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import org.json.JSONException

interface NotificationModelConverter {
    @Throws(JSONException::class)
    fun toNotificationModel(): NotificationModel?
}
