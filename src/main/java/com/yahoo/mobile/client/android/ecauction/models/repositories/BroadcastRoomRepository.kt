/*
 * Provides broadcast-room calls as RxJava Singles. getChannels turns the callback-based channel
 * service into a Single that fetches up to 20 broadcast channels for a creator.
 * likeOfficialAccount follows one fixed seller account, choosing its id by build type.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import io.reactivex.Single

class BroadcastRoomRepository {

    /**
     * The default argument is evaluated on each call, so it uses the signed-in account's ecid at
     * that moment.
     */
    fun getChannels(creatorId: String = ECAccountManager.getInstance().ecid): Single<TDSChannels> {
        // No request is made until subscription, and each subscription issues a new one.
        return Single.create { e ->
            TDSCoreServiceManager.getService().getChannels(
                channelType = TDSChannelType.BROADCAST,
                creatorId = creatorId,
                limit = BROADCAST_ROOM_ROWS_NUMBER,
                callback = object : TDSCallback<TDSChannels> {
                    override fun onSuccess(response: TDSChannels) {
                        e.onSuccess(response)
                    }

                    override fun onFailure(throwable: Throwable) {
                        e.onError(throwable)
                    }
                })
        }
    }
    fun likeOfficialAccount(): Single<HashMap<String, Any>> {
        // Release builds follow OFFICIAL_ID, and every other build type follows BETA_OFFICIAL_ID.
        return ApiClient.getInstance().setFollowedSeller(if (ECSuperEnvironment.getBuildType().isRelease) OFFICIAL_ID else BETA_OFFICIAL_ID, true)
    }
    companion object {
        private const val BROADCAST_ROOM_ROWS_NUMBER = 20
        private const val OFFICIAL_ID = "Y6783056019"
        private const val BETA_OFFICIAL_ID = "Y2161003079"
    }
}
