package com.yahoo.mobile.client.android.ecauction.adapters

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

/**
 * Marks a product row that shows an advertisement; binding goes to the wrapped holder.
 */
internal class AdvertisementViewHolder(val delegateViewHolder: MNCItemViewHolder) :
    MNCItemViewHolder(delegateViewHolder.itemView)
