package com.yahoo.mobile.client.android.monocle.exception

/**
 * A failed API response, thrown to a suspended caller with the response's status code.
 */
class ResponseFailureException(val statusCode: Int, message: String?) : Exception(message)
