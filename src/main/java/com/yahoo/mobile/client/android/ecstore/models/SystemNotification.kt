package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi

/**
 * The system notification the app shows on start, cached and broadcast as its JSON form.
 */
class SystemNotification {

    fun toJson(): String = GraphQLApi.gson.toJson(this)

    companion object {
        /** Null for null, empty or malformed JSON. */
        @JvmStatic
        fun fromJson(json: String?): SystemNotification? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return try {
                GraphQLApi.gson.fromJson(json, SystemNotification::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
