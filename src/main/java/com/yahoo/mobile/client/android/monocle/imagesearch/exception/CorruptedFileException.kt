package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing a corrupted file.
 */
class CorruptedFileException(message: String? = null) : IllegalStateException(message)
