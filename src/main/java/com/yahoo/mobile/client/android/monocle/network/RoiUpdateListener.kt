/*
 * Resumes the coroutine waiting on a Roi update request, yielding the same ImageUploadResult type
 * that an image upload returns.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RoiUpdateListener(private val continuation: CancellableContinuation<ImageUploadResult>) : ResponseListener<ImageUploadResult> {
    override fun onFailure(statusCode: Int, msg: String?) {
        // Failures are tagged with the UploadImage request type, the same tag the upload listener
        // uses.
        continuation.resumeWithException(NetworkException(NetworkRequestType.UploadImage, statusCode, msg))
    }

    override fun onSuccess(result: ImageUploadResult) {
        // If the coroutine was already cancelled, kotlinx ignores this resume and the result is
        // dropped.
        continuation.resume(result)
    }
}
