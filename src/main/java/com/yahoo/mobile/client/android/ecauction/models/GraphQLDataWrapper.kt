/*
 * Captures a GraphQL data object whatever its field name is: Jackson passes each property to
 * setContent, which files the value in dataMap under one fixed key, and data reads it back. T
 * decides what each value is bound to.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.share.logging.Log

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class GraphQLDataWrapper<T> {

    companion object {
        private val TAG = GraphQLDataWrapper::class.java.simpleName
        private const val KEY_TARGET_MODEL = "target_model"
    }

    private val dataMap = mutableMapOf<String, T>()

    /**
     * Receives every parsed JSON property through [JsonAnySetter] and stores its value
     * under a single key, so the last property read wins.
     */
    @JsonAnySetter
    private fun setContent(key: String, value: T) {
        // Each value is converted back to JSON for logging.
        Log.d(TAG, "GraphQL key: $key")
        Log.d(TAG, "GraphQL value: ${StringUtils.toJson(value)}")
        dataMap[KEY_TARGET_MODEL] = value
    }

    /**
     * This is null until a property has been read, for example from an empty JSON object.
     */
    val data: T?
        get() = dataMap[KEY_TARGET_MODEL]

}
