package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveListingCandidateBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveVideoHeaderBinding
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import java.util.Collections

/**
 * The listings waiting to go live, in their live order, under a header with their count and a
 * "delete all" control: each row shows its order number, image, title and price; a row opens its
 * listing, its delete button asks to remove it, and rows are reordered by dragging (see [DragAndDrop]).
 */
class MyWaitToLiveItemsAdapter(
    private val eventListener: MyWaitToLiveItemsAdapterEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface MyWaitToLiveItemsAdapterEventListener {
        fun onItemClicked(productDetail: ECProductDetail)
        fun onItemDeleteClicked(adapterPosition: Int, productDetail: ECProductDetail)
        fun onItemMove(sourceHolder: WaitToLiveItemViewHolder, targetHolder: WaitToLiveItemViewHolder): Boolean
        fun onDeleteAllClicked()
    }

    private val items = mutableListOf<ECProductDetail>()

    /**
     * The header row stands above the rows while there are any, so an empty list has no rows at all.
     */
    fun getHeaderCount(): Int = if (items.isEmpty()) 0 else 1

    fun updateProductDetailItems(productDetails: List<ECProductDetail>) {
        items.clear()
        items.addAll(productDetails)
        notifyDataSetChanged()
    }

    fun removeAllLiveListing() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeLiveListing(adapterPosition: Int) {
        val index = adapterPosition - getHeaderCount()
        if (index !in items.indices) return
        items.removeAt(index)
        if (items.isEmpty()) {
            // The header goes with the last row.
            notifyDataSetChanged()
            return
        }
        notifyItemRemoved(adapterPosition)
        // The count in the header and the order numbers of the rows below change.
        notifyItemChanged(0)
        notifyItemRangeChanged(adapterPosition, items.size - index)
    }

    /**
     * Moves the source row to the target's place; false when either holder is no longer a row.
     */
    fun notifyItemMoved(sourceHolder: WaitToLiveItemViewHolder, targetHolder: WaitToLiveItemViewHolder): Boolean {
        val from = sourceHolder.adapterPosition - getHeaderCount()
        val to = targetHolder.adapterPosition - getHeaderCount()
        if (from !in items.indices || to !in items.indices) return false
        Collections.swap(items, from, to)
        notifyItemMoved(sourceHolder.adapterPosition, targetHolder.adapterPosition)
        return true
    }

    override fun getItemCount(): Int = getHeaderCount() + items.size

    override fun getItemViewType(position: Int): Int =
        if (position < getHeaderCount()) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder(AucListitemMyLivesLiveVideoHeaderBinding.inflate(inflater, parent, false))
        } else {
            WaitToLiveItemViewHolder(AucListitemMyLivesLiveListingCandidateBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            with(holder.binding) {
                descriptionTv.text = root.context.getString(R.string.auc_live_candidate_count, items.size)
                tvDeleteAll.setOnClickListener { eventListener.onDeleteAllClicked() }
            }
            return
        }
        holder as WaitToLiveItemViewHolder
        val index = position - getHeaderCount()
        val productDetail = items[index]
        holder.appListingId = productDetail.id
        with(holder.binding) {
            numberBadge.text = (index + 1).toString()
            ivItemImage.loadUri(productDetail.firstImageCrop02Url)
            tvItemTitle.text = productDetail.title
            tvItemPrice.text = StringUtils.getPrice(productDetail.priceOnUI)
            root.setOnClickListener { eventListener.onItemClicked(productDetail) }
            btnDelete.setOnClickListener {
                eventListener.onItemDeleteClicked(holder.adapterPosition, productDetail)
            }
        }
    }

    class HeaderViewHolder(
        val binding: AucListitemMyLivesLiveVideoHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class WaitToLiveItemViewHolder(
        val binding: AucListitemMyLivesLiveListingCandidateBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        var appListingId: String? = null
    }

    /**
     * Vertical drags reorder the rows through the listener; the header does not move, and rows are
     * not swiped away.
     */
    class DragAndDrop(
        private val eventListener: MyWaitToLiveItemsAdapterEventListener
    ) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            if (viewHolder !is WaitToLiveItemViewHolder || target !is WaitToLiveItemViewHolder) return false
            return eventListener.onItemMove(viewHolder, target)
        }

        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder is WaitToLiveItemViewHolder) super.getDragDirs(recyclerView, viewHolder) else 0

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
