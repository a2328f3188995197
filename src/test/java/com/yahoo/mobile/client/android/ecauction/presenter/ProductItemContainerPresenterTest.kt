/*
 * Checks ProductItemContainerPresenter for listing "100" against a view built with
 * java.lang.reflect.Proxy, which puts the name of every method called on it into a blocking queue
 * and returns null. answer() installs an ECYQL client on the shared ApiClient that maps a request
 * template to a status and a body. Work may finish on other threads, so the tests wait for a named
 * call through awaitCall instead of checking at once. setUp and tearDown set and reset the Rx
 * plugins and the client around each test.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.view.ProductItemContainerView
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The product page's presenter over the auction API (answered here by a client that knows two statements):
 * a listing that no longer exists shows the nonexistent message, and a seller's edit of a listing with more
 * photos than the seller may post opens the images-exceed dialog instead of the post form.
 */
@RunWith(RobolectricTestRunner::class)
class ProductItemContainerPresenterTest {

    /**
     * A LinkedBlockingQueue is used because view calls may arrive from other threads, and its
     * timed poll lets the test wait for them.
     */
    private val calls = LinkedBlockingQueue<String>()
    /**
     * The handler returns null for every method, which suits methods that return Unit; a view
     * method with a primitive return type would throw instead.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProductItemContainerView::class.java)) { _, method, _ ->
        calls.add(method.name)
        null
    } as ProductItemContainerView

    private fun answer(answers: Map<String, Pair<Int, String>>) {
        ApiClient.getInstance().setMockECYQLClient(object : ECYQLClient(RuntimeEnvironment.getApplication(), 1000, 1000, 1000, false, false, null, null) {
            override fun queryApiWithResponse(request: ECYQLRequest): ECApiResponse {
                // A template missing from answers gets 404 with "{}". For example, in the
                // removed-listing test get_seller_info is answered that way.
                val (status, body) = answers[request.template] ?: (404 to "{}")
                return ECApiResponse(status, body, emptyMap())
            }
        })
    }

    private fun open(): ProductItemContainerPresenter =
        ProductItemContainerPresenter(CoroutineScope(Dispatchers.Unconfined), "100").apply {
            attachView(view)
            startPresenting()
        }

    /**
     * Takes calls off the queue until one matching name appears, discarding the others along the
     * way. It returns null if no call arrives within 10 seconds, so the assertion fails instead of
     * hanging.
     */
    private fun awaitCall(name: String): String? {
        while (true) {
            val call = calls.poll(10, TimeUnit.SECONDS) ?: return null
            if (call == name) return call
        }
    }

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        // The empty handler keeps errors that RxJava cannot deliver from being rethrown and
        // failing the test.
        RxJavaPlugins.setErrorHandler { }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        ApiClient.getInstance().setMockECYQLClient(null)
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
    }

    @Test
    fun removedListingShowsNonexistentMessage() {
        // Only the detail template is answered, with 404 and an error body; the presenter is
        // expected to call showNonexistentMessage.
        answer(mapOf("get_listing_detail" to (404 to """{"errors":[{"code":"14200008","message":"gone"}]}""")))
        open()
        assertEquals("showNonexistentMessage", awaitCall("showNonexistentMessage"))
    }

    @Test
    fun editWithTooManyPhotosOpensImagesExceedDialog() {
        // Seven image entries, each holding one url; the test expects this count to exceed what
        // this seller may post.
        val images = (1..7).joinToString(",") { """{"image":[{"url":"https://img.example/$it.jpg"}]}""" }
        answer(mapOf(
            "get_listing_detail" to (200 to """{"id":"100","seller":{"id":"s1"},"images":[$images]}"""),
            "get_seller_info" to (200 to """{"sellerInfo":{"ecid":"s1"}}""")
        ))
        val presenter = open()
        // setStatusOfFooter marks that the detail has been handled. The seller info arrives
        // separately, so it is polled up to 100 times, 50 ms apart.
        awaitCall("setStatusOfFooter")
        for (i in 1..100) {
            if (presenter.store.getSellerInfo() != null) break
            Thread.sleep(50)
        }
        // Earlier calls are cleared so that the check below only sees what happens after the edit
        // click.
        calls.clear()
        presenter.onMenuSellerOptionClicked(R.id.menu_edit)
        // the detail's own view updates may still arrive; the edit must end in the dialog
        assertTrue(calls.contains("showImagesExceedLimitDialog"))
    }
}
