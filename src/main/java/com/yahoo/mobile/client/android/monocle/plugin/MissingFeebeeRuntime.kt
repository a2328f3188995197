package com.yahoo.mobile.client.android.monocle.plugin

/**
 * Holds the failure passed in as cause.
 */
internal class MissingFeebeeRuntime(val cause: Throwable?) : IMNCFeebeeRuntime {

    override fun close() {
        TODO("Not yet implemented")
    }

    override fun search(keyword: String) {
        TODO("Not yet implemented")
    }
}
