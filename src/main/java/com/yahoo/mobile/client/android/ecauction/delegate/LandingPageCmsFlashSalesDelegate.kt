/*
 * Renders a flash-sales module on the landing page: a full-span header holds the current sale's
 * title, then either its opening-time hint or a countdown to the next sale, above a horizontal
 * list of the current sale's products. The delegate stores sales in the holder at bind time, but
 * the holder only draws them and starts its timer when attached to the window, and cancels the
 * timer on detach. The delegate also saves the horizontal scroll offset on detach and restores it
 * on attach, and resets it to the start on refresh. The product adapter adds a trailing "next
 * sale" tile when a next sale exists. Every click and the countdown's end go out through one
 * listener.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.BaseRecyclerViewAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.FullSpanLandingPageViewHolder
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageAdapterDelegate
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageViewHolder
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.FlashSale
import com.yahoo.mobile.client.android.ecauction.models.FlashSaleProduct
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsFlashSaleUIModule
import com.yahoo.mobile.client.android.ecauction.ui.CountDownClock
import com.yahoo.mobile.client.android.ecauction.ui.ItemPageHorizontalScrollingModuleItemDecoration
import com.yahoo.mobile.client.android.ecauction.ui.RoundRectProgressBar
import com.yahoo.mobile.client.android.ecauction.util.extension.getHorizontalScrollPosition
import com.yahoo.mobile.client.android.ecauction.util.extension.setHorizontalScrollPosition
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.Locale
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class LandingPageCmsFlashSalesDelegate(
    private val flashSalesEventListener: CmsFlashSalesEventListener
) : LandingPageAdapterDelegate<CmsFlashSaleUIModule> {

    /**
     * The holder most recently attached, kept so onDataRefreshing can reset its list; it is
     * cleared only when that same holder detaches.
     */
    private var viewHolder: FlashSalesViewHolder? = null

    /**
     * Saved horizontal scroll state, captured on detach and reapplied on attach; (0, 0) is the
     * start of the list.
     */
    private var scrollPosition: Pair<Int, Int> = Pair(0, 0)

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageViewHolder {
        return FlashSalesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.auc_landing_page_cms_flash_sales, parent, false
            ), flashSalesEventListener)
    }

    /**
     * Resets the saved offset and also applies it at once to any attached holder, so the visible
     * list jumps back as well as the next one attached.
     */
    override fun onDataRefreshing() {
        scrollPosition = Pair(0, 0)
        viewHolder?.recyclerView?.setHorizontalScrollPosition(scrollPosition)
    }

    /**
     * Drawing happens here, not in onBindViewHolder, so the countdown is computed from the time
     * the module actually appears.
     */
    override fun onViewAttachedToWindow(holder: LandingPageViewHolder) {
        if (holder is FlashSalesViewHolder) {
            holder.onViewAttachedToWindow()
            holder.recyclerView.setHorizontalScrollPosition(scrollPosition)
        }

        // A holder of any other type sets the reference to null.
        viewHolder = holder as? FlashSalesViewHolder
    }

    /**
     * The scroll position is read from the detaching holder before its timer is stopped.
     */
    override fun onViewDetachedFromWindow(holder: LandingPageViewHolder) {
        (holder as? FlashSalesViewHolder)?.apply {
            // Two spacing dimension resources are passed to the extension that computes the saved
            // position.
            scrollPosition = this.recyclerView.getHorizontalScrollPosition(
                R.dimen.common_space_16,
                R.dimen.common_space_4
            )
            this.onViewDetachedFromWindow()
        }
        // Identity check, so a different holder detaching does not drop the reference to one still
        // attached.
        if (viewHolder === holder) {
            viewHolder = null
        }
    }

    /**
     * Only hands the sales to the holder; they are drawn on attach. An empty list leaves the
     * holder's earlier sales unchanged.
     */
    override fun onBindViewHolder(item: CmsFlashSaleUIModule, holder: RecyclerView.ViewHolder) {
        val data: List<FlashSale> = item.dataModel as List<FlashSale>
        if (data.isNotEmpty()) {
            (holder as? FlashSalesViewHolder)?.sales = data
        }
    }

    /**
     * A single listener receives the header click, product clicks, the next-sale tile click and
     * the countdown's end.
     */
    interface CmsFlashSalesEventListener : FlashSalesViewHolder.OnCountDownEventListener {
        fun onViewAllFlashSalesClicked()
        fun onFlashSaleProductClicked(merchantId: String, position: Int)
        fun onViewNextFlashSaleClicked()
    }

    /**
     * Owns the header views, the product list and at most one running countdown timer.
     */
    class FlashSalesViewHolder(view: View, val listener: CmsFlashSalesEventListener)
        : FullSpanLandingPageViewHolder(view) {

        interface OnCountDownEventListener {
            fun onFlashSaleEventEnded()
        }

        private val titleTv : TextView = itemView.findViewById(R.id.tv_flash_sales_title_and_desc)
        private val saleOpeningHintTv: TextView = itemView.findViewById(R.id.tv_flash_sale_opening_hint)
        private val countDownClock: CountDownClock = itemView.findViewById<CountDownClock>(R.id.count_down_clock).apply {
            hideMillis()
            setSemiColonColor(ContextCompat.getColor(context, R.color.black))
            setBoardColor(ContextCompat.getColor(context, R.color.black))
        }

        /**
         * Public so the delegate can read and restore its scroll position.
         */
        val recyclerView: RecyclerView
        private val flashSalesAdapter: FlashSalesAdapter = FlashSalesAdapter(listener = listener)

        init {
            // Clicks on the header's view-all text are forwarded to onViewAllFlashSalesClicked.
            view.findViewById<TextView>(R.id.tv_view_all)?.let {
                FastClickUtils.fastClicks(it).subscribe { listener.onViewAllFlashSalesClicked() }
            }
            recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                addItemDecoration(ItemPageHorizontalScrollingModuleItemDecoration(context))
                adapter = flashSalesAdapter
            }
        }

        private var countDownTimer: FlashSaleCountDownTimer? = null

        private fun bindData(sales: List<FlashSale>) {

            // The first sale is the current one and the second, if any, the next; callers invoke
            // this only with a non-empty list.
            val currentSale: FlashSale = sales[0]
            val nextSale: FlashSale? = if (sales.size > 1) sales[1] else null

            val titleTvString = String.format(Locale.TAIWAN, TITLE_PATTERN, currentSale.eventTitle, currentSale.eventSubtitle)
            titleTv.text = titleTvString

            val now: Instant = Instant.now()
            val currentEpochSecond: Long = now.epochSecond
            // A sale counts as started at its exact start second: start 1000 and now 1000 gives
            // true.
            val isEventStarted = currentEpochSecond >= currentSale.startedEpochSeconds
            saleOpeningHintTv.visibility = if (isEventStarted) View.GONE else View.VISIBLE
            // The clock shows only when the current sale has started and a next sale exists; in
            // every other case the opening hint is shown instead.
            countDownClock.visibility = if (isEventStarted && nextSale != null) View.VISIBLE else View.GONE
            if (isEventStarted && nextSale != null) {
                // 已開賣且有下一檔，倒數至下一檔開賣時間
                val targetEpochSecond = nextSale.startedEpochSeconds
                // Example: next sale starts at 5000 and now is 4400, so 600 seconds remain, which
                // becomes 600000 ms for the timer.
                val remainSeconds = targetEpochSecond - currentEpochSecond
                var remainMilliSeconds = Duration.ofSeconds(remainSeconds).toMillis()

                // set remain time
                countDownTimer?.cancel()
                countDownTimer = FlashSaleCountDownTimer(remainMilliSeconds, countDownClock, listener)
                countDownTimer?.start()
            } else {
                // 還沒開賣，或是沒有下一檔，顯示 HH:mm 開賣時間
                val saleOpeningHint = currentSale.startedEpochSeconds.let {
                    // The hint shows the current sale's start time formatted as hours and minutes.
                    TimesUtils.getFormatDateTimeStringFromEpochSecond(
                        currentSale.startedEpochSeconds,
                        "HH:mm"
                    )
                }
                saleOpeningHintTv.text = itemView.context.getString(R.string.auc_flash_sale_opening_hint_pattern, saleOpeningHint)
            }

            // Passing the next sale makes the adapter append its next-sale tile; null leaves only
            // the products.
            flashSalesAdapter.updateData(currentSale.products, nextSale)
        }

        fun onViewAttachedToWindow() {
            if (sales.isNotEmpty()) {
                bindData(sales)
            }
        }

        /**
         * Stops ticks while the holder is off screen; the next attach builds a new timer from the
         * then-current time.
         */
        fun onViewDetachedFromWindow() {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        /**
         * Set by the delegate's onBindViewHolder and read only when attached; empty means nothing
         * is drawn.
         */
        var sales: List<FlashSale> = emptyList()
    }

    /**
     * Counts down in one-second steps; the clock and listener are held weakly so the pending timer
     * does not keep them reachable.
     */
    class FlashSaleCountDownTimer(
        timeLeftInMillis: Long, countDownClock: CountDownClock, listener: CmsFlashSalesEventListener
    ) : CountDownTimer(timeLeftInMillis, Duration.ofSeconds(1).toMillis()) {

        private val countDownClockWeakRef = WeakReference<CountDownClock>(countDownClock)
        private val listenerWeakRef = WeakReference<CmsFlashSalesEventListener>(listener)

        /**
         * Shows zero and reports that the sale ended, if the clock and listener are still
         * reachable.
         */
        override fun onFinish() {
            countDownClockWeakRef.get()?.setTime(0)
            listenerWeakRef.get()?.onFlashSaleEventEnded()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Updates are skipped while the clock is hidden.
            if (countDownClockWeakRef.get()?.visibility == View.VISIBLE) {
                countDownClockWeakRef.get()?.setTime(millisUntilFinished)
            }
        }

    }

    class FlashSalesAdapter(
        private var data: List<FlashSaleProduct> = emptyList(),
        private val listener: CmsFlashSalesEventListener
    ) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

        companion object {
            private const val VIEW_TYPE_ITEM: Int = 0
            private const val VIEW_TYPE_VIEW_ALL: Int = 1
        }

        private var nextFlashSale: FlashSale? = null

        /**
         * Example: 5 products and a next sale give 6 items, with index 5 as the next-sale tile.
         */
        override fun getItemCount(): Int = if (nextFlashSale == null) data.size else data.size + 1

        override fun getItemViewType(position: Int): Int = when {
            nextFlashSale != null && position == itemCount - 1 -> VIEW_TYPE_VIEW_ALL
            else -> VIEW_TYPE_ITEM
        }

        /**
         * Only product cards need binding; they sit before the tile, so position always indexes
         * the product list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is FlashSaleItemViewHolder -> holder.bind(data[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // The tile reuses the generic see-all layout with its text changed to the
                // next-sale label.
                VIEW_TYPE_VIEW_ALL -> {
                    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.auc_recycler_view_see_all, parent, false)
                    FlashSaleViewAllItemViewHolder(view, listener)
                }
                else -> {
                    val view: View = LayoutInflater.from(parent.context).inflate(R.layout.auc_landing_page_flash_sales_item, parent, false)
                    FlashSaleItemViewHolder(view, listener)
                }
            }
        }

        fun updateData(data: List<FlashSaleProduct>, nextFlashSale: FlashSale?) {
            this.data = data
            this.nextFlashSale = nextFlashSale

            // A full refresh, since both the product list and whether the tile exists may change.
            notifyDataSetChanged()
        }
    }

    class FlashSaleViewAllItemViewHolder(val view: View, val listener: CmsFlashSalesEventListener)
        : RecyclerView.ViewHolder(view), View.OnAttachStateChangeListener {

        private val compositeDisposable = CompositeDisposable()

        init {
            view.findViewById<TextView>(R.id.see_all).setText(R.string.auc_flash_sale_next_sale)
            // Click handling is tied to window attachment, so subscriptions exist only while the
            // tile is on screen.
            view.addOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View?) {
            v?.let {
                // Clicks on the tile are forwarded to onViewNextFlashSaleClicked.
                compositeDisposable.add(FastClickUtils.fastClicks(v).subscribe { listener.onViewNextFlashSaleClicked() })
            }
        }

        override fun onViewDetachedFromWindow(v: View?) {
            // clear disposes the current subscriptions but keeps the container usable, so the next
            // attach can add a new one.
            compositeDisposable.clear()
        }
    }

    class FlashSaleItemViewHolder(
        view: View, val listener: CmsFlashSalesEventListener
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Set on each bind and read when the card is clicked.
         */
        private lateinit var merchantId: String

        private val compositeDisposable: CompositeDisposable = CompositeDisposable()

        private val imageIv: UriImageView = view.findViewById(R.id.iv_image)
        private val iconMetroExpressIv: UriImageView = view.findViewById(R.id.iv_metro_express_icon)
        private val flashSalePrice: TextView = view.findViewById(R.id.tv_flash_sale_price)
        private val originalPrice: TextView = view.findViewById(R.id.tv_original_price)
        private val progressBar: RoundRectProgressBar = view.findViewById(R.id.sell_state_progress_bar)

        init {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    // The click reports the product's merchant id with the card's adapter position
                    // at click time.
                    compositeDisposable.add(FastClickUtils.fastClicks(view).subscribe { listener.onFlashSaleProductClicked(merchantId, adapterPosition) })
                }

                override fun onViewDetachedFromWindow(v: View?) {
                    compositeDisposable.clear()
                }
            })
        }

        /**
         * Fills one product card: prices are formatted by StringUtils.getPrice, and the progress
         * bar shows the selling ratio with the product's percentage text.
         */
        fun bind(product: FlashSaleProduct) {
            merchantId = product.merchantId
            imageIv.loadUri(product.imageUrl)
            iconMetroExpressIv.visibility = if (product.isMetroExpressItem) View.VISIBLE else View.GONE
            flashSalePrice.text = StringUtils.getPrice(product.salePrice)
            originalPrice.text = StringUtils.getPrice(product.price)
            progressBar.setProgress(product.getSellingRatio())
            progressBar.setText(product.percentageInfo(progressBar.context))
        }
    }

    companion object {
        private const val TITLE_PATTERN = "%s %s"
    }
}
