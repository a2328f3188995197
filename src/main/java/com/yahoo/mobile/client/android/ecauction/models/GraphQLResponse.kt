/*
 * Maps a GraphQL reply with Jackson into a data part and a list of errors. Each error carries its
 * locations, path and extensions, which hold a code, exception detail and a status-bearing
 * response. Every class ignores unknown JSON keys and leaves out null fields when written back.
 * The errorList getter reads the first error's response body and returns its ECError list, logging
 * the status along the way.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.share.logging.Log

/**
 * Both fields stay null when the reply has no "data" or "errors" key, so callers must check each
 * for null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class GraphQLResponse<T> (
        @JsonProperty("data") var dataWrapper: GraphQLDataWrapper<T>? = null,
        @JsonProperty("errors") var errors : List<GraphQLError>? = null
) {
        /**
         * One entry of the "errors" array; any of its fields may be absent.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @Keep
        data class GraphQLError(
                @JsonProperty("locations") var locations : List<Location>? = null,
                @JsonProperty("message") var message : String? = null,
                @JsonProperty("path") var path : List<String>? = null,
                @JsonProperty("extensions") var extensions : Extensions? = null
        ) {

                @JsonIgnoreProperties(ignoreUnknown = true)
                @JsonInclude(JsonInclude.Include.NON_NULL)
                @Keep
                data class Extensions(
                        @JsonProperty("code") var code: String? = null,
                        @JsonProperty("exception") var exception: Exception? = null,
                        @JsonProperty("response") var response: Response? = null
                ) {
                        /**
                         * Inside Extensions, the simple name Exception refers to this class, not
                         * kotlin.Exception.
                         */
                        @JsonIgnoreProperties(ignoreUnknown = true)
                        @JsonInclude(JsonInclude.Include.NON_NULL)
                        @Keep
                        data class Exception(
                                @JsonProperty("apiBaseExtend") var apiBaseExtend: ApiBaseExtend? = null
                        ) {
                                /**
                                 * The JSON key "class" is bound to clazz because class is a
                                 * reserved word in Kotlin.
                                 */
                                @JsonIgnoreProperties(ignoreUnknown = true)
                                @JsonInclude(JsonInclude.Include.NON_NULL)
                                @Keep
                                data class ApiBaseExtend(
                                        @JsonProperty("class") var clazz: String? = null,
                                        @JsonProperty("method") var method: String? = null
                                )
                        }

                        /**
                         * Holds a numeric status, its text, an md5 string and a body parsed as
                         * ECErrors.
                         */
                        @JsonIgnoreProperties(ignoreUnknown = true)
                        @JsonInclude(JsonInclude.Include.NON_NULL)
                        @Keep
                        data class Response(
                                @JsonProperty("body") var body: ECErrors? = null,
                                @JsonProperty("md5") var md5: String? = null,
                                @JsonProperty("status") var status: Int? = null,
                                @JsonProperty("statusText") var statusText: String? = null
                        )
                }

                @JsonIgnoreProperties(ignoreUnknown = true)
                @JsonInclude(JsonInclude.Include.NON_NULL)
                @Keep
                data class Location(
                        @JsonProperty("column") var column: Int? = null,
                        @JsonProperty("line") var line: Int? = null
                )
        }

        val errorList: List<ECError>?
                get() {
                // Only the first error is read; later entries are ignored even if they carry a
                // body.
                errors?.getOrNull(0)?.let {
                        it.extensions?.response?.let {
                                // The status is logged whenever a response exists, even if its
                                // body is missing.
                                Log.d("GraphQLResponse", "status code: ${it.status}")
                                it.body?.let {
                                        // This return leaves the getter itself from inside the
                                        // lambdas, which Kotlin allows because let is inline.
                                        return it.errors
                                }
                        }
                }
                // Reached when errors is null or empty, or when the first error has no extensions,
                // response or body.
                return null
        }

}
