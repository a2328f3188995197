/*
 * Holds a Gson-parsed reply whose Response carries a status string and a typed result.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import com.google.gson.annotations.SerializedName

data class StoreApiResponse<T>(
    @SerializedName("Response") @JvmField val response: Response<T>?
) {
    /**
     * The comparison ignores case, so "OK" passes, and a null response or status gives false.
     */
    fun isOk(): Boolean {
        return STATUS_OK.equals(response?.status, ignoreCase = true)
    }

    companion object {
        const val STATUS_OK = "ok"
    }

    data class Response<T>(
        @SerializedName("Status") val status: String?,
        @SerializedName("Result") val result: T?
    )
}
