/*
 * A card view that shows a trending topic's title and images of its first three products. Hosts
 * call setData to fill it, use Data.isValid to decide whether a topic can be shown, and attach
 * click handling through clickableViews.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTrendingTopicCardBinding
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class TrendingTopicCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cardViewStyle
) : CardView(context, attrs, defStyleAttr) {
    private val binding =
        StoItemStoreTrendingTopicCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Ordered to match product indices 0, 1 and 2, so a click on entry i refers to
     * data.products[i].
     */
    val clickableViews: List<ECSuperImageView> = listOf(
        binding.productImage1,
        binding.productImage2,
        binding.productImage3
    )

    fun setData(data: Data) {
        binding.title.text = data.title
        // getOrNull passes null for products missing from a shorter list instead of throwing.
        binding.productImage1.load(data.products.getOrNull(0)?.defaultImageUrl)
        binding.productImage2.load(data.products.getOrNull(1)?.defaultImageUrl)
        binding.productImage3.load(data.products.getOrNull(2)?.defaultImageUrl)
    }

    data class Data(
        val id: String,
        val title: String,
        val products: List<MNCProduct?>
    ) {
        /**
         * Valid only with non-empty id and title and exactly three products, none null; two
         * products or a null entry fail.
         */
        fun isValid(): Boolean =
            id.isNotEmpty() && title.isNotEmpty() && products.size == 3 && products.all { it != null }
    }
}
