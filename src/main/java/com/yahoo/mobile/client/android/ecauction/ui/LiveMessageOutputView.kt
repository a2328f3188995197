/*
 * Shows a live-stream chat as a RecyclerView whose first row is a fixed system notice, followed by
 * the chat messages. It also runs a top banner that slides in certain event messages one after
 * another, and a hint with the latest chat line when the list is scrolled away from the bottom.
 * Incoming messages pass through the nested MessageListAdapter, whose rows are shifted by
 * headCount. The banner walks a shared list from topStickyMsgQueueNowIndex to
 * topStickyMsgQueueEndIndex. Each slide-in's end listener chains a hold, a fade and a swap until
 * the queue runs out, and then an optional long fade-out. isAnimTopStickyMsg keeps a new
 * progressTopStickyMessage call from starting a second chain while one is running.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.recyclerview.scrollStateChanges
import com.jakewharton.rxbinding3.view.longClicks
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.listener.SimpleAnimatorListener
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.IgnoreNetworkErrorConsumer
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * init inflates the layout and looks up the banner, the hint and the list, so every other method
 * relies on those views existing.
 */
class LiveMessageOutputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the chat messages behind headCount header rows: adapter position p shows
     * liveMessages[p - headCount], and position 0 is always the system notice row.
     */
    internal class MessageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced wholesale by setLiveMessages, which keeps the given list itself rather than a
         * copy.
         */
        private var liveMessages: ArrayList<LiveMessage> = ArrayList()
        /**
         * Set in onAttachedToRecyclerView; while null, lastVisibleItemPosition is 0 and
         * scrollToBottom does nothing.
         */
        private var layoutManager: LinearLayoutManager? = null
        var actionEventListener: LiveMessageActionView.LiveChatActionEventListener? = null
        var greetingEventListener: LiveGreetingView.LiveGreetingEventListener? = null
        var nickname: String? = null

        /**
         * Only the most recently bound remind-favorite row is kept, so resetRemindFavoriteHostBtn
         * and removeRemindFavoriteHostBtn act on that one only.
         */
        private var remindFavoriteHostViewHolder: ActionViewHolder? = null
        private var eventListener: EventListener? = null

        private var liveHost: ECLiveHost? = null
        private var activity: FragmentActivity? = null

        /**
         * Rows ahead of the messages; getItemCount adds it and getPositionWithoutHead subtracts
         * it.
         */
        var headCount = 1

        /**
         * BUYER gets the viewer notice text in the header row; any other role gets the host text.
         */
        private var viewerRole = LiveStreamManager.ViewerRole.HOST

        /**
         * Without a layout manager this falls back to 0, so isAtBottom is then true only when
         * itemCount is at most 1.
         */
        private val lastVisibleItemPosition: Int
            get() {
                if (layoutManager != null) {
                    return layoutManager!!.findLastVisibleItemPosition()
                }

                return 0
            }

        /**
         * Collects the follow delegates of bound remind views so clearLikeTask can clear them all;
         * the set keeps one entry per delegate instance across rebinds.
         */
        private val followDelegates = HashSet<BoothFollowEventDelegate<ECLiveHost>>()

        /**
         * -1 means no remind row is tracked; otherwise this is an index into liveMessages, not an
         * adapter position.
         */
        private var remindFavoriteHostPosition = -1

        /**
         * The handler and nickname are applied once, when the holder is created, so a nickname set
         * later reaches only holders created after that.
         */
        class EncourageViewHolder(
            itemView: LiveGreetingView,
            greetingEventListener: LiveGreetingView.LiveGreetingEventListener?,
            nickName: String?
        ) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.apply {
                    setEventHandler(greetingEventListener)
                    nickName?.let { nickName ->
                        setNickname(nickName)
                    }
                }
            }
        }

        /**
         * The action listener is attached once at creation; what the row shows is set per bind
         * through setType.
         */
        @SuppressLint("ClickableViewAccessibility")
        class ActionViewHolder(
            itemView: LiveMessageActionView,
            actionEventListener: LiveMessageActionView.LiveChatActionEventListener?
        ) : RecyclerView.ViewHolder(itemView) {
            val view: LiveMessageActionView

            init {
                this.view = itemView.apply {
                    setEventHandler(actionEventListener)
                }
            }
        }

        /**
         * The long-click subscription lives as long as the holder, and it reads liveMessage at
         * click time. Rebinding therefore changes what gets reported, and a null message (the
         * header row) reports nothing.
         */
        @SuppressLint("CheckResult")
        class TextViewHolder(itemView: View, eventListener: EventListener?) : RecyclerView.ViewHolder(itemView) {
            val messageTv: TextView = itemView as TextView

            private var liveMessage: LiveMessage? = null

            init {
                itemView.longClicks().subscribe { bindLiveMessage ->
                    if (liveMessage != null) {
                        eventListener?.onMessageLongClicked(liveMessage!!)
                    }
                }
            }

            /**
             * Called with null before each bind and with the bound message after it, so a recycled
             * holder never reports the message it showed before.
             */
            fun setLiveMessage(liveMessage: LiveMessage?) {
                this.liveMessage = liveMessage
            }
        }

        /**
         * With headCount 1, adapter position 5 maps to liveMessages[4].
         */
        private fun getPositionWithoutHead(position: Int): Int {
            return position - headCount
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The safe cast leaves layoutManager null for any other manager type, which turns the
            // scroll helpers into no-ops.
            layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        }

        /**
         * Position 0 is the header whatever headCount is; every other position is looked up in
         * liveMessages.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> VIEW_TYPE_SYSTEM_SPECIFICATIONS
                else -> getUserViewType(position)
            }
        }

        /**
         * Type strings not listed here, such as "userMessage" or "hostMessage", become plain text
         * rows.
         */
        private fun getUserViewType(position: Int): Int {
            return when (liveMessages[getPositionWithoutHead(position)].type) {
                "wonBid" -> VIEW_TYPE_WON_BID
                "remindFavoriteHostMessage" -> VIEW_TYPE_LIKE_HOST
                "encourageView" -> VIEW_TYPE_ENCOURAGE
                else -> VIEW_TYPE_MSG
            }
        }

        /**
         * VIEW_TYPE_MSG and any unknown type both inflate the text-row layout. WON_BID and
         * LIKE_HOST share LiveMessageActionView and are told apart later by setType in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_MSG -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.auc_live_message_list_item, parent, false
                    )
                    TextViewHolder(view, eventListener)
                }
                VIEW_TYPE_WON_BID -> {
                    val view = LiveMessageActionView(parent.context)
                    ActionViewHolder(view, actionEventListener)
                }
                VIEW_TYPE_LIKE_HOST -> {
                    val view = LiveMessageActionView(parent.context)
                    ActionViewHolder(view, actionEventListener)
                }
                VIEW_TYPE_ENCOURAGE -> {
                    val view = LiveGreetingView(parent.context)
                    EncourageViewHolder(view, greetingEventListener, nickname)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.auc_live_message_list_item, parent, false
                    )
                    TextViewHolder(view, eventListener)
                }
            }
        }

        /**
         * The casts below rely on onCreateViewHolder having created the matching holder class for
         * each view type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val currentViewType = getItemViewType(position)
            when (currentViewType) {
                VIEW_TYPE_WON_BID -> {
                    val holderTyped = holder as ActionViewHolder
                    holderTyped.view.setType(VIEW_TYPE_WON_BID, liveMessages[getPositionWithoutHead(position)])
                }
                VIEW_TYPE_ENCOURAGE -> {
                    // 不動作
                }
                VIEW_TYPE_LIKE_HOST -> {
                    /**
                     * 先註冊給 view，
                     * 並且做好清除記憶體的事情
                     */
                    val holderTyped = holder as ActionViewHolder
                    // Binding a second remind row replaces the tracked holder, so only the latest
                    // one can be reset or removed.
                    remindFavoriteHostViewHolder = holderTyped
                    remindFavoriteHostViewHolder?.view?.setType(VIEW_TYPE_LIKE_HOST, null)
                    // Stored as a list index so removeAt can later drop this row.
                    remindFavoriteHostPosition = getPositionWithoutHead(position)
                    val boothRef = liveHost
                    val fragActivityRef = activity
                    // Host details are attached only after setFavoriteHostInfo has supplied both a
                    // host and an activity; otherwise the row is bound without them.
                    if (boothRef != null && fragActivityRef != null) {
                        remindFavoriteHostViewHolder?.view?.apply {
                            setupFavoriteHostInfo(
                                boothRef,
                                fragActivityRef
                            )
                            // Added on every bind; a delegate instance already in the set is kept
                            // only once.
                            followDelegates.add(boothFollowEventDelegate)
                        }
                    }
                }
                VIEW_TYPE_SYSTEM_SPECIFICATIONS -> {
                    val holderTyped = holder as TextViewHolder
                    // Clearing the message makes a long press on the notice row report nothing.
                    holderTyped.setLiveMessage(null)
                    holderTyped.messageTv.text = if (viewerRole == LiveStreamManager.ViewerRole.BUYER) {
                        string(R.string.auc_live_viewer_system_specifications)
                    } else {
                        string(R.string.auc_live_host_system_specifications)
                    }
                    holderTyped.messageTv.setTextColor(color(R.color.auc_yellow))
                }

                VIEW_TYPE_MSG -> {
                    holder as TextViewHolder
                    holder.setLiveMessage(null)
                    val msgAtPosition = liveMessages[getPositionWithoutHead(position)]
                    // Host messages get the powder-blue background and every other text row the
                    // dark one.
                    holder.messageTv.background =
                        if (("hostMessage" == msgAtPosition.type)) {
                            drawable(R.drawable.auc_live_message_bg_powder_blur)
                        } else {
                            drawable(R.drawable.auc_live_message_bg_dark)
                        }
                    // getFormatMsg builds the coloured nickname-plus-content text.
                    holder.messageTv.text = LiveMessageOutputView.getFormatMsg(msgAtPosition)
                    holder.setLiveMessage(msgAtPosition)
                }
            }
        }

        override fun getItemCount(): Int {
            return liveMessages.size + headCount
        }

        /**
         * Whether the list was at the bottom is read before inserting, because afterwards the last
         * visible row is one short of the new end. Example: 10 rows with row 9 visible counts as
         * at bottom, so after the add the list scrolls to row 10. A reader who had scrolled up is
         * left where they are.
         */
        fun appendMsg(liveMessage: LiveMessage) {
            val isAtBottomFlag = isAtBottom
            liveMessages.add(liveMessage)
            notifyItemInserted(itemCount - 1)
            if (isAtBottomFlag) {
                scrollToBottom()
            }
        }

        /**
         * Example: with 10 rows the last index is 9, so this is true once row 9 or beyond is
         * visible.
         */
        val isAtBottom: Boolean
            get() = lastVisibleItemPosition >= this.itemCount - 1

        /**
         * The header row remains because getItemCount always adds headCount.
         */
        fun clearMessages() {
            liveMessages.clear()
            remindFavoriteHostPosition = -1
            notifyDataSetChanged()
        }

        /**
         * Scrolls to the last adapter row; with only the header present that is row 0.
         */
        fun scrollToBottom() {
            if (layoutManager != null) {
                layoutManager?.scrollToPosition(itemCount - 1)
            }
        }

        fun setEventListener(eventListener: EventListener?) {
            this.eventListener = eventListener
        }

        fun setFavoriteHostInfo(liveHost: ECLiveHost?, activity: FragmentActivity?) {
            this.liveHost = liveHost
            this.activity = activity
        }

        /**
         * The adapter uses this list directly and sends no notification, so the caller must
         * notify.
         */
        fun setLiveMessages(msgList: ArrayList<LiveMessage>) {
            liveMessages = msgList
        }

        fun setViewerRole(viewerRole: LiveStreamManager.ViewerRole) {
            this.viewerRole = viewerRole
        }

        /**
         * Unchecks the favourite state on the last bound remind row, if any.
         */
        fun resetRemindFavoriteHostBtn() {
            remindFavoriteHostViewHolder?.let {
                it.view.setFavoriteStatus(false)
            }
        }

        /**
         * position is a liveMessages index, so the notifications are shifted by headCount. The
         * rows after it are rebound as well. Example: headCount 1 and 5 messages, remove index 2:
         * row 3 is removed, then rows 3–4 (the 2 messages now after it) are marked changed.
         */
        private fun removeAt(position: Int) {
            liveMessages.removeAt(position)
            notifyItemRemoved(position + headCount)
            notifyItemRangeChanged(position + headCount, liveMessages.size - position)
        }

        /**
         * 直接刪除
         */
        fun removeRemindFavoriteHostBtn() {
            // Acts only while a remind row is tracked; afterwards the index and holder are
            // forgotten, so a repeated call does nothing.
            if (remindFavoriteHostPosition > -1) {
                removeAt(remindFavoriteHostPosition)
                remindFavoriteHostPosition = -1
                remindFavoriteHostViewHolder = null
            }
        }

        /**
         * 回收資源
         */
        fun clearLikeTask() {
            // Each delegate is cleared and then the set is emptied, so later binds start a fresh
            // set.
            followDelegates.map {
                it.clear()
            }
            followDelegates.clear()
        }

        companion object {
            /**
             * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
             */
            private val VIEW_TYPE_MSG = 0
            private val VIEW_TYPE_SYSTEM_SPECIFICATIONS = 1
            private val VIEW_TYPE_LIKE_HOST = 2
            private val VIEW_TYPE_WON_BID = 3
            private val VIEW_TYPE_ENCOURAGE = 4
        }
    }

    /**
     * Receives the message of a long-pressed text row; the header row never reports one.
     */
    interface EventListener {
        fun onMessageLongClicked(liveMessage: LiveMessage)
    }

    /**
     * Holds product-detail requests from addWonBidMsg; they are cleared on detach.
     */
    private val compositeDisposable = CompositeDisposable()
    private var messageAdapter: MessageListAdapter
    private var latestUserMsgTv: TextView
    private var topStickyMsgLl: LinearLayout
    private var topStickyMsgNicknameTv: TextView
    private var topStickyMsgContentTv: TextView
    /**
     * Set while a banner animation chain runs; progressTopStickyMessage returns early while it is
     * true, and the chain picks up any new messages itself.
     */
    private var isAnimTopStickyMsg = false // 是否正在 animate
    /**
     * True for banner types that fade out after the queue ends; false for highestBid and wonBid,
     * which stay until clearBidTopStickyMessage.
     */
    private var shouldTopStickyDisappear = false // 下個置頂公告出來之後要不要消失
    /**
     * Shared with the caller by reference, so messages the caller appends are seen when
     * progressTopStickyMessage recomputes the end index.
     */
    private var topStickyMsgList: MutableList<LiveMessage>? = null
    /**
     * Index of the banner message shown or being shown; the end listeners advance it.
     */
    private var topStickyMsgQueueNowIndex = 0
    /**
     * Last index of topStickyMsgList, set to size - 1 on each progressTopStickyMessage call.
     */
    private var topStickyMsgQueueEndIndex = 0
    /**
     * 16dp, used as both width and height of every banner icon.
     */
    private val topStickyMsgCartIconSize by lazy {
        getDp(16)
    }

    /**
     * The ScaleDrawable wrapper's getDrawable hands back the inner drawable, so its size comes
     * from the bounds set below; setCompoundDrawables needs those explicit bounds.
     */
    private val topStickyMsgCartIconDrawable by lazy {
        drawable(R.drawable.auc_vt_ic_cart_dark)
            .let {
                ScaleDrawable(it, Gravity.CENTER, topStickyMsgCartIconSize, topStickyMsgCartIconSize).drawable
            }?.apply {
                setBounds(0, 0, topStickyMsgCartIconSize.toInt(), topStickyMsgCartIconSize.toInt())
            }
    }

    /**
     * Same sizing as the cart icon, plus a tint in the main dark colour.
     */
    private val topStickyMsgAnnouncementIconDrawable by lazy {
        drawable(R.drawable.auc_vt_ic_live_msg_announcement)
            .apply {
                setTint(color(R.color.auc_palette_main_dark))
            }
            .let {
                ScaleDrawable(it, Gravity.CENTER, topStickyMsgCartIconSize, topStickyMsgCartIconSize).drawable
            }?.apply {
                setBounds(0, 0, topStickyMsgCartIconSize.toInt(), topStickyMsgCartIconSize.toInt())
            }
    }

    /**
     * Follow icon, tinted and sized like the announcement icon.
     */
    private val topStickyMsgFollowIconDrawable by lazy {
        drawable(R.drawable.auc_vt_ic_live_msg_follow)
            .apply {
                setTint(color(R.color.auc_palette_main_dark))
            }
            .let {
                ScaleDrawable(
                    it,
                    Gravity.CENTER,
                    topStickyMsgCartIconSize,
                    topStickyMsgCartIconSize
                ).drawable
            }?.apply {
                setBounds(0, 0, topStickyMsgCartIconSize.toInt(), topStickyMsgCartIconSize.toInt())
            }
    }

    /**
     * Hammer icon for wonBid and highestBid, tinted and sized like the others.
     */
    private val topStickyMsgHammerIconDrawable by lazy {
        drawable(R.drawable.auc_icon_hammer)
            .apply {
                setTint(color(R.color.auc_palette_main_dark))
            }
            .let {
                ScaleDrawable(it, Gravity.CENTER, topStickyMsgCartIconSize, topStickyMsgCartIconSize).drawable
            }?.apply {
                setBounds(0, 0, topStickyMsgCartIconSize.toInt(), topStickyMsgCartIconSize.toInt())
            }
    }

    /**
     * Built once: fades the banner from 1 to 0 over 400ms. It normally waits a start delay of
     * 15000 - 700 = 14300ms, which clearBidTopStickyMessage drops to 0.
     */
    private var lastTopStickyDisappearAnimator: Animator? = null // 最後一個置頂公告消失 hold 住
    /**
     * Built once and replayed for every banner message; its end listener moves the queue forward.
     */
    private var topStickyTransitionAnimator: ObjectAnimator? = null

    /**
     * Shows the banner when a slide-in starts and, when it ends, either swaps in the next
     * banner-type message or holds and then ends the chain.
     */
    private val mAfterTransitionAnimListener: SimpleAnimatorListener

    init {
        inflate(context, R.layout.auc_live_message_output_layout, this)
        topStickyMsgLl = findViewById(R.id.ll_top_msg)
        topStickyMsgNicknameTv = findViewById(R.id.tv_top_msg_nickname)
        topStickyMsgContentTv = findViewById(R.id.tv_top_msg_content)
        latestUserMsgTv = findViewById(R.id.tv_latest_user_msg)

        messageAdapter = MessageListAdapter()

        // Tapping the hint hides it and jumps to the newest message.
        FastClickUtils.fastClicks(latestUserMsgTv).subscribe {
            latestUserMsgTv.visibility = View.GONE
            messageAdapter.scrollToBottom()
        }

        findViewById<RecyclerView>(R.id.live_message_rv).let { messageListRv ->
            with(messageListRv) {
                layoutManager = LinearLayoutManager(context).apply {
                    // stackFromEnd keeps a short chat pinned to the bottom of the list area.
                    recycleChildrenOnDetach = true
                    stackFromEnd = true
                }
                adapter = messageAdapter
                // Lives as long as the view, so it keeps working after the view is attached again.
                scrollStateChanges().subscribe { scrollState ->
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        val totalItemCount = messageAdapter.itemCount
                        latestUserMsgTv.visibility = if ((layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == totalItemCount - 1) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
            }
        }

        // Stored in companion fields so the static getFormatMsg can read them; every new instance
        // writes them again.
        resColorName = color(R.color.auc_transparent_80_white)
        resColorContentMsg = color(R.color.auc_white)
        resColorContentEnterRoom = color(R.color.auc_yellow)

        mAfterTransitionAnimListener = object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                topStickyMsgLl.visibility = View.VISIBLE
                isAnimTopStickyMsg = true
            }

            // Moves past the message just shown and skips any types that are not banner types.
            // Example: types enterRoom, userMessage, addCart with index 0 shown: the index goes to
            // 1, skips to 2, and addCart is then bound.
            override fun onAnimationEnd(animation: Animator) {
                topStickyMsgQueueNowIndex++
                while (topStickyMsgQueueNowIndex <= topStickyMsgQueueEndIndex &&
                    !isTopStickyMsgType(topStickyMsgList?.getOrNull(topStickyMsgQueueNowIndex)?.type)
                ) {
                    topStickyMsgQueueNowIndex++
                }
                // onBindTopStickyMessage holds, fades, swaps and replays the slide-in, and that
                // slide-in comes back here.
                if (topStickyMsgQueueNowIndex <= topStickyMsgQueueEndIndex) {
                    onBindTopStickyMessage()
                    return
                }

                // An alpha animation from 1 to 1 works as a 700ms timer before the chain ends.
                ObjectAnimator.ofFloat(topStickyMsgLl, ALPHA, 1f, 1f)
                    .setDuration(TOP_STICKY_EXIST_DURATION)
                    .apply {
                        addListener(object : SimpleAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Clearing the flag first lets progressTopStickyMessage run again
                                // below.
                                isAnimTopStickyMsg = false
                                // Messages that arrived during the hold are shown next.
                                if (topStickyMsgQueueNowIndex <= topStickyMsgQueueEndIndex &&
                                    isTopStickyMsgType(topStickyMsgList?.getOrNull(topStickyMsgQueueNowIndex)?.type)
                                ) {
                                    // Restarts the chain, which also recomputes the end index.
                                    progressTopStickyMessage()
                                    return
                                }
                                // Bid messages skip the fade and stay visible.
                                if (shouldTopStickyDisappear) {
                                    lastTopStickyDisappearAnimator?.start()
                                }
                            }
                        })
                        start()
                    }
            }
        }
    }

    // realTime message
    fun appendMessage(liveMessage: LiveMessage) {
        // The hint is decided before the row is added, so isAtBottom reflects the scroll position
        // before the new row.
        showNewMessageComingHintIfNecessary(liveMessage)
        messageAdapter.appendMsg(liveMessage)
    }

    fun clearMessages() {
        messageAdapter.clearMessages()
        messageAdapter.notifyDataSetChanged()
    }

    fun setLiveMessages(msgList: List<LiveMessage>?) {
        msgList?.let { msgs ->
            messageAdapter.setLiveMessages(ArrayList(msgs))
            messageAdapter.notifyDataSetChanged()
        }
    }

    fun setFavoriteHostInfo(liveHost: ECLiveHost?, activity: FragmentActivity?) {
        messageAdapter.setFavoriteHostInfo(liveHost, activity)
    }

    fun setActionEventListener(eventListener: LiveMessageActionView.LiveChatActionEventListener?) {
        messageAdapter.actionEventListener = eventListener
    }

    /** A long press on a message goes to this listener (the host and its helpers block users so). */
    fun setEventListener(eventListener: EventListener?) {
        messageAdapter.setEventListener(eventListener)
    }

    fun setEncourageEventListener(greetingEventListener: LiveGreetingView.LiveGreetingEventListener) {
        messageAdapter.greetingEventListener = greetingEventListener
    }

    fun setNickname(nickName: String){
        messageAdapter.nickname = nickName
    }

    fun setViewRole(role: LiveStreamManager.ViewerRole) {
        messageAdapter.setViewerRole(role)
    }

    @SuppressLint("CheckResult")
    fun addWonBidMsg(liveListing: ECLiveListing?) {
        // Nothing happens without a listing or its appListingId. The product detail is fetched,
        // and the seller name with the current price becomes a won-bid row appended on the main
        // thread. Network errors go to IgnoreNetworkErrorConsumer, and the subscription is added
        // to compositeDisposable.
        liveListing?.let { listing ->
            listing.appListingId?.let { appListingId ->
                ApiClient.getInstance()
                    .getProductDetail(appListingId, true, false)
                    .doOnSubscribe { disposable -> compositeDisposable.add(disposable) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ECProductDetail> { productDetail ->
                        val seller = productDetail.seller
                        val useName = seller.screenName
                        messageAdapter.appendMsg(
                            LiveMessage.createWonBid(
                                useName.isEmpty().let {
                                    if (it) "" else useName
                                },
                                productDetail.bid.currentPrice.toInt()
                            )
                        )
                    }, IgnoreNetworkErrorConsumer())
            }
        }
    }

    /**
     * The appended row has type "remindFavoriteHostMessage", so it binds as a LIKE_HOST row.
     */
    fun addRemindFavoriteHostMsg() {
        val remindFavoriteHostMessage = LiveMessage.createRemindFavoriteHost()
        messageAdapter.appendMsg(
            remindFavoriteHostMessage
        )
    }

    /**
     * Once the host is followed, the remind row is removed; otherwise its button is reset to
     * unfollowed.
     */
    fun updateRemindFavoriteHostStatus(isLike: Boolean) {
        if (isLike) {
            messageAdapter.removeRemindFavoriteHostBtn()
        } else {
            messageAdapter.resetRemindFavoriteHostBtn()
        }
    }

    /**
     * Kept by reference; clearTopStickyMessages empties this same list.
     */
    fun setTopStickyMessages(msg: MutableList<LiveMessage>?) {
        topStickyMsgList = msg
    }

    /**
     * Call after adding to the shared list. It refreshes the end index and returns if a chain is
     * already running. Otherwise it cancels a pending fade-out and shows the message at the
     * current index if one is left.
     */
    fun progressTopStickyMessage() {
        topStickyMsgList?.let {
            topStickyMsgQueueEndIndex = it.size - 1
        }
        if (isAnimTopStickyMsg) {
            return
        }
        lastTopStickyDisappearAnimator?.cancel()
        if (topStickyMsgQueueNowIndex > topStickyMsgQueueEndIndex) {
            return
        }
        // A null message or type shows nothing. A type outside the banner set returns from the
        // whole method with the index unchanged.
        topStickyMsgList?.get(topStickyMsgQueueNowIndex)?.let { message ->
            message.type?.let { messageType ->
                val compounds: Drawable? = when (messageType) {
                    "addCart", "grabListing" -> topStickyMsgCartIconDrawable
                    "wonBid", "highestBid" -> topStickyMsgHammerIconDrawable
                    "enterRoom" -> topStickyMsgAnnouncementIconDrawable
                    "favoriteHost" -> topStickyMsgFollowIconDrawable
                    else -> return
                }

                // Bid messages stay until clearBidTopStickyMessage; every other banner type may
                // fade after the queue ends.
                shouldTopStickyDisappear = message.type != "highestBid" && message.type != "wonBid"

                topStickyMsgNicknameTv.setCompoundDrawables(compounds, null, null, null)
                setTopStickyMsg(message)
                // Restores full opacity in case an earlier fade left the banner hidden.
                topStickyMsgLl.alpha = 1f

                if (lastTopStickyDisappearAnimator == null) {
                    lastTopStickyDisappearAnimator =
                        ObjectAnimator.ofFloat(topStickyMsgLl, ALPHA, 1f, 0f)
                            .setDuration(DISAPPEAR_DURATION)
                            .apply { interpolator = DecelerateInterpolator() }
                }
                lastTopStickyDisappearAnimator?.let {
                    // Only a zero delay is replaced, restoring the 14300ms wait after
                    // clearBidTopStickyMessage set it to 0.
                    if (it.startDelay == 0L) {
                        it.startDelay =
                            LAST_TOP_STICKY_EXIST_DURATION - TOP_STICKY_EXIST_DURATION
                    }
                }

                // Slides in from the left. Example: width 600px and margin 32px animate
                // translationX from -568 to 0 over 200ms.
                if (topStickyTransitionAnimator == null) {
                    topStickyTransitionAnimator = ObjectAnimator
                        .ofFloat(
                            topStickyMsgLl,
                            TRANSLATION_X,
                            pixelSize(R.dimen.auc_margin_item) - topStickyMsgLl.width.toFloat(),
                            0f
                        )
                        .setDuration(TRANSITION_DURATION)
                        .apply { interpolator = AccelerateInterpolator() }
                        .apply { addListener(mAfterTransitionAnimListener) }
                }

                // The start offset follows the banner's current width.
                topStickyTransitionAnimator?.setFloatValues(
                    pixelSize(R.dimen.auc_margin_item) - topStickyMsgLl.width.toFloat(),
                    0f
                )
                // The listener's start callback makes the banner visible and sets
                // isAnimTopStickyMsg.
                topStickyTransitionAnimator?.start()
            }
        }
    }

    // 加速消失
    fun clearBidTopStickyMessage() {
        if (shouldTopStickyDisappear) {
            return
        }
        lastTopStickyDisappearAnimator?.let {
            it.startDelay = 0
            lastTopStickyDisappearAnimator?.start()
        } ?: run {
            if (topStickyMsgLl.alpha > 0) {
                topStickyMsgLl.alpha = 0f
            }
        }
        shouldTopStickyDisappear = true
    }

    /**
     * Cancels only the pending fade-out; the caller's list is emptied too, since it is shared.
     */
    fun clearTopStickyMessages() {
        lastTopStickyDisappearAnimator?.cancel()
        topStickyMsgList?.clear()
        topStickyMsgQueueEndIndex = 0
        topStickyMsgQueueNowIndex = 0
    }

    /**
     * Holds the current message for 700ms and fades it to 0.1 over 400ms. It then swaps in the
     * message at the current index and replays the slide-in, whose end listener continues the
     * queue.
     */
    private fun onBindTopStickyMessage() {
        lastTopStickyDisappearAnimator?.cancel()

        val objectAnimator = ObjectAnimator
            .ofFloat(topStickyMsgLl, ALPHA, 1f, 0.1f)
            .setDuration(DISAPPEAR_DURATION)
            .apply { interpolator = DecelerateInterpolator() }

        objectAnimator.addListener(
            object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimTopStickyMsg = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The icon and the fade flag follow the message being swapped in.
                    val message = topStickyMsgList?.getOrNull(topStickyMsgQueueNowIndex)
                    // The list may have been cleared meanwhile; the chain then stops and
                    // progressTopStickyMessage can run again.
                    if (message == null) {
                        isAnimTopStickyMsg = false
                        return
                    }
                    topStickyMsgNicknameTv.setCompoundDrawables(getTopStickyMsgIcon(message.type), null, null, null)
                    shouldTopStickyDisappear = message.type != "highestBid" && message.type != "wonBid"
                    setTopStickyMsg(message)
                    topStickyMsgLl.alpha = 1f
                    topStickyTransitionAnimator?.start()
                }
            }
        )

        ObjectAnimator
            .ofFloat(topStickyMsgLl, ALPHA, 1f, 1f)
            .setDuration(TOP_STICKY_EXIST_DURATION)
            .apply { addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) { objectAnimator.start() }
            }) }
            .start()
    }

    /**
     * systemMessage banners hide the nickname; the content is always set.
     */
    private fun setTopStickyMsg(liveMessage: LiveMessage?) {
        liveMessage ?: return

        if ("systemMessage" == liveMessage.type) {
            topStickyMsgNicknameTv.visibility = View.GONE
        } else {
            topStickyMsgNicknameTv.text = liveMessage.nickname
            topStickyMsgNicknameTv.visibility = View.VISIBLE
        }

        @Suppress("DEPRECATION")
        topStickyMsgContentTv.text = liveMessage.getContent()
    }

    /**
     * Must list the same types that getTopStickyMsgIcon and progressTopStickyMessage map to icons,
     * or messages would be skipped or left iconless.
     */
    private fun isTopStickyMsgType(messageType: String?): Boolean = when (messageType) {
        "addCart", "grabListing", "wonBid", "highestBid", "enterRoom", "favoriteHost" -> true
        else -> false
    }

    private fun getTopStickyMsgIcon(messageType: String?): Drawable? = when (messageType) {
        "addCart", "grabListing" -> topStickyMsgCartIconDrawable
        "wonBid", "highestBid" -> topStickyMsgHammerIconDrawable
        "enterRoom" -> topStickyMsgAnnouncementIconDrawable
        "favoriteHost" -> topStickyMsgFollowIconDrawable
        else -> null
    }

    /**
     * Only user and host chat lines update the hint; event messages leave it as it is.
     */
    private fun showNewMessageComingHintIfNecessary(liveMessage: LiveMessage) {
        if (liveMessage.type == "userMessage" || liveMessage.type == "hostMessage") {
            latestUserMsgTv.text = liveMessage.content

            // 往上滑的時候，最後一個畫面不是新的訊息，所以顯示提示
            latestUserMsgTv.visibility = if (!messageAdapter.isAtBottom) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Follow delegates and pending product requests are cleared before the view detaches.
     */
    override fun onDetachedFromWindow() {
        messageAdapter.clearLikeTask()
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    companion object {
        private var resColorName: Int = 0
        private var resColorContentMsg: Int = 0
        private var resColorContentEnterRoom: Int = 0

        /**
         * All durations are in milliseconds.
         */
        private const val DISAPPEAR_DURATION = 400L
        private const val TOP_STICKY_EXIST_DURATION = 700L
        /**
         * The last banner's total time on screen; the fade-out delay subtracts the 700ms hold that
         * has already passed.
         */
        private const val LAST_TOP_STICKY_EXIST_DURATION = 15000L
        private const val TRANSITION_DURATION = 200L

        /**
         * Builds "nickname content" with the name and content in different colours. Example:
         * nickname "abc" and content "hi" give "abc hi", with the name colour on 0–3 and the
         * content colour on 3–6, covering the space. A null message gives "fail".
         */
        private fun getFormatMsg(msg: LiveMessage?): SpannableString {
            return msg?.let {
                val nickname = when(msg.type) {
                    "cancelledPlaceBid", "systemMessage" -> {
                        ""
                    }
                    else -> {
                        // An empty nickname stays "", so plain messages then start with a single
                        // space.
                        msg.nickname.takeIf { it.isNotEmpty() }  ?: ""
                    }
                }

                val content = when(msg.type) {
                    "cancelledPlaceBid", "systemMessage" -> {
                        msg.content
                    }
                    "highestBid" -> {
                        // highestBid leaves out the leading space when there is no nickname.
                        nickname.isEmpty().let {
                            if (it) {
                                msg.content
                            } else {
                                "$nickname ${msg.content}"
                            }
                        }
                    }
                    else -> {
                        "$nickname ${msg.content}"
                    }
                }

                val spannableString = SpannableString(content)

                // With an empty nickname this span covers no characters.
                spannableString.setSpan(ForegroundColorSpan(resColorName), 0, nickname.length, 0)

                when (msg.type) {
                    "cancelledPlaceBid", "systemMessage" -> {
                        // System and cancelled-bid messages have no nickname and are coloured
                        // entirely with the enter-room colour.
                        spannableString.setSpan(
                            ForegroundColorSpan(resColorContentEnterRoom),
                            0,
                            content.length,
                            0
                        )
                    }
                    "shareLive", "enterRoom", "highestBid", "grabListing", "favoriteHost", "placeBid" -> {
                        // Event types keep the name colour on the nickname and use the enter-room
                        // colour for the rest.
                        spannableString.setSpan(
                            ForegroundColorSpan(resColorContentEnterRoom),
                            nickname.length,
                            content.length,
                            0
                        )
                    }
                    else -> {
                        // Ordinary messages use the content colour after the nickname.
                        spannableString.setSpan(
                            ForegroundColorSpan(resColorContentMsg),
                            nickname.length,
                            content.length,
                            0
                        )
                    }
                }

                spannableString
            } ?: kotlin.run {
                SpannableString("fail")
            }
        }
    }
}
