/*
 * Renders a promotion hint row in a delegating RecyclerView adapter, with a message, an action
 * button and a close icon. The adapter creates the holder through onCreateViewHolder, then the
 * generic onBindViewHolder casts the holder and model to this row's types and forwards them to the
 * typed overload, which hands non-null models to the holder's bind.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountHintStylePromotionUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class MyAccountHintStylePromotionAdapterDelegate :
    AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        model: UIModel
    ) {
        // Both casts assume the adapter only routes this delegate's own holder and model type
        // here; any other type throws ClassCastException.
        onBindViewHolder(
            holder as MyAccountHintStylePromotionViewHolder,
            model as MyAccountHintStylePromotionUiModel?
        )
    }

    fun onBindViewHolder(
        holder: MyAccountHintStylePromotionViewHolder,
        item: MyAccountHintStylePromotionUiModel?
    ) {
        // A null model leaves the row showing whatever it showed before.
        if (item == null) return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): MyAccountHintStylePromotionViewHolder {
        return MyAccountHintStylePromotionViewHolder(parent)
    }

    class MyAccountHintStylePromotionViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_myaccount_hint_style_promotion,
            parent,
            false
        )
    ) {

        private val close: ImageView = itemView.findViewById(R.id.hint_close)
        private val message: TextView = itemView.findViewById(R.id.hint_message)
        private val actionButton: Button = itemView.findViewById(R.id.hint_action)

        /**
         * Only the close icon and the action button are exposed as clickable; this holder sets no
         * listeners itself.
         */
        override fun getClickableViews(): Array<View> {
            return arrayOf(close, actionButton)
        }

        fun bind(myAccountHintStylePromotionUiModel: MyAccountHintStylePromotionUiModel) {
            // With an empty title neither the message nor the button text is written, so a
            // recycled row keeps the previous texts.
            if (myAccountHintStylePromotionUiModel.title.isNotEmpty()) {
                message.text = myAccountHintStylePromotionUiModel.title
                actionButton.text = myAccountHintStylePromotionUiModel.btnText
            }
        }
    }
}
