package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing the necessary camera permission is missing.
 */
class MissingCameraPermissionException(message: String? = null) : IllegalStateException(message)
