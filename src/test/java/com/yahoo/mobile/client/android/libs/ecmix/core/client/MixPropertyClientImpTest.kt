/*
 * Swaps the API client's request layer for a stub that records each request template and returns a
 * fixed status and JSON body. It then checks how MixPropertyClientImp turns four answers into
 * reward statuses. The stub is replaced before each call and removed after the test.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.client

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardStatus
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/** The switch reward check (ECMixApplication's cross-property client): the raffle's answer, or its error code, gives the status. */
@RunWith(RobolectricTestRunner::class)
class MixPropertyClientImpTest {

    /**
     * Templates of the requests the stub received, in order.
     */
    private val raffles = mutableListOf<String>()

    private fun answer(status: Int, body: String) {
        // Only queryApiWithResponse is overridden. The constructor arguments just satisfy the base
        // class.
        ApiClient.getInstance().setMockECYQLClient(object : ECYQLClient(RuntimeEnvironment.getApplication(), 1000, 1000, 1000, false, false, null, null) {
            override fun queryApiWithResponse(request: ECYQLRequest): ECApiResponse {
                raffles += request.template
                return ECApiResponse(status, body, emptyMap())
            }
        })
    }

    @After
    fun tearDown() {
        // The mock sits on a shared singleton, so it is cleared after each test.
        ApiClient.getInstance().setMockECYQLClient(null)
    }

    @Test
    fun theRaffleAnswerOrItsErrorCodeGivesTheRewardStatus() = runBlocking {
        // An application context and a configured environment are set before the client is built.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        val client = MixPropertyClientImp()

        answer(200, "{}")
        assertEquals(SwitchPropertyRewardStatus.Success, client.checkSwitchPropertyReward())
        // Status 400 with code 67240004 is expected to map to DailyOut.
        answer(400, """{"errors":[{"code":"67240004"}]}""")
        assertEquals(SwitchPropertyRewardStatus.DailyOut, client.checkSwitchPropertyReward())
        // Status 409 with code 67240901 is expected to map to Rewarded.
        answer(409, """{"errors":[{"code":"67240901"}]}""")
        assertEquals(SwitchPropertyRewardStatus.Rewarded, client.checkSwitchPropertyReward())
        answer(500, """{"errors":[{"code":"1"}]}""")
        // Error is compared by class, so whatever it carries is not checked.
        assertEquals(SwitchPropertyRewardStatus.Error::class.java, client.checkSwitchPropertyReward().javaClass)
        // Each of the four checks sends exactly one request.
        assertEquals(listOf("raffles", "raffles", "raffles", "raffles"), raffles)
    }
}
