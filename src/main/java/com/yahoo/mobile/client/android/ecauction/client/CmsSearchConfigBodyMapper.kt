/*
 * Maps a raw body string to an ObservableSource of CmsSearchConfig by delegating to
 * ApiClient.convertToModel, using the node path fixed at construction, so it fits a flatMap step.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class CmsSearchConfigBodyMapper(private val nodePath: String) : Function<String, ObservableSource<out CmsSearchConfig>> {
    @Throws(Exception::class)
    override fun apply(bodyString: String): ObservableSource<out CmsSearchConfig> {
        return ApiClient.convertToModel(bodyString, nodePath, CmsSearchConfig::class.java)
    }
}
