package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveListingCandidateBinding
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import java.util.Collections

/**
 * The listings waiting to go live, in their live order: each row shows its order number, image,
 * title and price; a row opens its listing, its delete button asks to remove it, and rows are
 * reordered by dragging (see [DragAndDrop]).
 */
class MyWaitToLiveItemsAdapter(
    private val eventListener: MyWaitToLiveItemsAdapterEventListener
) : RecyclerView.Adapter<MyWaitToLiveItemsAdapter.WaitToLiveItemViewHolder>() {

    interface MyWaitToLiveItemsAdapterEventListener {
        fun onItemClicked(productDetail: ECProductDetail)
        fun onItemDeleteClicked(adapterPosition: Int, productDetail: ECProductDetail)
        fun onItemMove(sourceHolder: WaitToLiveItemViewHolder, targetHolder: WaitToLiveItemViewHolder): Boolean
        fun onDeleteAllClicked()
    }

    private val items = mutableListOf<ECProductDetail>()

    /**
     * The list has no header rows.
     */
    fun getHeaderCount(): Int = 0

    fun updateProductDetailItems(productDetails: List<ECProductDetail>) {
        items.clear()
        items.addAll(productDetails)
    }

    fun removeAllLiveListing() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeLiveListing(adapterPosition: Int) {
        val index = adapterPosition - getHeaderCount()
        if (index !in items.indices) return
        items.removeAt(index)
        notifyItemRemoved(adapterPosition)
        // The order numbers of the rows below change.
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

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WaitToLiveItemViewHolder(
        AucListitemMyLivesLiveListingCandidateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: WaitToLiveItemViewHolder, position: Int) {
        val productDetail = items[position]
        holder.appListingId = productDetail.id
        with(holder.binding) {
            numberBadge.text = (position + 1).toString()
            ivItemImage.loadUri(productDetail.firstImageCrop02Url)
            tvItemTitle.text = productDetail.title
            tvItemPrice.text = StringUtils.getPrice(productDetail.priceOnUI)
            root.setOnClickListener { eventListener.onItemClicked(productDetail) }
            btnDelete.setOnClickListener {
                eventListener.onItemDeleteClicked(holder.adapterPosition, productDetail)
            }
        }
    }

    class WaitToLiveItemViewHolder(
        val binding: AucListitemMyLivesLiveListingCandidateBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        var appListingId: String? = null
    }

    /**
     * Vertical drags reorder the rows through the listener; rows are not swiped away.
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

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
}
