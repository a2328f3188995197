/*
 * Shows a row of promotion cards as a horizontal carousel nested inside an outer list item, using
 * the root RecyclerView of the inflated layout. The holder owns one adapter for its whole life,
 * and each call to bindTo refills that adapter from the item's promotion list. The adapter is
 * itself the list of PromotionDetail, through its MutableList delegate, and it draws each entry
 * with a CrossPromotionSingleViewHolder in shrink mode. The item decoration adds the spacing
 * between cards.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductCrossPromotionMultipleBinding
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

internal class CrossPromotionMultipleViewHolder constructor(
    private val binding: StoItemProductCrossPromotionMultipleBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder and reused, so recycling this row to a new item only swaps the
     * adapter's contents.
     */
    private val promotionAdapter = CrossPromotionMultipleAdapter()

    constructor(parent: ViewGroup) : this(
        StoItemProductCrossPromotionMultipleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    init {
        with(binding.root) {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = promotionAdapter
            addItemDecoration(CrossPromotionMultipleItemDecoration())
            // Once a fling or drag ends, the card nearest the centre is snapped into place instead
            // of coming to rest between cards.
            LinearSnapHelper().attachToRecyclerView(binding.root)
        }
        // Passes the inner RecyclerView to the listing config as a nested list, alongside the
        // outer list this holder sits in.
        config {
            setNestedRecyclerViews(listOf(binding.root))
        }
    }

    /**
     * Replaces the whole carousel contents; a null promotions object or list leaves the carousel
     * empty rather than showing the previous row's cards.
     */
    fun bindTo(
        item: StoBoothPromotionItem.CrossPromotionItem
    ) {
        promotionAdapter.clear()
        promotionAdapter.addAll(item.promotions?.promotion ?: emptyList())
        // The list is changed through clear and addAll, not through item-level notify calls, so a
        // full refresh is requested once after the replace.
        promotionAdapter.notifyDataSetChanged()
    }

    /**
     * Implements MutableList by delegation, so calls such as size, get, clear and addAll on the
     * adapter go to the DefaultDataSet instance.
     */
    internal class CrossPromotionMultipleAdapter :
        RecyclerView.Adapter<CrossPromotionSingleViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<PromotionDetail> by DefaultDataSet() {

        override fun getItemCount(): Int = size

        override fun onBindViewHolder(holder: CrossPromotionSingleViewHolder, position: Int) {
            val item = get(position)
            // setData is called before the card binds, passing the holder, position and item
            // together.
            setData(holder, position, item)
            holder.bindTo(item)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CrossPromotionSingleViewHolder {
            // The true flag turns on shrink mode, which makes each card 320 dp wide with a 4 dp
            // corner radius so that more than one fits across the carousel.
            return CrossPromotionSingleViewHolder(parent, true)
                .also { configuration.applyTo(it) }
        }
    }

    internal class CrossPromotionMultipleItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // The halves below use integer division, so an odd pixel value such as 31 gives 15 on
            // each side and inner gaps of 30 against outer edges of 31.
            val spaceSize = ViewUtils.dpToPx(12).toInt()
            val itemPosition = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount
            // A child that is being removed or animated can report NO_POSITION; such views, and an
            // empty state, keep the zero offsets from super.
            if (itemPosition == RecyclerView.NO_POSITION || itemCount < 1) {
                return
            }

            // Outer edges get the full space, gaps between items are split in half
            when (itemPosition) {
                // With 12 dp, the first card gets 12 left and 6 right, middle cards get 6 and 6,
                // and the last gets 6 and 12, so neighbours sit 12 apart. A lone card matches this
                // branch and gets 12 on both sides.
                0 -> {
                    outRect.left = spaceSize
                    outRect.right = if (itemCount == 1) spaceSize else spaceSize / 2
                }
                itemCount - 1 -> {
                    outRect.left = spaceSize / 2
                    outRect.right = spaceSize
                }
                else -> {
                    outRect.right = spaceSize / 2
                    outRect.left = spaceSize / 2
                }
            }
        }
    }
}
