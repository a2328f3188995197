/*
 * Binds an event bubble that shows a title, plus an optional action link set apart by a divider.
 * bindData fills these views from TDSMessageContentEvent content. The throttled click on the
 * action collects the linked channel, linked message, event and action from the holder's current
 * bubble and reports them to the listener. The listener property narrows the base-class listener
 * to the event type.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.EventBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

class EventBubbleViewHolder(
    itemView: View,
    listener: EventBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val textTitle: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_event_title)
    private val textAction: TextView =
        itemView.findViewById(R.id.tds_tv_message_bubble_event_action)
    private val divider: View = itemView.findViewById(R.id.tds_divider_message_bubble_event)

    init {
        // The bubble is read when the click happens, not at construction. If any of the five
        // values is missing, the click is dropped without notice.
        textAction.throttle.setOnClickListener {
            val linkedChannelId = bubble.message?.linkedChannelId ?: return@setOnClickListener
            val linkedMsgId = bubble.message?.linkedMsgId ?: return@setOnClickListener
            val event = bubble.message?.event ?: return@setOnClickListener
            val eventContent = bubble.message?.content as? TDSMessageContentEvent
                ?: return@setOnClickListener
            val action = eventContent.action ?: return@setOnClickListener
            // The raw action string is converted with Action.from before it reaches the listener.
            listener?.onBubbleEventActionClicked(
                action = TDSMessageContentEvent.Action.from(action),
                event = event,
                linkedChannelId = linkedChannelId,
                linkedMsgId = linkedMsgId
            )
        }
    }

    fun bindData(bubble: MessageBubble) {
        (bubble.message?.content as? TDSMessageContentEvent)?.let {
            textTitle.text = it.content
            val action = it.displayedActionText
            // An empty action text hides both the action and its divider, so only the title shows.
            val showAction = it.displayedActionText.isNotEmpty()
            textAction.text = action
            textAction.isVisible = showAction
            divider.isVisible = showAction
        }
    }

    /**
     * A safe cast, so this yields null when the base listener is of another type.
     */
    override val listener: EventBubbleEventListener?
        get() = super.listener as? EventBubbleEventListener
}
