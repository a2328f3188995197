/*
 * Fills a preview card for one sub-category: a header image with a title and a "watch all"
 * control, followed by three fixed product slots. The holder is a nested class, not an inner one,
 * because it needs nothing from the delegate. Each bind attaches an image-loader listener to the
 * header image before starting its load, and that listener tints the header background with a
 * color taken from the loaded bitmap. Product slots are filled by index from the model's product
 * list, and slots that have no product are hidden.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2SubCateogryPreviewBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2SubCategoryPreviewUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils

class CategoryL2SubCategoryPreviewAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): L2SubCategoryPreviewViewHolder {
        return L2SubCategoryPreviewViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, uiModel: UIModel?) {
        // The casts throw for a holder or model of another type, while a null model is passed on
        // as null.
        onBindViewHolder(holder as L2SubCategoryPreviewViewHolder, uiModel as CategoryL2SubCategoryPreviewUiModel?)
    }

    fun onBindViewHolder(holder: L2SubCategoryPreviewViewHolder, item: CategoryL2SubCategoryPreviewUiModel?) {
        super.onBindViewHolder(holder, item)
        holder.bind(item)
    }

    class L2SubCategoryPreviewViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_sub_cateogry_preview, parent, false)
    ) {

        private val binding = ShpListitemCategoryL2SubCateogryPreviewBinding.bind(itemView)
        /**
         * The slot at index 0, 1 or 2 shows the product at the same index in the model's products
         * list.
         */
        private val productViewBindings = arrayOf(
            binding.product1, binding.product2, binding.product3
        )

        fun bind(subCategoryPreviewUiModel: CategoryL2SubCategoryPreviewUiModel?) {
            // A null model returns here and an invalid one returns on the next check, so in both
            // cases no view is changed.
            val uiModel = subCategoryPreviewUiModel ?: return
            if (!uiModel.isValid()) {
                return
            }

            // The tint is applied only inside the loader callback, so it depends on the bitmap
            // that the load delivers.
            binding.headerImage.setImageLoaderListener(object : IImageLoaderListener {
                override fun onImageLoaded(imageView: ImageView?, bitmap: Bitmap?) {
                    // tint the header background with the image's theme color
                    val themeColor = BitmapUtils.getThemeColor(bitmap)
                    DrawableUtils.tintWithColor(binding.headerBg.background, themeColor)
                }
            })
            binding.headerImage.loadURL(uiModel.image)
            binding.headerTitle.text = uiModel.title

            // With 2 products, slots 0 and 1 are filled and slot 2 becomes INVISIBLE, and with 0
            // products all three are hidden; any products after the third are not shown.
            for (i in productViewBindings.indices) {
                val productBinding = productViewBindings[i]
                if (i < uiModel.products.size) {
                    val product = uiModel.products[i]
                    productBinding.image.loadURL(product.image)
                    productBinding.title.text = product.title
                    productBinding.currentPrice.text = product.currentPrice
                    productBinding.marketPrice.text = product.marketPrice
                    // Visibility is set back to VISIBLE each time, because a holder that
                    // RecyclerView reuses may have had this slot hidden by an earlier bind.
                    productBinding.root.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the slot's space, so the visible products stay where they
                    // are, which GONE would not do.
                    productBinding.root.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * The array holds four views: the header's watch-all control and the roots of all three
         * product slots, including any slot that bind has hidden.
         */
        override fun getClickableViews(): Array<View?> {
            return arrayOf(
                binding.headerWatchAll,
                binding.product1.root,
                binding.product2.root,
                binding.product3.root
            )
        }
    }
}
