/*
 * Builds and binds the item views for intent native ads. createHolder inflates a list or grid
 * layout according to the display mode and wraps it in MNCIntentDdViewHolders.Default. bindTo
 * later loads the ad's product and description image URLs into that holder's two image views.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * A sealed class collection of variants of MNCIntentDdPresenter
 */
public sealed class MNCIntentDdPresenters : IMNCIntentDdPresenter {

    /**
     * Default presenter to provide view holder layouts
     */
    public object Default : MNCIntentDdPresenters() {
        /**
         * {@inheritDoc}
         */
        override fun bindTo(holder: MNCIntentDdViewHolder, data: MNCIntentNativeAds, conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode) {
            (holder as? MNCIntentDdViewHolders.Default)?.apply {
                // The safe cast means a holder of any other MNCIntentDdViewHolder type is left
                // untouched rather than failing.
                productImageView.loadImage(data.productImageUrl)
                descImageView.loadImage(data.descImageUrl)
            }
        }

        /**
         * {@inheritDoc}
         */
        override fun createHolder(parent: ViewGroup, conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode): MNCIntentDdViewHolder {
            // The when is used as an expression, so it must cover every MNCDisplayMode value, and
            // adding a mode means adding a layout branch here.
            val itemView = when (displayMode) {
                MNCDisplayMode.List -> inflate(R.layout.ymnc_dd_intent_list, parent)
                MNCDisplayMode.Grid -> inflate(R.layout.ymnc_dd_intent_grid, parent)
            }
            return MNCIntentDdViewHolders.Default(itemView)
        }
    }
}
