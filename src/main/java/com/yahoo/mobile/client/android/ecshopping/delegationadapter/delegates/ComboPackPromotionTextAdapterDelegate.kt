/*
 * Renders a combo-pack promotion row that shows only a title. The delegate creates a holder from a
 * fixed layout, casts the generic holder and model on bind, and the holder copies the model's
 * title into the bound view.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemProductitemComboPackPromotionTextBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.ComboPackPromotionTextUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class ComboPackPromotionTextAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {
    /**
     * Throws ClassCastException if this delegate gets a holder or model of another type, so only
     * ComboPackPromotionTextUiModel rows may be routed here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) {
        onBindViewHolder(
            holder as ViewHolder,
            model as ComboPackPromotionTextUiModel
        )
    }

    fun onBindViewHolder(holder: ViewHolder, item: ComboPackPromotionTextUiModel) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        parent
    )

    class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(
        R.layout.shp_listitem_productitem_combo_pack_promotion_text,
        parent
    ) {
        private val binding = ShpListitemProductitemComboPackPromotionTextBinding.bind(itemView)

        fun bind(item: ComboPackPromotionTextUiModel) {
            binding.title.text = item.title
        }

        // The whole row root is the single entry in the clickable views array.
        override fun getClickableViews() = arrayOf<View>(binding.root)
    }
}
