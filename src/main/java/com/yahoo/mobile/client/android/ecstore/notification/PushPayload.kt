/*
 * Reads a push message JSON into typed fields: the type from data.t, the topic from rmeta.mType, a
 * guid from rmeta.association when its type is "guid", and a non-empty data.property. parse builds
 * the payload, logs any throwable, and returns null on failure or a null or blank type.
 * Construction also copies the topic into rmeta under "topic".
 */
package com.yahoo.mobile.client.android.ecstore.notification

import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.json.JSONException
import org.json.JSONObject

class PushPayload @Throws(JSONException::class) constructor(val json: JSONObject) {
    companion object {

        private const val KEY_DATA = "data"
        private const val KEY_T = "t"
        private const val KEY_RMETA = "rmeta"
        private const val KEY_M_TYPE = "mType"
        private const val KEY_ASSOCIATION = "association"
        private const val KEY_TYPE = "type"
        private const val VALUE_GUID = "guid"
        private const val KEY_VALUE = "value"
        private const val KEY_PROPERTY = "property"
        private const val KEY_TOPIC = "topic"

        fun parse(jsonString: String): PushPayload? {
            // JSONObject can throw exceptions under unknown conditions.
            try {
                val payload = PushPayload(JSONObject(jsonString))
                // A data object without "t" gives an empty type, so it is rejected too.
                return payload.takeIf { !(payload.type.isNullOrBlank()) }
            } catch (e: Throwable) {
                e.printStackTrace()
                YCrashManager.logHandledException(e)
            }

            return null
        }
    }

    val data = json.optJSONObject(KEY_DATA)
    val type = data?.optString(KEY_T)
    val topic = json.optJSONObject(KEY_RMETA)?.optString(KEY_M_TYPE)
    val association = json.optJSONObject(KEY_RMETA)?.optJSONObject(KEY_ASSOCIATION)
    val guid = association?.run {
        if (optString(KEY_TYPE) == VALUE_GUID) {
            // optString returns "" for a missing value, so guid can be empty rather than null.
            optString(KEY_VALUE)
        } else {
            null
        }
    }
    val property = data?.optString(KEY_PROPERTY)?.takeIf { it.isNotEmpty() }

    init {
        // Put topic field into rmeta.
        json.optJSONObject(KEY_RMETA)?.put(KEY_TOPIC, topic)
    }

    fun isStoreProperty(): Boolean {
        return "mall".equals(property, ignoreCase = true)
    }
}
