package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The free advertisement type choice; FreeAdRepository reports when the seller last broadcast.
 */
class FreeAdvertisementTypeSelectionViewModel : ViewModel() {

    sealed class BroadcastState {
        object NotSend : BroadcastState()
        data class LastSentBeforeDays(val days: Long) : BroadcastState()
    }
}
