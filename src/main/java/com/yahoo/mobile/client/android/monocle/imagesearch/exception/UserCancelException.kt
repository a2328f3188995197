package com.yahoo.mobile.client.android.monocle.imagesearch.exception

/**
 * An exception representing user cancel the process
 */
class UserCancelException(message: String? = null) : IllegalStateException(message)
