package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

import android.content.Context
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import com.yahoo.mobile.client.android.ecsuper.mediapicker.listener.MediaPickerEventListener

/**
 * What one picker session picks into and shows: the selection, the listener of its events, how a
 * picked item is marked, and the largest video that it takes.
 */
class MediaPickerSettings private constructor(
    val multiMediaSelector: MultiMediaSelector,
    val mediaPickerEventListener: MediaPickerEventListener?,
    val style: Style,
    val maxVideoUploadSize: Long,
    val maxVideoDurationMillis: Long
) {
    /**
     * [selectedItemStyle] [SELECTED_ITEM_STYLE_NUMBER] marks a picked item with its place in the
     * selection, [SELECTED_ITEM_STYLE_TICK] with the tick drawable.
     */
    class Style(val selectedItemStyle: Int, @DrawableRes val selectedTickDrawableId: Int)

    class Builder(private val context: Context) {
        private var selector: MultiMediaSelector? = null
        private var listener: MediaPickerEventListener? = null
        private var selectedItemStyle = SELECTED_ITEM_STYLE_NUMBER

        fun setMediaPickerEventListener(listener: MediaPickerEventListener) = apply { this.listener = listener }

        fun setSelectedItemStyle(style: Int) = apply { selectedItemStyle = style }

        fun setSelector(selector: MultiMediaSelector) = apply { this.selector = selector }

        /** Without a selector the picker takes up to [DEFAULT_MAX_SIZE] items; the listener hears a full selection. */
        fun build(): MediaPickerSettings {
            val selector = selector ?: MultiMediaSelector(DEFAULT_MAX_SIZE)
            listener?.let { selector.eventListener = it }
            val tick = if (selectedItemStyle == SELECTED_ITEM_STYLE_TICK) R.drawable.mp_ic_selected_tick else 0
            return MediaPickerSettings(
                selector, listener, Style(selectedItemStyle, tick), MAX_VIDEO_UPLOAD_SIZE, MAX_VIDEO_DURATION_MILLIS
            )
        }
    }

    companion object {
        const val SELECTED_ITEM_STYLE_NUMBER = 0
        const val SELECTED_ITEM_STYLE_TICK = 1
        const val DEFAULT_MAX_SIZE = 10

        /** 200 MB and 30 seconds, the upload limits of a listing's video. */
        const val MAX_VIDEO_UPLOAD_SIZE = 200L * 1024 * 1024
        const val MAX_VIDEO_DURATION_MILLIS = 30_000L
    }
}
