/*
 * Drives ImageSearchDataSource against a LocalHttpServer and checks both the requests it sends and
 * the result it reports. load pumps the main looper until the listener has delivered a result. The
 * first test uploads a photo, fetches similar items for the upload's request id, then checks that
 * a second region of the same photo sends only the region and the URL. The second test makes the
 * similar-items call return 500 and expects a NetworkException with no products.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.os.Looper
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import java.io.File
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageSearchDataSourceTest {

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)
    }

    @After
    fun tearDown() = MonocleApiClient.stopMockService()

    private fun load(server: LocalHttpServer, conditionData: MNCSimilarProductsConditionData): MNCSimilarProductsResult {
        // Starts the mock service again on every call, so each load targets the given server.
        MonocleApiClient.startMockService(server.url)
        ImageSearchDataSource().load(conditionData, object : IMNCSimilarProductsLoadedListener {
            override fun onCompleted(result: MNCSimilarProductsResult) {
                // runs on the main looper, which the loop below drives
                resultOf = result
            }
        })
        val deadline = System.currentTimeMillis() + 10_000
        // Waits at most 10 seconds. If no result arrives, requireNotNull throws; otherwise the
        // field is reset so the next load waits for a fresh result.
        while (resultOf == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return requireNotNull(resultOf).also { resultOf = null }
    }

    /**
     * Written by the listener and read by load's loop, both on the main thread.
     */
    private var resultOf: MNCSimilarProductsResult? = null

    @Test
    fun uploadedPhotoGivesSimilarItemsOfItsRequestAndLaterRegionsOnlyUpdate() {
        // A three-byte temp file is enough to be uploaded as the image.
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        LocalHttpServer(
            mapOf(
                "/image" to (200 to """{"request_id":"r1","url":"http://img.example/p.jpg"}"""),
                "/similarItems" to (200 to """{"hitCount":1,"products":[{"productId":"p1","title":"Lamp"}]}""")
            )
        ).use { server ->
            val conditionData = MNCSimilarProductsConditionData(
                roi = "0,0,10,10", imageFile = photo, modelVersion = 3, detectedCategory = 2
            )
            val result = load(server, conditionData)

            assertEquals(listOf("p1"), result.products.map { it.id })
            // The URL from the upload answer is written back into the condition data, and the
            // second load reuses it.
            assertEquals("http://img.example/p.jpg", conditionData.imageUrl)
            // Each recorded request is the method, then the path with its query, then any body,
            // separated by spaces; the first two parts here are the method and the path.
            assertEquals("POST /image?roi=0,0,10,10", server.requests[0].split(" ").take(2).joinToString(" "))
            assertEquals(
                "GET /similarItems?request_id=r1&model_version=3&detected_category=2",
                server.requests[1].substringBefore("&property")
            )

            // A second region of the same photo sends only the region and the uploaded URL.
            conditionData.roi = "5,5,10,10"
            load(server, conditionData)
            // The second request is a JSON body holding only roi and url, not the file.
            assertEquals("POST /image {\"roi\":\"5,5,10,10\",\"url\":\"http://img.example/p.jpg\"}", server.requests[2])
        }
    }

    @Test
    fun failedSimilarItemsRequestEndsWithNetworkError() {
        LocalHttpServer(
            mapOf(
                "/image" to (200 to """{"request_id":"r1"}"""),
                "/similarItems" to (500 to "{}")
            )
        ).use { server ->
            val result = load(server, MNCSimilarProductsConditionData(roi = "0,0,1,1", imageUrl = "http://img.example/p.jpg"))

            assertTrue(result.error is NetworkException)
            assertTrue(result.products.isEmpty())
        }
    }
}
