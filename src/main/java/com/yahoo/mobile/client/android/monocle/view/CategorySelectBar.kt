/*
 * A horizontal LinearLayout holds the "all" button, inflated from the small layout, and then a
 * RecyclerView weighted to fill the remaining width. Clicks on both the all button and the list
 * items go to the same OnCategoryButtonClickListener. The categoryStyle setter restyles the all
 * button and hands the style to the adapter. setData replaces the list's items, and saveState and
 * restoreState carry the first visible position through a Bundle.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomCategoryStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.uimodel.applyStyle
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener

/**
 * The category bar of the result list: an "all" button, which reports a null category, then a
 * sideways list of category buttons, suggestions first (at most 15 buttons in all).
 */
class CategorySelectBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnCategoryButtonClickListener {
        fun onCategoryButtonClicked(category: MNCCategory?)
    }

    /**
     * Clicks with no listener set are dropped, since the call is made with ?.
     */
    var onCategoryButtonClickListener: OnCategoryButtonClickListener? = null
    var onCategoryBarSwipeListener: OnCategorySelectorSwipeListener? = null

    private val allButton: TextView
    private val categoryRecycler = RecyclerView(context)
    private val categoryAdapter = CategorySelectBarAdapter().apply {
        eventHub {
            // The clicked holder's configuration data is cast with as?, so any data that is not an
            // MNCCategory reports null, just as the all button does.
            setOnClickListener<CategoryViewHolder>(OnViewHolderClickListener { event ->
                onCategoryButtonClickListener?.onCategoryButtonClicked(event.holder.getConfiguration().data as? MNCCategory)
            })
        }
    }

    /** The bar's colours come from the condition's ui spec over the theme's default style. */
    var categoryStyle: MNCSearchUiSpec? = null
        set(value) {
            field = value
            val style = MNCCustomCategoryStyle.createDefaultStyle(context).applyStyle(value?.customCategoryStyle)
            style.textColor?.let { allButton.setTextColor(it) }
            // A new GradientDrawable is built on each set. The all button uses only
            // gradientColorStart, as a solid fill.
            allButton.background = GradientDrawable().apply {
                style.gradientColorStart?.let { setColor(it) }
                // The border is drawn only when both its width and colour are present.
                if (style.borderWidthInPx != null && style.borderColor != null) setStroke(style.borderWidthInPx, style.borderColor)
            }
            // The adapter is notified of a full change right after it receives the style.
            categoryAdapter.categoryUiSpec = style
            categoryAdapter.notifyDataSetChanged()
        }

    init {
        orientation = HORIZONTAL
        // The view is inflated with attachToRoot false so it can be added below with explicit
        // WRAP_CONTENT params.
        val allButtonHolder = LayoutInflater.from(context).inflate(R.layout.ymnc_button_category_selector_small, this, false)
        allButton = allButtonHolder.findViewById(R.id.ymnc_category_item_txt)
        allButton.setText(R.string.ymnc_category_button_global_v2)
        allButtonHolder.setOnClickListener { onCategoryButtonClickListener?.onCategoryButtonClicked(null) }
        addView(allButtonHolder, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        categoryRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryRecycler.adapter = categoryAdapter
        categoryRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reported once at the start of each drag, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The recycler is passed on so the listener can see which view was swiped.
                    onCategoryBarSwipeListener?.onCategorySelectorSwiped(recyclerView)
                }
            }
        })
        // A width of 0 with weight 1 gives the list whatever width the all button leaves.
        addView(categoryRecycler, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Suggestions come first, in order, then the categories not already shown, 15 buttons at most.
     * The list scrolls back to its start.
     */
    fun setData(suggestions: List<MNCCategory>?, categories: List<MNCCategory>?) {
        val shown = ArrayList<MNCCategory>(SELECTED_CATEGORY_COUNT)
        // Up to 15 suggestions are taken first. For example, with 3 suggestions and 20 categories
        // that include one of them, the list gets 3 suggestions plus the first 12 new categories,
        // skipping the duplicate, for 15 in all.
        suggestions.orEmpty().take(SELECTED_CATEGORY_COUNT).forEach { shown.add(it) }
        for (category in categories.orEmpty()) {
            if (shown.size >= SELECTED_CATEGORY_COUNT) break
            // The in check uses MNCCategory equality and scans at most 15 entries.
            if (category !in shown) shown.add(category)
        }
        // The list is cleared before adding, so old categories never remain.
        categoryAdapter.clear()
        categoryAdapter.addAll(shown)
        categoryAdapter.notifyDataSetChanged()
        categoryRecycler.scrollToPosition(0)
    }

    fun saveState(states: Bundle) {
        (categoryRecycler.layoutManager as LinearLayoutManager).let {
            // This can be -1 (RecyclerView.NO_POSITION) when no item is visible, which
            // restoreState clamps to 0.
            states.putInt(STATE_FIRST_POSITION, it.findFirstVisibleItemPosition())
        }
    }

    fun restoreState(states: Bundle) {
        // A missing key gives 0.
        categoryRecycler.scrollToPosition(states.getInt(STATE_FIRST_POSITION, 0).coerceAtLeast(0))
    }

    /** One category button; the whole button reports clicks. */
    class CategoryViewHolder(parent: ViewGroup, style: MNCCustomCategoryStyle) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ymnc_button_category_selector_normal, parent, false)) {
        private val label: TextView = itemView.findViewById(R.id.ymnc_category_item_txt)

        init {
            style.textColor?.let { label.setTextColor(it) }
            label.background = GradientDrawable().apply {
                // The fill is set only when both gradient ends are present.
                if (style.gradientColorStart != null && style.gradientColorEnd != null) {
                    // The fill runs from start to end along the bottom-left to top-right
                    // orientation set next.
                    colors = intArrayOf(style.gradientColorStart, style.gradientColorEnd)
                }
                orientation = GradientDrawable.Orientation.BL_TR
                if (style.borderWidthInPx != null && style.borderColor != null) setStroke(style.borderWidthInPx, style.borderColor)
            }
            // The whole item is registered as clickable so the adapter's click listener fires for
            // it.
            eventHub { clickableViews = arrayOf(itemView) }
        }

        /**
         * bindTo sets only the text. Colours are fixed when the holder is created from its style.
         */
        fun bindTo(category: MNCCategory) {
            label.text = PriceFormatter.format(category.title)
        }
    }

    private companion object {
        /**
         * The limit counts only the list's buttons; the all button sits outside the list.
         */
        const val SELECTED_CATEGORY_COUNT = 15
        const val STATE_FIRST_POSITION = "category_select_bar_first_position"
    }
}
