/*
 * Collects GraphQL request variables through chained add calls and wraps them as {"variables":
 * {...}} on build. Each add skips a null value, so that key is left out rather than written as
 * JSON null.
 */
package com.yahoo.mobile.client.android.ecstore.gson

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class GraphQLBodyBuilder {
    private val variables = JsonObject()

    fun add(name: String, value: String?) = apply {
        if (value != null) variables.addProperty(name, value)
    }

    fun add(name: String, value: Number?) = apply {
        if (value != null) variables.addProperty(name, value)
    }

    fun add(name: String, value: Boolean?) = apply {
        if (value != null) variables.addProperty(name, value)
    }

    fun add(name: String, value: Char?) = apply {
        if (value != null) variables.addProperty(name, value)
    }

    fun add(name: String, value: JsonElement?) = apply {
        if (value != null) variables.add(name, value)
    }

    /**
     * Each build call makes a new outer object around the same variables object.
     */
    fun build(): JsonObject = JsonObject().apply {
        add("variables", variables)
    }
}
