package com.yahoo.mobile.client.android.ecauction.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMessageAlertBinding

/**
 * A message bar that a screen shows over its content, just below its header (the anchor), and that
 * hides itself after a while. Nothing shows until it is attached to the screen's root view.
 */
class MessageAlertUtils {

    enum class Type(val backgroundColorRes: Int) {
        ERROR(R.color.auc_message_alert_error_background)
    }

    private var binding: AucMessageAlertBinding? = null

    private var anchor: View? = null

    var isShowed = false
        private set

    /**
     * The message last shown, or null before any.
     */
    val content: String?
        get() = binding?.tvMessageAlert?.text?.toString()

    private val hideRunnable = Runnable { hide() }

    /**
     * The bar is added on top of the root's children; an anchor id of 0 puts it at the root's top.
     */
    fun attachToView(rootView: View, @IdRes anchorId: Int) {
        val parent = rootView as? ViewGroup ?: return
        binding = AucMessageAlertBinding.inflate(LayoutInflater.from(rootView.context), parent, true).apply {
            root.visibility = View.GONE
        }
        anchor = if (anchorId != 0) rootView.findViewById(anchorId) else null
    }

    fun setType(type: Type) {
        binding?.apply {
            layoutMessageAlert.setBackgroundColor(ContextCompat.getColor(root.context, type.backgroundColorRes))
        }
    }

    fun show(message: String?) {
        val binding = binding ?: return
        binding.tvMessageAlert.text = message
        binding.root.apply {
            y = anchor?.bottom?.toFloat() ?: 0f
            visibility = View.VISIBLE
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, SHOW_DURATION_MS)
        }
        isShowed = true
    }

    fun hide() {
        binding?.root?.apply {
            removeCallbacks(hideRunnable)
            visibility = View.GONE
        }
        isShowed = false
    }

    private companion object {
        const val SHOW_DURATION_MS = 3000L
    }
}
