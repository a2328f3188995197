/*
 * Holds an optional list of store banners that is read from and written to JSON through the shared
 * GraphQL Gson instance. postProcess prunes the list in place, keeping only banners whose isValid
 * check passes. fromJson returns null for null, empty or malformed input instead of throwing.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi

data class PromoteStoreBanners(
    @JvmField
    val dsBanners: @JvmSuppressWildcards MutableList<PromoteStoreBanner>? = null,

    ) : PostProcessable {

    override fun postProcess() {
        // A null list stays null, and an empty list stays empty.
        dsBanners?.retainAll { obj: PromoteStoreBanner ->
            obj.isValid()
        }
    }

    fun toJson(): String {
        return GraphQLApi.gson.toJson(this)
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String?): PromoteStoreBanners? {
            if (json == null || json.isEmpty()) {
                return null
            }

            var banners: PromoteStoreBanners? = null
            try {
                banners = GraphQLApi.gson.fromJson(json, PromoteStoreBanners::class.java)
            } catch (e: JsonSyntaxException) {
                // malformed JSON yields null
            }
            return banners
        }
    }
}
