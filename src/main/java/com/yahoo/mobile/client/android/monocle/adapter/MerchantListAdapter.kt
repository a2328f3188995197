/*
 * Lists merchants from a search result behind one synthetic header row that shows the merchant
 * count and an optional sort button, with a loading-more row handled by LoadingMoreAdapter.
 * setSearchResultData comes first: it stores the search condition and tracking params, removes old
 * rows, and inserts the header followed by the sellers, while appendData adds later pages.
 * getItemViewType tells rows apart by item class and by the header's reserved id, and
 * onBindViewHolder dispatches on holder type to the count binding or to viewHolderBinder.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantCountViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MerchantListAdapter(
    context: Context,
    private val showSortButton: Boolean
) : LoadingMoreAdapter() {

    private val viewHolderFactory: ViewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder: ViewHolderBinder =
        ViewHolderBinder(context, MonocleEnvironment.appProperty)
    private var conditionData: MNCSearchConditionData? = null
    /**
     * Number of synthetic header rows at the front of the list; set by generateHeaders and reset
     * to zero by clearData and destroy.
     */
    private var numberFakeMerchant = 0
    /**
     * Set by callers and passed to the header row only when it is bound.
     */
    var totalCount = 0
    /**
     * Assigned only in setSearchResultData.
     */
    private lateinit var trackingParams: MNCTrackingParams

    companion object {

        private const val COUNTER_MERCHANT_ID = "merchant_count"
        private const val VIEW_TYPE_MERCHANT_COUNT = 2
    }

    override fun getItemCount(): Int = size

    fun setSearchResultData(
        result: MNCSearchResult,
        currentCondition: MNCSearchConditionData,
        trackingParams: MNCTrackingParams
    ) {
        conditionData = currentCondition
        this.trackingParams = trackingParams
        clearData()
        setLoadingMoreVisible(false)
        // Read after clearing and hiding the loading row, so the inserted range starts where the
        // list now ends.
        val startPosition = itemCount
        val sellers = ArrayList<MNCSeller>()
        // The header is added first so it sits at position 0; for example, 5 sellers give 6 rows,
        // with the header at 0 and sellers at 1 to 5.
        val headers = generateHeaders()
        sellers.addAll(headers)
        sellers.addAll(result.sellers)
        addAll(sellers)
        notifyItemRangeInserted(startPosition, sellers.size)
    }

    private fun generateHeaders(): List<MNCSeller> =
        listOf(MNCSeller.buildSeller {
            // This reserved id is what getItemViewType uses to recognise the count header.
            id = COUNTER_MERCHANT_ID
            name = ""
        }).also { fakeMerchantList ->
            numberFakeMerchant = fakeMerchantList.size
        }

    override fun getItemViewType(position: Int): Int = when {
        // Out-of-range positions get -1, the loading row 0, the header 2 and other sellers 1; a
        // row that is neither a seller nor the loading row also gets -1.
        position < 0 || itemCount <= position -> -1
        this[position] is LoadingMoreData -> 0
        else -> getItem(position)?.let { seller ->
            when (seller.id) {
                COUNTER_MERCHANT_ID -> VIEW_TYPE_MERCHANT_COUNT
                else -> 1
            }
        } ?: -1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> createLoadingMoreViewHolder(parent)
        VIEW_TYPE_MERCHANT_COUNT -> MerchantCountViewHolder(parent)
        else -> {
            // The flag is read when a holder is created, so changing it affects only holders
            // created afterwards.
            if (MNCConfigManager.isEnableTrackButton) {
                viewHolderFactory.createMerchantViewHolderV2(parent)
            } else {
                viewHolderFactory.createMerchantViewHolder(parent)
            }
        }
    }.also(configuration::applyTo)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound until setSearchResultData has supplied a search condition.
        val searchCondition = conditionData ?: return
        val item = this[position]
        holder.setData(position, item)
        if (holder is MerchantCountViewHolder) {
            holder.bindTo(showSortButton, searchCondition, totalCount)
        } else if (holder is MerchantItemViewHolder) {
            // The cast relies on merchant holders only being created for view type 1, which
            // getItemViewType gives only to sellers.
            viewHolderBinder.bindMerchant(holder, item as MNCSeller)
        } else if (holder is MerchantItemViewHolderV2) {
            viewHolderBinder.bindMerchant(holder, item as MNCSeller)
        }
    }

    fun clearData() {
        numberFakeMerchant = 0
        // Size is captured before clear() so the removal notice covers every row that was present.
        val itemCount = itemCount
        clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    fun destroy() {
        numberFakeMerchant = 0
    }

    /**
     * Returns null when the position is out of range or the row is not a seller, such as the
     * loading row.
     */
    fun getItem(position: Int): MNCSeller? =
        if (position in 0 until itemCount) {
            this[position] as? MNCSeller
        } else {
            null
        }

    fun appendData(newItems: List<MNCSeller>) {
        // The loading row is hidden before itemCount is read, so new sellers are inserted right
        // after the existing rows.
        setLoadingMoreVisible(false)
        val startPosition = itemCount
        addAll(newItems)
        notifyItemRangeInserted(startPosition, newItems.size)
    }
}
