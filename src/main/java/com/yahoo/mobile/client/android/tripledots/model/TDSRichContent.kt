/*
 * Turns a JSON object into a message of a known type. It reads the "type" string, looks up the
 * model class for it, and uses the shared Gson to parse the "value" object into that class. If any
 * step fails, it returns unsupported content.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSRichContent(var type: String?, var content: TDSMessageContent?) : Parcelable {
    companion object {
        val TAG = TDSRichContent::class.java.simpleName

        /**
         * Generate the TDSRichContent instance from a JsonObject.
         */
        fun convertRichContent(jsonObject: JsonObject?): TDSRichContent {
            // Returned for null input, missing fields, an unmapped type or any parse failure, so
            // this never returns null.
            val defaultValue = TDSRichContent(null, TDSMessageContentUnsupported())
            try {
                // skip null case
                val json = jsonObject ?: return defaultValue
                val type = json.get("type")?.asString ?: return defaultValue
                // If "value" is present but not a JSON object, asJsonObject throws, and the catch
                // then yields the default.
                val typeJson = json.get("value")?.asJsonObject ?: return defaultValue

                val typeClass = TDSMessageType.getModelClass(type)
                    ?: throw IllegalStateException("Unsupported type: $type")
                return TDSRichContent(
                    type = type,
                    content = GsonUtils.getGson().fromJson(typeJson, typeClass)
                )
            } catch (t: Throwable) {
                TDSLog.e(TAG, t.getStackTraceString())
            }

            return defaultValue
        }
    }
}
