/*
 * Keeps at most one media item selected by passing 1 and an optional initial item to
 * MultiMediaSelector. tapSelection toggles the tapped item.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

import java.util.Collections

class SingleMediaSelector
/**
 * @param selectedMediaItem The item selected initially, if any
 */
@JvmOverloads
constructor(
    selectedMediaItem: MediaItem? = null
) : MultiMediaSelector(
    1,
    if (selectedMediaItem != null) {
        Collections.synchronizedList(listOf(selectedMediaItem))
    } else {
        null
    }
) {
    override fun tapSelection(mediaItem: MediaItem): Boolean {
        return if (isSelected(mediaItem)) {
            setSelected(mediaItem, false)
            false
        } else {
            // Any current selection is cleared before the new item is selected, so tapping a
            // different item replaces the selection and returns true.
            if (selectItemCount != 0) {
                selectedMediaItems.clear()
            }
            setSelected(mediaItem, true)
            true
        }
    }
}
