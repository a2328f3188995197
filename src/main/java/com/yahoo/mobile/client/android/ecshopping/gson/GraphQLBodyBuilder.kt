/*
 * Collects GraphQL variables in one JsonObject through chained calls that each return the same
 * builder. build then wraps them as {"variables": {...}}. The nullable add overloads skip null
 * values, so the key is left out instead of being written as JSON null. Adding a name a second
 * time overwrites the earlier value.
 */
package com.yahoo.mobile.client.android.ecshopping.gson

import com.google.gson.JsonObject

/**
 * A simple builder to ease the process of building the JsonObject message body for a GraphQL
 * request.
 */
internal class GraphQLBodyBuilder {

    private val variables = JsonObject()

    fun add(name: String, value: String?): GraphQLBodyBuilder {
        if (value != null) {
            variables.addProperty(name, value)
        }

        return this
    }

    fun add(name: String, value: Number?): GraphQLBodyBuilder {
        if (value != null) {
            variables.addProperty(name, value)
        }

        return this
    }

    fun add(name: String, value: Boolean?): GraphQLBodyBuilder {
        if (value != null) {
            variables.addProperty(name, value)
        }

        return this
    }

    fun add(name: String, value: Char?): GraphQLBodyBuilder {
        if (value != null) {
            variables.addProperty(name, value)
        }

        return this
    }

    /**
     * Unlike the add overloads, this always writes the key, so includeDraft(false) yields
     * "includeDraft": false.
     */
    fun includeDraft(includeDraft: Boolean): GraphQLBodyBuilder {
        variables.addProperty("includeDraft", includeDraft)

        return this
    }

    fun appendProperty(): GraphQLBodyBuilder {
        variables.addProperty("property", "shopping")

        return this
    }

    /**
     * For example, add("id", "42").appendProperty().build() gives
     * {"variables":{"id":"42","property":"shopping"}}.
     */
    fun build(): JsonObject {
        return JsonObject().also {
            it.add("variables", variables)
        }
    }
}
