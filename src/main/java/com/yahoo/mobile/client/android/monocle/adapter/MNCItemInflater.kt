/*
 * Creates product list view holders and binds products to them by passing each call to a factory
 * or a binder. Both are built once from the constructor arguments, and only the binder receives
 * the app property. Callers create a holder with createProductItemViewHolder, then bind it with
 * bindProductItemViewHolder for each product.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.view.ViewGroup

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * utility class to create and bind view holders for product list items
 */
class MNCItemInflater(context: Context, property: MNCAppProperty) {
    private val viewHolderFactory: ViewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder: ViewHolderBinder = ViewHolderBinder(context, property)

    @JvmOverloads
    fun bindProductItemViewHolder(
        holder: MNCItemViewHolder,
        product: MNCProduct,
        conditionData: MNCSearchConditionData,
        itemDecorator: IMNCSearchItemDecorator? = null,
    ) {
        viewHolderBinder.bindProduct(holder, product, conditionData, itemDecorator)
    }

    /**
     * From Java, (parent) alone gives Grid mode with no decorator, and (parent, displayMode)
     * leaves only the decorator null.
     */
    @JvmOverloads
    fun createProductItemViewHolder(
        parent: ViewGroup,
        displayMode: MNCDisplayMode = MNCDisplayMode.Grid,
        itemDecorator: IMNCSearchItemDecorator? = null,
    ): MNCItemViewHolder {
        return viewHolderFactory.createProductViewHolder(
            parent = parent,
            displayMode = displayMode,
            itemDecorator = itemDecorator
        )
    }
}
