/*
 * Builds a landing-page module of editor-picked bidding products: a header with a title, a banner
 * and a rotating live notice, above a horizontal three-row grid of product cards that ends in a
 * view-all card. The landing-page adapter drives the delegate, which creates and binds ViewHolder
 * and keeps the grid's scroll position across detach and attach. While the module is attached, the
 * delegate listens on a socket room and passes incoming messages to the holder's ViewSwitcher, at
 * most one switch per delay window. ViewHolder pads the config's products into a list for
 * EditorPickedBiddingProductAdapter, which picks one of three card holders per item, and
 * GridDividerItemDecoration spaces the cards. Each product card runs its own CountDownTimer while
 * attached: it swaps a TimerView for a CountDownClock under one day and turns the clock orange
 * under one hour.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.graphics.Rect
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.annotation.DimenRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecauction.adapters.BaseRecyclerListAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.SocketManager
import com.yahoo.mobile.client.android.ecauction.listener.SimpleSocketListener
import com.yahoo.mobile.client.android.ecauction.models.CmsEditorPickedBiddingProductsConfig
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage
import com.yahoo.mobile.client.android.ecauction.models.internal.EditorPickedBiddingProductsUIModule
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.DefaultErrorConsumer
import com.yahoo.mobile.client.android.ecauction.ui.CountDownClock
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.getHorizontalScrollPosition
import com.yahoo.mobile.client.android.ecauction.util.extension.setHorizontalScrollPosition
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Holds the module's shared state: the currently attached holder, the saved scroll position and
 * the notice throttle. eventListener is handed to every holder it creates, so every click in the
 * module reaches the same listener.
 */
