/*
 * Parses a raw image upload reply from JSON into an AucImageUploadResult. The declared return type
 * allows null when parsing yields nothing.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult

import io.reactivex.functions.Function

internal object UploadImageResultParser: Function<String, AucImageUploadResult?> {
    override fun apply(result: String) = StringUtils.fromJson(result, AucImageUploadResult::class.java)
}
