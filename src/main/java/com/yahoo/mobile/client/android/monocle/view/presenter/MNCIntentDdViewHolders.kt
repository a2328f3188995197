package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.View
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * A sealed class collection of variants of intent view holder
 */
public sealed class MNCIntentDdViewHolders(itemView: View) : MNCIntentDdViewHolder(itemView) {

    /**
     * Default view format for intent
     */
    public open class Default(itemView: View) : MNCIntentDdViewHolders(itemView) {

        /**
         * Card view
         */
        public val cardView: CardView by lazy { itemView.findViewById<CardView>(R.id.ymnc_intent_dd_card) }

        /**
         * Product image view
         */
        public val productImageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_intent_dd_product_image) }

        /**
         * Description image view
         */
        public val descImageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_intent_dd_desc_image) }

    }
}
