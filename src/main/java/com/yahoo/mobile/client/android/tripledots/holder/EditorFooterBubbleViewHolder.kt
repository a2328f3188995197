/*
 * Shows the footer row under the message editor, with an add-message button and a description,
 * sized and labelled from the bubble's addMessageSpec. Clicks on the button are throttled and
 * forwarded to the listener.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EditorFooterBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class EditorFooterBubbleViewHolder(
    itemView: View,
    val listener: EditorFooterBubbleEventListener?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * This is lazy, but the init block reads it, so the view lookup happens during construction.
     */
    private val addButton by lazy {
        itemView.findViewById<MaterialButton>(R.id.tds_add_message_button)
    }
    private val descriptionText by lazy {
        itemView.findViewById<TextView>(R.id.tds_text_add_message)
    }

    init {
        addButton.throttle.setOnClickListener {
            listener?.onBubbleAddClicked()
        }
    }

    fun bindData(bubble: MessageBubble) {
        // With no spec, the row keeps the height, button visibility and text from its last
        // binding.
        bubble.addMessageSpec?.let { spec ->
            itemView.updateLayoutParams {
                // The spec's itemHeight replaces the row's layout height.
                height = spec.itemHeight
            }
            addButton.isVisible = spec.isButtonVisible
            descriptionText.text = spec.description
        }
    }
}
