/*
 * Shows one row of products drawn from another property: a two-coloured title, an optional see-all
 * button and a horizontally scrolling nested list. The constructor sets up the nested list once: a
 * horizontal layout manager, a CpProductAdapter, a divider between items and a scroll listener. It
 * then registers the see-all button as clickable and the nested list as nested through config.
 * bindTo fills the views for one property and its search result. It also restores or resets the
 * list's scroll offset. Callers read savedInstanceState before the holder is reused and pass that
 * value back as restoreState when the same row is bound again.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CpProductAdapter
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class CpProductsByPropertyViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_cpb_products_by_property)) {

    /**
     * Public so that code outside the holder can reach the title view directly.
     */
    val titleView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_cpb_title)
    }

    private val seeAllButton: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_cpb_seeall)
    }

    private val productsView: RecyclerView by lazy {
        itemView.findViewById(R.id.ymnc_srp_cpb_product_list)
    }

    /**
     * Read on every scroll state change, so callers can set or replace it at any time after
     * construction; while it is null, scroll events are dropped.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    init {
        val context = itemView.context
        productsView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = CpProductAdapter()
            addItemDecoration(createItemDecoration(context))
            // Forwards scroll state changes to the externally set listener
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    onScrollListener?.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        // The nested list is registered here once per holder, not in bindTo, so the registration
        // is not repeated each time the holder is rebound.
        config {
            eventHub.apply {
                setClickableViews(seeAllButton)
            }
            setNestedRecyclerViews(listOf(productsView))
        }
    }

    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(drawable(R.drawable.ymnc_divider_cross_property_backfill_products))
        }
    }

    /**
     * The first span covers as many leading characters as the property name has, and the second
     * covers the rest. For example, a 4-character name in a 12-character formatted string gets
     * spans 0–4 and 4–12. A null name becomes an empty string, which makes the first span
     * zero-length and colours the whole string with the secondary colour.
     */
    private fun createTitleSpannable(productProperty: MNCProperty): SpannableString {
        val propertyName = productProperty.propertyName ?: ""
        val propertyNameLen = propertyName.length

        val colorProductName = itemView.context.getStyledAttrs().getColor(R.attr.ymncTextPrimary)
        val colorPropertyName = itemView.context.getStyledAttrs()
            .getColor(R.attr.ymncTextSecondaryAlt)

        val str = string(R.string.ymnc_cross_property_backfill_from, propertyName)
        val spannable = SpannableString(str)
        spannable.setSpan(
            ForegroundColorSpan(colorProductName),
            0,
            propertyNameLen,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(colorPropertyName),
            propertyNameLen,
            str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    fun bindTo(
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams,
        productProperty: MNCProperty,
        cpSearchResult: MNCSearchResult?,
        restoreState: Parcelable?
    ) {
        titleView.text = createTitleSpannable(productProperty)
        // With a total of 21 the button shows, while 20 or a null result hide it. INVISIBLE rather
        // than GONE keeps the button's space in the layout.
        if (cpSearchResult != null && cpSearchResult.total > 20) {
            seeAllButton.visibility = View.VISIBLE
            seeAllButton.setText(R.string.ymnc_cross_property_backfill_all)
            // The property is stored on the button so that the click handling registered in init
            // can tell which property was chosen.
            seeAllButton.setTag(R.id.ymnc_srp_tag_cpb_property, productProperty)
        } else {
            seeAllButton.visibility = View.INVISIBLE
        }

        // setData is skipped when the result is null. The cast relies on the adapter set in init
        // never being replaced.
        cpSearchResult?.let {
            (productsView.adapter as CpProductAdapter).setData(
                productProperty,
                cpSearchResult,
                conditionData,
                trackingParams
            )
        }

        // Holders are recycled, so without this step a row would show the scroll offset left by
        // whatever was bound before. With no saved state, the list goes back to its first item.
        if (restoreState != null) {
            productsView.layoutManager?.onRestoreInstanceState(restoreState)
        } else {
            productsView.scrollToPosition(0)
        }
    }

    /**
     * Each read takes a new snapshot from the layout manager. It is null if no layout manager is
     * attached.
     */
    val savedInstanceState: Parcelable?
        get() = productsView.layoutManager?.onSaveInstanceState()
}
