/*
 * Shows a list of MNCProduct items in a RecyclerView and splits them into advertisement rows and
 * related-product rows based on the result of parseAdvertisementInfo. getItemViewType picks a type
 * for each position. onCreateViewHolder builds the inflater, the search decorator and a holder of
 * that type. onBindViewHolder fills the holder with its item, using the decorator that matches the
 * holder's class. The inflater and the search decorator are lateinit and are set only in
 * onCreateViewHolder, so binding depends on a holder having been created first.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.search.SearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.util.extension.parseAdvertisementInfo
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class ProductItemViewAlsoViewAdapter(val items: List<MNCProduct>?) :
    RecyclerView.Adapter<MNCItemViewHolder>(), ConfigurableAdapter {
    override val configuration: AdapterConfiguration = AdapterConfiguration()
    private val searchConditionData: MNCSearchConditionData
    /**
     * One instance serves every advertisement row, both when its holder is created and each time
     * it is bound.
     */
    private val viewAlsoViewSearchItemDecorator = ViewAlsoViewSearchItemDecorator()
    private lateinit var itemInflater: MNCItemInflater
    private lateinit var searchItemDecorator: SearchItemDecorator
    private fun bindProductItemViewHolder(
        holder: MNCItemViewHolder,
        product: MNCProduct,
        itemDecorator: IMNCSearchItemDecorator? = null
    ) = itemInflater.bindProductItemViewHolder(holder, product, searchConditionData, itemDecorator)

    // Holders created with a decorator are wrapped so onBindViewHolder can recognise advertisements
    private fun createProductItemViewHolder(
        parent: ViewGroup,
        itemDecorator: IMNCSearchItemDecorator? = null
    ): MNCItemViewHolder {
        val holder =
            itemInflater.createProductItemViewHolder(parent,
                itemDecorator = itemDecorator) as MNCItemViewHolder
        configuration.applyTo(holder)
        return if (itemDecorator != null) AdvertisementViewHolder(holder) else holder
    }

    /**
     * A null list counts as empty, so no rows are shown.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * An item whose parsed advertisement info has first set to true maps to 0, and any other item
     * maps to 1. A position with no item yields -1, which onCreateViewHolder rejects by throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.getOrNull(position)
            ?.run { parseAdvertisementInfo() }
            ?.run { if (first) ViewHolderType.Advertisement else ViewHolderType.PrismRelated }
            ?.viewTypeId ?: ViewHolderType.Unknown.viewTypeId
    }

    override fun onBindViewHolder(holder: MNCItemViewHolder, position: Int) {
        // A missing item leaves the holder untouched. Otherwise setData stores the position and
        // item on the holder before the views are filled.
        val item = items?.getOrNull(position) ?: return
        holder.setData(position, item)
        // Advertisement holders are bound through their wrapped delegate with the advertisement
        // decorator. All other holders get the search decorator.
        when (holder) {
            is AdvertisementViewHolder -> bindProductItemViewHolder(holder.delegateViewHolder, item,
                viewAlsoViewSearchItemDecorator)
            else -> bindProductItemViewHolder(holder, item, searchItemDecorator)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MNCItemViewHolder {
        val context =
            ContextThemeWrapper(parent.context, R.style.Theme_ECAuction_Monocle_Light)
        val marketOrigin = MNCAppProperty.Auction
        // Reassigned on every holder creation, so later bind calls use whichever instance was set
        // most recently.
        itemInflater = MNCItemInflater(context, marketOrigin)
        searchItemDecorator = SearchItemDecorator(parent.context)
        return when (viewType) {
            ViewHolderType.Advertisement.viewTypeId ->
                createProductItemViewHolder(parent, viewAlsoViewSearchItemDecorator)

            ViewHolderType.PrismRelated.viewTypeId ->
                createProductItemViewHolder(parent)

            else ->
                throw IllegalArgumentException("Can not create View Holder for type id [$viewType]")
        }
    }

    sealed class ViewHolderType(val viewTypeId: Int) {
        object Unknown : ViewHolderType(-1)
        object Advertisement : ViewHolderType(0)
        object PrismRelated : ViewHolderType(1)
    }

    init {
        // Every bind receives this same default-constructed condition object.
        searchConditionData = MNCSearchConditionData()
    }
}
