/*
 * Holds a sidebar ad's title and link, parsed from and printed as JSON through the shared
 * GraphQLApi Gson instance.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi

data class SidebarAds(@JvmField val title: String? = null, @JvmField val link: String? = null) {

    companion object {
        fun parse(jsonString: String?): SidebarAds? {
            return try {
                // Malformed JSON yields null instead of throwing; exceptions other than
                // JsonSyntaxException still propagate.
                GraphQLApi.gson.fromJson(jsonString, SidebarAds::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * An ad counts as valid only when both title and link are non-null and non-empty.
     */
    fun isValid(): Boolean = !title.isNullOrEmpty() && !link.isNullOrEmpty()

    override fun toString(): String {
        return GraphQLApi.gson.toJson(this)
    }
}
