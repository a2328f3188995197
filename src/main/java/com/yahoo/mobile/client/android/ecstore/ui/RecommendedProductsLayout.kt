/*
 * Shows recommended products in a two-column vertical staggered grid. The cells come from a
 * Monocle item inflater themed with the light store theme, fed into a grid-mode adapter. The
 * adapter is created together with the view, and callers only hand it new lists through
 * setRecommendedProducts.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.ecstore.ui.adapters.RecommendProductListAdapter
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class RecommendedProductsLayout : RecyclerView {

    private val itemInflater = MNCItemInflater(
        ContextThemeWrapper(context, R.style.Theme_ECStore_Monocle_Light),
        MNCAppProperty.Store
    )
    private val conditionData = MNCSearchConditionData()
    private val productAdapter =
        RecommendProductListAdapter(itemInflater, conditionData, MNCDisplayMode.Grid)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // Turns off item change animations.
        itemAnimator = null
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Added once in the constructor, so a view gets this decoration one time only.
        addItemDecoration(ProductListItemDecoration())
        adapter = productAdapter
    }

    fun setRecommendedProducts(recommendedProducts: List<SearchSdkProduct>) {
        // The list goes to the adapter as given; nothing here copies or filters it.
        productAdapter.submitList(recommendedProducts)
    }

}
