/*
 * Each outcome is exposed as a LiveData of one-shot Events behind a read-only getter, so the
 * screen acts once per result. Both requests are Rx chains from BroadcastRoomRepository, observed
 * on the main thread so the callbacks can assign LiveData.value directly. Both chains are kept in
 * one CompositeDisposable that onCleared clears. onCreateBroadcastClicked answers with either the
 * channel to open or the create dialog. createBroadcastRoom only reports that the follow
 * succeeded, and what happens next is up to the observer of onLikeOfficialIdSuccess.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.models.repositories.BroadcastRoomRepository
import com.yahoo.mobile.client.android.ecauction.tracking.BroadcastTracker
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The seller's broadcast room: "create broadcast" opens the seller's own broadcast channel, or,
 * when there is none yet, asks to create one; creating follows the official account, which opens
 * the room. Failures are sent as error codes.
 */
class BroadcastRoomViewModel(
    private val repository: BroadcastRoomRepository = BroadcastRoomRepository()
) : ViewModel() {

    /**
     * Every failure of either request is reduced to ErrorHandleUtils.ERROR_COMMON, and the cause
     * is not kept.
     */
    private val showError = MutableLiveData<Event<String>>()
    private val createBroadcastChannel = MutableLiveData<Event<Pair<String, AucTripleDotsUtils.ConfigType.Broadcast>>>()
    private val showCreateBroadcastDialog = MutableLiveData<Event<Unit>>()
    private val onLikeOfficialIdSuccess = MutableLiveData<Event<Unit>>()
    private val compositeDisposable = CompositeDisposable()

    fun showErrorLiveData(): LiveData<Event<String>> = showError

    /**
     * The channel to open, with the form to open it in.
     */
    fun createBroadcastChannelLiveData(): LiveData<Event<Pair<String, AucTripleDotsUtils.ConfigType.Broadcast>>> =
        createBroadcastChannel

    fun showCreateBroadcastDialogLiveData(): LiveData<Event<Unit>> = showCreateBroadcastDialog

    fun onLikeOfficialIdSuccessLiveData(): LiveData<Event<Unit>> = onLikeOfficialIdSuccess

    fun logChannelBroadcastClicked() {
        BroadcastTracker.logChannelBroadcastClicked()
    }

    fun logStatusPopupViewScreen() {
        BroadcastTracker.logStatusPopupViewScreen(
            BroadcastTracker.SCREEN_NAME_CHAT_STREAM,
            BroadcastTracker.POPUP_VIEW_EVENT_NAME_CHAT_STREAM
        )
    }

    /**
     * Each success sets exactly one of two LiveData. An empty channel list, a null first channel
     * or an empty id all ask for the create dialog. Only the first channel is ever considered.
     */
    fun onCreateBroadcastClicked() {
        compositeDisposable.add(
            repository.getChannels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ channels ->
                    val channelId = channels.channels?.firstOrNull()?.id
                    if (channelId.isNullOrEmpty()) {
                        showCreateBroadcastDialog.value = Event(Unit)
                    } else {
                        // The seller's own channel opens in the creator's single-tab form.
                        createBroadcastChannel.value = Event(channelId to AucTripleDotsUtils.ConfigType.Broadcast.SingleTab)
                    }
                }, { showError.value = Event(ErrorHandleUtils.ERROR_COMMON) })
        )
    }

    /**
     * Only the success of the follow is reported; the value it returns is not read.
     */
    fun createBroadcastRoom() {
        compositeDisposable.add(
            repository.likeOfficialAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLikeOfficialIdSuccess.value = Event(Unit) }, { showError.value = Event(ErrorHandleUtils.ERROR_COMMON) })
        )
    }

    /**
     * clear disposes any pending request, so no callback writes LiveData after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
    }
}
