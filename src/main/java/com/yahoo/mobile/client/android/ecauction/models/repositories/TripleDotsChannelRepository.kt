/*
 * Wraps the remote calls a chat-channel screen needs and turns RxJava Singles from ApiClient and
 * callbacks from the TDSCoreServiceManager service into suspend functions through
 * suspendCancellableCoroutine. For each Rx call, the subscription's disposable is registered in
 * doOnSubscribe, so cancelling the calling coroutine disposes the request. Two methods instead
 * hand back the raw Single for the caller to subscribe to. The two data fields are mutable holders
 * for callers; no method here reads or changes them.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.BroadcastBlockPanelData
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeDialogData
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeState
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.CmsSocialServiceDialogConfig
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsStatus
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import io.reactivex.Single
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class TripleDotsChannelRepository {
    /**
     * Starts as a fresh default instance, and callers may replace it at any time.
     */
    var subscribeDialogData: BroadcastSubscribeDialogData = BroadcastSubscribeDialogData()

    var blockPanelData: BroadcastBlockPanelData = BroadcastBlockPanelData()

    /**
     * Returned unsubscribed, so nothing runs until the caller subscribes, and the caller owns
     * disposal.
     */
    fun getBroadcastSubscribeState(): Single<BroadcastSubscribeState> {
        return ApiClient.getBroadcastSubscribeState()
    }

    suspend fun isFavoriteSeller(ecid: String): Boolean {
        // Unlike the other suspend methods, this one never throws for a failed request, so callers
        // cannot tell an error apart from a real false.
        return suspendCancellableCoroutine { cont ->
            ApiClient.isFavoriteSeller(ecid)
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        // Disposing stops the in-flight request once the coroutine is cancelled,
                        // so the work does not continue for a caller that is gone.
                        disposable.dispose()
                    }
                }
                .subscribe({ result ->
                    cont.resume(result)
                }, {
                    // a failed lookup counts as not a favorite
                    cont.resume(false)
                })
        }
    }

    /**
     * Any Rx error is rethrown from this suspend call, so callers must catch it.
     */
    suspend fun getSellerInfo(ecid: String): ECSellerInfo {
        return suspendCancellableCoroutine { cont ->
            ApiClient.getInstance().getSellerInfo(ecid)
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        disposable.dispose()
                    }
                }
                .subscribe({ result ->
                    cont.resume(result)
                }, {
                    cont.resumeWithException(it)
                })
        }
    }

    /**
     * Same bridge as getSellerInfo, but the config request takes no arguments.
     */
    suspend fun getCmsCmsSocialServiceDialogConfig(): CmsSocialServiceDialogConfig {
        return suspendCancellableCoroutine { cont ->
            ApiClient.getCmsSocialServiceDialogConfig()
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        disposable.dispose()
                    }
                }
                .subscribe({ result ->
                    cont.resume(result)
                }, {
                    cont.resumeWithException(it)
                })
        }
    }

    /**
     * The filter is fixed to store-type campaigns with processing status, in one page from offset
     * 0 holding at most 50, so any campaigns past the fiftieth are never fetched.
     */
    suspend fun getCupidCampaigns(ecid: String): ECCupidCampaigns {
        return suspendCancellableCoroutine { cont ->
            ApiClient.getInstance()
                .getCupidCampaigns(
                    ecid = ecid,
                    type = CupidCampaignsType.STORE,
                    status = CupidCampaignsStatus.PROCESSING,
                    offset = 0,
                    limit = 50
                )
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        disposable.dispose()
                    }
                }
                .subscribe({ result ->
                    cont.resume(result)
                }, {
                    cont.resumeWithException(it)
                })
        }
    }

    /**
     * No cancellation handler is registered, so cancelling the coroutine does not stop the service
     * call. A callback that arrives after cancellation is ignored by the cancellable continuation.
     */
    suspend fun getAutoQnaList(ecid: String): List<TDSAutoQna> {
        return suspendCancellableCoroutine { cont ->
            TDSCoreServiceManager.getService().getAutoQnaList(ecid, object : TDSCallback<List<TDSAutoQna>> {
                override fun onFailure(throwable: Throwable) {
                    cont.resumeWithException(throwable)
                }

                override fun onSuccess(response: List<TDSAutoQna>) {
                    cont.resume(response)
                }
            })
        }
    }

    /**
     * As with getAutoQnaList, cancellation does not reach the service request.
     */
    suspend fun getIMUser(ecid: String): TDSImUser {
        return suspendCancellableCoroutine { cont ->
            TDSCoreServiceManager.getService().getImUser(ecid, object : TDSCallback<TDSImUser?> {
                override fun onFailure(throwable: Throwable) {
                    cont.resumeWithException(throwable)
                }

                // A null response becomes an IllegalStateException that names the ecid, so callers
                // always receive a non-null user or an exception.
                override fun onSuccess(response: TDSImUser?) {
                    // No user is a failure of the lookup.
                    if (response != null) cont.resume(response)
                    else cont.resumeWithException(IllegalStateException("no IM user $ecid"))
                }
            })
        }
    }

    /**
     * The third argument is the fixed literal "fan". The result is the campaign list returned by
     * the post, and errors propagate as exceptions.
     */
    suspend fun sendCampaignsToChatRoom(peerUserId: String, channelId: String): List<Campaign> {
        return suspendCancellableCoroutine { cont ->
            ApiClient.getInstance().postCampaignsToChatRoom(peerUserId, channelId, "fan")
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        disposable.dispose()
                    }
                }
                .subscribe({ result ->
                    cont.resume(result)
                }, {
                    cont.resumeWithException(it)
                })
        }
    }

    /**
     * Calls setFollowedSeller with false and passes its Single of a raw map through unsubscribed,
     * so the request only runs when the caller subscribes.
     */
    fun unlikeBooth(id: String): Single<HashMap<String, Any>> {
        return ApiClient.setFollowedSeller(id, false)
    }
}
