package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadImageRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadVideoRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.network.service.PixelFrameService

/**
 * Packs each call's arguments into a PixelFrame request object and passes it to PixelFrameService.
 * The same service also returns a credential for a given role. Every method catches any Throwable
 * from the service and rethrows the result of toRequestException, so callers never get the raw
 * failure. The methods keep no state between calls and can be called in any order.
 */
class PixelFrameClient internal constructor(private val service: PixelFrameService) {

    companion object {
        private val TAG = PixelFrameClient::class.java.simpleName
    }

    suspend fun getCredential(role: String): PixelFrameCredentialInfo {
        try {
            return service.getCredential(role)
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun uploadImage(
            videoUrl: String,
            targetType: String,
            targetId: String,
            appName: String,
            resizingProfile: String
    ): PixelFrameImageUploadResult {
        return try {
            // The arguments are passed by position, so they must follow the request constructor's
            // order; the compiler would not catch two swapped Strings.
            PixelFrameUploadImageRequest(
                    videoUrl,
                    targetType,
                    targetId,
                    appName,
                    resizingProfile
            ).run {
                // Inside run, this is the newly built request object.
                service.uploadImage(this)
            }
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }

    suspend fun uploadVideo(
            videoUrl: String,
            targetType: String,
            targetId: String,
            appName: String,
            transcodingProfile: String
    ): PixelFrameVideoUploadResult {
        return try {
            // This uses the same positional order as the image request, but transcodingProfile
            // takes the place of resizingProfile.
            PixelFrameUploadVideoRequest(
                    videoUrl,
                    targetType,
                    targetId,
                    appName,
                    transcodingProfile
            ).run {
                service.uploadVideo(this)
            }
        } catch (t: Throwable) {
            throw t.toRequestException()
        }
    }
}
