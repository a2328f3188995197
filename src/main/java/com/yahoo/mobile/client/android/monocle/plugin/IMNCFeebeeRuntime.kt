package com.yahoo.mobile.client.android.monocle.plugin

/**
 * The price comparison (feebee) plug-in's runtime: searches a keyword, closes to release it.
 */
interface IMNCFeebeeRuntime {
    fun close()

    fun search(keyword: String)
}
