/*
 * Shows a titled, horizontally scrolling row of trending topic cards inside a ConstraintLayout.
 * setData puts the title into the inflated binding and hands the topic list to a ListAdapter,
 * which diffs it and creates one fixed-size TrendingTopicCardView per row through its view holder.
 * The RecyclerView gets its layout manager, adapter and spacing decoration once in init, before
 * any data arrives.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTrendingTopicLayoutBinding
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyParentSwipeGesture
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class TrendingTopicsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    data class Data(
        val title: String,
        val topics: List<TrendingTopicCardView.Data>,
    )

    /**
     * Inflated with this layout as the parent, so title and topicList sit inside this view; it is
     * public, so callers can reach those views directly.
     */
    val binding =
        StoItemStoreTrendingTopicLayoutBinding
            .inflate(
                LayoutInflater.from(context),
                this,
            )
    /**
     * There is one adapter for the life of this layout; setData only submits new lists to it.
     */
    private val topicCardAdapter = TopicCardAdapter()

    init {
        binding.topicList.apply {
            // Horizontal and not reversed, so position 0 is the leftmost card, which the
            // decoration relies on when it skips the first gap.
            layoutManager =
                LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false,
                )
            adapter = topicCardAdapter
            addItemDecoration(
                TopicItemDecoration(),
            )
            applyParentSwipeGesture()
        }
    }

    /**
     * The title changes at once, while submitList diffs the new topics against the current list
     * off the main thread and applies the changes afterwards, so the cards may update slightly
     * after the title.
     */
    fun setData(data: Data) {
        setTitle(data.title)
        topicCardAdapter.submitList(data.topics)
    }

    fun setTitle(title: CharSequence) {
        binding.title.text = title
    }

    class TopicItemDecoration : RecyclerView.ItemDecoration() {

        private val horizontalSpacing = getDpInt(8)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            parent.findContainingViewHolder(view)?.let {
                val position = it.absoluteAdapterPosition
                // Only cards after the first get a left offset, which gives an 8 dp gap between
                // cards and none before the first. A view whose position is NO_POSITION (-1), such
                // as one being removed, gets no offset.
                if (position > 0) {
                    outRect.left = horizontalSpacing
                }
            }
        }
    }

    class TopicCardAdapter :
        ListAdapter<TrendingTopicCardView.Data, TrendingTopicCardViewHolder>(diffCallback),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

        companion object {
            val diffCallback =
                object : DiffUtil.ItemCallback<TrendingTopicCardView.Data>() {
                    override fun areItemsTheSame(
                        oldItem: TrendingTopicCardView.Data,
                        newItem: TrendingTopicCardView.Data,
                    ): Boolean {
                        // Items match only by reference, so a new Data equal to the old one is
                        // still a different item, and DiffUtil removes and reinserts its row
                        // instead of keeping it.
                        return oldItem === newItem
                    }

                    override fun areContentsTheSame(
                        oldItem: TrendingTopicCardView.Data,
                        newItem: TrendingTopicCardView.Data,
                    ): Boolean {
                        return oldItem == newItem
                    }
                }
        }

        override fun onBindViewHolder(
            holder: TrendingTopicCardViewHolder,
            position: Int,
        ) {
            val item = getItem(position) ?: return
            holder.setData(position, item)
            holder.bindTo(item)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): TrendingTopicCardViewHolder {
            return TrendingTopicCardViewHolder(parent).apply {
                // The configuration from the delegated default adapter is applied once per holder,
                // when it is created, not on each bind.
                configuration.applyTo(this)
            }
        }
    }

    class TrendingTopicCardViewHolder(
        private val topicCardView: TrendingTopicCardView,
    ) : RecyclerView.ViewHolder(
        topicCardView,
    ) {

        constructor(parent: ViewGroup) : this(
            TrendingTopicCardView(parent.context),
        )

        init {
            // Every card gets the same size, 296 by 244 dp converted to pixels, whatever its
            // content.
            topicCardView.layoutParams =
                RecyclerView.LayoutParams(
                    getDpInt(CARD_WIDTH_DP),
                    getDpInt(CARD_HEIGHT_DP),
                )
            topicCardView.setRadius(getDp(8))
            // Each of the card's clickable views is passed to setClickableViews once, when the
            // holder is built; binding new data later does not repeat this.
            eventHub {
                topicCardView.clickableViews.let { images ->
                    images.forEach {
                        setClickableViews(it)
                    }
                }
            }
        }

        fun bindTo(data: TrendingTopicCardView.Data) {
            topicCardView.setData(data)
        }

        companion object {
            private const val CARD_WIDTH_DP = 296
            private const val CARD_HEIGHT_DP = 244
        }
    }
}
