package com.yahoo.mobile.client.android.ecstore.chat

import android.os.Looper
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The store's chat users are its stores: the channel list and the room show each chat user as the store whose IM id
 * it is (its name and icon), asked for by those ids; an id of no store is a user of that id
 * alone, and a failed look-up fails the load.
 */
@RunWith(RobolectricTestRunner::class)
class StoreChatUsersTest {

    @Test
    fun chatUsersAreTheStoresOfTheirIds() {
        StoFakeGraphQL.answer { query, variables ->
            if (query != "storesByIMUUID") null
            else """{"data":{"stores":[{"storeId":"cottonday","storeName":"Cotton Day","iconUrl":"https://cdn.example/c.png",
                "imUUID":"${variables["imUUIDs"].asString.split(",").first()}"}]}}"""
        }
        assertEquals(listOf(Triple("S1000000001", "Cotton Day", "https://cdn.example/c.png"), Triple("S9", null, null)),
            load(listOf("S1000000001", "S9")).getOrThrow().map { Triple(it.userId, it.nickname, it.avatarUrl) })

        StoFakeGraphQL.answer { _, _ -> null }
        assertTrue(load(listOf("S1000000001")).isFailure)
    }

    private fun load(ids: List<String>): Result<List<TDSImUser>> {
        var result: Result<List<TDSImUser>>? = null
        TDSUserDataSourceImpl().loadUserProfiles(ids, object : TDSCallback<List<TDSImUser>> {
            override fun onSuccess(response: List<TDSImUser>) { result = Result.success(response) }
            override fun onFailure(throwable: Throwable) { result = Result.failure(throwable) }
        })
        val until = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }
}
