/*
 * Turns a callback-based image upload response into a coroutine result. The listener wraps a
 * suspended continuation, and whichever callback the request fires resumes it with either the
 * result or an exception.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ImageUploadListener(private val continuation: CancellableContinuation<ImageUploadResult>) : ResponseListener<ImageUploadResult> {
    override fun onFailure(statusCode: Int, msg: String?) {
        // A failure resumes the caller by throwing, and the exception carries the status code and
        // the possibly null message.
        continuation.resumeWithException(NetworkException(NetworkRequestType.UploadImage, statusCode, msg))
    }

    override fun onSuccess(result: ImageUploadResult) {
        continuation.resume(result)
    }
}
