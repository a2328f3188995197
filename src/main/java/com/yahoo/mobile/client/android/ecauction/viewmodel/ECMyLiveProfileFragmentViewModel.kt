/*
 * Drives a live host's profile screen. The Pager builds a fresh MyLiveProfilePagingSource for each
 * load, and each page stream gets an item inserted right after its header: either the parsed
 * profile description or a setup reminder when the viewer owns the profile. The paging source's
 * callback completes a one-shot deferred with the live state, and logScreen waits on it before
 * tracking. When a follow request fails at the API, an event carrying the follow state is posted
 * so the view can restore the button.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveProfileDesc
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.repositories.LiveRepository
import com.yahoo.mobile.client.android.ecauction.models.uimodel.LiveProfileUiModel
import com.yahoo.mobile.client.android.ecauction.pagingsource.MyLiveProfilePagingSource
import com.yahoo.mobile.client.android.ecauction.tracking.LiveProfileTracker
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton
import com.yahoo.mobile.client.android.ecauction.util.ParcelableUtils

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ECMyLiveProfileFragmentViewModel(
    private val hostEcid: String,
    private val liveRepository: LiveRepository = LiveRepository()
) : ViewModel(), AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> {
    /**
     * Set as a side effect of separator generation when a header passes through, so it stays null
     * until a page containing the header is collected.
     */
    var liveHost: ECLiveHost? = null

    private val _restoreFollowStateEvent = MutableLiveData<Event<Boolean>>()
    val restoreFollowStateEvent: LiveData<Event<Boolean>> = _restoreFollowStateEvent

    // Completed by the paging source once it knows whether the host is live
    private val isLiveDeferred = CompletableDeferred<Boolean>()

    /**
     * Cached in viewModelScope so a re-collecting screen reuses the loaded pages. Both the first
     * load and every later page request 20 items.
     */
    val pageFlow: Flow<PagingData<LiveProfileUiModel>> = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
            initialLoadSize = 20
        )
    ) {
        getPagingSource()
    }.flow
        .map {
            it.insertSeparators(generator = separatorGenerator())
        }
        .cachedIn(viewModelScope)

    // A profile description counts as filled in when any of its fields has content
    private fun isValidate(desc: ECLiveProfileDesc?): Boolean {
        if (desc == null) return false
        return when {
            !desc.selfIntro.isNullOrEmpty() -> true
            !desc.personalSite.isNullOrEmpty() -> true
            !desc.mailbox.isNullOrEmpty() -> true
            !desc.facebookId.isNullOrEmpty() -> true
            !desc.instagramId.isNullOrEmpty() -> true
            else -> false
        }
    }

    /**
     * Only the slot right after a Header gets an item. A header whose introDesc has just an
     * instagramId yields Profile. An empty description yields ProfileSetupReminder on the viewer's
     * own profile and no item on anyone else's.
     */
    internal fun separatorGenerator(): suspend (LiveProfileUiModel?, LiveProfileUiModel?) -> LiveProfileUiModel? =
        { before, _ ->
            when (before) {
                is LiveProfileUiModel.Header -> {
                    liveHost = before.liveHost
                    val desc = ECDataModel.parseArgument(before.liveHost.introDesc, ECLiveProfileDesc::class.java)
                    when {
                        // The non-null assertion holds because isValidate returns false for a null
                        // description.
                        isValidate(desc) -> LiveProfileUiModel.Profile(desc!!)
                        isMyProfile() ->
                            LiveProfileUiModel.ProfileSetupReminder
                        else -> null
                    }
                }
                else -> null
            }
        }

    /**
     * @return a deep copy of liveHost entity
     */
    val liveHostCopy: ECLiveHost?
        get() = liveHost?.let { ParcelableUtils.immediateDeepCopy(it) as ECLiveHost }

    private fun getPagingSource() =
        MyLiveProfilePagingSource(hostEcid, liveRepository) {
            // The deferred completes only once, so later refreshes that report a different live
            // state don't change what logScreen sees.
            if (isLiveDeferred.isActive)
                isLiveDeferred.complete(it)
        }

    private val tracker: LiveProfileTracker by lazy { LiveProfileTracker() }

    fun onLiveRoomClicked(liveRoom: ECLiveRoom) {
        // Any status other than "live" is tracked as "replay".
        val status = if (liveRoom.status == "live") "live" else "replay"
        tracker.logBroadcastVideoClick(hostEcid, liveRoom.id, status)
    }

    fun onNowOnAirButtonClicked(roomId: String) {
        tracker.logBroadcastVideoClick(hostEcid, roomId, "live")
    }

    fun isMyProfile(): Boolean = ECAccountManager.getInstance().isCurrentUser(hostEcid)

    override fun onClicked(
        view: FollowCapsuleButton,
        isFollowed: Boolean,
        host: ECLiveHost?
    ) {
        super.onClicked(view, isFollowed, host)
    }

    override fun onFollowStatusChanged(
        view: FollowCapsuleButton,
        isFollowed: Boolean,
        requestApiSuccess: Boolean,
        data: ECLiveHost?
    ) {
        // A successful request needs no action. On failure the view receives the isFollowed value
        // back so it can revert the button.
        when (requestApiSuccess) {
            true -> Unit
            false -> _restoreFollowStateEvent.value = Event(isFollowed)
        }
    }

    fun logScreen() {
        viewModelScope.launch {
            // Suspends until the paging source reports the live state, so the screen log waits for
            // the first load.
            tracker.logScreen(hostEcid, isLiveDeferred.await())
        }
    }
}
