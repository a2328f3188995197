/*
 * Routes UI events from the message bubble list adapter to the owning ChannelFragment: data
 * requests, replies, retries and removals go to its view model, clicks the host app may handle go
 * to its channel delegate, and clicks are logged through its tracker. Some events open dialogs in
 * the fragment's child fragment manager (read analytics, lottery results), and a long click opens
 * a popup window. The add-to-cart and long-click handlers first check the view model's
 * isClickEventEnabled and stop when it is false. A long click stores a BubbleLongClickEvent on the
 * fragment, and a later emoji pick reads it to find the bubble view to animate.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.Gravity
import android.view.ViewGroup

import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment.Companion.TAG
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubblePopupWindow
import com.yahoo.mobile.client.android.tripledots.uimodel.BubbleLongClickEvent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.triggerUrlIntent

import kotlinx.coroutines.launch

/**
 * Keeps no state of its own; it reads everything through channelFragment and writes back to
 * fragment fields such as longClickEvent and messageBubblePopupWindow.
 */
internal class AdapterEventListener(internal val channelFragment: ChannelFragment) :
    MessageBubbleListAdapter.EventListener {

    /**
     * Draft removal and draft edit events are ignored by this listener.
     */
    override fun onDraftRemoveClicked(bubble: MessageBubble, position: Int) {
        // No-op
    }

    override fun onDraftEditClicked(bubble: MessageBubble, position: Int) {
        // No-op
    }

    /**
     * The three request methods pass the bubble unchanged to the view model's matching request.
     */
    override fun requestExtra(bubble: MessageBubble) {
        channelFragment.viewModel.requestExtra(bubble)
    }

    override fun requestUserInfo(bubble: MessageBubble) {
        channelFragment.viewModel.requestUserInfo(bubble)
    }

    override fun requestReplySpec(bubble: MessageBubble) {
        channelFragment.viewModel.requestReplySpec(bubble)
    }

    /**
     * Starts the reply on the view model and logs it as a Reply link with a Swipe target type.
     */
    override fun onSwipeToReplyMessage(bubble: MessageBubble) {
        channelFragment.viewModel.reply(bubble)
        channelFragment.tracker.logMessageClick(
            linkName = TrackLinkName.Reply.i13nValue,
            targetType = TrackTargetType.Swipe.i13nValue
        )
    }

    override fun onBubbleAddClicked() {
        // Reports the broadcast host empty-view action button to the delegate as an intercepted
        // button click.
        channelFragment.channelDelegate.onInterceptButtonClicked(TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton)
    }

    override fun onBubbleRetryClicked(bubble: MessageBubble) {
        channelFragment.viewModel.retrySendingMessageBubble(bubble)
    }

    override fun onBubbleOrderClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleOrderClicked $bubble")
        // A bubble with a null message is logged and then dropped without calling the delegate.
        bubble.message?.let {
            channelFragment.channelDelegate.onOrderMessageClicked(it)
        }
    }

    override fun onBubbleListingClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleListingClicked $bubble")
        bubble.message?.let {
            channelFragment.channelDelegate.onProductMessageClicked(it)
        }
        // The card click is logged even when the message was null and the delegate was not called.
        channelFragment.tracker.logCardClick(TDSMessageType.LISTING.value)
    }

    override fun onBubbleListingDataBound(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleListingDataBound $bubble")
    }

    override fun onBubbleListingAddToCartClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleListingAddToCartClicked $bubble")
        bubble.message?.let {
            // This return leaves the whole function, not just the let block, so tracking is
            // skipped as well when clicks are disabled.
            if (!channelFragment.viewModel.isClickEventEnabled()) {
                return
            }
            // The add-to-cart work runs in a coroutine on the view model's scope, so it is tied to
            // the view model's lifetime rather than the view's; the tracking call below runs at
            // once without waiting for it.
            channelFragment.viewModel.viewModelScope.launch {
                bubbleListingAddToCartClicked(this@AdapterEventListener, it)
            }
            channelFragment.tracker.logCardActionClick(
                linkName = TrackLinkName.ItemAction.i13nValue,
                targetType = TrackTargetType.AddToCart.i13nValue
            )
        }
    }

    override fun onBubbleDownloadClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleDownloadClicked $bubble")
        // Only image content (origin URL) and video content (src URL) can be downloaded; a missing
        // URL or any other content type does nothing.
        when (val content = bubble.message?.content) {
            is TDSMessageContentImage -> content.origin?.url?.let {
                channelFragment.channelDelegate.onImageDownloadClicked(it)
            }
            is TDSMessageContentVideo -> content.src?.url?.let {
                channelFragment.channelDelegate.onVideoDownloadClicked(it)
            }
            else -> {
                //no-op
            }
        }
    }

    override fun onBubbleImageClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleImageClicked $bubble")
        // The slideshow opens only for image content that has an origin URL.
        when (val content = bubble.message?.content) {
            is TDSMessageContentImage -> content.origin?.url?.let {
                channelFragment.openImageSlideShow(it)
            }
            else -> {
                //no-op
            }
        }
    }

    override fun onBubbleRemoveClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleRemoveClicked $bubble")
        channelFragment.viewModel.removeMessageBubble(bubble)
    }

    override fun onBubbleCollectionBlockClicked(
        block: TDSMessageContentCollection.Block,
        bubble: MessageBubble
    ) {
        bubble.message?.let {
            channelFragment.channelDelegate.onCollectionMessageBlockClicked(block, it)
        }
        // Logged as a collection card click whether or not the message was present.
        channelFragment.tracker.logCardClick(TDSMessageType.COLLECTION.value)
    }

    override fun onBubbleAnalyticsClicked(bubble: MessageBubble) {
        val message = bubble.message
        if (message != null) {
            val fragment = ReadAnalyticsFragment()
            // The args object is created by reflection through its no-argument constructor, filled
            // in, and its bundle becomes the fragment's arguments; the read counts are widened to
            // Long.
            val args = ReadAnalyticsFragment.FragmentArgs::class.java.newInstance()
            args.readCount = message.readCount.toLong()
            args.unReadCount = message.unReadCount.toLong()
            args.message = message
            args.enableMetricsReports = channelFragment.spec.enableMetricsReports
            fragment.arguments = args.bundle
            // The action listener wraps the fragment in ChannelFragmentAdapterEventHandler and
            // also receives the message the analytics belong to.
            fragment.setReadAnalyticsActionListener(
                ChannelFragmentAnalyticsActionListener(ChannelFragmentAdapterEventHandler(channelFragment), message)
            )
            fragment.show(channelFragment.childFragmentManager, "ReadAnalyticsFragment")
            // Functional test builds show a toast to confirm that the dialog was shown.
            if (Constants.isFunctionalTest()) {
                showToast("ReadAnalyticsFragment show")
            }
        }
    }

    override fun onAvatarClicked(bubble: MessageBubble) {
        bubble.message?.let {
            channelFragment.channelDelegate.onMessageAvatarClicked(it)
        }
    }

    override fun onBubbleCampaignClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleCampaignClicked: $bubble")
        bubble.message?.let {
            channelFragment.channelDelegate.onCampaignMessageClicked(it)
        }
        // The card click is logged with the CampaignAction link name in place of a message type
        // value.
        channelFragment.tracker.logCardClick(TrackLinkName.CampaignAction.i13nValue)
    }

    override fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble) {
        TDSLog.d(TAG, "onBubbleCampaignKeyActionClicked: $bubble")
        bubble.message?.let {
            // The message sender is passed as the custom type of the single-type channel; when the
            // sender is null nothing opens, but the action is still logged below.
            val customType = it.sender
            if (customType != null) {
                //jump to single type channel by sender
                channelFragment.channelDelegate.showSingleTypeChannel(customType, it)
            }
        }
        channelFragment.tracker.logCardActionClick(
            linkName = TrackLinkName.CampaignAction.i13nValue,
            targetType = TrackTargetType.PrivateChat.i13nValue
        )
    }

    override fun onLotteryKeyActionClicked(lottery: TDSLottery) {
        TDSLog.d(TAG, "onLotteryKeyActionClicked $lottery")
        val fragment = LotteryResultFragment.newInstance(lottery = lottery)
        // The result dialog reports its events to the fragment's onLotteryResultEvent listener.
        fragment.lotteryResultAdapterListener = channelFragment.onLotteryResultEvent
        fragment.show(channelFragment.childFragmentManager, "$TAG show LotteryResultFragment")
    }

    override fun onLotteryEmojiClicked(
        type: TDSEmojiType,
        bubble: MessageBubble,
        isOverTime: Boolean
    ) {
        // The bubble view comes from the long-click event stored by onBubbleLongClicked; the
        // animation is skipped when none is stored, for EMOJI_NONE and in functional tests, while
        // the tag below is still sent.
        val messageBubbleView = channelFragment.longClickEvent?.messageBubbleView
        if (!Constants.isFunctionalTest() && type != TDSEmojiType.EMOJI_NONE && messageBubbleView != null) {
            channelFragment.emojiAnimation.play(
                messageBubbleView,
                channelFragment.binding.recyclerView,
                type
            )
        }
        // tagEmoji returns an observable result that is watched for the life of the fragment's
        // view, and LotteryEmojiObserver gets the emoji type and isOverTime to react to it.
        channelFragment.viewModel.tagEmoji(type, bubble)
            .observe(
                channelFragment.viewLifecycleOwner,
                LotteryEmojiObserver<Boolean>(this, type, isOverTime)
            )
    }

    override fun onBubbleEventActionClicked(
        action: TDSMessageContentEvent.Action,
        event: TDSMessage.Event,
        linkedChannelId: String,
        linkedMsgId: String
    ) {
        TDSLog.d(TAG, "onBubbleEventActionClicked: $action")
        // SHOW_RESULT opens the event's lottery result, NOTIFY_USER opens the linked channel, and
        // every other action is ignored.
        when (action) {
            TDSMessageContentEvent.Action.SHOW_RESULT -> {
                val fragment = LotteryResultFragment.newInstance(event)
                fragment.lotteryResultAdapterListener = channelFragment.onLotteryResultEvent
                fragment.show(channelFragment.childFragmentManager, "SHOW_RESULT")
            }
            TDSMessageContentEvent.Action.NOTIFY_USER -> {
                //go to the linked channel
                val factory = TDSChannelPagerFragmentFactory()
                // The linked channel is set up with this fragment's delegate, spec, data sources
                // and factories; each provider is a lambda that reads the fragment field when it
                // is invoked.
                val config = TDSChannelTabConfig.build {
                    channelId = linkedChannelId
                    channelDelegate { channelFragment.channelDelegate }
                    uiSpec { channelFragment.spec }
                    campaignDataSource { channelFragment.messageExtraDataSource?.campaignDataSource }
                    orderDataSource { channelFragment.messageExtraDataSource?.orderDataSource }
                    userDataSource { channelFragment.userDataSource }
                    errorHandlerFactory { channelFragment.errorHandlerFactory }
                    toastPresenterFactory { channelFragment.toastPresenterFactory }
                    bubbleEditorRegistry { channelFragment.bubbleEditorRegistry }
                }
                // The factory gets the config and a BubbleEventActionCallback built on this
                // listener; the return value of create is not kept here.
                factory.create(config, BubbleEventActionCallback(this))
            }
            else -> {
                //no op
            }
        }
    }

    override fun onBubbleLongClicked(
        bubble: MessageBubble,
        messageBubbleView: ViewGroup,
        x: Int,
        y: Int
    ): Boolean {
        if (!channelFragment.viewModel.isClickEventEnabled()) {
            // Returning false tells the adapter the long click was not handled.
            return false
        }

        // Any playing video is paused before the popup covers the list.
        channelFragment.autoPlayManager?.pausePlayingVideo()

        // Stored before the popup is built, and kept even if the popup is not shown, so a later
        // emoji pick can find this bubble's view.
        channelFragment.longClickEvent =
            BubbleLongClickEvent(bubble, messageBubbleView)
        val messageBubblePopupWindow =
            MessageBubblePopupWindow(
                context = channelFragment.requireThemedContext(),
                channelFragment.viewModel.channel.value,
                bubble = bubble,
                listener = channelFragment.onMessageBubblePopupEvent,
                customMessageViewDelegate = channelFragment.channelDelegate.getCustomMessageViewDelegate(),
                spec = channelFragment.spec
            )
        // The channel header view is set as the popup's top bound.
        messageBubblePopupWindow.topBoundView = channelFragment.channelHeaderController.channelHeaderView
        // The popup is stored, shown and tracked only when it has at least one action; with zero
        // actions the long click is reported as not handled.
        if (messageBubblePopupWindow.totalActionCount != 0) {
            channelFragment.messageBubblePopupWindow = messageBubblePopupWindow
            messageBubblePopupWindow.showAtLocation(messageBubbleView, Gravity.NO_GRAVITY, x, y)
            channelFragment.tracker.logMessageClick(TrackLinkName.Message.i13nValue)
            return true
        }
        return false
    }

    override fun syncVideoState(position: Int) {
        // Posting defers the SyncVideoStateRunnable to a later pass of the main thread, after this
        // adapter callback has returned.
        channelFragment.binding.recyclerView.post(
            SyncVideoStateRunnable(this, position)
        )
    }

    override fun onLinkClicked(url: String) {
        // The delegate gets the first chance to handle the URL; a false result means it did not,
        // and the fragment then opens the URL itself.
        val result = channelFragment.channelDelegate.onUrlClicked(url)
        if (!result) {
            channelFragment.triggerUrlIntent(url)
        }
        // The URL preview click is logged whether the delegate or the fragment handled it.
        channelFragment.tracker.logCardClick(
            linkName = TrackLinkName.UrlPreview.i13nValue
        )
    }

    override fun onReplyMessageViewClicked(replyMsgId: String) {
        TDSLog.i(TAG, "onReplyMessageViewClicked($replyMsgId)")
        // The list is scrolled to the replied-to message by its ID.
        channelFragment.viewModel.scrollToMessage(replyMsgId)
    }
}
