package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.adapter.toAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.MessageActionConfig.Action
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.MessageActionUtils
import com.yahoo.mobile.client.android.tripledots.utils.screenWidth

@SuppressLint("InflateParams")
internal class MessageBubblePopupWindow(
    context: Context,
    channel: TDSChannel?,
    private var bubble: MessageBubble,
    private val listener: EventListener?,
    customMessageViewDelegate: TDSCustomMessageViewDelegate?,
    spec: TDSChannelTabUiSpec
) : PopupWindowCompact() {

    private lateinit var messageBubbleView: View
    private val root: HighlightConstraintLayout by lazy {
        contentView.findViewById<HighlightConstraintLayout>(R.id.tds_message_bubble_popup_window)
    }
    private val menuContainer: LinearLayout by lazy {
        contentView.findViewById<LinearLayout>(R.id.tds_message_bubble_popup_window_menu)
    }
    internal val replyButton: ImageView by lazy {
        contentView.findViewById<ImageView>(R.id.tds_iv_message_bubble_popup_window_reply)
    }
    internal val emojiPicker: EmojiPicker by lazy {
        contentView.findViewById<EmojiPicker>(R.id.tds_vg_emoji_picker)
    }
    private val layoutInflater = LayoutInflater.from(context)
    private val actionList = run {
        val messageType = bubble.message?.content?.messageType
        val channelType = channel?.type
        if (messageType == null || channelType == null) {
            // Without a message type or channel type there are no actions, so reply, emoji and
            // menu are all hidden.
            listOf()
        } else {
            MessageActionUtils.getActionList(
                MessageType.getType(
                    messageType = messageType,
                    eventType = bubble.message?.event?.type
                ),
                channelType,
                bubble.message?.isSentByMe ?: false,
                channel.isOwner(),
                customMessageViewDelegate,
                bubble.toAdapterViewType()
            )
        }
    }
    /**
     * Counts every action, including reply and emoji, not only menu entries.
     */
    val totalActionCount: Int
        get() = actionList.size

    companion object {
        private const val VISIBLE_MENU_COUNT = 4
        private val supportedMenuActions = setOf(
            Action.DIRECT_MESSAGE,
            Action.COPY,
            Action.DOWNLOAD,
            Action.REPORT_ABUSE,
            Action.RECALL,
            Action.PIN,
            Action.CANCEL_EVENT,
            Action.BAN
        )
    }

    var topBoundView: ViewGroup? = null
    /**
     * The screen Y of topBoundView, used to convert screen coordinates into this window's
     * coordinates.
     */
    private var topBoundViewPositionY = 0

    init {
        setContentView(layoutInflater.inflate(R.layout.tds_popupwindow_message_bubble_menu, null))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // The content covers the screen, so a tap outside the child views dismisses.
        contentView.setOnClickListener {
            dismissWindow()
        }

        replyButton.isVisible = actionList.contains(Action.REPLY)
        replyButton.setOnClickListener {
            listener?.onReplyClicked(bubble)
            dismissWindow()
        }

        emojiPicker.emojiList = spec.emojiList
        emojiPicker.initUI(bubble)
        emojiPicker.isVisible = actionList.contains(Action.EMOJI)
        emojiPicker.setEventListener(object : EmojiPicker.EventListener {
            override fun onEmojiClicked(type: TDSEmojiType, bubble: MessageBubble) {
                listener?.onEmojiClicked(type, bubble)
                dismissWindow()
            }
        })

        addActionToMenuContainer(context, actionList)

        // Hidden when no supported menu action exists.
        menuContainer.isVisible = menuContainer.childCount > 0
        update()
    }

    private fun addActionToMenuContainer(context: Context, actionList: List<Action>) {
        // intersect keeps actionList's order and drops duplicates. REPLY, EMOJI and VIEW_STICKERS
        // never reach the menu: reply and emoji have their own views.
        val menuActions = actionList.intersect(supportedMenuActions).toList()
        for (action in menuActions) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1F
            )
            // Past four menu actions, the first three get their own buttons and the fourth slot
            // becomes MORE listing the rest, then the loop stops. Six actions give three buttons
            // plus MORE with three entries; exactly four show all four.
            if (menuActions.size > VISIBLE_MENU_COUNT && menuContainer.childCount == VISIBLE_MENU_COUNT - 1) {
                val moreActions = menuActions.drop(VISIBLE_MENU_COUNT - 1)
                val inflatedMenu = inflateMenu(menuContainer, Action.MORE)
                inflatedMenu.setOnClickListener {
                    MaterialAlertDialogBuilder(context).setItems(moreActions.map {
                        it.displayName
                    }.toTypedArray()) { _, which ->
                        onMenuContainerClick(moreActions[which])
                    }.create().show()
                    // The dialog is built on the context, not on the popup, so it stays up after
                    // dismissal and still routes the picked action. onDismissClicked fires before
                    // that choice is made.
                    dismissWindow()
                }
                menuContainer.addView(inflatedMenu, layoutParams)
                return
            } else {
                val inflatedMenu = inflateMenu(menuContainer, action)
                inflatedMenu.setOnClickListener {
                    (it.tag as? Action)?.let(::onMenuContainerClick)
                    dismissWindow()
                }
                menuContainer.addView(inflatedMenu, layoutParams)
            }
        }
    }

    /**
     * The listener is told before the window closes.
     */
    internal fun dismissWindow() {
        listener?.onDismissClicked()
        dismiss()
    }

    private fun fadeInEmojiContainer(delay: Long) {
        emojiPicker.alpha = 0F
        emojiPicker.scaleX = 0F
        emojiPicker.scaleY = 0F
        emojiPicker.animate().alpha(1F).scaleX(1F).scaleY(1F)
            .setStartDelay(delay)
            .setDuration(200)
            .setInterpolator(OvershootInterpolator())
    }

    private fun fadeInPopupWindow(duration: Long) {
        root.alpha = 0F
        root.animate().alpha(1F)
            .setDuration(duration)
    }

    private fun fadeInReplyButton() {
        replyButton.alpha = 0F
        replyButton.scaleX = 0F
        replyButton.scaleY = 0F
        replyButton.animate().alpha(1F).scaleX(1F).scaleY(1F)
            .setInterpolator(OvershootInterpolator())
            .start()
    }

    private fun inflateMenu(parent: ViewGroup, action: Action): TextView {
        return (layoutInflater.inflate(
            R.layout.tds_item_bubble_menu_option,
            parent, false
        ) as TextView).apply {
            text = action.displayName
            tag = action
        }
    }

    internal fun onMenuContainerClick(action: Action) {
        listener?.run {
            when (action) {
                Action.DIRECT_MESSAGE -> this.onDirectMessageClicked(bubble)
                Action.COPY -> this.onCopyClicked(bubble)
                Action.REPORT_ABUSE -> this.onReportAbuseClicked(bubble)
                Action.RECALL -> this.onRecalledClicked(bubble)
                Action.DOWNLOAD -> this.onDownloadClicked(bubble)
                // Never offered by this popup's menu, since VIEW_STICKERS is not in
                // supportedMenuActions.
                Action.VIEW_STICKERS -> this.onViewStickersClicked()
                Action.PIN -> this.onPinnedClicked(bubble)
                Action.CANCEL_EVENT -> this.onCancelEventClicked(bubble)
                Action.BAN -> this.onBannedClicked(bubble)
                else -> Unit
            }
        }
    }

    internal fun showPopupAnimation(onFinished: (() -> Unit)? = null) {
        // Functional tests skip every animation and run onFinished at once.
        if (Constants.isFunctionalTest) {
            onFinished?.invoke()
            return
        }

        fadeInPopupWindow(200)
        slideUpMenuContainer(200)
        fadeInEmojiContainer(200)
        emojiPicker.showPopupAnimation(onFinished)
        fadeInReplyButton()
    }

    private fun slideUpMenuContainer(delay: Long) {
        // The menu starts shifted down by its measured height and slides back to its laid-out
        // place after the delay.
        val height = menuContainer.measuredHeight.toFloat()
        menuContainer.translationY = height
        menuContainer.animate()
            .setStartDelay(delay)
            .translationYBy(-height)
    }

    internal fun updateMessageBubbleViewHighlight() {
        // Bubbles that are not RoundConstraintLayout get eight zero radii.
        val radiusArray = messageBubbleView.let { it as? RoundConstraintLayout }?.roundedRadiusArray
            ?: FloatArray(8)
        val bubbleViewRect = Rect()
        messageBubbleView.getGlobalVisibleRect(bubbleViewRect)
        // Make the rect relative to the top bound view.
        bubbleViewRect.offset(0, -topBoundViewPositionY)
        root.clearHighlight()
        root.setHighlight(bubbleViewRect, radiusArray)
    }

    override fun showAtLocation(bubbleView: View, gravity: Int, x: Int, y: Int) {
        // The window always fills the screen from (0, 0), whatever gravity is passed. x and y only
        // place the emoji picker and reply button.
        super.showAtLocation(bubbleView, Gravity.NO_GRAVITY, 0, 0)
        messageBubbleView = bubbleView
        bubbleView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // This runs once, for the bubble's next layout only, and redraws the highlight if
                // the popup is still showing.
                view.removeOnLayoutChangeListener(this)
                if (isShowing) {
                    updateMessageBubbleViewHighlight()
                }
            }
        })
        // The picker and button sizes are zero until layout, so positioning runs now only if
        // layout is done. Otherwise it waits for the content's next layout.
        if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
            // With no topBoundView the array stays zero, so offsets are taken from the screen top.
            val topY = IntArray(2).also { topBoundView?.getLocationOnScreen(it) }
            topBoundViewPositionY = topY[1]
            updateMessageBubbleViewHighlight()
            // The emoji row sits 30dp plus its own height above y, and never above
            // topBoundViewPositionY. With y=500, top=100, 30dp=90px and a 150px picker, emojiY is
            // 160. With y=300 it is clamped to 100.
            val defaultTopY = y - topBoundViewPositionY - getDp(30)
            val emojiY = (defaultTopY - emojiPicker.height).toFloat().coerceAtLeast(topBoundViewPositionY.toFloat())
            emojiPicker.y = emojiY
            replyButton.y = emojiY
            val initX = x + emojiPicker.width + getDp(12)
            val finalX = (initX + replyButton.width + getDp(16)).toFloat()
            // If the picker, button and margins overflow the screen, the row shifts left by the
            // overflow. With width 1080, x=600, a 400px picker, 36px gap, 100px button and 48px
            // margin, finalX is 1184 and emojiX is 496.
            val emojiX = if (finalX > screenWidth) x - (finalX - screenWidth) else x.toFloat()
            emojiPicker.x = emojiX
            replyButton.x = emojiX + emojiPicker.width + getDp(12)

            showPopupAnimation {
                emojiPicker.updateSelectedState()
            }
        } else {
            contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    val topY = IntArray(2).also { topBoundView?.getLocationOnScreen(it) }
                    topBoundViewPositionY = topY[1]
                    updateMessageBubbleViewHighlight()
                    val defaultTopY = y - topBoundViewPositionY - getDp(30)
                    val emojiY = (defaultTopY - emojiPicker.height).toFloat().coerceAtLeast(topBoundViewPositionY.toFloat())
                    emojiPicker.y = emojiY
                    replyButton.y = emojiY
                    val initX = x + emojiPicker.width + getDp(12)
                    val finalX = (initX + replyButton.width + getDp(16)).toFloat()
                    val emojiX = if (finalX > screenWidth) x - (finalX - screenWidth) else x.toFloat()
                    emojiPicker.x = emojiX
                    replyButton.x = emojiX + emojiPicker.width + getDp(12)

                    showPopupAnimation {
                        emojiPicker.updateSelectedState()
                    }
                }
            })
        }
    }

    interface EventListener {
        fun onDismissClicked()
        fun onReplyClicked(bubble: MessageBubble)
        fun onEmojiClicked(type: TDSEmojiType, bubble: MessageBubble)
        fun onDirectMessageClicked(bubble: MessageBubble)
        fun onCopyClicked(bubble: MessageBubble)
        fun onReportAbuseClicked(bubble: MessageBubble)
        fun onRecalledClicked(bubble: MessageBubble)
        fun onPinnedClicked(bubble: MessageBubble)
        fun onDownloadClicked(bubble: MessageBubble)
        fun onCancelEventClicked(bubble: MessageBubble)
        fun onViewStickersClicked()
        fun onBannedClicked(bubble: MessageBubble)
    }
}
