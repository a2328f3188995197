/*
 * A plain class, not a lifecycle ViewModel, that the screen drives between start and stop and that
 * reports every change through the listener. Start registers on EventBus for permission results
 * and subscribes to workspace listing updates before asking for a refresh. The screen writes the
 * text fields and policy flag directly; only the cover is filled asynchronously, and
 * onStartLiveClicked checks every input before creating the room.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.fragments.LivePlayerForHostFragment
import com.yahoo.mobile.client.android.ecauction.listener.LivePostViewModelEventListener
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveImages
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.models.StreamRelay
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.threeten.bp.Instant

/**
 * The live-creation form: the listings waiting in the seller's workspace to pick from (in the
 * order picked), a title, a carousel text, a category, a cover photo (uploaded at once) and, for a
 * power-pack seller, a stream relay key. Start creates the studio room and opens the host player.
 */
class LivePostViewModel(
    private val listener: LivePostViewModelEventListener,
    sellerInfo: ECSellerInfo?
) {
    /**
     * Holds the workspace subscription, the cover uploads and the room creation; stop clears it,
     * which disposes them but keeps the container usable for the next start.
     */
    private val compositeDisposable = CompositeDisposable()

    val candidateListings: MutableList<ECLiveListing> = mutableListOf()
    /**
     * Kept in pick order, and trimmed to the current candidates on each workspace update.
     */
    val selectedListings: MutableList<ECLiveListing> = mutableListOf()

    var title: String = ""
    var carousel: String = ""
    var liveCategory: ECLiveCategory? = null
        private set
    var streamRelayKey: String = ""
    var isPolicyAccepted: Boolean = false

    /**
     * Set only when the upload of the latest picked photo succeeds; Start is refused while it is
     * null.
     */
    private var coverPhoto: AucImageUploadResult? = null
    /**
     * The upload in flight, so a new pick or a delete can dispose it before its result lands.
     */
    private var coverUploadDisposable: Disposable? = null

    val powerPackStatus: CmsSocialServiceDialogManager.Status =
        CmsSocialServiceDialogManager.Status.fromStatusName(sellerInfo?.sellerLevel?.socialStatus)
    val powerPackExpiry: Instant? = sellerInfo?.sellerLevel?.levelExpiry?.let { Instant.ofEpochSecond(it) }

    /** A relay key is asked of power-pack sellers only. */
    val isStreamRelayAvailable: Boolean
        get() = powerPackStatus == CmsSocialServiceDialogManager.Status.ACTIVE

    /**
     * Calls to start and stop must alternate: the EventBus registration is guarded, but each start
     * adds another workspace subscription.
     */
    fun start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (powerPackStatus == CmsSocialServiceDialogManager.Status.EXPIRED && powerPackExpiry != null) {
            listener.onPowerPackExpired(powerPackStatus, powerPackExpiry)
        }
        // Delivered on the main thread because the handler drives the listener; an error is only
        // logged and ends this subscription.
        compositeDisposable.add(
            LiveAccountManager.getWorkspaceItemsUpdateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onWorkspaceListingsUpdated(it) }, LogErrorConsumer(TAG))
        )
        // Subscribed first, since the refreshed listings come back through that stream.
        refreshListings()
    }

    fun stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        compositeDisposable.clear()
    }

    fun refreshListings() {
        LiveAccountManager.updateWorkspaceListings()
    }

    /** Picks that are no longer in the workspace are dropped. */
    internal fun onWorkspaceListingsUpdated(listings: List<ECLiveListing>) {
        candidateListings.clear()
        candidateListings.addAll(listings)
        val ids = listings.map { it.id }.toSet()
        // Matched by id, so a pick survives when the update brings a new object for it; e.g. picks
        // [C, A] with new listings A and B leave [A].
        selectedListings.retainAll { it.id in ids }
        listener.onStopLoadingItems()
        listener.updateCandidateLiveStreamListings()
        listener.updateSelectedListings()
        listener.onListingDataReady()
    }

    /** A tap picks a listing (it goes last) or unpicks it. */
    fun onListingClicked(listing: ECLiveListing) {
        // remove compares by equals; e.g. with picks [A, B], tapping A gives [B], and tapping A
        // again gives [B, A].
        if (!selectedListings.remove(listing)) {
            selectedListings.add(listing)
        }
        listener.updateSelectedListings()
    }

    fun onLiveCategoryConfirmed(category: ECLiveCategory?) {
        liveCategory = category
        listener.updateSelectedLiveCategory(category)
    }

    fun onCoverPhotoClicked() {
        // When this returns false, the picker opens only later, on REQUEST_CAMERA_PERMISSION_OK in
        // onEvent.
        if (listener.checkTakePhotoPermission()) {
            listener.showLivePhotoPicker()
        }
    }

    fun onCoverPhotoPicked(path: String) {
        // Cleared first so Start is refused while the new photo uploads, and the previous upload
        // is disposed so its late result can't overwrite this one.
        coverPhoto = null
        coverUploadDisposable?.dispose()
        listener.uploadCoverPhoto(path)
        compositeDisposable.add(
            ApiClient.uploadImage(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    coverPhoto = it
                    listener.uploadCoverPhotoComplete()
                }, {
                    // coverPhoto stays null, so the seller must pick again before starting.
                    listener.uploadCoverPhotoFailed()
                }).also { coverUploadDisposable = it }
        )
    }

    fun onCoverPhotoDeleted() {
        coverUploadDisposable?.dispose()
        coverPhoto = null
        listener.uploadCoverPhotoDeleted()
    }

    fun onPolicyClicked() {
        listener.viewLiveBroadcastingPolicy()
    }

    fun onStreamRelayTutorialClicked() {
        listener.showStreamRelayTutorial()
    }

    /**
     * Needs a title, an uploaded cover, a category, at least one listing and the accepted policy;
     * a seller already on air is told so. The live permissions are asked first: once granted,
     * REQUEST_LIVE_PERMISSION_OK starts again.
     */
    fun onStartLiveClicked() {
        if (!isInputValid()) {
            listener.showInvalidInputToast()
            return
        }
        if (!LiveAccountManager.onAirLiveRoomId.isNullOrEmpty()) {
            listener.showExistLiveToast()
            return
        }
        // On false nothing is sent; REQUEST_LIVE_PERMISSION_OK later calls this method again, so
        // every check reruns then.
        if (!listener.checkLivePostPermission()) {
            return
        }
        // The created room opens the host player; a failure is only logged and no listener method
        // is called.
        compositeDisposable.add(
            ApiClient.createLiveRoom(ECLiveRoom.newCreateLiveRoomRequestModel(buildLiveRoom()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ room ->
                    listener.showLiveFragment(LivePlayerForHostFragment.newInstance(room))
                }, LogErrorConsumer(TAG))
        )
    }

    internal fun isInputValid(): Boolean =
        title.isNotBlank() && coverPhoto != null && liveCategory != null && selectedListings.isNotEmpty() && isPolicyAccepted

    internal fun buildLiveRoom(): ECLiveRoom = ECLiveRoom().apply {
        name = title.trim()
        description = carousel.trim()
        category = liveCategory
        images = ECLiveImages().apply {
            // The uploaded src first, then the upload's image entries; e.g. src s with images [a,
            // b] gives [s, a, b], and a missing part is left out.
            dimensions = listOfNotNull(coverPhoto?.src) + coverPhoto?.image.orEmpty()
        }
        listings = ArrayList(selectedListings)
        // Only an active power pack with a non-blank key adds a relay; otherwise streamRelays
        // keeps ECLiveRoom's default.
        if (isStreamRelayAvailable && streamRelayKey.isNotBlank()) {
            streamRelays = listOf(StreamRelay(STREAM_RELAY_LINKAGE_NAME, null, null, streamRelayKey.trim()))
        }
    }

    @Subscribe
    fun onEvent(eventObject: ECEventObject) {
        when (eventObject.eventType) {
            ECEventObject.EcEventType.REQUEST_CAMERA_PERMISSION_OK -> listener.showLivePhotoPicker()
            ECEventObject.EcEventType.REQUEST_LIVE_PERMISSION_OK -> onStartLiveClicked()
            else -> {
            }
        }
    }

    companion object {
        private const val TAG = "LivePostViewModel"
        private const val STREAM_RELAY_LINKAGE_NAME = "custom"
    }
}
