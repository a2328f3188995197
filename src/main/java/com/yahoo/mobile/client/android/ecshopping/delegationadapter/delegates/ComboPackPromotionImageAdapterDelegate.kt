/*
 * Renders a combo-pack promotion row that pairs a swipeable image pager with title, price and
 * discount text. The delegate builds a ViewHolder for each new row and, on bind, casts the generic
 * holder and model to its own types and passes the model to ViewHolder.bind. The pager's page
 * indicator is set up once, when the holder is created. Each bind replaces only the text and the
 * pager's adapter.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.SimpleImagePagerAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemProductitemComboPackPromotionImageBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.ComboPackPromotionImageUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class ComboPackPromotionImageAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    /**
     * Both casts throw ClassCastException if this delegate is handed a holder or model it did not
     * create for, so the routing must send only ComboPackPromotionImageUiModel rows here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        onBindViewHolder(
            holder as ViewHolder,
            model as ComboPackPromotionImageUiModel
        )
    }

    fun onBindViewHolder(holder: ViewHolder, item: ComboPackPromotionImageUiModel) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        parent
    )

    class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(
        R.layout.shp_listitem_productitem_combo_pack_promotion_image,
        parent
    ) {
        // Binds the generated layout binding to this row's itemView so bind can reach the title,
        // price, discountInfo and images views.
        private val binding = ShpListitemProductitemComboPackPromotionImageBinding.bind(
            itemView
        )
        private val context = itemView.context

        // Runs once per holder rather than once per bind. The two indicator colors come from the
        // row context's theme attributes, shpIconHighlight first and shpIconInactive second.
        init {
            binding.images.setIndicatorYOffset(0)
            binding.images.setIndicatorColor(
                getStyledAttrs(context).getColor(R.attr.shpIconHighlight),
                getStyledAttrs(context).getColor(R.attr.shpIconInactive)
            )
            binding.images.enableSelectionIndicator(true)
            binding.images.enableIndicatorMask(false)
        }

        fun bind(item: ComboPackPromotionImageUiModel) {
            binding.title.text = item.title
            binding.price.text = item.price
            binding.discountInfo.text = item.discountInfo

            // A new SimpleImagePagerAdapter is built on every bind, so a recycled holder never
            // keeps the previous item's images. The corner radius is 8dp turned into pixels, and
            // the 1f aspect ratio keeps width equal to height.
            binding.images.apply {
                val adapter = SimpleImagePagerAdapter(item.images)
                adapter.cornerRadius = ViewUtils.dpToPx(8f)
                adapter.viewAspectRatio = 1f
                setAdapter(adapter)
            }
        }

        // Lists the row's root as its only clickable view.
        override fun getClickableViews() = arrayOf<View>(binding.root)
    }
}
