package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The row at the end of a search inside a store that offers the same search on the whole site;
 * the whole row reports clicks.
 */
class SellerBackGlobalViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_seller_back_global)) {

    private val textView: TextView = itemView.findViewById(R.id.ymnc_srp_seller_back_global_text)

    init {
        eventHub { clickableViews = arrayOf(itemView) }
    }

    /** Inside a category or cluster the row leaves the category, else it leaves the store. */
    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        textView.text = if (conditionData.isInCategoryOrCluster()) {
            string(R.string.ymnc_search_global_all)
        } else {
            string(R.string.ymnc_search_global_all_in_store)
        }
    }
}
