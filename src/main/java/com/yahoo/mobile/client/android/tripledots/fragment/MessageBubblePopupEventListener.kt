/*
 * Handles the actions picked in a message bubble's popup for a ChannelFragment, turning each one
 * into a call on the fragment's view model, delegates or helpers, and usually a tracking event.
 * Work that has to suspend, such as the default abuse report and event cancellation, is launched
 * in the view model's coroutine scope rather than run inside the callback. pickLotteryCancelReason
 * turns a picker dialog into a suspending call that returns the confirmed reason.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment.Companion.TAG
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubblePopupWindow
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Every callback reaches the view model, tracker, bindings and child fragment manager through this
 * fragment.
 */
internal class MessageBubblePopupEventListener(
    internal val fragment: ChannelFragment
) : MessageBubblePopupWindow.EventListener {

    override fun onCopyClicked(bubble: MessageBubble) {
        bubble.message?.content?.let {
            // Only AutoQna and text content can be copied. AutoQna copies its raw content and text
            // copies its display form. Any other content type gives null, so the clipboard is left
            // unchanged.
            val content = when (it) {
                is TDSMessageContentAutoQna -> {
                    it.content
                }
                is TDSMessageContentText -> {
                    it.getDisplayContent()
                }
                else -> {
                    null
                }
            }
            // The clipboard service comes from the application context in ContextRegistry, not
            // from the fragment.
            if (content != null) {
                (ContextRegistry.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(
                        ClipData.newPlainText("message bubble content", content)
                    )
            }
        }

        // This is logged even when nothing was copied, including when the bubble has no message.
        fragment.tracker.logMessageClick(linkName = TrackLinkName.CopyMessage.i13nValue)
    }

    override fun onDownloadClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onDownloadClicked $bubble")
        fragment.downloadMessageBubble( bubble )
    }

    override fun onReportAbuseClicked(bubble: MessageBubble) {
        // Without a message id nothing is reported and no click is tracked.
        val messageId = bubble.message?.messageId ?: return
        (TDSEnvironment.config.abuseReportDelegate)?.let { reportDelegate ->
            TDSLog.i(TAG, "abuseReportDelegate called")

            // A delegate set in TDSEnvironment.config takes over the report and receives only the
            // message id.
            reportDelegate.reportAbuseMessage(messageId)
        } ?: run {
            TDSLog.i(TAG, "defaultAbuseReport called")
            // With no delegate configured, the built-in report runs as a coroutine in the view
            // model's scope.
            fragment.viewModel.viewModelScope.launch {
                onReportAbuseClickedSuspend(bubble)
            }
        }

        fragment.tracker.logMessageClick(linkName = TrackLinkName.AbuseMessage.i13nValue)
    }

    override fun onDirectMessageClicked(bubble: MessageBubble) {
        // Opens a one-to-one channel with the sender. When the message or sender is missing,
        // nothing happens and no click is tracked.
        bubble.message?.sender?.also { sender ->
            fragment.channelDelegate.showSingleTypeChannel(sender, bubble.message)
            fragment.tracker.logMessageClick(linkName = TrackLinkName.PrivateChat.i13nValue)
        }
    }

    override fun onBannedClicked(bubble: MessageBubble) {
        // Bans the message's sender. If the message or its sender is null, an error is logged
        // instead.
        bubble.message?.sender?.also { sender ->
            fragment.viewModel.banUser(sender)
        } ?: TDSLog.e(TAG, "cannot get user ID")
    }

    override fun onReplyClicked(bubble: MessageBubble) {
        fragment.viewModel.reply(bubble)
        fragment.tracker.logMessageClick(
            linkName = TrackLinkName.Reply.i13nValue,
            targetType = TrackTargetType.LongPress.i13nValue
        )
    }

    override fun onPinnedClicked(bubble: MessageBubble) {
        fragment.viewModel.makeAsAnnouncement(bubble)
        fragment.tracker.logMessageClick(
            linkName = TrackLinkName.Pin.i13nValue
        )
    }

    override fun onCancelEventClicked(bubble: MessageBubble) {
        // Only messages that carry an event with an id can be cancelled; any other message returns
        // silently.
        val eventId = bubble.message?.event?.id ?: return

        fragment.viewModel.viewModelScope.launch {
            onCancelEventClickedSuspend(eventId)
        }
    }

    override fun onRecalledClicked(bubble: MessageBubble) {
        fragment.viewModel.recall(bubble)
    }

    override fun onViewStickersClicked() {
        // no-op
    }

    override fun onEmojiClicked(type: TDSEmojiType, bubble: MessageBubble) {
        // The view of the long-pressed bubble, if one was recorded, anchors the reaction
        // animation.
        val longClickEvent = fragment.longClickEvent
        val bubbleView = longClickEvent?.messageBubbleView

        // The animation is skipped in functional tests, for EMOJI_NONE and when no bubble view is
        // known. The tag is still always sent to the view model.
        if (!Constants.isFunctionalTest() && type != TDSEmojiType.EMOJI_NONE && bubbleView != null) {
            fragment.emojiAnimation.play(bubbleView, fragment.binding.recyclerView, type)
        }
        fragment.viewModel.tagEmoji(type, bubble)
        // A missing channel type or message id is sent as an empty string. The target type is Icon
        // when the bubble shows the add-emoji icon, otherwise Inline when the message has an
        // event, otherwise LongPress. For example, a plain text message without the icon is
        // tracked as LongPress.
        fragment.tracker.logEmojiReactionSend(
            channelType = fragment.viewModel.channel.value?.type?.value ?: "",
            messageId = bubble.message?.messageId ?: "",
            reactionType = type.i13nValue,
            targetType =
                if (bubble.displayAddEmojiIcon) {
                    TrackTargetType.Icon.i13nValue
                } else {
                    if (bubble.message?.event != null) {
                        TrackTargetType.Inline.i13nValue
                    } else {
                        TrackTargetType.LongPress.i13nValue
                    }
                }
        )
    }

    override fun onDismissClicked() {
        // no-op
    }

    /**
     * Suspending wrapper over the cancel-event overload that takes the event id, so the
     * non-suspending callback can launch it.
     */
    private suspend fun onCancelEventClickedSuspend(eventId: String) {
        // The reasons are picked and the event cancelled by the project's cancel-event flow.
        onCancelEventClicked(eventId)
    }

    /**
     * Shows LotteryCancelReasonPickerFragment with the given reasons and suspends until the user
     * acts. Confirming resumes with the chosen reason; dismissing cancels the waiting coroutine.
     */
    internal suspend fun pickLotteryCancelReason(reasons: List<String>): String? =
        suspendCancellableCoroutine {
            val pickReasonFragment = LotteryCancelReasonPickerFragment.newInstance(reasons.toTypedArray())
            pickReasonFragment.doOnConfirm = { reason ->
                if (it.isActive) {
                    it.resume(reason)
                }
            }
            pickReasonFragment.doOnDismiss = {
                if (it.isActive) {
                    it.cancel()
                }
            }

            // Shown through the fragment's child fragment manager, so the picker belongs to the
            // ChannelFragment.
            pickReasonFragment.show(
                fragment.childFragmentManager,
                "$TAG show LotteryCancelReasonPickerFragment"
            )
        }
}
