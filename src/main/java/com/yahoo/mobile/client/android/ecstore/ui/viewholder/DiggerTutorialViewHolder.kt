/*
 * Wraps an inflated tutorial card layout as a RecyclerView row. Its visibility can be switched on
 * and off, and its close button is registered in an eventHub block when the holder is built. The
 * ViewGroup constructor inflates the layout without attaching it to the parent, which leaves
 * attachment to RecyclerView.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDiggerTutorialBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class DiggerTutorialViewHolder(
    private val binding: StoItemDiggerTutorialBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setVisible(isVisible: Boolean) {
        // GONE is used rather than INVISIBLE, so a hidden card takes up no layout space.
        binding.tutorialCard.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    init {
        eventHub<DiggerTutorialViewHolder> {
            setClickableViews(binding.btnCloseTopicTutorial)
        }
        // The image is set once in init instead of on each bind, because nothing here varies it
        // per item.
        binding.topicTutorialImage.loadResource(R.drawable.sto_card_newcard_digger)
    }

    constructor(parent: ViewGroup) : this(
        StoItemDiggerTutorialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
