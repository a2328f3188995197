/*
 * Wraps ImageSearchService for image search: fetching model info for this device, uploading a JPEG
 * with a region of interest, updating the region for an already uploaded image URL, and fetching
 * search results for a request id. Each method starts its request through the execute extension,
 * forwards the failure or success to a non-null ResponseListener, and returns the UUID from
 * execute. Only getSearchResult changes the payload type, converting PrismResultV2 into
 * MNCPrismResult with PrismResultConverter.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import android.os.Build
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.ImageSearchService
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.util.UUID

class MonocleImageSearchClient(private val imageSearchService: ImageSearchService) {

    fun getModelInfo(callback: ResponseListener<ModelInfo>): UUID {
        // Sends the fixed platform string "android" together with the device's API level, for
        // example 30 on an Android 11 device.
        return imageSearchService.getModelInfo("android", Build.VERSION.SDK_INT).execute(object : IMNCApiCallback<ModelInfo> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: ModelInfo) {
                callback.onSuccess(response)
            }
        })
    }

    fun getSearchResult(requestId: String, modelVersion: Int, detectedCategory: Int, property: String, limit: Int, callback: ResponseListener<MNCPrismResult>): UUID {
        return imageSearchService.getSearchResult(requestId, modelVersion, detectedCategory, property, limit)
            .execute(object : IMNCApiCallback<PrismResultV2> {
                override fun onFailure(statusCode: Int, errorMsg: String) {
                    callback.onFailure(statusCode, errorMsg)
                }

                override fun onSuccess(response: PrismResultV2) {
                    // A new PrismResultConverter is created for each successful response; the
                    // caller only ever sees the converted MNCPrismResult.
                    callback.onSuccess(PrismResultConverter().toPrismResult(response))
                }
            })
    }

    fun updateRoi(roi: String, imageUrl: String, callback: ResponseListener<ImageUploadResult>): UUID {
        // toMediaTypeOrNull yields null only for an unparsable string, which this literal is not.
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull();
        val jsonObject = JSONObject()
        jsonObject.put("roi", roi)
        jsonObject.put("url", imageUrl)
        // JSONObject escapes slashes; send them unescaped
        val body = RequestBody.create(mediaType, jsonObject.toString().replace("\\/", "/"))
        return imageSearchService.updateImageRoi(body).execute(object : IMNCApiCallback<ImageUploadResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: ImageUploadResult) {
                callback.onSuccess(response)
            }
        })
    }

    fun uploadImage(roi: String, image: File, callback: ResponseListener<ImageUploadResult>): UUID {
        // OkHttp reads the file when the request body is written, not here, so the file must still
        // exist and be readable until the upload is sent.
        val body = RequestBody.create("image/jpeg".toMediaTypeOrNull(), image)
        // The roi goes to the service as its own argument, separate from the image body.
        return imageSearchService.uploadImage(roi, body).execute(object : IMNCApiCallback<ImageUploadResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: ImageUploadResult) {
                callback.onSuccess(response)
            }
        })
    }
}
