/*
 * Shows one followed brand as a row with image, name and subtitle, and switches to a placeholder
 * title when the brand is not enabled. onCreateViewHolder inflates the row and binds its views
 * once. onBindViewHolder casts the generic holder and model and hands the model to bind, which
 * rewrites every field on each call. The whole row serves as both the click and the long-click
 * target.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemFollowBrandBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.FollowBrandUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class FollowBrandAdapterDelegate : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    /**
     * A holder or model of another type throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: UIModel) = onBindViewHolder(
        holder as FollowBrandViewHolder,
        model as FollowBrandUiModel?
    )

    fun onBindViewHolder(holder: FollowBrandViewHolder, item: FollowBrandUiModel?) {
        item?.let(holder::bind)
    }

    override fun onCreateViewHolder(parent: ViewGroup) = FollowBrandViewHolder(parent)

    class FollowBrandViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_follow_brand, parent, false
        )
    ) {

        private val binding = ShpListitemFollowBrandBinding.bind(itemView)

        fun bind(uiModel: FollowBrandUiModel) {
            // Both branches set all three views, because holders are recycled and a disabled brand
            // would otherwise keep the text of the brand shown before.
            if (uiModel.enabled) {
                binding.image.loadURL(uiModel.imageUrl)
                binding.name.text = uiModel.name
                binding.subTitle.text = uiModel.subTitle
            } else {
                binding.image.loadURL(null)
                // Disabled entries show the shp_favorite_stores_invalid_store_title string in
                // place of the name and leave the subtitle empty.
                binding.name.text = itemView.context.getString(R.string.shp_favorite_stores_invalid_store_title)
                binding.subTitle.text = null
            }
        }

        override fun getClickableViews() = arrayOf<View>(itemView)

        // Uses the same item view as the click target, so a long press anywhere on the row is
        // reported as well.
        override fun getLongClickableViews() = arrayOf<View>(itemView)
    }
}
