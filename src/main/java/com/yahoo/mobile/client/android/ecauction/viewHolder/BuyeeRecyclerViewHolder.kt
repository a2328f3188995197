/*
 * The click listener is set once in init and reads buyeeUrl, which bindData replaces on each bind,
 * so a recycled holder reports the item it last showed.
 */
package com.yahoo.mobile.client.android.ecauction.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageBuyeeItemBinding
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageBuyeeDelegate
import com.yahoo.mobile.client.android.ecauction.models.BuyeeItem

/**
 * One Buyee listing of the landing page's Buyee row: image, title, and its price in yen and in
 * NT dollars. A tap opens the listing's Buyee url.
 */
class BuyeeRecyclerViewHolder(
    view: View,
    private val listener: LandingPageBuyeeDelegate.BuyeeRecycleViewListener?
) : RecyclerView.ViewHolder(view) {

    private val binding = AucLandingPageBuyeeItemBinding.bind(view)

    private var buyeeUrl: String? = null

    init {
        view.setOnClickListener {
            if (!FastClickUtils.isFastClick()) {
                // Taps that FastClickUtils.isFastClick flags are dropped. The url is null before
                // the first bind, and adapterPosition is -1 (NO_POSITION) while the holder has no
                // position in the adapter.
                listener?.onBuyeeItemClicked(buyeeUrl, adapterPosition)
            }
        }
    }

    fun bindData(item: BuyeeItem) {
        buyeeUrl = item.buyeeUrl
        binding.ivImage.loadUri(item.image)
        binding.tvTitle.text = item.title
        // The yen price is converted to Double for StringUtils.getNumberStringWithComma and
        // prefixed with the yen sign. The NT dollar price is formatted by StringUtils.getPrice
        // instead.
        binding.tvCurrentJpyPrice.text = "¥" + StringUtils.getNumberStringWithComma(item.currentPriceJp.toDouble())
        binding.tvCurrentTwdPrice.text = StringUtils.getPrice(item.currentPrice)
    }
}
