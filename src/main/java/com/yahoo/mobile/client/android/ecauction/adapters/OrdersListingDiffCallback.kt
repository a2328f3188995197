/*
 * Tells DiffUtil how to match and compare stored order rows across list updates. Rows are matched
 * by their index in the response and compared by two status fields. Each result is written to the
 * debug log.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity
import com.yahoo.mobile.client.share.logging.Log

class OrdersListingDiffCallback : DiffUtil.ItemCallback<OrderEntity>() {

    override fun areItemsTheSame(
        oldItem: OrderEntity,
        newItem: OrderEntity
    ): Boolean {
        // The index stands in for an order id, so whatever order sits at index 3 in both lists
        // counts as the same item.
        val areItemsEqual = oldItem.indexInResponse == newItem.indexInResponse
        Log.d(TAG, "are ORDER items the same: $areItemsEqual")
        return areItemsEqual
    }

    override fun areContentsTheSame(
        oldItem: OrderEntity,
        newItem: OrderEntity
    ): Boolean {
        // Null on both sides counts as equal, while null against a set status counts as changed.
        val areAggregateStatusesTheSame = oldItem.order.aggregate?.status == newItem.order.aggregate?.status
        Log.d(TAG, "are aggregate status the same: $areAggregateStatusesTheSame")

        val areEscrowStatusFiltersIdTheSame = oldItem.order.escrow?.statusFilterId == newItem.order.escrow?.statusFilterId
        Log.d(TAG, "are escrow status filter id the same: $areEscrowStatusFiltersIdTheSame")

        return areAggregateStatusesTheSame && areEscrowStatusFiltersIdTheSame
    }

    companion object {
        private val TAG = OrdersListingDiffCallback::class.java.simpleName
    }
}
