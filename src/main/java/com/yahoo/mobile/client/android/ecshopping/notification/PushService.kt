/*
 * Decides whether an incoming push message is a user-facing notification and, if so, displays it
 * when its topic is enabled. The topic type is pulled from the "mType" field of the "rmeta" string
 * by regex. The data map is turned into JSON, tagged with "notify_topic", and handed to
 * ECNotificationManager. isShoppingNotification applies the same checks, then parses the payload
 * with ECNotification and chooses by its property, falling back to the host property.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.json.JSONException
import org.json.JSONObject

class PushService : ShadowfaxService() {

    companion object {
        const val TAG = "shadowfax"
    }

    override fun isUsersNotification(remoteMessage: RemoteMessage): Boolean {
        // Requires a "t" key with a word-character string value inside the "data" string, e.g.
        // {"t":"abc"}. A missing key yields false.
        val isUserNotification = remoteMessage.data["data"]?.contains(Regex("\"t\":\"\\w+\"")) ?: false
        val hasTypeInfo = remoteMessage.data["rmeta"]?.contains(Regex("\"mType\":\"\\w+\"")) ?: false
        return isUserNotification && hasTypeInfo
    }

    /**
     * Each value becomes a nested JSONObject when it parses as one, and otherwise stays a plain
     * string, e.g. "42" stays "42".
     */
    private fun toJson(data: Map<String, String>): JSONObject = JSONObject().apply {
        data.forEach { (key, value) ->
            put(key, runCatching<Any> { JSONObject(value) }.getOrDefault(value))
        }
    }

    fun isShoppingNotification(remoteMessage: RemoteMessage): Boolean {
        if (!isUsersNotification(remoteMessage)) return false

        val type = remoteMessage.data["rmeta"]?.let {
            // Group 1 captures the mType value, e.g. "mType":"abc" gives "abc". A missing key or
            // no match gives null.
            Regex("\"mType\":\"(\\w+)\"").find(it)?.groupValues?.get(1)
        }

        return if (type != null && NotificationTopic.contains(type)) {
            val data = try {
                toJson(remoteMessage.data).apply {
                    put("notify_topic", type)
                    // In org.json, putting null removes the key, so any "notify_msg" from the
                    // payload is dropped.
                    put("notify_msg", null)
                }
            } catch (e: JSONException) {
                YCrashManager.logHandledException(e)
                null
            }

            if (data != null) {
                // Returns false when parsing fails or yields no data.
                val notificationData = ECNotification.parse(ECShoppingApplication.context, data.toString())?.data
                    ?: return false

                // AUCTION and MALL give false and SHOPPING gives true. With no property, the
                // result depends on whether the host is Shopping.
                notificationData.property?.let {
                    when (it) {
                        ECNotification.Property.AUCTION,
                        ECNotification.Property.MALL -> false
                        ECNotification.Property.SHOPPING -> true
                    }
                } ?: when (ECSuperEnvironment.hostProperty) {
                    ECSuperProperty.Shopping -> true
                    else -> false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun sendToUser(remoteMessage: RemoteMessage): Boolean {
        val type = remoteMessage.data["rmeta"]?.let {
            Regex("\"mType\":\"(\\w+)\"").find(it)?.groupValues?.get(1)
        }

        val data = try {
            toJson(remoteMessage.data).apply {
                put("notify_topic", type)
                put("notify_msg", null)
            }
        } catch (e: JSONException) {
            YCrashManager.logHandledException(e)
            null
        }

        // The checks short-circuit, so the first lookup runs only after type is non-null and
        // contains(type) is true.
        return if (data != null && type != null && NotificationTopic.contains(type)
            && PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.values().first { it.topicId == type })
        ) {

            ECNotificationManager.sendOnePushNotification(ECShoppingApplication.context, data.toString(), remoteMessage)

            MboxEnvironment.getInstance().sendNewMessageEvent(ECShoppingApplication.context)

            // True means the notification was shown and the new-message event sent. False means
            // nothing was displayed.
            true
        } else {
            false
        }
    }
}
