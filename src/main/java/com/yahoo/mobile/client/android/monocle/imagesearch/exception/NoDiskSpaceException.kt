package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing insufficient disk space.
 */
class NoDiskSpaceException(message: String? = null) : IllegalStateException(message)
