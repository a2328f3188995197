/*
 * Pulls a structured API error out of a failed HTTP call and formats it as one line of text.
 */
@file:JvmName("ErrorUtilsKt")

package com.yahoo.mobile.client.android.mbox.util

import com.google.gson.Gson
import com.yahoo.mobile.client.android.mbox.model.MboxApiError
import com.yahoo.mobile.client.android.mbox.model.MboxApiErrorResponse

import retrofit2.HttpException

internal fun MboxApiError.getErrorMessage(): String {
    return "httpResponseCode : $httpResponseCode, " +
        "errorCode : $code, " +
        "message : $message, " +
        "details : $detail"
}

internal fun Throwable.getMboxError(): MboxApiError? {
    // Only an HttpException is parsed; any other throwable yields null.
    if (this !is HttpException) {
        return null
    }

    val errorResponseJson = this.response()?.errorBody()?.string()
    // The status code comes from the HTTP response, not the JSON. Parse failures are logged and
    // return null, but the body is read before this try block.
    return try {
        Gson().fromJson(errorResponseJson, MboxApiErrorResponse::class.java).error
            .also { it.httpResponseCode = this.code() }
    } catch (e: Exception) {
        MboxLog.e("MboxApiError", e.toString())
        null
    }
}
