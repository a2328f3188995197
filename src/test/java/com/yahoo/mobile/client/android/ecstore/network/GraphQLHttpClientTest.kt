/*
 * Registers the application context and a release-build environment, and has Robolectric's
 * connectivity service report no active network. It then runs one request through the store's
 * GraphQL client and expects an IOException with a fixed message.
 */
package com.yahoo.mobile.client.android.ecstore.network

import android.net.ConnectivityManager
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLHttpClient
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The store's GraphQL client refuses a release build's request at once when there is no network.
 */
@RunWith(RobolectricTestRunner::class)
class GraphQLHttpClientTest {

    @Test
    fun releaseBuildWithoutNetworkFailsBeforeConnecting() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        // A null active network info is how the shadow reports being offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        val call = GraphQLHttpClient.create().newCall(Request.Builder().url("http://localhost:9/graphql").build())

        val error = assertThrows(IOException::class.java) { call.execute() }
        // The exact message separates this refusal from a connection error to the local port in
        // the URL.
        assertEquals("No Network available!", error.message)
    }
}
