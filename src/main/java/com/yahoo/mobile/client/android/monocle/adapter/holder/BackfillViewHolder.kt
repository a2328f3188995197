/*
 * Shows the one-line header message for a backfill row and adjusts its container to match. bindTo
 * picks the first case that applies, in a fixed priority: backfill inside the search result
 * itself, then cross-property backfill, then merchant backfill. Each case sets the text, the
 * divider and the bottom margin together. If no case applies, the views keep whatever an earlier
 * bind set.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class BackfillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val containerView by lazy { itemView.findViewById<LinearLayout>(R.id.ymnc_srp_backfill_content_container) }
    private val contentTextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_backfill_content) }

    /**
     * True only for a non-null, non-empty map; entries whose value is null still count.
     */
    private fun hasCrossPropertyBackfill(cpBackfillProductData: Map<String, MNCSearchResult?>?): Boolean {
        return !(cpBackfillProductData == null || cpBackfillProductData.isEmpty())
    }

    /**
     * Needs a non-null result whose sellers list is non-null and non-empty.
     */
    private fun hasMerchantBackfill(merchantBackfillResult: MNCSearchResult?): Boolean {
        return merchantBackfillResult != null
                && !(merchantBackfillResult.sellers == null || merchantBackfillResult.sellers!!.isEmpty()
                )
    }

    fun bindTo(
            originalConditionData: MNCSearchConditionData,
            conditionData: MNCSearchConditionData,
            searchResult: MNCSearchResult,
            cpBackfillProductData: Map<String, MNCSearchResult?>?,
            merchantBackfillResult: MNCSearchResult?
    ) {
        // This cast assumes the container is the item's direct child of the RecyclerView. The
        // margin changes below are written into this same params object.
        val layoutParams = containerView.layoutParams as RecyclerView.LayoutParams
        val keyword = conditionData.keyword
        // Checked first, so in-category backfill wins even when cross-property or merchant data is
        // also present.
        if (!(searchResult.backFill == null || searchResult.backFill!!.isEmpty())) {
            // Uses the original condition's category name, while the other two cases use the
            // current keyword.
            contentTextView.text = string(R.string.ymnc_search_no_content_backfill_in_category, originalConditionData.categoryOrClusterName.orEmpty())
            containerView.dividerDrawable = drawable(R.drawable.ymnc_filter_divider, itemView.context)
            layoutParams.bottomMargin = getDpInt(8)
        } else if (hasCrossPropertyBackfill(cpBackfillProductData)) {
            contentTextView.text = string(R.string.ymnc_cross_property_backfill_message, keyword.orEmpty())
            containerView.dividerDrawable = null
            layoutParams.bottomMargin = 0
        } else if (hasMerchantBackfill(merchantBackfillResult)) {
            contentTextView.text = string(R.string.ymnc_merchant_backfill_message, keyword.orEmpty())
            containerView.dividerDrawable = null
            layoutParams.bottomMargin = 0
        }
    }
}
