package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing a file with a wrong checksum.
 */
class WrongFileChecksumException(message: String? = null) : IllegalStateException(message)
