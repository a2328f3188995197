/*
 * Draws one brand logo tile in a grid whose column count depends on the physical size of the
 * screen. The delegate extends DynamicSpanAdapterDelegate and supplies the column count through
 * getSpanCount. Binding casts the generic holder and model and loads the brand image, and a null
 * model binds nothing. The tile's root view is registered both for clicks and for long clicks.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.DynamicSpanAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpItemClusterBrandBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterBrandUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

class ClusterBrandAdapterDelegate : DynamicSpanAdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): ClusterBrandViewHolder {
        return ClusterBrandViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, uiModel: UIModel?) {
        // The casts throw for a holder or model of another type, while a null model becomes null
        // and is skipped in the typed overload.
        onBindViewHolder(holder as ClusterBrandViewHolder, uiModel as ClusterBrandUiModel?)
    }

    fun onBindViewHolder(holder: ClusterBrandViewHolder, uiModel: ClusterBrandUiModel?) {
        uiModel?.run {
            holder.bind(this)
        }
    }

    // four columns on screens larger than 6 inches, otherwise three
    override fun getSpanCount(): Int {
        // The test is strict, so a 6.5-inch screen gets 4 columns and a screen of exactly 6 inches
        // gets 3.
        return if (ViewUtils.getScreenInches() > 6)
            4
        else
            3
    }

    class ClusterBrandViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_item_cluster_brand, parent, false)
    ) {

        val binding = ShpItemClusterBrandBinding.bind(itemView)

        fun bind(uiModel: ClusterBrandUiModel) {
            // Only the image is bound, and nothing else in the tile changes with the model.
            binding.ivImage.loadURL(uiModel.image)
        }

        override fun getClickableViews(): Array<View?> {
            return arrayOf<View?>(binding.root)
        }

        /**
         * The same root view is returned here as for clicks, so one tile takes both kinds of
         * touch.
         */
        override fun getLongClickableViews(): Array<View?> {
            return arrayOf(binding.root)
        }
    }
}
