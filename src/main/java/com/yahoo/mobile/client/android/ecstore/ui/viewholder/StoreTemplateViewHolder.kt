/*
 * Inflates one of eight store-template layouts chosen by the promotion item type, then loads grid
 * image URLs into that layout's images and maps clicks on its touch areas back to grids. The
 * constructor collects the image views and touch-area views the layout actually contains and
 * registers the touch areas as clickable through eventHub. Afterwards bindTo fills the images, and
 * getClickedGridData resolves a clicked view id to a grid. getClickedGridData reads the item from
 * getConfiguration rather than from the bindTo argument. The list position of a touch-area id or
 * image view is the index into validGrid, so the order of both id lists ties views to grids.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateABinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateBBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateCBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateDBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateEBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateFBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateGBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoStoreTemplateHBinding
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration

class StoreTemplateViewHolder(
    itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Order matters: getClickedGridData uses an id's position here as the validGrid index, so
     * touch_area1 maps to grid 0 and touch_area4 to grid 3.
     */
    private val possibleTouchAreaViewIds = listOf(
        R.id.store_template_touch_area1,
        R.id.store_template_touch_area2,
        R.id.store_template_touch_area3,
        R.id.store_template_touch_area4
    )

    /**
     * Filled once in init and read by bindTo in parallel with validGrid.
     */
    private val imageViews = ArrayList<ECSuperImageView>()

    /**
     * Any type other than A to H makes inflateItemView throw IllegalStateException, so callers
     * must filter types before creating this holder.
     */
    constructor(parent: ViewGroup, type: StoBoothPromotionItem.Type) : this(inflateItemView(parent, type))

    companion object {
        // Inflates with attachToParent false because RecyclerView attaches the item view itself.
        private fun inflateItemView(parent: ViewGroup, type: StoBoothPromotionItem.Type): View {
            val inflater = LayoutInflater.from(parent.context)
            return when (type) {
                StoBoothPromotionItem.Type.StoreTemplateTypeA -> {
                    StoStoreTemplateABinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeB -> {
                    StoStoreTemplateBBinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeC -> {
                    StoStoreTemplateCBinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeD -> {
                    StoStoreTemplateDBinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeE -> {
                    StoStoreTemplateEBinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeF -> {
                    StoStoreTemplateFBinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeG -> {
                    StoStoreTemplateGBinding.inflate(inflater, parent, false).root
                }
                StoBoothPromotionItem.Type.StoreTemplateTypeH -> {
                    StoStoreTemplateHBinding.inflate(inflater, parent, false).root
                }
                else -> {
                    throw IllegalStateException("Unsupported type: $type")
                }
            }
        }
    }

    init {
        // mapNotNull drops ids the inflated layout lacks, so a template with two touch areas
        // registers only those two.
        val clickableViews = possibleTouchAreaViewIds.mapNotNull { viewId ->
            itemView.findViewById<View?>(viewId)
        }
        eventHub { setClickableViews(*clickableViews.toTypedArray()) }
        val imageViewIds = listOf(
            R.id.store_template_image1,
            R.id.store_template_image2,
            R.id.store_template_image3,
            R.id.store_template_image4
        )
        // Missing ids are skipped, which shifts later images down: a layout with only image1 and
        // image3 gives a list of size 2, so grid 1 loads into image3.
        imageViews.addAll(imageViewIds.mapNotNull { imageViewId ->
            itemView.findViewById<ECSuperImageView?>(imageViewId)
        })
    }

    fun bindTo(item: StoBoothPromotionItem.StoreTemplateModuleItem) {
        // A null grids or validGrid loads nothing, and getOrNull ignores grids beyond the image
        // count; images beyond the grid count are not touched by this call.
        item.module.grids?.validGrid?.forEachIndexed { index, grid ->
            imageViews.getOrNull(index)?.load(grid.imageUrl)
        }
    }

    // The position of the touch area in possibleTouchAreaViewIds selects the grid.
    fun getClickedGridData(@IdRes viewId: Int): StoreTemplate.Module.Grid? {
        // The result is null when the configuration data is not a StoreTemplateModuleItem, or when
        // indexOf gives -1 for an unknown id, because getOrNull(-1) is null.
        return getConfiguration()
            .data
            ?.let { it as? StoBoothPromotionItem.StoreTemplateModuleItem }
            ?.module
            ?.grids
            ?.validGrid
            ?.getOrNull(possibleTouchAreaViewIds.indexOf(viewId))
    }

}
