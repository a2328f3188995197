/*
 * Gathers GraphQL query variables one named value at a time and wraps them as a request body. Each
 * add overload skips a null value, so that key stays absent, and returns the builder for chaining.
 * Adding the same name twice replaces the earlier value. build then nests the collected variables
 * under a "variables" key.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class GqlBodyBuilder {

    /**
     * Starts empty and is filled by every add overload, then read by build.
     */
    private val variables = JsonObject()

    fun add(name: String, value: String?): GqlBodyBuilder {
        value?.let {
            variables.addProperty(name, it)
        }
        return this
    }

    fun add(name: String, value: Number?): GqlBodyBuilder {
        value?.let {
            variables.addProperty(name, it)
        }
        return this
    }

    fun add(name: String, value: Boolean?): GqlBodyBuilder {
        value?.let {
            variables.addProperty(name, it)
        }
        return this
    }

    fun add(name: String, value: Char?): GqlBodyBuilder {
        value?.let {
            variables.addProperty(name, it)
        }
        return this
    }

    fun add(name: String, value: JsonElement?): GqlBodyBuilder {
        value?.let {
            variables.add(name, it)
        }
        return this
    }

    /**
     * example {"variables":{"id":14180964,"pageSize":7}}
     */

    fun build() : JsonObject {
        val body = JsonObject()
        body.add("variables", variables)
        return body
    }
}
