/*
 * Inflates a removable spec row and fills it from a RemovableSpec: product image, title, a joined
 * option-value line, the formatted price and an optional horizontal gift preview list. The gift
 * list's adapter and layout are set up once per holder in init, so each bind only swaps the
 * adapter's data. The remove button is the only view returned by getClickableViews.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpItemRemovableSpecBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.GiftPreviewAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils

class RemovableSpecViewHolder(parent: ViewGroup) : BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.shp_item_removable_spec, parent, false)
) {

    private val binding = ShpItemRemovableSpecBinding.bind(itemView)

    private val giftPreviewAdapter: DelegationAdapter = DelegationAdapter()

    init {
        initGiftPreview(itemView.context)
    }

    /**
     * Builds text such as "Red, S". Each variant with a non-null optionValue adds that value, then
     * the value of its first sub-option if there is one. A variant with a null optionValue is
     * skipped together with its sub-options. For example, [Red with sub-options S and M, one with
     * a null optionValue] gives "Red, S", and an empty list gives "".
     */
    private fun getFormatOptionValue(variants: List<Variant>) = when {
        variants.isEmpty() -> ""
        else -> {
            val variantList = mutableListOf<String>()

            variants.forEach { variant ->
                variant.optionValue?.let { optionValue ->
                    variantList.add(optionValue)

                    variant.subOptions?.let {
                        if (it.isNotEmpty()) {
                            variantList.add(it[0].optionValue)
                        }
                    }
                }
            }

            variantList.joinToString(", ")
        }
    }

    /**
     * Runs once from init. It registers the gift preview delegate under its layout id and attaches
     * a horizontal LinearLayoutManager and the shared adapter to the gift RecyclerView.
     */
    private fun initGiftPreview(context: Context) {
        giftPreviewAdapter.addAdapterDelegate(R.layout.shp_item_gift_preview, GiftPreviewAdapterDelegate())

        binding.giftPreview.let {
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = giftPreviewAdapter
            it.setHasFixedSize(true)
        }
    }

    fun bindViewHolder(spec: RemovableSpec) {
        binding.removableProductImage.loadURL(spec.imageUrl)
        binding.removableProductTitle.text = spec.title
        binding.removableOptionValue.text = getFormatOptionValue(spec.variants)
        binding.removableProductPrice.text = StringUtils.getPrice(spec.price)

        // Without previews, the gift tag and list are set to GONE so they take no space. The
        // adapter's data is left untouched in that case.
        if (spec.hasGiftPreviews()) {
            binding.giftTag.visibility = View.VISIBLE
            binding.giftPreview.visibility = View.VISIBLE

            // Cleared before adding because the holder is reused across rows; otherwise gifts from
            // a previously bound spec would remain in the list.
            giftPreviewAdapter.clearData()
            giftPreviewAdapter.addData(spec.giftPreviews)
        } else {
            binding.giftTag.visibility = View.GONE
            binding.giftPreview.visibility = View.GONE
        }
    }

    override fun getClickableViews() = arrayOf<View>(binding.removeButton)
}
