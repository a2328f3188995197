/*
 * Fills the header row with the promotion name. When both dates exist, it also shows a time range
 * made of two yyyy/MM/dd HH:mm stamps joined by " - ".
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemGwpInfoHeaderBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.GwpInfoUiModel
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils

class GwpInfoHeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_gwp_info_header, parent, false)) {

    private val binding = ShpListitemGwpInfoHeaderBinding.bind(itemView)

    /**
     * The range string is built by concatenation, which this suppression covers.
     */
    @SuppressLint("SetTextI18n")
    fun bind(uiModel: GwpInfoUiModel.Header) {
        binding.promotionTitle.text = uiModel.promotionName
        val startDate = uiModel.startDate
        val endDate = uiModel.endDate
        // If either date is null, no partial range is shown. The text is cleared so a recycled
        // view keeps no earlier range.
        if (startDate != null && endDate != null) {
            val start = StringUtils.getTimeString(startDate, "yyyy/MM/dd HH:mm")
            val end = StringUtils.getTimeString(endDate, "yyyy/MM/dd HH:mm")
            binding.promotionTime.text = "$start - $end"
        } else {
            binding.promotionTime.text = ""
        }
    }
}
