package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * A failed request of the image search, with its type and the status code of the response.
 */
class NetworkException(
    val type: NetworkRequestType,
    val statusCode: Int,
    message: String? = null
) : Exception(message)
