/*
 * Keeps the user's live-selling registration status and two cached listing sets: the workspace
 * room's listings and the listings of the latest room while it is on air.
 * getLiveRegStatusObservable fetches the status, stores it, then refreshes both sets. Each refresh
 * fills a listing list and a map from appListingId to live listing id, and can push the list to
 * subscribers through a BehaviorSubject. The stored status decides whether a refresh calls the
 * server or empties the caches. Request subscriptions go into one CompositeDisposable, which
 * clearData clears along with all cached state.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import android.annotation.SuppressLint
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRegStatus
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.IgnoreNetworkErrorConsumer
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object LiveAccountManager {

    private const val TAG = "LiveAccountManager"

    const val ACTIVE = "active"
    const val EXPIRED = "expired"
    const val ELIGIBLE = "eligible"
    const val SUSPENDED = "suspended"
    const val INACTIVE = "inactive"
    const val EVER_ACTIVE = "ever_active"
    const val INELIGIBLE = "ineligible"

    @Retention(AnnotationRetention.SOURCE)
    annotation class LiveRegStatus

    /**
     * Starts as INELIGIBLE and changes only in getLiveRegStatusObservable and clearData. isActive
     * and the other checks compare against it, so it gates which requests the update methods make.
     */
    @LiveRegStatus
    @JvmStatic
    var liveRegStatus: String = INELIGIBLE
        private set

    // workspace live listings
    @JvmStatic
    var workspaceRoomId: String? = null
        private set
    private val workspaceListings: MutableList<ECLiveListing> = mutableListOf()
    private val onAirLiveListings: MutableList<ECLiveListing> = mutableListOf()
    /**
     * A duplicate appListingId keeps the id of the last listing put under it.
     */
    private val workspaceAppToLiveListingMap: HashMap<String, String> = hashMapOf()
    private val onAirLiveAppToLiveListingMap: HashMap<String, String> = hashMapOf()
    // update listings
    private val workspaceListingsUpdateSubject: BehaviorSubject<List<ECLiveListing>> = BehaviorSubject.create()
    private val onAirLiveListingsUpdateSubject: BehaviorSubject<List<ECLiveListing>> = BehaviorSubject.create()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    @JvmStatic
    var onAirLiveRoomId: String? = null
        private set

    /**
     * Resets on-air state without emitting on onAirLiveListingsUpdateSubject, so subscribers keep
     * the last list they were sent.
     */
    private fun clearOnAirData() {
        onAirLiveRoomId = null
        onAirLiveListings.clear()
        onAirLiveAppToLiveListingMap.clear()
    }

    @JvmStatic
    fun getLiveRegStatusObservable(): Observable<ECLiveRegStatus> {
        // doOnSuccess runs before downstream gets the status, so liveRegStatus is set before both
        // update calls read it. Nothing is requested until the returned Observable is subscribed.
        return ApiClient.getLiveRegStatus()
                .doOnSuccess { ecLiveRegStatus: ECLiveRegStatus ->
                    liveRegStatus = ecLiveRegStatus.regStatus
                    if (ACTIVE == liveRegStatus) {
                        PreferenceUtils.isHostActive = true
                    } else {
                        PreferenceUtils.clearHostActive()
                    }
                    Log.d(TAG, "live registration status is : [$liveRegStatus]")
                    updateOnAirListings()
                    updateWorkspaceListings()
                }
                .toObservable()
    }

    /**
     * Returns the live map itself, so callers see later refreshes and clears.
     */
    @JvmStatic
    fun getOnAirAppToLiveListingIdMap(): Map<String, String> {
        return onAirLiveAppToLiveListingMap
    }

    @JvmStatic
    fun getWorkspaceAppToLiveListingIdMap(): Map<String, String> {
        return workspaceAppToLiveListingMap
    }

    @JvmStatic
    val workspaceItemCount: Int
        get() = workspaceListings.size

    @JvmStatic
    fun getWorkspaceItemsUpdateObservable(): Observable<List<ECLiveListing>> {
        return workspaceListingsUpdateSubject.hide()
    }

    /**
     * Yields the cached id only when it is neither null nor empty. Otherwise the Maybe completes
     * empty, and concat in updateWorkspaceListings falls through to the remote lookup.
     */
    private fun getWorkspaceRoomIdFromLocal(): Maybe<String> {
        val id = workspaceRoomId
        return if (id.isNullOrEmpty()) {
            Maybe.empty()
        } else {
            Maybe.just(id)
                    .filter { s -> !(s.isNullOrEmpty()) }
        }
    }

    /**
     * Stores the fetched id, so later refreshes take the local path and skip this request.
     */
    private fun getWorkspaceRoomIdFromRemote(): Single<String> {
        return ApiClient.getMyWorkspaceLiveRoom()
                .map(ECLiveRoom::getId)
                .doOnSuccess { roomId -> workspaceRoomId = roomId }
    }

    /**
     * Used as the fallback when the latest-room request completes without a room. It clears on-air
     * data and completes, so the success callback never runs.
     */
    private class MaybeLatestOnAirRoom : Maybe<ECLiveRoom>() {
        override fun subscribeActual(observer: MaybeObserver<in ECLiveRoom>) {
            clearOnAirData()
            observer.onComplete()
        }
    }

    @JvmStatic
    fun updateOnAirListings() {
        if (ACTIVE == liveRegStatus) {
            // Only ACTIVE hosts query the latest room, and results are handled on the main thread.
            compositeDisposable.add(ApiClient.getMyLatestLiveRoom()
                    .observeOn(AndroidSchedulers.mainThread())
                    .switchIfEmpty(MaybeLatestOnAirRoom())
                    .subscribe({ ecLiveRoom ->
                        if (ecLiveRoom.isOnAir()) {
                            // An on-air room replaces the id, list and map, then its listings are
                            // emitted. An off-air room or an error clears state without emitting.
                            onAirLiveRoomId = ecLiveRoom.id
                            onAirLiveListings.clear()
                            onAirLiveListings.addAll(ecLiveRoom.listings)
                            onAirLiveAppToLiveListingMap.clear()
                            ecLiveRoom.listings.forEach { listing ->
                                onAirLiveAppToLiveListingMap[listing.appListingId] = listing.id
                            }
                            onAirLiveListingsUpdateSubject.onNext(ecLiveRoom.listings)
                        } else {
                            clearOnAirData()
                        }
                    }, {
                        clearOnAirData()
                    })
            )
        } else {
            // Any status other than ACTIVE empties on-air state and emits an empty list.
            onAirLiveRoomId = null
            onAirLiveListings.clear()
            onAirLiveAppToLiveListingMap.clear()
            onAirLiveListingsUpdateSubject.onNext(emptyList())
        }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun updateWorkspaceListings() {
        // Listings are fetched for ACTIVE, EXPIRED or SUSPENDED. Any other status empties the
        // workspace cache and emits an empty list.
        if (isActive() || isExpired() || isSuspended()) {
            // concat with take(1) uses the cached room id when there is one. It subscribes to the
            // remote lookup only after the local Maybe completes empty. doOnSubscribe adds the
            // disposable, so clearData can cancel the chain. On error an empty list is emitted
            // before IgnoreNetworkErrorConsumer receives it.
            Observable.concat(
                    getWorkspaceRoomIdFromLocal().toObservable(),
                    getWorkspaceRoomIdFromRemote().toObservable()
            )
                    .take(1)
                    .flatMap { id ->
                        ApiClient.getLiveRoomListings(id)
                                .toObservable()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { workspaceListingsUpdateSubject.onNext(emptyList()) }
                    .doOnSubscribe { disposable -> compositeDisposable.add(disposable) }
                    .subscribe({ roomListings ->
                        workspaceListings.clear()
                        workspaceListings.addAll(roomListings.listings)
                        workspaceAppToLiveListingMap.clear()
                        roomListings.listings.forEach { listing ->
                            workspaceAppToLiveListingMap[listing.appListingId] = listing.id
                        }
                        // Emits the backing list itself, so a held reference changes on the next
                        // refresh or clearData.
                        workspaceListingsUpdateSubject.onNext(workspaceListings)
                    }, IgnoreNetworkErrorConsumer())
        } else {
            workspaceListings.clear()
            workspaceAppToLiveListingMap.clear()
            workspaceListingsUpdateSubject.onNext(emptyList())
        }
    }

    /**
     * Resets status to INELIGIBLE and empties every cache. clear() disposes pending requests but
     * leaves the CompositeDisposable usable for later ones. Nothing is emitted, so the subjects
     * keep replaying their last lists.
     */
    fun clearData() {
        liveRegStatus = INELIGIBLE
        workspaceRoomId = null
        workspaceListings.clear()
        workspaceAppToLiveListingMap.clear()
        onAirLiveRoomId = null
        onAirLiveListings.clear()
        onAirLiveAppToLiveListingMap.clear()
        compositeDisposable.clear()
    }

    fun isActive(): Boolean {
        return ACTIVE == liveRegStatus
    }

    fun isEligible(): Boolean {
        return ELIGIBLE == liveRegStatus
    }

    fun isExpired(): Boolean {
        return EXPIRED == liveRegStatus
    }

    fun isSuspended(): Boolean {
        return SUSPENDED == liveRegStatus
    }
}
