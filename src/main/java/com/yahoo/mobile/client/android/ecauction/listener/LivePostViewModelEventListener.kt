package com.yahoo.mobile.client.android.ecauction.listener

import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LivePlayerForHostFragment
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory
import org.threeten.bp.Instant

/**
 * Callbacks a live-post view model uses to drive its screen. Most are one-way notices to update
 * views, toasts or dialogs. The two permission checks return a Boolean so the model can ask for
 * the current state and get it straight back. uploadCoverPhoto accepts a null URL. Completion,
 * deletion and failure of the upload are reported through their own separate callbacks.
 */
interface LivePostViewModelEventListener {
    /**
     * Show the to be updated candidate live stream listings
     */
    fun updateCandidateLiveStreamListings()

    /**
     * Show the selected listings
     */
    fun updateSelectedListings()

    /**
     * Tell UI to update the selected live category
     */
    fun updateSelectedLiveCategory(liveCategory: ECLiveCategory?)

    /**
     * Tell UI to stop loading items on list view
     */
    fun onStopLoadingItems()

    /**
     * Tell UI to show invalid input toast
     */
    fun showInvalidInputToast()

    /**
     * Called when the listing data is ready
     */
    fun onListingDataReady()

    /**
     * Show modal dialog fragment
     */
    fun showFragment(fragment: ECModalDialogFragment)

    /**
     * Show live player fragment
     */
    fun showLiveFragment(fragment: LivePlayerForHostFragment)

    /**
     * Show live photo picker
     */
    fun showLivePhotoPicker()

    /**
     * Check the take photo permission
     */
    fun checkTakePhotoPermission(): Boolean

    /**
     * Check the live post permission
     */
    fun checkLivePostPermission(): Boolean

    /**
     * Upload the cover photo
     */
    fun uploadCoverPhoto(coverPhotoUrl: String?)

    /**
     * Tell UI cover photo upload complete
     */
    fun uploadCoverPhotoComplete()

    /**
     * Tell UI delete live cover photo complete
     */
    fun uploadCoverPhotoDeleted()

    /**
     * Tell UI upload live cover photo failed
     */
    fun uploadCoverPhotoFailed()

    /**
     * Tell UI to show live broadcasting policy
     */
    fun viewLiveBroadcastingPolicy()

    /**
     * Show exist live toast
     */
    fun showExistLiveToast()

    /**
     * Show stream relay tutorial
     */
    fun showStreamRelayTutorial()

    /**
     * Show power pack service expired info
     */
    fun onPowerPackExpired(status: CmsSocialServiceDialogManager.Status, instant: Instant)
}
