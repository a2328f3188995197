/*
 * Renders a collection message bubble, with a title, an optional subtitle and a row of images, and
 * can add a lottery section when the message carries a lottery event and the bubble is shown full
 * width. Binding starts at the public bindData. It takes the lottery from the channel cache by
 * event id, and the private bindData then sets width, title and images. The private bindData
 * either hides the lottery views or passes the lottery to updateLotteryStatus and
 * updateLotteryKeyAction. The emojiSpec built during the adapter bind and the deadlineJob
 * countdown are state shared between binds. Each bind cancels the old countdown, so a recycled
 * holder is not changed by an earlier item's timer.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.emoji.widget.EmojiTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CollectionBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.ui.CollectionImageInflater
import com.yahoo.mobile.client.android.tripledots.ui.EmojiPicker
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.toMillis
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CollectionBubbleViewHolder(
    itemView: View,
    collectionTheme: CollectionTheme,
    private val lifecycleOwner: LifecycleOwner?,
    override val listener: CollectionBubbleEventListener?,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    /**
     * Built in the adapter-facing bindData and read in updateLotteryKeyAction. While it is null,
     * the emoji view is hidden and read-count analytics are off.
     */
    private var emojiSpec: BubbleEmojiPresenterSpec? = null
    private val collectionVg: ViewGroup = itemView.findViewById(
        R.id.tds_vg_message_bubble_collection
    )
    private val collectionContainer: ConstraintLayout = itemView.findViewById(
        R.id.tds_vg_message_bubble_collection_container
    )
    private val titleTv: EmojiTextView = itemView.findViewById(
        R.id.tds_tv_message_bubble_collection_title
    )

    private val subtitleTv: EmojiTextView = itemView.findViewById(
        R.id.tds_tv_message_bubble_collection_subtitle
    )
    private val imagesContainer: FrameLayout = itemView.findViewById(
        R.id.tds_view_message_bubble_collection_images_container
    )
    private val keyActionTv: TextView = itemView.findViewById(
        R.id.tds_tv_message_bubble_collection_key_action
    )
    private var lotteryGroup = itemView.findViewById<Group>(R.id.tds_message_bubble_collection_lottery_group)
    private var lotteryStatusTv: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_lottery_status)
    private var prizeVg: LinearLayout = itemView.findViewById(R.id.tds_ll_message_bubble_collection_lottery_prize_list)
    private val lotteryDivider: View = itemView.findViewById(R.id.tds_divider_message_bubble_collection_lottery)
    private val emojiTitleTv: TextView = itemView.findViewById(
        R.id.tds_tv_message_bubble_collection_lottery_emoji_title
    )
    private val emojiPicker: EmojiPicker = itemView.findViewById(R.id.tds_message_bubble_collection_lottery_emoji_picker)

    private val lotteryDeadline: TextView = itemView.findViewById(R.id.tds_tv_message_bubble_collection_lottery_deadline)
    private val lotteryCancelGroup: Group = itemView.findViewById(R.id.tds_group_message_bubble_collection_lottery_cancel)
    private var deadlineJob: Job? = null

    /**
     * The inflater is created once per holder. Its click callback reads bubble when the click
     * happens, so clicks always resolve against the currently bound message.
     */
    private val collectionInflater = CollectionImageInflater(collectionVg.context).apply {
        inflate(imagesContainer, collectionTheme) { index ->
            val block: TDSMessageContentCollection.Block? =
                (bubble.message?.content as? TDSMessageContentCollection)?.blocks?.getOrNull(index)
            // getOrNull turns an index with no matching block, or content that is not a
            // collection, into null, so such a click is dropped instead of throwing.
            if (block != null) {
                listener?.onBubbleCollectionBlockClicked(block, bubble)
            }
        }
    }

    override fun bindData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?,
        timestampDisplayMode: TDSTimestampDisplayMode,
        channelTabUiSpec: TDSChannelTabUiSpec
    ) {
        // The spec is created after the superclass bind, using the same bubble and the current
        // channel's read-count analytics flag.
        super.bindData(bubble, channelCache, bubbleStyle, timestampDisplayMode, channelTabUiSpec)

        emojiSpec = BubbleEmojiPresenterSpecFactory(
            enableEmojiReaction = TDSEnvironment.config.behaviorDelegate.enableEmojiReaction(),
            enableReadCountAnalytics = channelCache.requireCurrentChannel().isReadCountAnalyticsEnabled
        ).create(bubble)
    }

    override fun showAsMessageContent(messageBubble: MessageBubble, forceFullBubble: Boolean) {
        super.showAsMessageContent(messageBubble, forceFullBubble)
        // A null literal can only match the private overload's TDSLottery? parameter, so this
        // renders full width with no lottery. A lottery event then goes to requestExtra.
        bindData(messageBubble, null, true)
    }

    /**
     * Looks up the lottery by the message's event id. A message without an event or id gets a null
     * lottery, and the same request-extra path follows.
     */
    fun bindData(bubble: MessageBubble, channelCache: ChannelCache, forceFullWidth: Boolean = false) {
        bindData(
            bubble = bubble,
            lottery = bubble.message?.event?.id?.let { channelCache.getLotteryOrNull(it) },
            forceFullWidth = forceFullWidth
        )
    }

    private fun getPrizeView(lottery: TDSLottery) {
        val resultRules = lottery.getRulesAsResult()
        // The title array is indexed by rule order minus one. A rule with order 2 takes the second
        // entry, and a missing order counts as 1.
        val stringPrizeOrder = stringArray(R.array.tds_lottery_prize_title)
        // Old prize rows are removed first so a rebind or status update does not stack them.
        prizeVg.removeAllViews()
        resultRules.forEach {
            val prizeNumber = (it.rule?.order ?: 1)
            val prizeText = "${stringPrizeOrder[prizeNumber - 1]}  " +
                " ${it.rule?.rewardName} x " +
                "${string(R.string.tds_lottery_result_rule_quantity, it.rule?.quantity ?: 0)}"
            prizeVg.addView(
                TextView(prizeVg.context).apply {
                    text = prizeText
                    gravity = Gravity.CENTER_VERTICAL
                    maxLines = 1
                    setTextColor(color(R.color.tds_text_main))
                    textSize = 16f
                    // The tag carries the prize order, for example PrizeTextView2, so each row can
                    // be found with findViewWithTag.
                    tag = "PrizeTextView$prizeNumber"
                }
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun bindData(bubble: MessageBubble, lottery: TDSLottery?, forceFullWidth: Boolean) {
        // Cancelling before the early return means that even a bubble without a message stops the
        // previous item's countdown.
        deadlineJob?.cancel()
        // update bubble style
        val message = bubble.message ?: return
        val content = message.content
        // Either the bubble config or the caller can force full width. The subtitle is shown only
        // in the narrower card layout.
        val enableFullWidth = bubble.config.showAsFullWidth || forceFullWidth
        subtitleTv.isVisible = enableFullWidth.not()
        collectionVg.layoutParams = collectionVg.layoutParams.apply {
            width = if (enableFullWidth) ViewGroup.LayoutParams.MATCH_PARENT else pixelOffset(R.dimen.tds_message_bubble_card_width)
        }

        // For any other content type, the title and images keep whatever an earlier bind set.
        if (content is TDSMessageContentCollection) {
            // update collection content
            titleTv.text = content.title
            collectionInflater.loadImage(content)
        }

        // The lottery section exists only for full-width lottery events. Any other case goes
        // through hideLotteryEvent, which undoes the lottery styling left by a previous item.
        if (message.event?.type == TDSMessage.EventType.LOTTERY && enableFullWidth) {
            if (lottery != null) {
                updateLotteryStatus(lottery)
            } else {
                // With no lottery data available yet, the listener is asked for the extra data
                // instead of drawing an empty section.
                listener?.requestExtra(bubble)
            }
        } else {
            hideLotteryEvent()
        }
    }

    /**
     * Reverses what updateLotteryStatus sets: the background is cleared, the 12 dp horizontal
     * padding goes back to zero, and the lottery, key action and emoji picker views are hidden.
     */
    private fun hideLotteryEvent() {
        collectionContainer.setBackgroundResource(0)
        collectionVg.setPadding(0, collectionVg.paddingTop, 0, collectionVg.paddingBottom)
        lotteryGroup.isVisible = false
        keyActionTv.isVisible = false

        emojiPicker.isVisible = false
        emojiTitleTv.isVisible = false
    }

    /**
     * Public so the lottery section can be redrawn from fresh lottery data without a full rebind.
     * It shows the group, styles the background, fills status, deadline and prizes, and then sets
     * the status-specific controls.
     */
    fun updateLotteryStatus(lottery: TDSLottery) {
        lotteryGroup.isVisible = true

        // Background
        collectionContainer.background = drawable(R.drawable.tds_bg_message_bubble_collection).mutate()
        (collectionContainer.background as LayerDrawable).apply {
            // mutate gives this view its own drawable state, so the color filter applied to one
            // layer does not tint other views that load the same resource.
            val wrappedDrawable = (findDrawableByLayerId(R.id.tds_collection_background))
            wrappedDrawable.colorFilter = PorterDuffColorFilter(
                color(R.color.tds_message_bubble_collection_lottery_collection_title_background),
                PorterDuff.Mode.SRC_OVER
            )
        }

        collectionVg.setPadding(
            12.dpInt, collectionVg.paddingTop, 12.dpInt, collectionVg.paddingBottom
        )

        // lottery status and deadline
        lotteryStatusTv.text = lottery.status?.text ?: ""
        // deadlineUts is in seconds. A missing deadline leaves an empty time in the formatted
        // deadline string.
        val endTime = lottery.deadlineUts?.toTimeText(TDSDateTimeFormat.YMDHM) ?: ""
        lotteryDeadline.text = string(R.string.tds_lottery_event_dead_line, endTime)

        // lottery prize
        getPrizeView(lottery)

        updateLotteryKeyAction(lottery)
    }

    /**
     * Every control is first reset to a neutral state, because the holder is reused and each
     * status branch below only turns on what it needs.
     */
    private fun updateLotteryKeyAction(lottery: TDSLottery) {
        keyActionTv.isVisible = false
        // The text color is reset because the CANCEL branch switches it to the main text color.
        keyActionTv.setTextColor(color(R.color.tds_text_action))
        emojiPicker.isVisible = false
        emojiTitleTv.isVisible = false
        emojiView?.apply { isVisible = emojiSpec?.isVisible == true }
        lotteryCancelGroup.isVisible = false
        lotteryDivider.isVisible = true
        deadlineJob?.cancel()

        val shouldShowEmojiAnalytics =
            emojiSpec?.showReadCountAnalytics == true

        when (lottery.status) {
            TDSLottery.Status.INIT -> {
                emojiTitleTv.isVisible = true
                // A missing deadline becomes 0 seconds, so any click counts as expired and the
                // countdown ends at once.
                val endSec = lottery.deadlineUts ?: 0L // deadline unit: seconds
                emojiPicker.initUI(bubble)
                emojiPicker.updateEmojiViewBackgroundColor(
                    color(R.color.tds_message_bubble_collection_lottery_collection_title_background)
                )
                emojiPicker.updateSelectedState()
                emojiPicker.isVisible = true
                emojiPicker.eventListener = (object : EmojiPicker.EventListener {
                    override fun onEmojiClicked(type: TDSEmojiType, bubble: MessageBubble) {
                        // Expiry is checked at click time, in seconds. With a deadline of 1000 and
                        // now at 1001 s, isExpired is true.
                        val isExpired = endSec < now().toSeconds()
                        listener?.onLotteryEmojiClicked(type, bubble, isExpired)
                    }
                })

                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )

                // once the deadline has passed, show the lottery as ready
                if (lifecycleOwner != null) {
                    // now() is subtracted from a millisecond value here. A deadline 60 s away
                    // gives 60000. A deadline that has passed gives a non-positive value, and
                    // kotlinx delay then returns immediately, so the ready state appears almost at
                    // once.
                    val delayMillis = endSec.toMillis() - now()
                    // The job belongs to the lifecycle owner's scope, so it runs until that owner
                    // is destroyed or this holder is rebound.
                    deadlineJob = lifecycleOwner.lifecycleScope.launch {
                        delay(delayMillis)
                        lotteryStatusTv.text = string(R.string.tds_lottery_event_status_done)
                        emojiPicker.isVisible = false
                        emojiTitleTv.isVisible = false
                        keyActionTv.isVisible = true
                        keyActionTv.text = string(R.string.tds_lottery_event_status_ready)
                        // The key action stays non-clickable until a DONE status installs a click
                        // listener.
                        keyActionTv.isClickable = false
                    }
                }
            }

            TDSLottery.Status.START -> {
                // START, READY and FAIL all show the server-provided status text as a
                // non-clickable label.
                keyActionTv.isVisible = true
                keyActionTv.isClickable = false
                keyActionTv.text = lottery.status?.text
                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )
            }

            TDSLottery.Status.READY -> {
                keyActionTv.isVisible = true
                keyActionTv.isClickable = false
                keyActionTv.text = lottery.status?.text
                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )
            }

            TDSLottery.Status.FAIL -> {
                keyActionTv.isVisible = true
                keyActionTv.isClickable = false
                keyActionTv.text = lottery.status?.text
                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )
            }

            TDSLottery.Status.DONE -> {
                // Setting a click listener makes the view clickable again after earlier branches
                // disabled it. The result action is reached through the throttle wrapper.
                keyActionTv.throttle.setOnClickListener {
                    listener?.onLotteryKeyActionClicked(lottery)
                }
                keyActionTv.isVisible = true
                keyActionTv.text = string(R.string.tds_event_action_show_result)

                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )
            }

            // A cancelled lottery shows a fixed label in the main text color, along with the
            // cancel group.
            TDSLottery.Status.CANCEL -> {
                keyActionTv.isVisible = true
                keyActionTv.isClickable = false
                keyActionTv.text = string(R.string.tds_lottery_cancel_key_action)
                keyActionTv.setTextColor(color(R.color.tds_text_main))
                lotteryCancelGroup.isVisible = true
                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )
            }

            else -> {
                // A null or unlisted status hides the divider and shows no key action. The emoji
                // view is still set up.
                lotteryDivider.isVisible = false
                emojiView?.setup(
                    bubble.message,
                    isVisibleReadAnalytics = shouldShowEmojiAnalytics
                )
            }
        }
    }
}