class LandingPageEditorPickedBiddingProductsDelegate(private val eventListener: EventListener)
    : LandingPageAdapter.LandingPageAdapterDelegate<EditorPickedBiddingProductsUIModule> {
    companion object {
        val TAG: String = LandingPageEditorPickedBiddingProductsDelegate::class.java.simpleName
        /**
         * Sentinel product id for the trailing view-all card; EditorPickedBiddingProductAdapter
         * maps it to the VIEW_ALL view type.
         */
        private const val PRODUCT_ID_VIEW_ALL: String = "view_all"
        /**
         * Sentinel product id for the filler items that pad the last column; it maps to the
         * EMPTY_RECORD view type.
         */
        private const val PRODUCT_ID_EMPTY_VIEW: String = "empty_view"
        /**
         * Number of rows in the horizontal grid. It is also the padding modulus in
         * createListToDisplay and the span given to the last item.
         */
        private const val SPAN_SIZE = 3
        /**
         * Length of the window in which incoming socket messages are only stored, not shown.
         */
        private const val NOTIFY_DELAY_SECOND = 3L
    }

    /**
     * The holder currently on screen, set on bind and attach and cleared on detach. Socket
     * callbacks and the delay timer update the UI through it, so they do nothing while it is null.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Holds the socket-join and delay-timer subscriptions so onDestroyView can cancel them
     * together.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    // Horizontal scroll position kept across detach / attach of the module view
    private var scrollPosition: Pair<Int, Int> = Pair(0, 0)

    /**
     * True while a delay window is open; while it is set, socket messages are only recorded in
     * notifyData.
     */
    private var isSetNotifyTimeDelay: Boolean = false
    /**
     * Latest message received from the socket, overwritten on every message whether or not it was
     * shown.
     */
    private var notifyData: SocketLiveMessage? = null

    /**
     * Opens a delay window for a message that was just shown. When the window ends, the latest
     * stored message is shown if its content differs from this one, and a new window opens. For
     * example, if A arrives at 0 s, B at 1 s and C at 2 s, A shows at once, C shows at 3 s (B is
     * never shown), and the next window runs to 6 s.
     */
    private fun setNotifyTimeDelay(notifyData: SocketLiveMessage) {
        isSetNotifyTimeDelay = true
        // The timer runs on the io scheduler and completes on the main thread, so the flag and the
        // views are only touched on the main thread.
        val subscription = Completable.timer(NOTIFY_DELAY_SECOND, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    isSetNotifyTimeDelay = false
                    val delayNotifyData = this.notifyData
                    // Compares content with the message shown at the start of this window. If
                    // nothing new arrived, the loop stops with the flag cleared, and the next
                    // socket message is shown at once.
                    if (delayNotifyData != null && delayNotifyData.content != notifyData.content) {
                        viewHolder?.updateNotifyData(delayNotifyData)
                        setNotifyTimeDelay(delayNotifyData)
                    }
                }
                .subscribe()
        // Adding the timer to compositeDisposable lets onDestroyView cancel a pending window.
        compositeDisposable.add(subscription)
    }

    /**
     * Inflates the module layout. The holder's init block looks up its child views and sets up the
     * inner grid straight away.
     */
    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.auc_landing_page_editor_pick_bids, parent, false)
        return ViewHolder(view, eventListener)
    }

    /**
     * Resets the saved position to the start and applies it to the visible grid, so refreshed data
     * is shown from the first column.
     */
    override fun onDataRefreshing() {
        scrollPosition = Pair<Int, Int>(0, 0)
        viewHolder?.recyclerView?.setHorizontalScrollPosition(scrollPosition)
    }

    /**
     * Leaves the room, cancels the socket subscription and any pending delay timer, and clears the
     * flag so a later attach starts unthrottled.
     */
    fun onDestroyView() {
        SocketManager.leaveSocketRoom("99151430198093")
        compositeDisposable.clear()
        isSetNotifyTimeDelay = false
    }

    /**
     * Restores the saved scroll position on the holder and joins the fixed socket room. Each
     * message is stored first, then shown right away only when no delay window is open.
     */
    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        if (holder is ViewHolder) {
            viewHolder = holder
            holder.recyclerView?.setHorizontalScrollPosition(scrollPosition)
        }
        // The same room id is used for joining here and for leaving in onViewDetachedFromWindow
        // and onDestroyView.
        val subscription = SocketManager.joinSocketRoom(
                "99151430198093",
                object : SimpleSocketListener() {
                    override fun onSocketReceiveMessage(msgData: SocketLiveMessage) {
                        notifyData = msgData
                        if (!isSetNotifyTimeDelay) {
                            viewHolder?.updateNotifyData(msgData)
                            setNotifyTimeDelay(msgData)
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    Log.d(TAG, "Socket join success ")
                }, DefaultErrorConsumer())
        // This subscription is only cleared in onDestroyView; a detach leaves the room but keeps
        // the subscription in the container.
        compositeDisposable.add(subscription)
    }

    /**
     * Saves the grid's horizontal scroll position, measured with the 16 and 12 spacing dimens used
     * by the item decoration, then drops the holder reference and leaves the socket room.
     */
    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        if (holder is ViewHolder) {
            scrollPosition = holder.recyclerView.getHorizontalScrollPosition(
                    R.dimen.common_space_16,
                    R.dimen.common_space_12)
        }
        viewHolder = null
        SocketManager.leaveSocketRoom("99151430198093")
    }

    /**
     * Binds the config to the holder and makes it the current holder, so socket updates reach a
     * holder that was bound but not yet reported as attached.
     */
    override fun onBindViewHolder(item: EditorPickedBiddingProductsUIModule,
                                  holder: RecyclerView.ViewHolder) {
        (holder as? ViewHolder)?.also {
            viewHolder = it
            it.bindConfigData(item.dataModel)
        }
    }

    /**
     * Callbacks for the module's clicks. Every click handler in this file first returns early when
     * FastClickUtils reports a fast click.
     */
    interface EventListener {
        fun onEditorPickedBiddingProductClicked(productId: String, position: Int)
        fun onViewAllEditorPickedBiddingProducts(link: String?)
        fun onEditorPickedBiddingProductsBannerClicked(link: String?)
        fun onEditorPickedBiddingNotifyClicked(productId: String, msg: String)
    }

    /**
     * Header and grid of the module. Its init block wires the inner adapter and click handlers and
     * seeds both children of the notice switcher; bindConfigData then fills them in.
     */
    class ViewHolder(
            view: View,
            eventListener: EventListener
    ) : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {
        /**
         * Lazy, so the grid and its layout manager are set up on first access, which happens in
         * init when the adapter is assigned.
         */
        val recyclerView: RecyclerView by lazy { view.recyclerView() }
        private lateinit var bannerUriIv: UriImageView
        private lateinit var viewAllTv: TextView
        private lateinit var notifyWrap: ViewGroup
        private lateinit var notifyVs: ViewSwitcher
        lateinit var titleTv: TextView
        private lateinit var adapter: EditorPickedBiddingProductAdapter

        /**
         * Text placed before the listing name in each notice message.
         */
        private val notifyPrefix: String = string(R.string.auc_landing_page_editor_pick_bids_notify_prefix)
        private var bannerTargetLink: String? = null
        private var titleViewAllLink: String? = null

        /**
         * Copies the title, banner and products into the views. The banner is hidden when its
         * image URI is null or empty, and a banner click falls back to the title's link when the
         * banner has no target link.
         */
        fun bindConfigData(config: CmsEditorPickedBiddingProductsConfig) {
            titleTv.text = config.title.text
            titleViewAllLink = config.title.link
            bannerUriIv.loadUri(config.banner.bannerImageUri)
            bannerUriIv.visibility = if (config.banner.bannerImageUri.isNullOrEmpty()) View.GONE else View.VISIBLE
            val targetLink = config.banner.targetLink
            bannerTargetLink = if (targetLink.isNullOrEmpty()) titleViewAllLink else targetLink
            adapter.setViewAllTargetLink(titleViewAllLink)
            // submitList diffs against the previous list using the callback set up in init.
            adapter.submitList(createListToDisplay(config.mncProducts))
        }

        /**
         * 1. append empty items up to the next multiple of the span size (a whole empty column when already aligned).
         * 2. add a view card for view all products button at the End.
         */
        private fun createListToDisplay(src: List<MNCProduct>): List<MNCProduct> {
            val listToDisplay = src.toMutableList()
            val remainder = listToDisplay.size % SPAN_SIZE
            // Counts of 0 until (SPAN_SIZE - remainder), so the number of empties added is always
            // 1 to SPAN_SIZE, never 0.
            repeat((0 until SPAN_SIZE - remainder).count()) {
                listToDisplay.add(MNCProduct.Builder().setId(PRODUCT_ID_EMPTY_VIEW).build())
            }
            listToDisplay.add(MNCProduct.Builder().setId(PRODUCT_ID_VIEW_ALL).build())
            return listToDisplay
        }

        /**
         * Listing id and message of the notice now shown; the notice click handler reports them.
         */
        private var notifyListingId: String? = null
        private var notifyMsg: String? = null

        /**
         * findViewById results are assigned to the lateinit fields here, so they must all exist in
         * auc_landing_page_editor_pick_bids.
         */
        init {
            bannerUriIv = view.findViewById(com.yahoo.mobile.client.android.ecauction.core.R.id.iv_module_banner)
            viewAllTv = view.findViewById(com.yahoo.mobile.client.android.ecauction.core.R.id.tv_view_all)
            notifyWrap = view.findViewById(com.yahoo.mobile.client.android.ecauction.core.R.id.cl_module_notify_wrap)
            notifyVs = view.findViewById(com.yahoo.mobile.client.android.ecauction.core.R.id.vs_module_notify)
            titleTv = view.findViewById(com.yahoo.mobile.client.android.ecauction.core.R.id.tv_module_title)
            // Items match by id, so sentinel items keep their place across submits. Contents match
            // when price, end time or bid count is equal.
            adapter = EditorPickedBiddingProductAdapter(object : DiffUtil.ItemCallback<MNCProduct>() {
                override fun areItemsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
                    return oldItem.currentPrice.compareTo(newItem.currentPrice) == 0 ||
                            oldItem.endTime == newItem.endTime ||
                            oldItem.bidCount == newItem.bidCount
                }
            }, eventListener).also {
                // This first access of recyclerView runs the lazy setup in recyclerView() before
                // the adapter is attached.
                recyclerView.adapter = it
            }
            viewAllTv.setOnClickListener {
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                eventListener.onViewAllEditorPickedBiddingProducts(titleViewAllLink)
            }
            bannerUriIv.setOnClickListener {
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                eventListener.onEditorPickedBiddingProductsBannerClicked(bannerTargetLink)
            }
            notifyWrap.setOnClickListener {
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                val listingId = notifyListingId
                val msg = notifyMsg
                // Nothing is reported until a notice with a non-empty listing id and a message has
                // been shown; the default notice set below sets neither.
                if (listingId != null && msg != null && listingId.isNotEmpty()) {
                    eventListener.onEditorPickedBiddingNotifyClicked(listingId, msg)
                }
            }
            notifyVs.setInAnimation(view.context, R.anim.auc_landing_notify_module_switch_in)
            notifyVs.setOutAnimation(view.context, R.anim.auc_landing_notify_module_switch_out)

            // Default content of the notify switcher: bold icon on a drawable background and a default message
            val currentIconTv: TextView = notifyVs.currentView.findViewById(R.id.tv_module_notify_icon)
            val nextIconTv: TextView = notifyVs.nextView.findViewById(R.id.tv_module_notify_icon)
            val drawable = AppCompatResources.getDrawable(notifyVs.context, R.drawable.auc_vt_landing_module_notify_icon)
            currentIconTv.background = drawable
            currentIconTv.setTypeface(null, Typeface.BOLD)
            currentIconTv.setText(R.string.auc_landing_page_editor_pick_bids_notify_default_icon)
            notifyVs.currentView.findViewById<TextView>(R.id.tv_module_notify_msg).setText(R.string.auc_landing_page_editor_pick_bids_notify_default_msg)

            nextIconTv.background = drawable
            nextIconTv.setTypeface(null, Typeface.BOLD)
        }

        /**
         * Writes the message into the hidden child of the switcher and then animates it in, so the
         * visible notice never changes mid-display. Nothing happens when the message has no
         * attribute.
         */
        fun updateNotifyData(msgData: SocketLiveMessage) {
            msgData.attribute ?: return
            val layout = notifyVs.nextView as ViewGroup
            val notifyIcon = layout.findViewById<TextView>(R.id.tv_module_notify_icon)
            // This local shadows the notifyMsg field; the field is written through this.notifyMsg
            // below.
            val notifyMsg = layout.findViewById<TextView>(R.id.tv_module_notify_msg)

            msgData.attribute?.nickname?.also {
                if (it.isNotEmpty()) {
                    // The icon shows the first character of the nickname. With an empty or null
                    // nickname it keeps whatever text that child held before.
                    notifyIcon.text = it[0].toString()
                }
            }
            msgData.attribute?.listingName?.also {
                if (it.isNotEmpty()) {
                    val message = "$notifyPrefix $it"
                    // Only a non-empty listing name replaces the stored message; otherwise the
                    // field and the text view keep their earlier values.
                    this.notifyMsg = message
                    SpannableString(message).also { spannable ->
                        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        notifyMsg.text = spannable
                    }
                }
            }
            notifyVs.showNext()
            // The listing id is set even when null or empty, in which case the click handler does
            // nothing until a later notice.
            notifyListingId = msgData.attribute?.listingId
        }

        /**
         * Sets up the inner grid: SPAN_SIZE rows scrolling horizontally. The last adapter position
         * takes all SPAN_SIZE spans, so the view-all card fills a whole column by itself.
         */
        private fun View.recyclerView(): RecyclerView {
            return findViewById<RecyclerView>(com.yahoo.mobile.client.android.ecauction.core.R.id.recycler_view).also {
                val layoutManager = GridLayoutManager(context, SPAN_SIZE, GridLayoutManager.HORIZONTAL, false).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val adapter = it.adapter
                            // The span is read from the live adapter. Before an adapter is set, or
                            // for any other position, the span is 1.
                            return if (adapter != null && adapter.itemCount == position + 1) {
                                SPAN_SIZE
                            } else {
                                1
                            }
                        }
                    }
                }
                it.isNestedScrollingEnabled = false
                it.setHasFixedSize(true)
                it.layoutManager = layoutManager
                it.addItemDecoration(GridDividerItemDecoration(SPAN_SIZE, R.dimen.common_space_12))
            }
        }
    }

    /**
     * Chooses a card type from each item's id and binds only real products; filler items are blank
     * views. The view-all link is stored here and handed to the view-all card at bind time.
     */
    class EditorPickedBiddingProductAdapter(
            diffCallback: DiffUtil.ItemCallback<MNCProduct>,
            private val eventListener: EventListener
    ) : BaseRecyclerListAdapter<MNCProduct, RecyclerView.ViewHolder>(diffCallback) {
        companion object {
            private const val PICKED_BIDDING_PRODUCT: Int = 0
            private const val VIEW_ALL: Int = 2
            private const val EMPTY_RECORD: Int = 1
        }

        /**
         * (view_all) view card link for edit picked bidding products.
         */
        private var viewAllTargetLink: String? = null

        fun setViewAllTargetLink(viewAllTargetLink: String?) {
            this.viewAllTargetLink = viewAllTargetLink
        }

        /**
         * An item whose id is null, or any id other than the two sentinels, is treated as a real
         * product.
         */
        override fun getItemViewType(position: Int): Int = getItem(position)?.id.let { id ->
            when {
                id == PRODUCT_ID_VIEW_ALL -> VIEW_ALL
                id == PRODUCT_ID_EMPTY_VIEW -> EMPTY_RECORD
                else -> PICKED_BIDDING_PRODUCT
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                PICKED_BIDDING_PRODUCT -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.auc_landing_page_editor_picked_bidding_product, parent, false).also {
                        // Each product card is 85% of the screen width wide, so part of the next
                        // column stays visible.
                        it.layoutParams.width = (ViewUtils.getScreenWidth() * 0.85f).toInt()
                    }.let {
                        PickedBiddingProductViewHolder(it, eventListener)
                    }
                }
                VIEW_ALL -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.auc_landing_page_editor_picked_bidding_products_view_all, parent, false).let {
                        ViewAllViewHolder(it, eventListener)
                    }
                }
                EMPTY_RECORD -> {
                    // Filler items are bare Views with no content; they only take up a grid cell.
                    View(parent.context).let {
                        EmptyViewViewHolder(it)
                    }
                }
                else -> {
                    // Only the three types returned by getItemViewType are expected here.
                    throw IllegalArgumentException("Can not create view holder with view type id = [$viewType]")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                VIEW_ALL -> {
                    val viewAllViewHolder = (holder as? ViewAllViewHolder)
                    // The link is read on every bind, so a new link set before submitList reaches
                    // a rebound view-all card.
                    viewAllViewHolder?.also { it.viewAllTargetLink = viewAllTargetLink }
                }
                PICKED_BIDDING_PRODUCT -> {
                    val item = getItem(position)
                    if (item != null) {
                        val productViewHolder = (holder as? PickedBiddingProductViewHolder)
                        productViewHolder?.bindData(item)
                    }
                }
                else -> { /* no-op */ }
            }
        }
    }

    /**
     * Sets horizontal gaps between cards and toggles each product card's divider.
     * offsetDimenResource is a dimension resource id, turned into pixels on every call.
     */
    class GridDividerItemDecoration(
            private val gridSpanSizeCount: Int,
            @DimenRes private val offsetDimenResource: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With no offset resource or a single span, every offset is set to zero.
            if (offsetDimenResource != 0 && gridSpanSizeCount > 1) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val viewHolder = parent.getChildViewHolder(view)
                when (viewHolder) {
                    is PickedBiddingProductViewHolder -> {
                        // Left padding = 16dp for the items of the first column
                        outRect.left = pixelOffset(
                                if (parent.getChildAdapterPosition(view) < 3) {
                                    R.dimen.common_space_16
                                } else {
                                    offsetDimenResource
                                })
                        // The divider is hidden on the bottom row of each column: positions 2, 5,
                        // 8 and so on when gridSpanSizeCount is 3.
                        val show: Int = if (childAdapterPosition % gridSpanSizeCount == gridSpanSizeCount - 1) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        viewHolder.dividerView.visibility = show
                    }
                    is ViewAllViewHolder -> {
                        // The view-all card gets the normal left gap and a 16dp right inset, since
                        // it ends the list.
                        outRect.left = pixelOffset(offsetDimenResource)
                        outRect.right = pixelOffset(R.dimen.common_space_16)
                    }
                    else -> {
                        // no-op
                    }
                }
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    /**
     * Reports a click with whatever link the adapter set at its last bind, which may be null.
     */
    class ViewAllViewHolder(view: View, eventListener: EventListener) : RecyclerView.ViewHolder(view) {
        var viewAllTargetLink: String? = null

        init {
            view.setOnClickListener {
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                eventListener.onViewAllEditorPickedBiddingProducts(viewAllTargetLink)
            }
        }
    }

    /**
     * Holder for a blank filler cell.
     */
    class EmptyViewViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A product card that shows price, bid count and remaining time. While attached it runs a
     * one-second CountDownTimer that moves currentState forward and restyles the clock as the end
     * time gets closer.
     */
    class PickedBiddingProductViewHolder(
            view: View,
            eventListener: EventListener
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            private val ONE_HOUR_IN_MILLIS: Long = TimeUnit.HOURS.toMillis(1)
            private val ONE_DAY_IN_MILLIS: Long = TimeUnit.DAYS.toMillis(1)
            /**
             * The three display stages. The timer only moves forward through them: 1 to 2 when
             * under a day is left, 2 to 3 when under an hour is left.
             */
            private const val STATE_MORE_THAN_ONE_DAY = 1
            private const val STATE_LESS_THAN_ONE_DAY = 2
            private const val STATE_LESS_THAN_ONE_HOUR = 3
        }

        private var countDownTimer: CountDownTimer? = null
        /**
         * The bound product. The attach listener and the click handler read it, so both do nothing
         * before the first bind.
         */
        private var item: MNCProduct? = null

        lateinit var timerView: TimerView
        lateinit var countDownClock: CountDownClock
        lateinit var dividerView: View
        private lateinit var productIv: UriImageView
        private lateinit var productTitleTv: TextView
        private lateinit var productCurrentPriceTv: TextView
        private lateinit var productBidCountTv: TextView
        /**
         * Colors are resolved once, when the holder is built.
         */
        var colorOrange: Int = color(R.color.auc_orange)
        var colorDark: Int = color(R.color.text_main)
        private var currentState: Int = STATE_MORE_THAN_ONE_DAY

        init {
            productIv = view.findViewById(R.id.iv_product_img)
            countDownClock = view.findViewById(R.id.count_down_clock)
            timerView = view.findViewById(R.id.timer_view)
            productTitleTv = view.findViewById(R.id.tv_product_title)
            productCurrentPriceTv = view.findViewById(R.id.tv_product_current_price)
            productBidCountTv = view.findViewById(R.id.tv_product_bid_count)
            dividerView = view.findViewById(R.id.divider)
            countDownClock.hideMillis()
            // The timer is cancelled on detach and rebuilt on reattach, so off-screen cards do not
            // tick. triggerCountDown does nothing if the item has already ended.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val endTime = item?.endTime ?: return
                    if (countDownTimer == null) {
                        triggerCountDown(getMillisInFuture(endTime))
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    clearCountDownTimer()
                }
            })
            view.setOnClickListener {
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                item?.id?.also {
                    // adapterPosition is read at click time, so it is the card's current position
                    // in the adapter.
                    eventListener.onEditorPickedBiddingProductClicked(it, adapterPosition)
                }
            }
        }

        private fun clearCountDownTimer() {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        /**
         * endTime and TimesUtils.getCurrentTime() are treated as seconds: their difference is
         * converted to milliseconds, and any past time is clamped to 0. For example, an endTime of
         * 1000 with a current time of 940 gives 60,000 ms.
         */
        private fun getMillisInFuture(endTime: Long): Long {
            val temp = endTime - TimesUtils.getCurrentTime()
            return if (temp >= 0) {
                TimeUnit.SECONDS.toMillis(temp)
            } else {
                0L
            }
        }

        /**
         * Ended means no whole second is left, so an item ending exactly now counts as expired.
         */
        private fun isExpired(endTime: Long): Boolean {
            val millisInFuture = getMillisInFuture(endTime)
            return millisInFuture == 0L
        }

        /**
         * Strict comparisons: 90 minutes left is 5,400,000 ms, which is under a day (86,400,000)
         * but not under an hour (3,600,000), so the card lands in the less-than-one-day state.
         */
        private fun isGoingToExpireWithinOneDay(endTime: Long): Boolean = ONE_DAY_IN_MILLIS > getMillisInFuture(endTime)

        private fun isGoingToExpireWithinOneHour(endTime: Long): Boolean = ONE_HOUR_IN_MILLIS > getMillisInFuture(endTime)

        /**
         * Replaces any running timer with a new one that ticks once a second. The clock is updated
         * on each tick, and the state checks on each tick let a card that was bound with more than
         * a day left switch over when it crosses the limits.
         */
        private fun triggerCountDown(millisInFuture: Long) {
            if (millisInFuture <= 0) {
                return
            }
            clearCountDownTimer()
            countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
                // At the end the clock is forced to zero; its colors are left as the last state
                // set them.
                override fun onFinish() {
                    countDownClock.setTime(0L)
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished > 0) {
                        countDownClock.setTime(millisUntilFinished)
                        // Crossing below one day hides the TimerView and shows the dark clock in
                        // its place.
                        if (currentState == STATE_MORE_THAN_ONE_DAY && ONE_DAY_IN_MILLIS > millisUntilFinished) {
                            currentState = STATE_LESS_THAN_ONE_DAY
                            timerView.visibility = View.GONE

                            countDownClock.setSemiColonColor(colorDark)
                            countDownClock.setBoardColor(colorDark)
                            countDownClock.visibility = View.VISIBLE
                        } else if (currentState == STATE_LESS_THAN_ONE_DAY && ONE_HOUR_IN_MILLIS > millisUntilFinished) {
                            currentState = STATE_LESS_THAN_ONE_HOUR
                            countDownClock.setSemiColonColor(colorOrange)
                            countDownClock.setBoardColor(colorOrange)
                        }
                    }
                }
            }
            countDownTimer?.start()
        }

        /**
         * Fills in the card and sets the starting state from the time left, then starts the
         * per-second timer for any item that has not ended. Because the holders are recycled, each
         * branch sets every field it depends on.
         */
        fun bindData(mncProduct: MNCProduct) {
            item = mncProduct
            with(mncProduct) {
                productIv.loadUri(defaultImageUrl)
                productTitleTv.text = title
                productBidCountTv.text = string(R.string.auc_landing_page_editor_pick_bids_bid_count, bidCount)
                productCurrentPriceTv.text = StringUtils.getPrice(currentPrice)

                // An ended item shows a zeroed orange clock, and its timer is cleared without a
                // new one being started.
                if (isExpired(endTime)) {
                    timerView.visibility = View.GONE
                    clearCountDownTimer()
                    countDownClock.setSemiColonColor(colorOrange)
                    countDownClock.setBoardColor(colorOrange)
                    countDownClock.setTime(0L)
                    countDownClock.visibility = View.VISIBLE
                } else {
                    // With under a day left, the clock shows the time at once in dark colors, or
                    // in orange when under an hour is left, so there is no blank frame before the
                    // first tick.
                    if (isGoingToExpireWithinOneDay(endTime)) {
                        currentState = STATE_LESS_THAN_ONE_DAY
                        timerView.visibility = View.GONE
                        countDownClock.setTime(getMillisInFuture(endTime))
                        countDownClock.setSemiColonColor(colorDark)
                        countDownClock.setBoardColor(colorDark)
                        if (isGoingToExpireWithinOneHour(endTime)) {
                            currentState = STATE_LESS_THAN_ONE_HOUR
                            countDownClock.setSemiColonColor(colorOrange)
                            countDownClock.setBoardColor(colorOrange)
                        }
                        countDownClock.visibility = View.VISIBLE
                    } else {
                        currentState = STATE_MORE_THAN_ONE_DAY
                        // INVISIBLE rather than GONE keeps the clock's space while the TimerView
                        // counts down the longer span.
                        countDownClock.visibility = View.INVISIBLE
                        clearCountDownTimer()
                        timerView.startCountDown(endTime)
                        timerView.visibility = View.VISIBLE
                    }
                    // Runs in both unexpired branches, so the tick handler can later move a card
                    // from more than one day through to less than one hour.
                    triggerCountDown(getMillisInFuture(endTime))
                }
            }
        }
    }
}
