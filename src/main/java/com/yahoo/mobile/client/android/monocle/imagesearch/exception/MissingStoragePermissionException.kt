package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing the necessary storage permission is missing.
 */
class MissingStoragePermissionException(message: String? = null) : IllegalStateException(message)
