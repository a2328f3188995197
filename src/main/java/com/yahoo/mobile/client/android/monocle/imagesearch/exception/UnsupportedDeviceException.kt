package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing the device cannot support this feature.
 */
class UnsupportedDeviceException(message: String? = null) : IllegalStateException(message)
