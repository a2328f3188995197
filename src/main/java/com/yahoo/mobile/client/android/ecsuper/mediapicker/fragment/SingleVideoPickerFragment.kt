/*
 * Sets up a picker that shows only videos and lets the user select a single item. It also writes a
 * hint about the upload size limit. If a non-empty policy URL was given to newInstance, the policy
 * text at the end of the hint becomes a link. newInstance stores the URL in the fragment
 * arguments, and updateHintStatus reads it back. A tap on the link passes the URL to the listener
 * set through setOnVideoPolicyClickListener, and does nothing if no listener was set.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.ecsuper.mediapicker.R
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.SingleMediaSelector
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * use SingleMediaSelector, choose only one video to pick
 */
class SingleVideoPickerFragment : AbsMediaPickerFragment() {
    interface OnVideoPolicyClickListener {
        fun onVideoPolicyClicked(url: String)
    }

    companion object {
        private const val ARG_VIDEO_POLICY_URL = "video_policy_url"
        /**
         * Bytes in a megabyte (1048576). If both values are integers, a maxVideoUploadSize of
         * 104857600 shows as 100 in the hint.
         */
        private const val A_MB = 1024 * 1024

        /**
         * A null or omitted url is still stored under the key, and updateHintStatus then shows the
         * hint with no link.
         */
        fun newInstance(url: String? = null): SingleVideoPickerFragment =
            SingleVideoPickerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_VIDEO_POLICY_URL, url)
                }
            }
    }

    override val mediaType = MediaItem.Type.VIDEO

    override fun createMediaPickerSettings(): MediaPickerSettings {
        return MediaPickerSettings.Builder(requireContext())
            .setMediaPickerEventListener(this)
            .setSelectedItemStyle(1)
            .setSelector(SingleMediaSelector())
            .build()
    }

    private var videoPolicyClickListener: OnVideoPolicyClickListener? = null

    fun setOnVideoPolicyClickListener(listener: OnVideoPolicyClickListener) {
        this.videoPolicyClickListener = listener
    }

    @ExperimentalCoroutinesApi
    override fun updateHintStatus(hintTv: TextView) {
        val videoPolicyStr = getString(R.string.mp_video_policy)
        val hint = getString(
            R.string.mp_video_limit_hint, mediaPickerSettings.maxVideoUploadSize / A_MB,
            videoPolicyStr
        )
        var text: CharSequence = hint
        requireArguments().getString(ARG_VIDEO_POLICY_URL)?.let { url ->
            if (url.isNotEmpty()) {
                val str = SpannableStringBuilder(hint)
                // The span covers the last videoPolicyStr.length characters of the hint, so the
                // policy text must come at the very end of the formatted string. For example, a
                // 40-character hint with an 8-character policy text gets a link on characters 32
                // to 40.
                str.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The listener is read when the link is tapped, so setting it after the
                        // hint is drawn still works.
                        videoPolicyClickListener?.onVideoPolicyClicked(url)
                    }
                }, hint.length - videoPolicyStr.length, hint.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = str
            }
        }
        hintTv.text = text
        // LinkMovementMethod lets the ClickableSpan receive taps. It is set even when the text has
        // no link.
        hintTv.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun isFooterVisible(): Boolean {
        return true
    }
}
