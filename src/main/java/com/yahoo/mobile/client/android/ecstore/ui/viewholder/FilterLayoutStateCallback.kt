package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback

/**
 * Keeps the filter row's scroll position across recycling: the holder's FilterLayout saves and restores
 * its own state in the row's Bundle.
 */
class FilterLayoutStateCallback(private val holder: FilterLayoutViewHolder) : ViewHolderStateCallback {

    override fun onSaveStates(states: Bundle) {
        holder.binding.filterLayout.saveState(states)
    }

    override fun onRestoreStates(states: Bundle) {
        holder.binding.filterLayout.restoreState(states)
    }
}
