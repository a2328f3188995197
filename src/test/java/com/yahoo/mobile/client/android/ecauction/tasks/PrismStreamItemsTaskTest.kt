/*
 * Runs the home feed's stream task against a fake stream service that answers with a fixed JSON
 * page of two products. The task's first emission is one list of modules, which the test checks by
 * view type and by the second product's title.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamItemUIModule
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The home feed's stream: the first page reaches the landing page store (which takes one emission of a task) as one
 * list, the stream's title and then its items.
 */
@RunWith(RobolectricTestRunner::class)
class PrismStreamItemsTaskTest {

    /**
     * The ApiClient instance is shared, so the fake service is cleared after each test to keep it
     * from reaching other tests.
     */
    @After
    fun tearDown() = ApiClient.getInstance().setMockPrismService(null)

    @Test
    fun theFirstPageIsOneListOfTheTitleAndTheItems() {
        // Two products with a matching hitCount; the task should turn them into two item modules
        // after the title module.
        val body = """{"_req":"5f0e2a41-3c1b-4d7e-9a2f-8b6c0d1e2f3a","ccode":"auction","hitCount":2,"products":[
            {"productId":"100000000100","title":"Silver coin 1960","price":"1200"},
            {"productId":"100000000200","title":"Rangefinder film camera","price":"5600"}]}"""
        // The proxy gives the same JSON body for any PrismService method and any arguments.
        ApiClient.getInstance().setMockPrismService(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PrismService::class.java)) { _, _, _ ->
            Single.just(body.toResponseBody("application/json".toMediaType()))
        } as PrismService)

        // blockingFirst waits for the task's first emission only.
        val modules = PrismStreamItemsTask().execute().blockingFirst()

        // One module of the first type, then one of the other type for each of the two products,
        // in the server's order.
        assertEquals(listOf(800, 801, 801), modules.map { it.viewTypeId })
        assertEquals("Rangefinder film camera", (modules[2] as PrismStreamItemUIModule).dataModel.title)
    }
}
