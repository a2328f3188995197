package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.os.Bundle

/**
 * Lets a holder keep view state (such as a nested list's scroll position) across recycling:
 * AdapterConfiguration.saveState and restoreState call it with the Bundle kept for the holder's row.
 */
interface ViewHolderStateCallback {
    fun onSaveStates(states: Bundle)
    fun onRestoreStates(states: Bundle)
}
