/*
 * Renders the landing-page trending keywords block: the first keyword is shown large with a hot
 * badge and an hourly time range, and the rest go to a nested horizontal grid ranked from 2. The
 * delegate inflates TrendingHotKeywordsViewHolder, which owns the nested adapter, decoration and
 * layout manager. Its bindData pushes the span count and weight cutoff into them before submitting
 * the list. Click subscriptions from every holder and every nested item go into one
 * CompositeDisposable, and only onDestroyView clears it.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.adapters.BaseRecyclerListAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECTrendingHotKeyword
import com.yahoo.mobile.client.android.ecauction.models.internal.TrendingHotKeywordsUIModule
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class LandingPageTrendingHotKeywordsDelegate(
    private val trendingHotKeywordClickListener: OnTrendingHotKeywordClickListener
) : LandingPageAdapter.LandingPageAdapterDelegate<TrendingHotKeywordsUIModule> {
    /**
     * Shared by every holder this delegate creates and by their nested adapters, so one clear
     * releases all click subscriptions; until then it grows with each holder and nested item
     * created.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.auc_landing_page_trending_hot_keywords,
            parent,
            false
        )

        return TrendingHotKeywordsViewHolder(view, trendingHotKeywordClickListener, disposable)
    }

    /**
     * clear disposes the held subscriptions but leaves the container usable, so holders created
     * afterwards can still add to it.
     */
    fun onDestroyView() {
        disposable.clear()
    }

    /**
     * Holders of any other type are skipped by the safe cast.
     */
    override fun onBindViewHolder(item: TrendingHotKeywordsUIModule, holder: RecyclerView.ViewHolder) {
        (holder as? TrendingHotKeywordsViewHolder)?.bindData(item)
    }

    override fun onDataRefreshing() {}

    /**
     * Attach and detach need no work here; subscriptions live until onDestroyView.
     */
    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    /**
     * Position is 0 for the top keyword and the nested adapter position for the others;
     * isBloodyHotKeyword mirrors whether the hot badge is visible.
     */
    interface OnTrendingHotKeywordClickListener {
        fun onTrendingHotKeywordClicked(keyword: String, position: Int, isBloodyHotKeyword: Boolean)
    }

    class TrendingHotKeywordsViewHolder(
        itemView: View,
        listener: OnTrendingHotKeywordClickListener,
        disposable: CompositeDisposable
    ) : LandingPageAdapter.FullSpanLandingPageViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
        private var topKeywordViewGroup: ViewGroup = itemView.findViewById(R.id.cl_top_keyword)
        private val keywordTv: TextView = itemView.findViewById(R.id.tv_keyword)
        private var hotIconTv: TextView = itemView.findViewById(R.id.tv_bloody_hot_icon)
        private var timelineTv: TextView = itemView.findViewById(R.id.tv_timeline)
        private val adapter = TrendingHotKeywordsAdapter(
            TrendingHotKeywordsItemCallback(),
            listener,
            disposable
        )
        /**
         * Horizontal orientation makes each span a row, so items fill each column top to bottom;
         * DEFAULT_SPAN_COUNT only holds until bindData sets the real count.
         */
        private val gridLayoutManager = GridLayoutManager(itemView.context, DEFAULT_SPAN_COUNT, GridLayoutManager.HORIZONTAL, false)

        /**
         * Read from the TextView at click time, so it reflects the last bind; whitespace-only text
         * is reported as empty.
         */
        private val keyword: String
            get() {
                return keywordTv.text.let {
                    if (it.isBlank()) "" else it.toString()
                }
            }

        private val isBloodyKeyword: Boolean
            get() {
                return hotIconTv.visibility == View.VISIBLE
            }

        init {
            if (AucEnvironment.isFunctionalTest) {
                recyclerView.setTag(R.id.auc_tag_view_type, "DsTrendingHotKeywords")
            }

            recyclerView.adapter = adapter
            recyclerView.layoutManager = gridLayoutManager
            // Stops the inner horizontal list from dispatching nested scrolls to its parents.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.addItemDecoration(TrendingHotKeywordsItemDecoration())
            // Added to the shared disposable, so the subscription stays active while this holder
            // is recycled, until onDestroyView.
            disposable.add(
                FastClickUtils.fastClicks(topKeywordViewGroup).subscribe {
                    listener.onTrendingHotKeywordClicked(
                        keyword,
                        0,
                        isBloodyKeyword
                    )
                }
            )
        }

        /**
         * Precondition: dataModel is non-empty, as index 0 is read unconditionally. The badge uses
         * the same inclusive weight >= weightCutoff rule as the nested adapter.
         */
        private fun onBindTopTrendingHotKeyword(
            uiModule: TrendingHotKeywordsUIModule
        ) {
            val topHotKeywordPair = uiModule.dataModel[0]
            keywordTv.text = topHotKeywordPair.term
            hotIconTv.visibility =
                (
                    if (topHotKeywordPair.weight >= uiModule.weightCutoff) {
                        View.VISIBLE
                    } else View.GONE
                    )

            setDataFetchedTimeline(uiModule.timestamp)
        }

        /**
         * Shows the hour ending at the timestamp, in the device's default time zone: 14:37 gives
         * 13:00－14:00, and 00:10 wraps via (0 + 23) % 24 to 23:00－00:00. Locale.US keeps the
         * digits ASCII whatever the device locale.
         */
        private fun setDataFetchedTimeline(millis: Long) {
            val calendar = GregorianCalendar()
            calendar.timeInMillis = millis

            val firstTimePoint = (calendar[Calendar.HOUR_OF_DAY] + 23) % 24
            val secondTimePoint = calendar[Calendar.HOUR_OF_DAY] % 24

            timelineTv.text = string(
                R.string.auc_landing_page_trending_hot_keywords_timeline_text,
                String.format(Locale.US, "%02d:00－%02d:00", firstTimePoint, secondTimePoint)
            )
        }

        fun bindData(
            item: TrendingHotKeywordsUIModule
        ) {
            onBindTopTrendingHotKeyword(item)

            val trendingHotKeywordsList = item.dataModel
            // Half the list size gives two columns: 10 keywords give 5 rows holding 9 nested items
            // as a 5+4 pair of columns. A single keyword gives 0, coerced to 1 because
            // GridLayoutManager rejects a span count below 1.
            val spanCount = (trendingHotKeywordsList.size / 2).coerceAtLeast(1)

            // Span count and cutoff must reach the adapter before submitList, since its binds take
            // a modulo by spanCount and compare weights against weightCutoff.
            gridLayoutManager.spanCount = spanCount
            adapter.spanCount = spanCount
            adapter.weightCutoff = item.weightCutoff
            // Index 0 is left out because it is already shown on top, so nested position p holds
            // rank p + 2.
            adapter.submitList(trendingHotKeywordsList.subList(1, trendingHotKeywordsList.size))
        }
    }

    /**
     * Lists the keywords ranked from 2 in the nested grid; the outer holder sets spanCount and
     * weightCutoff, and each bind reads them.
     */
    class TrendingHotKeywordsAdapter(
        diffCallback: DiffUtil.ItemCallback<ECTrendingHotKeyword>,
        private val keywordClickListener: OnTrendingHotKeywordClickListener?,
        val disposable: CompositeDisposable
    ) : BaseRecyclerListAdapter<ECTrendingHotKeyword, TrendingHotKeywordViewHolder>(diffCallback) {

        /**
         * The default 0 would make the modulo in onBindViewHolder throw, so it must be set before
         * the first bind.
         */
        var spanCount: Int = 0
        var weightCutoff: Float = 0f

        private fun overOrEqualToCutoff(weight: Float): Boolean {
            return weight >= weightCutoff
        }

        override fun onBindViewHolder(holder: TrendingHotKeywordViewHolder, position: Int) {
            val trendingHotKeywords = getItem(position)
            holder.positionTv.text = (position + 2).toString() // top 1 已單獨顯示
            holder.keywordTv.text = trendingHotKeywords!!.term
            holder.hotIconTv.visibility =
                if (overOrEqualToCutoff(trendingHotKeywords.weight)) View.VISIBLE else View.GONE
            // With spanCount 5 and 9 items, positions 4 and 8 hide their divider.
            holder.divider.visibility =
                if ((position + 1) % spanCount == 0 || (position + 1) == itemCount) View.GONE else View.VISIBLE // 最後一欄或最後一項不顯示分隔線
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendingHotKeywordViewHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.auc_landing_page_trending_hot_keywords_item,
                parent,
                false
            )

            val viewHolder = TrendingHotKeywordViewHolder(rootView)

            // Each created holder adds one subscription to the shared disposable. Position,
            // keyword and hot flag are all read at click time, so they follow whatever the holder
            // was last bound to.
            disposable.add(
                FastClickUtils.fastClicks(rootView).subscribe {
                    keywordClickListener?.apply {
                        onTrendingHotKeywordClicked(
                            viewHolder.getKeyword(),
                            viewHolder.absoluteAdapterPosition,
                            viewHolder.isBloodyHotKeyword()
                        )
                    }
                }
            )

            return viewHolder
        }
    }

    class TrendingHotKeywordsItemDecoration : RecyclerView.ItemDecoration() {

        @SuppressLint("PrivateResource")
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Assumes the list uses a GridLayoutManager; any other manager fails this cast.
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanCount = gridLayoutManager.spanCount
            val outerSpace = view.resources.getDimensionPixelSize(R.dimen.common_space_16)
            val innerSpace = view.resources.getDimensionPixelSize(R.dimen.common_space_8) / 2
            // Sized for two columns: for a 1080-px list with a 48-px outer and a 24-px (halved to
            // 12) inner dimension, each item is 540 − 60 = 480 px wide, and its insets add the
            // other 60 to fill 540.
            val newWidth = (parent.measuredWidth / 2) - (outerSpace + innerSpace)

            if (view.layoutParams.width != newWidth) {
                view.layoutParams.width = newWidth
            }
            // Dividing the position by the rows per column gives the column index: with spanCount
            // 5, positions 0–4 give 0 and 5–9 give 1.
            val spanIndex = parent.getChildAdapterPosition(view) / spanCount

            // 設定最左欄及最右欄的左方和右方，比其他欄寬一些
            if (spanIndex == 0) { // 第一欄的時候
                outRect.left = outerSpace
                outRect.right = innerSpace
            } else {
                outRect.left = innerSpace
                outRect.right = outerSpace
            }
        }
    }

    class TrendingHotKeywordViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val keywordTv: TextView = itemView.findViewById(R.id.tv_keyword)
        val hotIconTv: TextView = itemView.findViewById(R.id.tv_bloody_hot_icon)

        val positionTv: TextView = itemView.findViewById(R.id.tv_position)
        val divider: View = itemView.findViewById(R.id.divider)

        /**
         * Both getters read the views, so they return what the last bind wrote; blank keyword text
         * is reported as empty.
         */
        fun getKeyword(): String {
            return keywordTv.text.let {
                if (it.isBlank()) "" else it.toString()
            }
        }

        fun isBloodyHotKeyword(): Boolean {
            return hotIconTv.visibility == View.VISIBLE
        }
    }

    class TrendingHotKeywordsItemCallback : DiffUtil.ItemCallback<ECTrendingHotKeyword>() {
        /**
         * Identity comparison matches items only when the same object is resubmitted; newly
         * fetched objects count as different items.
         */
        override fun areItemsTheSame(oldItem: ECTrendingHotKeyword, newItem: ECTrendingHotKeyword): Boolean {
            return oldItem === newItem
        }

        /**
         * Contents match only when both terms are non-null and equal and count and weight agree; a
         * null term always forces a rebind.
         */
        override fun areContentsTheSame(oldItem: ECTrendingHotKeyword, newItem: ECTrendingHotKeyword): Boolean {
            return oldItem.count == newItem.count &&
                oldItem.weight == newItem.weight &&
                oldItem.term != null &&
                newItem.term != null &&
                oldItem.term == newItem.term
        }
    }

    companion object {
        private const val DEFAULT_SPAN_COUNT = 5
        private const val DEFAULT_COLUMN_COUNT = 2
    }
}
