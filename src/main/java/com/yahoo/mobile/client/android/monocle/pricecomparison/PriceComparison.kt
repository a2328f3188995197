package com.yahoo.mobile.client.android.monocle.pricecomparison

import com.yahoo.mobile.client.android.monocle.plugin.IMNCFeebeeRuntime
import com.yahoo.mobile.client.android.monocle.plugin.MNCFeebeeRuntimeLoader

class PriceComparison {

    /**
     * The runtime is loaded once per instance; close and search delegate to it.
     */
    private val feebee: IMNCFeebeeRuntime = MNCFeebeeRuntimeLoader.loadService()

    fun close() {
        feebee.close()
    }

    fun search(keyword: String) {
        feebee.search(keyword)
    }
}
