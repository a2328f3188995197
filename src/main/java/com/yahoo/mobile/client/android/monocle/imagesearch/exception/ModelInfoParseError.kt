package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing a failure to parse model information.
 */
class ModelInfoParseError(message: String? = null) : IllegalStateException(message)
