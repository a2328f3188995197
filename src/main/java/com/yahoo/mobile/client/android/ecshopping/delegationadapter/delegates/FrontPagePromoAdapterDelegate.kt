/*
 * Lays out a front-page promo grid made of six image modules (A, B, C, D1, D2, D3). Each module is
 * a fixed set of image views grouped under a ConstraintLayout Layer. onBindViewHolder runs the
 * inherited bind step and then bind, which hides all six layers for a null model or otherwise
 * binds each module on its own through bindModule. A module is shown only when its item list fits
 * its views exactly, and each shown image keeps its item in the view tag. Click targets are
 * gathered from the root's direct ImageView children.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.helper.widget.Layer
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemDealsFrontPagePromoBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.FrontPagePromoItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.FrontPagePromoUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class FrontPagePromoAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    /**
     * Casts to the concrete types; mismatched types throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) = onBindViewHolder(
        holder as FrontPagePromoViewHolder,
        model as FrontPagePromoUiModel?
    )

    fun onBindViewHolder(holder: FrontPagePromoViewHolder, item: FrontPagePromoUiModel?) {
        // Runs AdapterDelegate's own onBindViewHolder before the holder-specific bind.
        super.onBindViewHolder(holder, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup) = FrontPagePromoViewHolder(parent)

    class FrontPagePromoViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_deals_front_page_promo, parent, false)
    ) {

        val binding = ShpListitemDealsFrontPagePromoBinding.bind(itemView)

        // The array sizes fix how many items each module needs: 8 for A, 1 for B, 4 for C, 4 for
        // D1, 4 for D2 and 3 for D3. The order here is the order in which items are assigned to
        // views.
        private val aViews = arrayOf(
            binding.a1,
            binding.a2,
            binding.a3,
            binding.a4,
            binding.a5,
            binding.a6,
            binding.a7,
            binding.a8
        )

        private val bViews = arrayOf(
            binding.b
        )

        private val cViews = arrayOf(
            binding.c1,
            binding.c2,
            binding.c3,
            binding.c4
        )

        private val d1Views = arrayOf(
            binding.d11,
            binding.d12,
            binding.d13,
            binding.d14
        )

        private val d2Views = arrayOf(
            binding.d21,
            binding.d22,
            binding.d23,
            binding.d24
        )

        private val d3Views = arrayOf(
            binding.d31,
            binding.d32,
            binding.d33
        )

        // The layer is shown only when the module has exactly one item per view.
        private fun bindModule(
            module: List<FrontPagePromoItemUiModel>?,
            layer: Layer,
            views: Array<ImageView>,
        ) {
            // For example, moduleC with 4 items matches the 4 cViews and is shown. With 3 or 5
            // items, an empty list or null, layerC is hidden entirely, so a partly filled module
            // never appears.
            if (module != null && module.isNotEmpty() && module.size == views.size) {
                layer.visibility = View.VISIBLE
                // zip pairs item i with view i, and the size check above means no item or view is
                // left unpaired. Setting the tag ties each item to the image that shows it.
                module.zip(views).forEach {
                    ShpEnvironment.config.imageLoader.loadImage(it.second, it.first.imageUrl)
                    it.second.tag = it.first
                }
            } else {
                // Hiding on a mismatch also covers recycled holders: a layer left visible from an
                // earlier row would still show that row's images.
                layer.visibility = View.GONE
            }
        }

        fun bind(frontPagePromoUiModel: FrontPagePromoUiModel?) {
            // A null model hides every layer instead of leaving a recycled holder's images on
            // screen.
            if (frontPagePromoUiModel == null) {
                binding.layerA.visibility = View.GONE
                binding.layerB.visibility = View.GONE
                binding.layerC.visibility = View.GONE
                binding.layerD1.visibility = View.GONE
                binding.layerD2.visibility = View.GONE
                binding.layerD3.visibility = View.GONE
            } else {
                // Each module is checked on its own, so module A can show while D3 stays hidden.
                bindModule(
                    frontPagePromoUiModel.moduleA,
                    binding.layerA,
                    aViews
                )

                bindModule(
                    frontPagePromoUiModel.moduleB,
                    binding.layerB,
                    bViews
                )

                bindModule(
                    frontPagePromoUiModel.moduleC,
                    binding.layerC,
                    cViews
                )

                bindModule(
                    frontPagePromoUiModel.moduleD1,
                    binding.layerD1,
                    d1Views
                )

                bindModule(
                    frontPagePromoUiModel.moduleD2,
                    binding.layerD2,
                    d2Views
                )

                bindModule(
                    frontPagePromoUiModel.moduleD3,
                    binding.layerD3,
                    d3Views
                )
            }
        }
        // Walks only the root's direct children and keeps the ImageViews among them; images nested
        // deeper are not returned. The array is rebuilt on each call.
        override fun getClickableViews() = binding.root.children.filter {
            it is ImageView
        }.toList().toTypedArray()
    }
}
