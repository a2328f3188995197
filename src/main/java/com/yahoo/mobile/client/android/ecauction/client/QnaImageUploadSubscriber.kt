/*
 * Uploads a file with form parameters through the ECYQL client as an Rx Single. It parses the JSON
 * reply into an AucImageUploadResult and emits it, and every exception raised on the way becomes
 * the Single's error.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class QnaImageUploadSubscriber(private val formDataParams: Map<*, *>?, private val filePath: String) : SingleOnSubscribe<AucImageUploadResult> {
    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<AucImageUploadResult>) {
        try {
            // A reply that parses to null becomes an ApiRequestException of type 6, so the Single
            // never succeeds with null.
            val result = StringUtils.fromJson(
                ApiClient.getECYQLClient().uploadImage("upload_image", null, formDataParams, filePath),
                AucImageUploadResult::class.java
            ) ?: throw ApiRequestException().setType(6)
            emitter.onSuccess(
                checkNotNull(
                    result
                )
            )
        } catch (e: Exception) {
            // tryOnError drops the error if the subscriber has already disposed, instead of
            // passing it to the global Rx error handler.
            emitter.tryOnError(e)
        }
    }

}
