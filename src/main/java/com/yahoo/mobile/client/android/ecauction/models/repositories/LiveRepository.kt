/*
 * Turns live-streaming ApiClient calls into suspend functions by awaiting their Rx results. It
 * also exposes workspace item updates from the account manager as a Flow. The account manager
 * comes in through the constructor and defaults to the LiveAccountManager object, so another
 * instance can be passed in. getMyOnAirLiveRooms is a fixed preset of getMyLiveRooms.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHosts
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.util.await

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class LiveRepository(
    private val liveAccountManager: LiveAccountManager = LiveAccountManager
) {
    suspend fun getFavoriteLiveHosts(offset: Int): ECLiveHosts =
        ApiClient.getFavoriteLiveHosts(offset).await()

    suspend fun getLiveHostProfile(hostId: String): ECLiveHost =
        ApiClient.getLiveHost(hostId).await()

    /**
     * Every parameter has a default. A bare call asks for offset 0, limit 20, type "studio" and
     * live category 0, with the other filters left null.
     */
    suspend fun getLiveRooms(
        hostId: String? = null,
        status: String? = null,
        promo: List<String>? = null,
        beginTsFrom: String? = null,
        beginTsTo: String? = null,
        offset: Int = 0,
        limit: Int = 20,
        type: String = "studio",
        sortBy: String? = null,
        fields: String? = null,
        appListingId: String? = null,
        liveCategoryId: Int = 0
    ): ECLiveRooms {
        return ApiClient.getLiveRoomList(
            hostId = hostId,
            status = status,
            promo = promo,
            beginTsFrom = beginTsFrom,
            beginTsTo = beginTsTo,
            offset = offset,
            limit = limit,
            type = type,
            sortBy = sortBy,
            fields = fields,
            appListingId = appListingId,
            liveCategoryId = liveCategoryId
        ).await()
    }

    suspend fun getMyLiveRooms(
        type: String,
        status: String?,
        beginTsFrom: String,
        beginTsTo: String,
        offset: Int,
        limit: Int
    ): ECLiveRooms {
        return ApiClient.getMyLiveRooms(
            type = type,
            status = status,
            beginTsFrom = beginTsFrom,
            beginTsTo = beginTsTo,
            offset = offset,
            limit = limit
        ).await()
    }

    /**
     * Asks for at most one "studio" room with status "live". The begin-time window runs from epoch
     * second 0 to the current time, and both ends are sent as ISO instant strings.
     */
    suspend fun getMyOnAirLiveRooms() = getMyLiveRooms(
        type = "studio",
        status = "live",
        beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
        beginTsTo = TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()),
        offset = 0,
        limit = 1
    )

    /**
     * Opt-in is kept from the channel API this was written against.
     */
    @ExperimentalCoroutinesApi
    fun getWorkspaceItems(): Flow<List<ECLiveListing>> {
        // channelFlow lets the Rx callbacks, which run outside the coroutine, send into the flow's
        // channel. Each collection runs this block again and so makes its own Rx subscription.
        return channelFlow {
            liveAccountManager.getWorkspaceItemsUpdateObservable()
                .doOnSubscribe { disposable ->
                    // Drop the Rx subscription once the channel closes
                    invokeOnClose { disposable.dispose() }
                }
                .subscribe(
                    {
                        // trySendBlocking blocks the thread emitting the Rx item until the channel
                        // accepts it, so a slow collector holds up the upstream observable.
                        trySendBlocking(it)
                    },
                    {
                        // An Rx error cancels the producer scope with that error as the cause.
                        // This ends the flow and closes the channel, so the handler registered
                        // above disposes the subscription.
                        cancel(CancellationException("update workspace items failed", it))
                    }
                )
            // Keep the producer alive until the flow is cancelled; the subscription is
            // disposed through the invokeOnClose handler registered above.
            awaitCancellation()
        }
    }

    /**
     * Returns the ECLiveRoom produced by the API call rather than the argument passed in.
     */
    suspend fun updateLiveRoom(liveRoom: ECLiveRoom): ECLiveRoom {
        return ApiClient.updateLiveRoom(liveRoom).await()
    }

}
