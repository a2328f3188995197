/*
 * Holds the GUID parsed from a silent push payload.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

class SilentPushWithGUIDNotificationInfo() {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJsonObject(obj: JSONObject): SilentPushWithGUIDNotificationInfo {
            val pushMsg = SilentPushWithGUIDNotificationInfo()
            // Throws JSONException when auth_info or its guid is absent; guid can only be set
            // here.
            pushMsg.guid = (obj.getJSONObject("auth_info")).getString("guid")

            return pushMsg
        }
    }

    var guid: String? = null
        private set
}
