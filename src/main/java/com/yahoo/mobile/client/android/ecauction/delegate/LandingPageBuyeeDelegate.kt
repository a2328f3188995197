/*
 * Renders one full-span landing-page section: a horizontal list of items followed by a trailing
 * "see all" cell, with an optional subtitle read from FeatureControlUtils. The outer adapter calls
 * onCreateViewHolder to inflate the section, and onBindViewHolder hands the module's list to the
 * inner list adapter, which diffs it with BuyeeItemCallback. The delegate keeps one scrollPosition
 * and one viewHolder reference. Detaching saves the horizontal offset, attaching restores it, and
 * onDataRefreshing sets it back to the start.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecauction.adapters.BaseRecyclerListAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.BuyeeItem
import com.yahoo.mobile.client.android.ecauction.models.internal.BuyeeUIModule
import com.yahoo.mobile.client.android.ecauction.ui.ItemPageHorizontalScrollingModuleItemDecoration
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.getHorizontalScrollPosition
import com.yahoo.mobile.client.android.ecauction.util.extension.setHorizontalScrollPosition
import com.yahoo.mobile.client.android.ecauction.viewHolder.BuyeeRecyclerViewHolder

/**
 * Keeps a single viewHolder and scrollPosition, so one delegate instance tracks only one section
 * holder at a time.
 */
