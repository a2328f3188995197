package com.yahoo.mobile.client.android.ecauction.models.prism

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult

/**
 * Representing a Prism page loaded response model
 * with query request id
 */
data class PrismStream(
    /**
     * Query request ID.
     */
    val requestId: String?,

    /** Prism request base model*/
    val mncPrismResult: MNCPrismResult
){
    /**
     * parseRequestId returns the first "_req" value shaped as a 36-character hex UUID with at most
     * one whitespace after the colon, or null if none is found. The search begins at the start of
     * the text.
     */
    companion object {
        /**
         * Regular expression for matching req id from json dictionary
         * sample json:
         * {
         *      "_req": "c76451c4-869d-45d7-adc1-d85dfe10db42",
         *      "_pcp": {
         *          ...
         *      }
         * }
         * matching group:
         * c76451c4-869d-45d7-adc1-d85dfe10db42
         */
        private val requestIdRegex = Regex("\"_req\":\\s?\"([0-9a-fA-F]{8}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{4}\\-[0-9a-fA-F]{12})\"")

        /**
         * Get Prism request id.
         * Currently we will do a regular expression parsing against the response text.
         */
        @JvmStatic
        fun parseRequestId(jsonText: String): String? = requestIdRegex
            .find(
                jsonText,
                0
            )
            ?.groups
            ?.get(1)
            ?.value
    }
}
