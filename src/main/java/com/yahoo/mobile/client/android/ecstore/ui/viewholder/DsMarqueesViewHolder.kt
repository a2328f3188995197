/*
 * Displays a flipping marquee row and keeps its position across recycling. The state callback
 * saves the layout's current index into a Bundle and restores it into defaultMarqueeIndex. The
 * next bindTo passes that index to setMarquees before flipping starts. For the saved position to
 * apply, restore must run before bind.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsMarqueesBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class DsMarqueesViewHolder(private val binding: StoItemDsMarqueesBinding):
        RecyclerView.ViewHolder(binding.root) {

    /**
     * Starting index handed to the next bindTo; it stays 0 until a state is restored.
     */
    private var defaultMarqueeIndex: Int = 0

    companion object {
        private const val ARG_CURRENT_MARQUEE_INDEX = "current_marquee_index"
    }

    init {
        config {
            eventHub.setClickableViews(
                *binding.dsMarqueesLayout.clickableViews
            )
            setStateCallback(object: ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    states.putInt(ARG_CURRENT_MARQUEE_INDEX, currentMarqueeIndex)
                }

                override fun onRestoreStates(states: Bundle) {
                    // getInt returns 0 when the key is absent, so a Bundle without it restarts at
                    // the first marquee.
                    defaultMarqueeIndex = states.getInt(ARG_CURRENT_MARQUEE_INDEX)
                }
            })
        }
    }

    constructor(parent: ViewGroup): this(StoItemDsMarqueesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    //region binding
    /**
     * Binds data to this ViewHolder:
     * - DiscoveryStreamEntries: for marquees
     *
     * @param dsEntries the data
     */
    fun bindTo(dsEntries: DiscoveryStreamEntries) {
        binding.dsMarqueesLayout.setMarquees(dsEntries.marquees, defaultMarqueeIndex)
        // Flipping restarts on every bind; startTimer and stopTimer let the owner pause and resume
        // it outside binding.
        binding.dsMarqueesLayout.startFlip()
    }
    //endregion binding

    val currentMarqueeIndex: Int
        get() = binding.dsMarqueesLayout.currentMarqueeIndex

    fun startTimer() {
        binding.dsMarqueesLayout.startFlip()
    }

    fun stopTimer() {
        binding.dsMarqueesLayout.stopFlip()
    }

}