class LandingPageBuyeeDelegate(private val buyeeListener: BuyeeRecycleViewListener)
    : LandingPageAdapter.LandingPageAdapterDelegate<BuyeeUIModule> {

    /**
     * Use this to persist recycler view horizontal scroll position when refresh activity
     */
    private var scrollPosition = Pair(0, 0)

    /**
     * Used to keep track of the bound view holder.
     */
    private var viewHolder: BuyeeDelegateViewHolder? = null

    /**
     * Each holder gets the listener passed to the delegate, and its nested adapter and "see all"
     * cells report clicks through it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.auc_landing_page_buyee, parent, false)
        return BuyeeDelegateViewHolder(view, buyeeListener)
    }

    /**
     * Restores the offset saved at the last detach, or (0, 0) after a refresh or on first display.
     */
    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? BuyeeDelegateViewHolder)?.let {
            this.viewHolder = it
            // Restore its last horizontal position
            it.recyclerView.setHorizontalScrollPosition(scrollPosition)
        }
    }

    /**
     * Also applies the reset right away to an attached holder, so a holder already on screen jumps
     * back to the start.
     */
    override fun onDataRefreshing() {
        // Reset its horizontal scroll position (data as new)
        scrollPosition = Pair(0, 0)
        viewHolder?.recyclerView?.setHorizontalScrollPosition(scrollPosition)
    }

    /**
     * Saves the offset through the getHorizontalScrollPosition extension, which is given two
     * spacing dimension resources.
     */
    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? BuyeeDelegateViewHolder)?.apply {
            // Store its last horizontal position
            scrollPosition = recyclerView.getHorizontalScrollPosition(
                R.dimen.common_space_16,
                R.dimen.common_space_4
            )
        }
        // Cleared so that onDataRefreshing does not scroll a holder that is off screen.
        this.viewHolder = null
    }

    /**
     * Also records the holder, because binding can happen before the attach callback.
     */
    override fun onBindViewHolder(uiModule: BuyeeUIModule, holder: RecyclerView.ViewHolder) {
        (holder as? BuyeeDelegateViewHolder)?.let {
            this.viewHolder = it
            it.bindData(uiModule)
        }
    }

    interface BuyeeRecycleViewListener {
        fun onBuyeeItemClicked(buyeeUrl: String?, dataPosition: Int)
        fun onBuyeeViewAllClicked()
    }

    class BuyeeDelegateViewHolder(val view: View, val listener: BuyeeRecycleViewListener)
        : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {

        /**
         * Lazy, so the layout manager and item decoration are added once, on first access, which
         * is the adapter assignment in init.
         */
        val recyclerView: RecyclerView by lazy {
            view.findViewById<RecyclerView>(R.id.recycler_view).apply {
                this.layoutManager = LinearLayoutManager(
                    view.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                this.addItemDecoration(
                    ItemPageHorizontalScrollingModuleItemDecoration(
                        view.context
                    )
                )
            }
        }

        /**
         * Each section holder owns its nested adapter, and bindData feeds new lists into that
         * adapter.
         */
        private val adapter = BuyeeRecyclerViewAdapter(BuyeeItemCallback(), listener)

        init {
            val subTitle = view.findViewById<TextView>(R.id.tv_sub_title)
            // The subtitle is hidden when the configured text is null or empty, and shown with
            // that text otherwise.
            if (TextUtils.isEmpty(FeatureControlUtils.getBuyeeSubTitle())) {
                subTitle.visibility = View.GONE
            } else {
                subTitle.visibility = View.VISIBLE
                subTitle.text = FeatureControlUtils.getBuyeeSubTitle()
            }
            recyclerView.adapter = adapter
            view.findViewById<TextView>(R.id.tv_see_all)
                .apply {
                    this.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // Drops a click that FastClickUtils reports as too soon after the
                            // previous one.
                            if (FastClickUtils.isFastClick()) {
                                return
                            }
                            listener.onBuyeeViewAllClicked()
                        }
                    })
                }
        }

        /**
         * submitList diffs against the current list, so unchanged items keep their views.
         */
        fun bindData(data: BuyeeUIModule) {
            adapter.submitList(data.dataModel)
        }
    }

    class BuyeeRecyclerViewAdapter(
        diffCallback: DiffUtil.ItemCallback<BuyeeItem>,
        private val buyeeDelegateListener: BuyeeRecycleViewListener
    ) :
        BaseRecyclerListAdapter<BuyeeItem, RecyclerView.ViewHolder>(diffCallback) {

        companion object {
            private const val BUYEE_ITEM = 0
            private const val SEE_ALL = 1
        }

        /**
         * Adds one slot for the "see all" cell only when there are items; for example, 5 items
         * give 6 slots and an empty list gives 0, so "see all" never shows alone.
         */
        override fun getItemCount(): Int {
            return if (super.getItemCount() > 0) super.getItemCount() + 1 else 0
        }

        @IntDef(BUYEE_ITEM, SEE_ALL)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ViewType

        @ViewType
        override fun getItemViewType(position: Int): Int {
            // Only the last slot is SEE_ALL; with 5 items, position 5 is SEE_ALL and positions 0
            // to 4 are items.
            return if (position + 1 == itemCount) SEE_ALL else BUYEE_ITEM
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                BUYEE_ITEM -> BuyeeRecyclerViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.auc_landing_page_buyee_item,
                        parent,
                        false
                    ), buyeeDelegateListener
                )
                SEE_ALL -> SeeAllViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.auc_recycler_view_see_all, parent, false),
                    buyeeDelegateListener
                )
                else -> {
                    // Reached only for a view type other than the two declared ones.
                    throw IllegalArgumentException("Can not create view holder with view type id = [$viewType]")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == BUYEE_ITEM) {
                // getItem is called only for item positions, since the "see all" position is one
                // past the list's end.
                getItem(position)?.let { buyeeItem ->
                    (holder as? BuyeeRecyclerViewHolder)?.bindData(buyeeItem)
                }
            }
        }

    }

    class BuyeeItemCallback : DiffUtil.ItemCallback<BuyeeItem>() {
        /**
         * Same buyeeUrl means the same item, so a moved item is animated instead of rebound.
         */
        override fun areItemsTheSame(oldItem: BuyeeItem, newItem: BuyeeItem): Boolean {
            // Items are identified by their buyee URL
            return oldItem.buyeeUrl == newItem.buyeeUrl
        }

        override fun areContentsTheSame(oldItem: BuyeeItem, newItem: BuyeeItem): Boolean {
            // Need to update the view if change title or image or current price
            return oldItem.titleJp == newItem.titleJp &&
                    oldItem.image == newItem.image &&
                    oldItem.currentPrice == newItem.currentPrice &&
                    oldItem.currentPriceJp == newItem.currentPriceJp
        }
    }

    /**
     * The listener may be null here; a click then does nothing beyond the fast-click check.
     */
    class SeeAllViewHolder(val view: View, val listener: BuyeeRecycleViewListener?)
        : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(R.id.see_all).let {
                it.setText(R.string.auc_buyee_get_recycle_view_all)
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (FastClickUtils.isFastClick()) {
                            return
                        }
                        listener?.onBuyeeViewAllClicked()
                    }
                })
            }
        }
    }
}
