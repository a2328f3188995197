/*
 * Shows a row of sticker-suite icons and keeps track of which suite is highlighted. The first list
 * passed to submitList becomes the stored list, and its first item becomes the selection if
 * nothing is selected yet. When the selection changes, setCurrentStickerSet submits a fresh copy
 * of the stored list. The diff callback reports contents as changed, so every row rebinds with its
 * new highlight. A tap on an icon goes to an inner listener that updates the selection first and
 * then forwards the event to the outer listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class InputPanelStickersMenuAdapter(
    val listener: EventListener?
) : ListAdapter<StickerSet.StickerSuites, InputPanelStickersMenuAdapter.StickerSuiteViewHolder>(diffCallBack) {

    companion object {
        /**
         * Items are matched by equality, so a suite whose fields change is treated as a removal
         * plus an insertion.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<StickerSet.StickerSuites>() {
            override fun areItemsTheSame(oldItem: StickerSet.StickerSuites, newItem: StickerSet.StickerSuites): Boolean {
                return oldItem == newItem
            }

            // Always rebind so that the selection state is refreshed
            override fun areContentsTheSame(oldItem: StickerSet.StickerSuites, newItem: StickerSet.StickerSuites): Boolean {
                return false
            }
        }
    }

    interface EventListener {
        fun onStickerMenuClicked(position: Int, stickerSet: StickerSet.StickerSuites)
    }

    /**
     * Keeps the last submitted list so that a selection change can submit it again.
     */
    private var stickerSetList: List<StickerSet.StickerSuites>? = emptyList()
    private var selectedStickerSet: StickerSet.StickerSuites? = null

    fun setCurrentStickerSet(stickerSet: StickerSet.StickerSuites) {
        // Selecting the suite that is already selected does nothing, which avoids a needless
        // rebind.
        if (stickerSet != selectedStickerSet) {
            selectedStickerSet = stickerSet
            // toList makes a new list instance. ListAdapter ignores a submitList call with the
            // same instance it already holds, so without the copy no rows would rebind.
            submitList(stickerSetList?.toList())
        }
    }

    fun setCurrentStickerSetPosition(position: Int) {
        // getItem reads the adapter's current list, so the position must be in range or the call
        // throws.
        val stickerSuites = getItem(position)
        setCurrentStickerSet(stickerSuites)
    }

    override fun submitList(list: List<StickerSet.StickerSuites>?) {
        // The selection only falls back to the first item when none is set. For example,
        // submitting [A, B] first selects A. A later submit of [C] keeps A even though A is no
        // longer in the list.
        if (selectedStickerSet == null) {
            list?.getOrNull(0)?.let { selectedStickerSet = it }
        }
        super.submitList(list)
        // Stored after the call to super, so the saved list always matches what was last
        // submitted.
        stickerSetList = list
    }

    override fun onBindViewHolder(holder: StickerSuiteViewHolder, position: Int) {
        val stickerSuites = getItem(position)
        // Highlighting depends on equality with the selected suite, so two equal suites would both
        // be highlighted.
        holder.bindData(position, stickerSuites, selectedStickerSet == stickerSuites)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerSuiteViewHolder {
        return StickerSuiteViewHolder(
            parent,
            object : EventListener {
                override fun onStickerMenuClicked(position: Int, stickerSet: StickerSet.StickerSuites) {
                    // The selection is updated before the event is forwarded, so the highlight
                    // refresh is already queued when the outer listener runs.
                    setCurrentStickerSet(stickerSet)
                    listener?.onStickerMenuClicked(position, stickerSet)
                }
            }
        )
    }

    class StickerSuiteViewHolder(
        parent: ViewGroup,
        val listener: EventListener?
    ) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_sticker_suite)) {

        /**
         * Holds the position and suite from the latest bindData, so a recycled holder reports the
         * item it currently shows.
         */
        private var position: Int? = null

        private lateinit var stickerSuite: StickerSet.StickerSuites

        /**
         * The item layout's root must be an ImageView, or this cast throws when the holder is
         * created.
         */
        private val menuIv = itemView as ImageView

        init {
            menuIv.setOnClickListener {
                listener?.onStickerMenuClicked(position!!, stickerSuite)
            }
        }

        fun bindData(position: Int, stickerSet: StickerSet.StickerSuites, isSelected: Boolean) {
            this.position = position
            stickerSuite = stickerSet

            menuIv.loadImage(
                url = stickerSet.menuImageUrl
            )

            // Both the activated and the selected states are set, so drawable state lists keyed on
            // either state show the highlight.
            menuIv.isActivated = isSelected
            itemView.isSelected = isSelected
        }
    }
}
