/*
 * Shows one store-template module in a RecyclerView row, using one of eight layouts picked by Type
 * in the secondary constructor. At construction it gathers up to four touch-area views and up to
 * four image views from the inflated layout. The touch areas are passed to eventHub as clickable
 * views, and the item view's starting padding is recorded. bindTo loads each grid's md image into
 * the image view at the same index and sets the top padding from the item's group position.
 * getClickedGridData turns a clicked touch-area id back into the grid at that id's index in the
 * configured data.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateABinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateBBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateCBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateDBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateEBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateFBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateGBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreTemplateHBinding
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.GroupPosition
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeA
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeB
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeC
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeD
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeE
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeF
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeG
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem.Type.StoreTemplateTypeH
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage.StoreTemplate.Module
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration

class StoStoreTemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The items will be populated in order. For example, the first [Module.Grid] will be populated to
     * [R.id.store_template_image1], 2nd will be populated to [R.id.store_template_image2] etc.
     */
    private val imageViews: MutableList<ECSuperImageView> = mutableListOf()

    /**
     * The view IDs of possible click targets.
     */
    private val possibleTouchAreaViewIds: List<Int> = listOf(
            R.id.store_template_touch_area1,
            R.id.store_template_touch_area2,
            R.id.store_template_touch_area3,
            R.id.store_template_touch_area4
    )

    /**
     * Holds the layout's own padding, captured once in init. bindTo restores the original top
     * padding from it after a recycled holder was bound as a Middle or Bottom item.
     */
    private val defaultPadding = Rect()

    init {
        // mapNotNull drops ids that the inflated layout lacks, so a template with two touch areas
        // registers two views, in the order of possibleTouchAreaViewIds.
        val touchAreas = possibleTouchAreaViewIds.mapNotNull<Int, View>(itemView::findViewById)
        eventHub {
            setClickableViews(*touchAreas.toTypedArray())
        }

        // The list order gives the index that bindTo matches against the grid index, and ids
        // missing from the layout are skipped.
        imageViews.addAll(listOf(R.id.store_template_image1,
                R.id.store_template_image2,
                R.id.store_template_image3,
                R.id.store_template_image4).mapNotNull(itemView::findViewById))

        // This must run before any bindTo call, because bindTo may later zero the top padding.
        defaultPadding.set(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, itemView.paddingBottom)
    }

    /**
     * Any type other than A to H makes inflateItemView throw IllegalStateException.
     */
    constructor(parent: ViewGroup, type: Type) : this(parent.inflateItemView(type))

    /**
     * Extra grids beyond the number of image views are ignored through getOrNull, and null grids
     * load nothing. Image views with no matching grid are left untouched by this call.
     */
    fun bindTo(item: StoBoothPromotionItem.StoreTemplateModuleItemV2) {
        item.module.grids?.forEachIndexed { index, grid ->
            imageViews.getOrNull(index)?.load(grid.images?.md?.src)
        }

        // Top keeps all four recorded paddings. Middle and Bottom set only the top padding to 0.
        // Left, right and bottom are restored in every case.
        when (item.groupPosition) {
            GroupPosition.Top -> {
                itemView.setPadding(defaultPadding.left, defaultPadding.top, defaultPadding.right, defaultPadding.bottom)
            }
            GroupPosition.Middle -> {
                itemView.setPadding(defaultPadding.left, 0, defaultPadding.right, defaultPadding.bottom)
            }
            GroupPosition.Bottom -> {
                itemView.setPadding(defaultPadding.left, 0, defaultPadding.right, defaultPadding.bottom)
            }
        }
    }

    /**
     * The clicked id's position in possibleTouchAreaViewIds picks the grid, so
     * store_template_touch_area3 gives index 2, the third grid. An unknown id gives indexOf -1,
     * which getOrNull turns into null. The result is also null when the configured data is not a
     * StoreTemplateModuleItemV2 or it has no grids.
     */
    fun getClickedGridData(@IdRes viewId: Int): Module.Grid? {
        return (getConfiguration().data as? StoBoothPromotionItem.StoreTemplateModuleItemV2)
                ?.module
                ?.grids
                ?.getOrNull(possibleTouchAreaViewIds.indexOf(viewId))
    }

    companion object {

        /**
         * It is declared in the companion so the secondary constructor can call it inside
         * this(...), before the instance exists. Each layout is inflated with attachToRoot false,
         * as RecyclerView adds the view itself.
         */
        private fun ViewGroup.inflateItemView(type: Type): View {
            val context = this.context
            val layoutInflater = LayoutInflater.from(context)
            val container = this

            return when (type) {
                StoreTemplateTypeA -> StoItemStoreTemplateABinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeB -> StoItemStoreTemplateBBinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeC -> StoItemStoreTemplateCBinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeD -> StoItemStoreTemplateDBinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeE -> StoItemStoreTemplateEBinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeF -> StoItemStoreTemplateFBinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeG -> StoItemStoreTemplateGBinding.inflate(layoutInflater, container, false).root
                StoreTemplateTypeH -> StoItemStoreTemplateHBinding.inflate(layoutInflater, container, false).root
                else -> throw IllegalStateException("Unsupported type: $type")
            }
        }
    }
}
