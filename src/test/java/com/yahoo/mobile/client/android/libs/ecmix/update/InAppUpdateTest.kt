/*
 * Runs ShpInAppUpdateController against a fake version service. The API client's HTTP client is
 * replaced by one whose interceptor answers every request with fixed JSON naming 71900 as the
 * latest version, and counts requests to the appVersion path. The first attach must ask the
 * service once and not report a skip. After 71900 is stored as the skipped version, a second
 * attach must call onSkipCheckingUpdateFlow. The @After method puts the shared client back for
 * later tests.
 */
package com.yahoo.mobile.client.android.libs.ecmix.update

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.inappupdate.ShpInAppUpdateController
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shopping home's in-app update check: the version service's latest version, newer than the installed one
 * (71810), hands the check to the Play store's update manager; a version that the user chose to skip ends the flow.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {

    @After
    fun restoreClient() {
        // ECShoppingAPIClient is a singleton, so the fake client would otherwise stay in place for
        // other tests.
        ECShoppingAPIClient.getInstance().setHttpClient(ECHttpClient.getInstance())
    }

    @Test
    fun aNewerVersionGoesToThePlayStoreUnlessTheUserSkippedIt() {
        ShpTestEnvironment.setUp()
        var asked = 0
        // The interceptor builds the response itself and never calls chain.proceed, so no real
        // network is reached.
        ECShoppingAPIClient.getInstance().setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // Only the version path is counted; any other request gets the same body without being
            // counted.
            if (request.url.encodedPath == "/app/sas/v1/appVersion") asked++
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(("""{"data":{"appVersion":{"latestVersion":71900,"minLatestVersion":70000,""" +
                        """"latestVersionDescription":"5.4.0"}}}""").toResponseBody("application/json".toMediaType()))
                .build()
        }.build())
        // The activity is built after the fake client is installed.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var skipped = 0
        val listener = object : ShpInAppUpdateController.Listener {
            override fun onSkipCheckingUpdateFlow() {
                skipped++
            }

            override fun getSnackBarAnchorView() = View(activity)
        }

        // Attaching starts the update check against the fake service.
        ShpInAppUpdateController(activity).attach(listener)
        // the answer comes on a thread of the network's, then the check goes on on the main thread
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (i > 50 && asked > 0) break
            Thread.sleep(10)
        }
        assertEquals(1, asked)
        // 71900 is newer than the installed 71810 and not skipped, so the flow went on rather than
        // skipping.
        assertEquals(0, skipped)

        // Stores the served latest version as the one the user skipped, so the next check must end
        // in onSkipCheckingUpdateFlow.
        PreferenceUtils.setVersionSkipUpgrade(71900)
        ShpInAppUpdateController(activity).attach(listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, skipped)
    }
}
