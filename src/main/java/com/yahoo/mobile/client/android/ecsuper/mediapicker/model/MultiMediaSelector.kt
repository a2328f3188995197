package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

/**
 * The picker's selection, in the order picked, up to [maxSize] items. The initial items (say,
 * stand-ins for photos that a post already holds) count toward the limit.
 */
open class MultiMediaSelector @JvmOverloads constructor(
    val maxSize: Int,
    selectedItems: List<MediaItem>? = null
) {
    /** Told when a pick is refused because the selection is full. */
    interface MultiSelectorEventListener {
        fun onReachedMaximum()
    }

    var eventListener: MultiSelectorEventListener? = null

    val selectedMediaItems: MutableList<MediaItem> = selectedItems.orEmpty().toMutableList()

    val selectItemCount: Int get() = selectedMediaItems.size

    fun isSelected(mediaItem: MediaItem) = selectedMediaItems.contains(mediaItem)

    fun setSelected(mediaItem: MediaItem, selected: Boolean) {
        if (!selected) {
            selectedMediaItems.remove(mediaItem)
        } else if (!isSelected(mediaItem)) {
            selectedMediaItems.add(mediaItem)
        }
    }

    /**
     * Picks an unpicked item and drops a picked one; returns whether the item is picked now. A full
     * selection refuses the pick and tells the listener.
     */
    open fun tapSelection(mediaItem: MediaItem): Boolean {
        return when {
            isSelected(mediaItem) -> {
                setSelected(mediaItem, false)
                false
            }
            selectItemCount >= maxSize -> {
                eventListener?.onReachedMaximum()
                false
            }
            else -> {
                setSelected(mediaItem, true)
                true
            }
        }
    }
}
