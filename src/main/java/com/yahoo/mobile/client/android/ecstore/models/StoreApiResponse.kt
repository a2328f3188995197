/*
 * Wraps a Gson-parsed reply whose Status and Result sit under a Response key, and reports success
 * when that status reads ok.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class StoreApiResponse<T>(
        @JvmField
        @SerializedName("Response")
        val response: Response<T>?
) {
    /**
     * The match ignores case, so OK also passes; a missing response or status gives false.
     */
    val isOk: Boolean
        get() = STATUS_OK.equals(response?.status, ignoreCase = true)

    data class Response<T>(
            @SerializedName("Status")
            val status: String?,
            @SerializedName("Result")
            val result: T?
    )

    companion object {
        const val STATUS_OK = "ok"
    }
}
