/*
 * Binds one chat message bubble in a RecyclerView list by running small presenters, each built
 * from a spec that a factory derives from the MessageBubble and the current channel. bindData
 * first binds the avatar, nickname, timestamps, reply preview and emoji views, then passes the
 * specs they return into the card presenter, so the card's layout reflects which parts are shown.
 * After that it sets the unread divider, the progress bar and swipe-to-reply. The stored bubble is
 * shared by the click, long-click, touch and swipe callbacks wired once in init, and each forwards
 * to CommonBubbleEventListener. showAsMessageContent is a second entry point that strips the
 * bubble down to its content area and turns off swipe and long press.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.PresentType
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType.SenderType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.CommonBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.toAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.TDSBubbleStyle
import com.yahoo.mobile.client.android.tripledots.config.canReply
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.model.needRequestDataFromApp
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleAvatarPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCardPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCardPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCardPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCreatedTimestampPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCreatedTimestampPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleCreatedTimestampPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDownloadIconPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDownloadIconPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDraftDashboardPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleDraftDashboardPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleEmojiPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleNicknamePresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleReadMarkPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleReadMarkPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRepliedMessagePresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRepliedMessagePresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRepliedMessagePresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRetryIndicatorPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleRetryIndicatorPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleSessionTimestampPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleSessionTimestampPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampBySessionPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampPresenterSpec
import com.yahoo.mobile.client.android.tripledots.presenter.BubbleTimestampPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleEmojiView
import com.yahoo.mobile.client.android.tripledots.ui.MessageBubbleTouchEffectConstraintLayout
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView
import com.yahoo.mobile.client.android.tripledots.ui.SwipeActionLayout
import com.yahoo.mobile.client.android.tripledots.ui.SwipeActionLayout.OnSwipeActionListener
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.utils.MessageActionUtils
import kotlin.math.roundToInt

open class WrapperBubbleViewHolder(
    itemView: View,
    open val listener: CommonBubbleEventListener?,
    private val presentType: PresentType,
    private val senderType: SenderType
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Subclasses override these flags to turn on the download icon and the sending progress bar.
     * The base holder keeps both off: it passes false to the download spec factory, and
     * setupProgressbar keeps the bar GONE.
     */
    protected open val enableDownloadIcon = false
    protected open val enableProgressbar = false
    /**
     * These three go into the card spec factory in both bindData and showAsMessageContent, so an
     * override changes the corner shape in both modes.
     */
    protected open val showAsGroupingCorner = false
    protected open val enableCustomCornerRadius = true
    protected open val customCornerRadius: Int = pixelOffset(R.dimen.tds_message_bubble_card_corner_radius)

    /**
     * bindData and showAsMessageContent set this first. Every callback wired in init reads it when
     * it fires, so a click, long press or swipe before the first bind throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bubble: MessageBubble

    /**
     * container, cardContainer, cardInner and contentContainer are cast as non-null, so every
     * layout used with this holder must contain them or construction fails. All other views are
     * nullable, and their binders return early when a view is absent.
     */
    private val container = itemView.findViewById<View>(R.id.tds_bubble_container) as ConstraintLayout
    private val containerInner = itemView.findViewById<View>(R.id.tds_bubble_container_inner) as ConstraintLayout?

    private val swipeActionLayout = itemView.findViewById<View>(R.id.tds_bubble_swipe_action_container) as SwipeActionLayout?
    private val avatarIv = itemView.findViewById<View>(R.id.tds_bubble_avatar) as ShapeableImageView?
    private val retryIv = itemView.findViewById<View>(R.id.tds_bubble_retry_indicator) as ImageView?
    private val nicknameTv = itemView.findViewById<View>(R.id.tds_bubble_nickname) as TextView?
    private val nicknameContainer = itemView.findViewById<View>(R.id.tds_bubble_nickname_container)
    /**
     * bindNickname runs only when nicknameContainer, nicknameIcon and nicknameStartBlock are all
     * present together with nicknameTv.
     */
    private val nicknameIcon = itemView.findViewById<View>(R.id.tds_bubble_nickname_icon) as ImageView?
    private val nicknameStartBlock = itemView.findViewById<View>(R.id.tds_bubble_nickname_left_space)
    private val cardContainer = itemView.findViewById<View>(R.id.tds_bubble_card_container) as MessageBubbleTouchEffectConstraintLayout
    private val cardInner = itemView.findViewById<View>(R.id.tds_bubble_card_inner) as ConstraintLayout

    protected val contentContainer = itemView.findViewById<View>(R.id.tds_bubble_content_container) as ConstraintLayout
    private val swipeReplyIndicatorView = itemView.findViewById<View>(R.id.tds_bubble_swipe_reply_indicator) as TextView?
    protected val emojiView = itemView.findViewById<View>(R.id.tds_bubble_emoji_dashboard) as MessageBubbleEmojiView?
    private val addEmojiIv = itemView.findViewById<View>(R.id.tds_bubble_add_emoji_indicator) as ImageView?
    private val sessionTimestampTv = itemView.findViewById<View>(R.id.tds_bubble_session_timestamp) as TextView?
    private val timestampTv = itemView.findViewById<View>(R.id.tds_bubble_timestamp) as TextView?
    private val createdTimestampTv = itemView.findViewById<View>(R.id.tds_bubble_created_timestamp) as TextView?
    private val readTv = itemView.findViewById<View>(R.id.tds_bubble_read_mark) as TextView?
    private val downloadIv = itemView.findViewById<View>(R.id.tds_bubble_download_indicator) as ImageView?

    private val unreadDividerStub = itemView.findViewById<View>(R.id.tds_bubble_unread_divider_stub) as ViewStub?
    private var unreadDividerView: View? = null

    /**
     * Both ViewStubs are inflated lazily, and each inflated view is kept in the var below it,
     * because a ViewStub can be inflated only once.
     */
    private val repliedMessageStub = itemView.findViewById<View>(R.id.tds_bubble_replied_message_content_stub) as ViewStub?
    protected var repliedMessageView: ReplyMessageView? = null
    protected val progressBar = itemView.findViewById<View>(R.id.tds_bubble_progress) as LinearProgressIndicator?
    private val draftDashboard = itemView.findViewById<View>(R.id.tds_bubble_draft_dashboard) as LinearLayout?
    private val editIndicator = itemView.findViewById<View>(R.id.tds_bubble_edit_indicator) as ImageView?
    private val removeIndicator = itemView.findViewById<View>(R.id.tds_bubble_remove_indicator) as ImageView?

    init {
        // Each click goes through getThrottle(), and each handler reads the bubble when the click
        // happens, not at setup. That lets a listener set once in init keep working as the holder
        // is recycled.
        retryIv?.getThrottle()?.setOnClickListener {
            this.listener?.onBubbleRetryClicked(bubble)
        }

        avatarIv?.getThrottle()?.setOnClickListener {
            this.listener?.onAvatarClicked(bubble)
        }

        downloadIv?.getThrottle()?.setOnClickListener {
            this.listener?.onBubbleDownloadClicked(bubble)
        }

        editIndicator?.getThrottle()?.setOnClickListener {
            // adapterPosition is read when the click happens, so it follows the holder's current
            // place in the adapter.
            this.listener?.onDraftEditClicked(bubble, adapterPosition)
        }

        removeIndicator?.getThrottle()?.setOnClickListener {
            this.listener?.onDraftRemoveClicked(bubble, adapterPosition)
        }

        setupEmojiListener()

        // A long press on the card returns true only when a listener exists, the bubble is SENT,
        // the swipe layout is not moving, and the listener reports that it handled the press. The
        // listener's answer is also passed to the swipe layout through setOnLongClicked.
        cardContainer.longClickedHandler = { x, y ->
            val listener = this.listener
            if (listener == null) {
                false
            } else {
                val swipeActionLayout = swipeActionLayout
                // Any status other than SENT gets no long-press handling, so a message that is
                // still sending cannot open the listener's long-press path.
                if (bubble.sendingStatus != SendingStatus.SENT) {
                    false
                } else if (swipeActionLayout != null && swipeActionLayout.isOnMoving()) {
                    false
                } else {
                    val isLongClicked = listener.onBubbleLongClicked(bubble, cardContainer, x, y)
                    swipeActionLayout?.setOnLongClicked(isLongClicked)
                    isLongClicked
                }
            }
        }

        // The swipe layout takes its gestures from the card. When it reports that its action was
        // triggered, the listener is asked to reply to the bubble that is bound at that moment.
        swipeActionLayout?.bindSwipeListener(cardContainer)

        swipeActionLayout?.setOnSwipeActionListener(object : OnSwipeActionListener {
            override fun onActionTrigger() {
                this@WrapperBubbleViewHolder.listener?.onSwipeToReplyMessage(bubble)
            }
        })
    }

    /**
     * Touching the emoji dashboard or its add indicator acts like a long press on the card. On
     * ACTION_DOWN, the card's long-click handler runs with the touch's raw screen coordinates
     * rounded to ints; for example, rawX 120.6 becomes 121. The DOWN event is consumed whatever
     * the handler returns, and every other action returns false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupEmojiListener() {
        if (emojiView == null) return
        val emojiTouchListener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                cardContainer.longClickedHandler?.invoke(
                    event.rawX.roundToInt(),
                    event.rawY.roundToInt()
                )
                true
            } else {
                false
            }
        }
        emojiView.setOnTouchListener(emojiTouchListener)
        addEmojiIv?.setOnTouchListener(emojiTouchListener)

        // The emoji view's analytics entry forwards to onBubbleAnalyticsClicked with the bubble
        // held at click time.
        emojiView.setAnalyticsClickListener(object : MessageBubbleEmojiView.AnalyticsClickListener {
            override fun onAnalyticsClicked() {
                listener?.onBubbleAnalyticsClicked(bubble)
            }
        })
    }

    /**
     * Returns null when the layout has no avatar view, and bindCard then treats the avatar as
     * hidden. When the sender's info must come from the app, the message's avatar is set to null
     * on the shared message before the spec is built. The listener is asked for user info in that
     * case, and also whenever the spec sets needRequestUserInfo.
     */
    private fun bindAvatar(bubble: MessageBubble, channelCache: ChannelCache): BubbleAvatarPresenterSpec? {
        avatarIv ?: return null

        val channel = channelCache.requireCurrentChannel()
        // With no message or no displaySender, the user info is null. needRequestDataFromApp is
        // still called on that null value, because it is an extension on the nullable type.
        val messageSenderUserInfo = bubble.message?.displaySender?.run { channelCache.getUserInfoOrNull(this) }
        val needRequestFromApp = messageSenderUserInfo.needRequestDataFromApp(channelCache)
        if (needRequestFromApp) {
            bubble.message?.apply {
                this.avatar = null
            }
        }
        val avatarSpec = BubbleAvatarPresenterSpecFactory(channel).create(bubble, messageSenderUserInfo)
        BubbleAvatarPresenter(avatarSpec).bindTo(avatarIv)

        if (avatarSpec.needRequestUserInfo || needRequestFromApp) {
            listener?.requestUserInfo(bubble)
        }
        return avatarSpec
    }

    /**
     * Returns null if any of the four nickname views is missing, so bindCard sees the nickname as
     * hidden. When user info must come from the app, both the message nickname and bubble.nickname
     * are cleared before the spec is built, as bindAvatar does for the avatar.
     */
    private fun bindNickname(bubble: MessageBubble, channelCache: ChannelCache, bubbleStyle: TDSBubbleStyle): BubbleNicknamePresenterSpec? {
        nicknameContainer ?: return null
        nicknameTv ?: return null
        nicknameIcon ?: return null
        nicknameStartBlock ?: return null

        val channel = channelCache.requireCurrentChannel()
        val userInfo = bubble.message?.displaySender?.run { channelCache.getUserInfoOrNull(this) }

        if (userInfo.needRequestDataFromApp(channelCache)) {
            bubble.message?.apply { this.nickname = null }
            bubble.nickname = ""
        }

        // The nickname color is read from the tdsBubbleNicknameColor theme attribute on every
        // bind.
        val nicknameColor = itemView.context.getStyledAttrs().getColor(R.attr.tdsBubbleNicknameColor)
        val nicknameSpec = BubbleNicknamePresenterSpecFactory(channel, bubbleStyle, nicknameColor).create(bubble, userInfo)
        BubbleNicknamePresenter(nicknameSpec).bindTo(nicknameTv, nicknameIcon, nicknameContainer, nicknameStartBlock)
        return nicknameSpec
    }

    /**
     * The display mode passed to bindData decides this spec. Its isVisible later tells the card
     * whether room is needed for the session timestamp.
     */
    private fun bindSessionTimestamp(bubble: MessageBubble, timestampDisplayMode: TDSTimestampDisplayMode): BubbleSessionTimestampPresenterSpec? {
        sessionTimestampTv ?: return null
        val sessionTimestampSpec = BubbleSessionTimestampPresenterSpecFactory(timestampDisplayMode).create(bubble)
        BubbleTimestampBySessionPresenter(sessionTimestampSpec).bindTo(sessionTimestampTv)
        return sessionTimestampSpec
    }

    private fun bindCreatedTimestamp(bubble: MessageBubble): BubbleCreatedTimestampPresenterSpec? {
        createdTimestampTv ?: return null
        val createdTimestampSpec = BubbleCreatedTimestampPresenterSpecFactory().create(bubble)
        BubbleCreatedTimestampPresenter(createdTimestampSpec).bindTo(createdTimestampTv)
        return createdTimestampSpec
    }

    /**
     * The plain timestamp, read mark, retry and download binders return nothing to bindData, so
     * they do not change the card spec.
     */
    private fun bindTimestamp(bubble: MessageBubble): BubbleTimestampPresenterSpec? {
        timestampTv ?: return null
        val timestampSpec = BubbleTimestampPresenterSpecFactory().create(bubble)
        BubbleTimestampPresenter(timestampSpec).bindTo(timestampTv)
        return timestampSpec
    }

    private fun bindReadMark(bubble: MessageBubble) {
        readTv ?: return
        val readMarkSpec = BubbleReadMarkPresenterSpecFactory().create(bubble)
        BubbleReadMarkPresenter(readMarkSpec).bindTo(readTv)
    }

    private fun bindRetryIndicator(bubble: MessageBubble) {
        retryIv ?: return
        val retryIndicatorSpec = BubbleRetryIndicatorPresenterSpecFactory().create(bubble)
        BubbleRetryIndicatorPresenter(retryIndicatorSpec).bindTo(retryIv)
    }

    private fun bindDownloadIcon(bubble: MessageBubble) {
        downloadIv ?: return
        val downloadIconSpec = BubbleDownloadIconPresenterSpecFactory(enableDownloadIcon).create(bubble)
        BubbleDownloadIconPresenter(downloadIconSpec).bindTo(downloadIv)
    }

    /**
     * Unlike the other binders, this one always builds and returns its spec, even without an emoji
     * view, so bindCard still gets real emoji flags. Those flags come from the global behavior
     * delegate and from the channel's read-count analytics setting.
     */
    private fun bindEmoji(bubble: MessageBubble, tabSpec: TDSChannelTabUiSpec, channelCache: ChannelCache): BubbleEmojiPresenterSpec {
        val channel = channelCache.requireCurrentChannel()
        val emojiSpec = BubbleEmojiPresenterSpecFactory(
            enableEmojiReaction = TDSEnvironment.config.behaviorDelegate.enableEmojiReaction(),
            enableReadCountAnalytics = channel.isReadCountAnalyticsEnabled,
        ).create(bubble)
        if (emojiView != null) BubbleEmojiPresenter(emojiSpec).bindTo(emojiView, addEmojiIv, tabSpec)
        return emojiSpec
    }

    /**
     * Both the dashboard and the edit indicator must exist. The remove indicator is wired only in
     * init and is not passed to the presenter.
     */
    private fun bindDraft(bubble: MessageBubble) {
        if (draftDashboard == null || editIndicator == null) return

        val spec = BubbleDraftDashboardPresenterSpecFactory().create(bubble)
        BubbleDraftDashboardPresenter(spec).bindTo(draftDashboard, editIndicator)
    }

    /**
     * Turns the other binders' specs into booleans for the card factory, and treats a null spec as
     * not shown. For example, a layout without an avatar view gives a null avatarSpec, so
     * showAvatar is false. The avatar is the only one checked by visibility == View.VISIBLE
     * instead of isVisible. This must run after the other binders because it needs their results.
     */
    private fun bindCard(
        bubble: MessageBubble,
        sessionTimestampSpec: BubbleSessionTimestampPresenterSpec?,
        createdTimestampSpec: BubbleCreatedTimestampPresenterSpec?,
        avatarSpec: BubbleAvatarPresenterSpec?,
        emojiSpec: BubbleEmojiPresenterSpec?,
        nicknameSpec: BubbleNicknamePresenterSpec?,
        repliedMessageSpec: BubbleRepliedMessagePresenterSpec?
    ): BubbleCardPresenterSpec {
        val cardSpec = BubbleCardPresenterSpecFactory(
            showSessionTimestamp = sessionTimestampSpec?.isVisible ?: false,
            showCreatedTimestamp = createdTimestampSpec?.isVisible ?: false,
            showAvatar = avatarSpec?.visibility == View.VISIBLE,
            showEmoji = emojiSpec?.isVisible ?: false,
            showEmojiIndicator = emojiSpec?.showIndicator ?: false,
            showNickname = nicknameSpec?.isVisible ?: false,
            showReplyMessage = repliedMessageSpec?.isVisible ?: false,
            showAsGroupingCorner = showAsGroupingCorner,
            enableCustomCornerRadius = enableCustomCornerRadius,
            radiusCustom = customCornerRadius
        ).create(bubble)
        BubbleCardPresenter(cardSpec).bindTo(container, cardContainer, contentContainer)
        return cardSpec
    }

    /**
     * Returns null when the layout has no reply stub. When the preview is visible, the view is
     * inflated on first use. Its click listener is set again on every bind, so it uses this call's
     * bubble, and a click forwards only a non-null replyMsgId. When the preview is hidden, only an
     * already inflated view is hidden; nothing is inflated. The listener is asked for reply data
     * whenever needRequestReplySpec is set, visible or not.
     */
    private fun bindRepliedMessage(bubble: MessageBubble): BubbleRepliedMessagePresenterSpec? {
        repliedMessageStub ?: return null

        val repliedMessageSpec = BubbleRepliedMessagePresenterSpecFactory(
            enableReplyMessage = TDSEnvironment.config.behaviorDelegate.enableReplyMessage()
        ).create(bubble)

        if (repliedMessageSpec.isVisible) {
            getRepliedMessageViewOrNull(true)?.run {
                this.getThrottle().setOnClickListener {
                    bubble.message?.replyMsgId?.let {
                        listener?.onReplyMessageViewClicked(it)
                    }
                }
                this.visibility = View.VISIBLE
                BubbleRepliedMessagePresenter(repliedMessageSpec).bindTo(this)
            }
        } else {
            getRepliedMessageViewOrNull()?.isVisible = false
        }
        if (repliedMessageSpec.needRequestReplySpec) {
            listener?.requestReplySpec(bubble)
        }
        return repliedMessageSpec
    }

    /**
     * Main bind entry for each adapter position. bubble is stored before anything else, so the
     * callbacks and setEnableSwipeToReply see the current message. The specs are then collected in
     * order so that bindCard, called last among the binders, can use them.
     */
    open fun bindData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        bubbleStyle: TDSBubbleStyle?,
        timestampDisplayMode: TDSTimestampDisplayMode,
        channelTabUiSpec: TDSChannelTabUiSpec
    ) {
        this.bubble = bubble
        // The nickname is styled from the tab spec's bubbleStyle.
        val _bubbleStyle = channelTabUiSpec.bubbleStyle

        val channel = channelCache.requireCurrentChannel()
        val message = bubble.message

        val avatarSpec = bindAvatar(bubble, channelCache)
        val nicknameSpec = bindNickname(bubble, channelCache, _bubbleStyle)
        val sessionTimestampSpec = bindSessionTimestamp(bubble, timestampDisplayMode)
        val createdTimestampSpec = bindCreatedTimestamp(bubble)
        val repliedMessageSpec = bindRepliedMessage(bubble)
        val emojiSpec = bindEmoji(bubble, channelTabUiSpec, channelCache)
        bindTimestamp(bubble)
        bindDraft(bubble)
        bindReadMark(bubble)
        bindRetryIndicator(bubble)
        bindDownloadIcon(bubble)
        bindCard(bubble, sessionTimestampSpec, createdTimestampSpec, avatarSpec, emojiSpec, nicknameSpec, repliedMessageSpec)

        // The divider is inflated only the first time a bubble needs it. A holder that never shows
        // one keeps its stub uninflated.
        if (bubble.displayUnreadDivider) {
            getUnreadDividerOrNull(true)?.isVisible = true
        } else {
            getUnreadDividerOrNull()?.isVisible = false
        }

        setupProgressbar(bubble)

        val messageType = message?.content?.messageType
        val channelType = channel.type

        // Without a message, a channel type or a message type, the method returns before the swipe
        // setting is changed, so the value set by this holder's previous bind stays in effect.
        if (message == null || channelType == null || messageType == null) return

        // The event type goes to MessageType.getType as dataExceptionId, together with the content
        // type. The action list also depends on channel type, sender, ownership and adapter view
        // type, and swipe-to-reply is turned on exactly when that list allows a reply.
        val dataExceptionId = message.event?.type
        val actions = MessageActionUtils.getActionList(
            messageType = MessageType.getType(messageType, dataExceptionId),
            channelType = channelType,
            isSentByMe = message.isSentByMe,
            isOwner = channel.isOwner(),
            adapterViewType = bubble.toAdapterViewType(),
        )
        if (actions.canReply()) {
            setEnableSwipeToReply(true)
        } else {
            setEnableSwipeToReply(false)
        }
    }

    /**
     * Does nothing unless both the swipe layout and the reply indicator exist. It reads bubble, so
     * it must run only after bubble is set. The indicator is attached with direction RIGHT for the
     * user's own messages and LEFT for other messages.
     */
    protected fun setEnableSwipeToReply(isEnabled: Boolean) {
        if (swipeActionLayout != null && swipeReplyIndicatorView != null) {
            val swipeDirection =
                if (bubble.isSentByMe) SwipeActionLayout.Direction.RIGHT else SwipeActionLayout.Direction.LEFT
            swipeActionLayout.setActionView(swipeReplyIndicatorView, swipeDirection)
            swipeActionLayout.setEnableSwipe(isEnabled)
        }
    }

    /**
     * Returns the cached view if there is one. Otherwise it inflates only when asked and caches
     * the result; the safe cast gives null if the inflated root is not a ReplyMessageView.
     */
    private fun getRepliedMessageViewOrNull(inflateIfNotExist: Boolean = false): ReplyMessageView? {
        return repliedMessageView ?: if (inflateIfNotExist) {
            val view = repliedMessageStub?.inflate() as? ReplyMessageView
            repliedMessageView = view
            view
        } else {
            null
        }
    }

    /**
     * Caching the inflated view matters because calling inflate() a second time on a ViewStub
     * throws IllegalStateException, since the stub is removed from its parent on first inflation.
     */
    private fun getUnreadDividerOrNull(inflateIfNotExist: Boolean = false): View? {
        return unreadDividerView ?: if (inflateIfNotExist) {
            val view = unreadDividerStub?.inflate()
            if (view != null) {
                unreadDividerView = view
                view
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * The bar is visible only when enableProgressbar is set and the bubble is SENDING; a SENT
     * bubble, for example, hides it. The progress value is set in both cases.
     */
    fun setupProgressbar(bubble: MessageBubble) {
        progressBar?.run {
            val visibility = if (enableProgressbar && bubble.sendingStatus == SendingStatus.SENDING) View.VISIBLE else View.GONE
            this.visibility = visibility

            // setProgress(int, Boolean) with animation exists only from API 24 (N). On older
            // devices the bar jumps straight to the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setProgress(bubble.sendingProgress, true)
            } else {
                setProgress(bubble.sendingProgress)
            }
        }
    }

    /**
     * Shows the bubble as bare content. The card spec has every show flag set to false and its
     * root top and bottom margins copied to 0, and forceFullBubble also clears the container
     * padding. Overrides must call super, because this method sets bubble and turns off
     * interaction.
     */
    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    open fun showAsMessageContent(messageBubble: MessageBubble, forceFullBubble: Boolean = false) {
        this.bubble = messageBubble

        val cardSpec = BubbleCardPresenterSpecFactory(
            showSessionTimestamp = false,
            showCreatedTimestamp = false,
            showAvatar = false,
            showEmoji = false,
            showEmojiIndicator = false,
            showNickname = false,
            showReplyMessage = false,
            showAsGroupingCorner = showAsGroupingCorner,
            enableCustomCornerRadius = enableCustomCornerRadius,
            radiusCustom = customCornerRadius,
        ).create(bubble).copy(
            rootTopMargin = 0,
            rootBottomMargin = 0
        )
        BubbleCardPresenter(cardSpec).bindTo(container, cardContainer, contentContainer)

        if (forceFullBubble) {
            container.setPadding(0, 0, 0, 0)
        }

        // Hide every view except those on the path to the content container
        when (presentType) {
            // FULL_WIDTH keeps only the chain container, containerInner, cardContainer,
            // contentContainer, and sets every sibling along the way to GONE.
            PresentType.FULL_WIDTH -> {
                for (i in 0 until container.childCount) {
                    val view = container.getChildAt(i)
                    view.visibility = if (view == containerInner) View.VISIBLE else View.GONE
                }
                if (containerInner != null) {
                    for (i in 0 until containerInner.childCount) {
                        val view = containerInner.getChildAt(i)
                        view.visibility = if (view == cardContainer) View.VISIBLE else View.GONE
                    }
                }
                for (i in 0 until cardInner.childCount) {
                    val view = cardInner.getChildAt(i)
                    view.visibility = if (view == contentContainer) View.VISIBLE else View.GONE
                }
            }
            // DEFAULT keeps the chain through swipeActionLayout instead of containerInner. Other
            // present types hide nothing and only get the card binding.
            PresentType.DEFAULT -> {
                for (i in 0 until container.childCount) {
                    val view = container.getChildAt(i)
                    view.visibility = if (view == swipeActionLayout) View.VISIBLE else View.GONE
                }
                if (swipeActionLayout != null) {
                    for (i in 0 until swipeActionLayout.childCount) {
                        val view = swipeActionLayout.getChildAt(i)
                        view.visibility = if (view == cardContainer) View.VISIBLE else View.GONE
                    }
                }
                for (i in 0 until cardInner.childCount) {
                    val view = cardInner.getChildAt(i)
                    view.visibility = if (view == contentContainer) View.VISIBLE else View.GONE
                }
            }
            else -> {
            }
        }
        // Swipe and long press are turned off, so the stripped-down bubble offers neither
        // swipe-to-reply nor the long-press handler.
        swipeActionLayout?.setEnableSwipe(false)
        cardContainer.isEnableLongClick = false
    }

    /**
     * After a 400 ms delay, the card scales to 1.15 over 200 ms. The end action then scales it
     * back to 1.0 over 200 ms with no delay, about 800 ms in total.
     */
    fun animateHighlightEffect() {
        val targetScale = 1.15f

        cardContainer.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .setDuration(200L)
            .setStartDelay(400L)
            .withEndAction {
                cardContainer.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(200L)
                    .setStartDelay(0L)
                    .start()
            }
    }

    /**
     * Passes the counts to the emoji view; does nothing when the layout has no emoji view.
     */
    fun updateReadAnalyticsInfo(readCount: Int, unReadCount: Int) {
        emojiView?.setReadAnalyticsInfo(readCount, unReadCount)
    }
}
