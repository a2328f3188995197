package com.yahoo.mobile.client.android.monocle.plugin

/**
 * The price comparison plug-in's runtime: searches by keyword until closed.
 */
interface IMNCFeebeeRuntime {
    fun close()

    fun search(keyword: String)
}
