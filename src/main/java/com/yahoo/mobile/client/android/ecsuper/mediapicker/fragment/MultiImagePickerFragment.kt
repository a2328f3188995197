/*
 * Configures the AbsMediaPickerFragment base for pictures. Its settings send picker events to this
 * fragment, mark each pick by its number, and select through a MultiMediaSelector capped at
 * maxSelectCount. The hint states that cap, and the footer is always shown.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.widget.TextView
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MultiMediaSelector

/**
 * Picks up to a given number of pictures, numbered in the order picked, and hands their paths over
 * on confirm.
 */
class MultiImagePickerFragment : AbsMediaPickerFragment() {

    companion object {
        private const val ARG_MAX_SELECT_COUNT = "ARG_MAX_SELECT_COUNT"

        @JvmStatic
        fun newInstance(maxSelectCount: Int) = MultiImagePickerFragment().apply {
            arguments = bundleOf(ARG_MAX_SELECT_COUNT to maxSelectCount)
        }
    }

    /**
     * Read from the arguments on every access; without the argument the cap is 1.
     */
    private val maxSelectCount get() = requireArguments().getInt(ARG_MAX_SELECT_COUNT, 1)

    override val mediaType = MediaItem.Type.IMAGE

    /**
     * build also hands this fragment to the selector as its listener, so this fragment is told
     * when a pick is refused at the cap.
     */
    override fun createMediaPickerSettings(): MediaPickerSettings =
        MediaPickerSettings.Builder(requireContext())
            .setMediaPickerEventListener(this)
            .setSelectedItemStyle(MediaPickerSettings.SELECTED_ITEM_STYLE_NUMBER)
            .setSelector(MultiMediaSelector(maxSelectCount))
            .build()

    override fun updateHintStatus(hintTv: TextView) {
        // The cap fills the hint string's format argument, e.g. a cap of 5 puts 5 in the text.
        hintTv.text = getString(R.string.mp_image_limit_hint, maxSelectCount)
    }

    override fun isFooterVisible() = true
}
