package com.yahoo.mobile.client.android.ecstore.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.deputy.GetCartListTaskManager
import com.yahoo.mobile.client.android.ecstore.error.InsertProductCommentException
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.InsertCollectionResult
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.models.StoreApiResponse
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECAttachReviewPhotoLayout
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.share.logging.Log
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each call fetches a fresh store crumb from the current cookies before posting. A null or empty
 * crumb ends the call early, and no write request is sent.
 */
object ECStoreClient {

    /**
     * One shared manager, so every successful cart insert goes through the same refresh task.
     */
    private val getCartListTaskManager = GetCartListTaskManager()

    suspend fun insertItemIntoCart(storeId: String,
                                   cartNumber: String,
                                   productId: String,
                                   specId: String,
                                   addonProductIds: String?): Boolean {
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        // Returns false here and on a failed response, so callers get the same result for "no
        // crumb" and "server rejected".
        if (crumb.isNullOrEmpty()) {
            return false
        }
        val requestBody = GraphQLBodyBuilder()
            .add("storeCrumb", crumb!!)
            .add("cartNumber", cartNumber)
            .add("productId", productId)
            .add("specId", specId)
            .add("storeId", storeId)
        // A null addonProductIds leaves the key out of the body entirely rather than sending it as
        // null.
        if (addonProductIds != null) {
            requestBody.add("addonProductIds", addonProductIds)
        }
        val response = GraphQLRepository.insertCartItem(
            cookies,
            requestBody.build()
        )
        if (response == null || !response.isOk()) {
            YI13NTracker.logEvent("api_error",
                ECEventParams(
                    "cart",
                    "deleteItem",
                    "can't delete item from shopping cart",
                    "error codes=undefined",
                    "message=undefined",
                    0,
                    0,
                    null
                ))
            return false
        } else {
            // Runs only after a successful insert, so the cached cart list is refreshed from the
            // server rather than patched locally.
            getCartListTaskManager.performGetCartListTask(GetCartListTaskManager.TaskOwner.INSERT)
            return true
        }
    }

    @Throws(InsertProductCommentException::class)
    suspend fun insertProductComment(reviewId: String,
                                     content: String): ProductComment? {
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        // A missing crumb gives null, but a failed request throws below, so callers must handle
        // both outcomes.
        if (crumb.isNullOrEmpty()) {
            return null
        }
        val jsonData = JSONObject()
            .put("content", content)
            .put("commentType", "User")
            .toString()
        val requestParams = GraphQLBodyBuilder()
            .add("targetType", "review")
            .add("targetId", reviewId)
            .add("jsonData", jsonData)
            .add("storeCrumb", crumb!!)
            .build()
        // A null result from the repository becomes InsertProductCommentException; this method
        // never returns null after the request is sent.
        return GraphQLRepository.insertProductComment(cookies,
            requestParams) ?:
        throw InsertProductCommentException(null, "insertProductComment failed")
    }

    suspend fun insertProductIntoCollection(productId: String): StoreApiResponse<InsertCollectionResult>? {
        // An empty productId returns null before any cookie, crumb or network work is done.
        if (productId.isEmpty()) {
            return null
        }
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }
        val body = GraphQLBodyBuilder()
            .add("storeCrumb", crumb!!)
            .add("productId", productId)
            .build()
        val response = GraphQLRepository.insertProductCollection(cookies,
                body)
        // A failed response is logged and tracked but still returned, so callers can inspect it.
        // Null means no response at all, or no request sent.
        if (response == null || !response.isOk()) {
            Log.w("ec_yql", "insertProductIntoCollection failed")
            YI13NTracker.logEvent(
                "api_error",
                ECEventParams(
                    "product",
                    "insert collection",
                    "can't insert item into product collection",
                    "error codes=undefined",
                    "message=undefined",
                    0,
                    0,
                    null
                )
            )
        }
        return response
    }

    suspend fun insertProductReview(productId: String?,
                                    transactionId: String?,
                                    rating: Int,
                                    content: String?,
                                    isAnonymous: Boolean,
                                    oldImages: List<MyReview.ECReviewImage>?,
                                    newImage: ECAttachReviewPhotoLayout.AttachPhoto?): MyReview? {
        val cookies = ECAccountUtils.getFullCookies()
        val crumb = GraphQLRepository.getStoreCrumb(cookies)?.crumb
        if (crumb.isNullOrEmpty()) {
            return null
        }
        try {
            val reviewPostData = JSONObject()
            reviewPostData.put("transactionId", transactionId)
            reviewPostData.put("rating", rating)
            reviewPostData.put("content", content)
            // Anonymous is sent as an integer flag, 1 or 0, not as a JSON boolean.
            reviewPostData.put("anonymous", if (isAnonymous) 1 else 0)

            val imagesList = JSONArray()
            // Existing photos are re-sent by their stored file and size references. A photo's
            // "map" key appears only when it has spot data.
            oldImages?.forEach { oldPhoto ->
                val photo = JSONObject()
                photo.put("file", oldPhoto.file)
                photo.put("smallSize", oldPhoto.smallSize)
                photo.put("fullSize", oldPhoto.fullSize)
                if (oldPhoto.map != null) {
                    val map = JSONArray()
                    oldPhoto.map!!.forEach { productSpot ->
                        val spot = JSONObject()
                        spot.put("x", productSpot.x)
                        spot.put("y", productSpot.y)
                        spot.put("hint", productSpot.hint)
                        map.put(spot)
                    }
                    photo.put("map", map)
                }
                imagesList.put(photo)
            }
            if (newImage != null) {
                val bitmap = BitmapFactory.decodeFile(newImage.imageUri.path)
                // If the file can't be decoded, the new photo is silently left out and the review
                // is still posted.
                if (bitmap != null) {
                    val baos = ByteArrayOutputStream()
                    // Re-encoded as JPEG at quality 70 whatever the source format, then
                    // Base64-encoded into the payload.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                    val base64ImageStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                    val photo = JSONObject()
                    // Base64.DEFAULT wraps lines; the upload expects one unbroken string
                    photo.put("file", base64ImageStr.replace("\\n".toRegex(), ""))
                    val spotPoints = newImage.spotPoints
                    // An empty spot list is treated like null, and no "map" key is written.
                    if (spotPoints != null && !spotPoints.isEmpty()) {
                        val map = JSONArray()
                        spotPoints.forEach { productSpot ->
                            val spot = JSONObject()
                            spot.put("x", productSpot.x)
                            spot.put("y", productSpot.y)
                            spot.put("hint", productSpot.hint)
                            map.put(spot)
                        }
                        photo.put("map", map)
                    }
                    imagesList.put(photo)
                }
            }
            reviewPostData.put("images", imagesList)

            // Unlike the comment payload, this JSON is escaped before being embedded as the
            // jsonData string.
            val jsonString = StringUtils.escapeJson(reviewPostData.toString())
            val requestParams = GraphQLBodyBuilder()
                .add("productId", productId)
                .add("jsonData", jsonString)
                .add("storeCrumb", crumb!!)
                .build()
            return GraphQLRepository.addProductReview(cookies,
                requestParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
