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

    var onCategoryButtonClickListener: OnCategoryButtonClickListener? = null
    var onCategoryBarSwipeListener: OnCategorySelectorSwipeListener? = null

    private val allButton: TextView
    private val categoryRecycler = RecyclerView(context)
    private val categoryAdapter = CategoryAdapter()

    /** The bar's colours come from the condition's ui spec over the theme's default style. */
    var categoryStyle: MNCSearchUiSpec? = null
        set(value) {
            field = value
            val style = MNCCustomCategoryStyle.createDefaultStyle(context).applyStyle(value?.customCategoryStyle)
            style.textColor?.let { allButton.setTextColor(it) }
            allButton.background = GradientDrawable().apply {
                style.gradientColorStart?.let { setColor(it) }
                if (style.borderWidthInPx != null && style.borderColor != null) setStroke(style.borderWidthInPx, style.borderColor)
            }
            categoryAdapter.style = style
            categoryAdapter.notifyDataSetChanged()
        }

    init {
        orientation = HORIZONTAL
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
                    onCategoryBarSwipeListener?.onCategorySelectorSwiped(recyclerView)
                }
            }
        })
        addView(categoryRecycler, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Suggestions come first, in order, then the categories not already shown, 15 buttons at most.
     * The list scrolls back to its start.
     */
    fun setData(suggestions: List<MNCCategory>?, categories: List<MNCCategory>?) {
        val shown = ArrayList<MNCCategory>(SELECTED_CATEGORY_COUNT)
        suggestions.orEmpty().take(SELECTED_CATEGORY_COUNT).forEach { shown.add(it) }
        for (category in categories.orEmpty()) {
            if (shown.size >= SELECTED_CATEGORY_COUNT) break
            if (category !in shown) shown.add(category)
        }
        categoryAdapter.categories = shown
        categoryAdapter.notifyDataSetChanged()
        categoryRecycler.scrollToPosition(0)
    }

    fun saveState(states: Bundle) {
        (categoryRecycler.layoutManager as LinearLayoutManager).let {
            states.putInt(STATE_FIRST_POSITION, it.findFirstVisibleItemPosition())
        }
    }

    fun restoreState(states: Bundle) {
        categoryRecycler.scrollToPosition(states.getInt(STATE_FIRST_POSITION, 0).coerceAtLeast(0))
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var categories: List<MNCCategory> = emptyList()
        var style: MNCCustomCategoryStyle? = null

        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ymnc_button_category_selector_normal, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = categories[position]
            val label = holder.itemView.findViewById<TextView>(R.id.ymnc_category_item_txt)
            label.text = PriceFormatter.format(category.title)
            style?.let { style ->
                style.textColor?.let { label.setTextColor(it) }
                label.background = GradientDrawable().apply {
                    if (style.gradientColorStart != null && style.gradientColorEnd != null) {
                        colors = intArrayOf(style.gradientColorStart, style.gradientColorEnd)
                    }
                    orientation = GradientDrawable.Orientation.BL_TR
                    if (style.borderWidthInPx != null && style.borderColor != null) setStroke(style.borderWidthInPx, style.borderColor)
                }
            }
            holder.itemView.setOnClickListener { onCategoryButtonClickListener?.onCategoryButtonClicked(category) }
        }
    }

    private companion object {
        const val SELECTED_CATEGORY_COUNT = 15
        const val STATE_FIRST_POSITION = "category_select_bar_first_position"
    }
}
