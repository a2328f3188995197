package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.android.monocle.util.MNCPrismResultParser

/**
 * The store's shared search SDK helpers: one prism result parser for the process.
 */
object MonocleUtils {

    private val sharedParser by lazy { MNCPrismResultParser() }

    @JvmStatic
    fun getPrismResultParser(): MNCPrismResultParser = sharedParser
}
