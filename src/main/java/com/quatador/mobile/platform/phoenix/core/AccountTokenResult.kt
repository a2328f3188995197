/*
 * Holds the custom headers and query parameters of a token result, turning a null map from either
 * argument into an empty map.
 */
package com.quatador.mobile.platform.phoenix.core

class AccountTokenResult constructor(private val headers: Map<String, String>?,
                                     private val params: Map<String, String>?) {
    val customHeaders: Map<String, String>
    val queryParams: Map<String, String>

    init {
        this.customHeaders = headers ?: emptyMap()
        this.queryParams = params ?: emptyMap()
    }
}
