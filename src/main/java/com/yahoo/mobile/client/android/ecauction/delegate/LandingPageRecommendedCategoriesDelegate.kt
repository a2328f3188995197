/*
 * A landing-page adapter delegate that shows one full-span row containing a nested four-column
 * grid of recommended category titles. onCreateViewHolder builds the row, and the row's ViewHolder
 * sets up its inner RecyclerView with a grid layout, a divider decoration and a
 * RecommendedCategoriesAdapter. onBindViewHolder passes the module's list of category id strings
 * down to that adapter. The adapter looks up each id in CategoryData.resourceMap to get a
 * CategoryElement and shows its title, and a tap on a cell goes back to the listener given to the
 * delegate.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.adapters.BaseRecyclerViewAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData.CategoryElement
import com.yahoo.mobile.client.android.ecauction.models.internal.RecommendedCategoriesUIModule

import kotlin.math.roundToInt

class LandingPageRecommendedCategoriesDelegate(private val listener: OnRecommendedCategoryItemClickListener) : LandingPageAdapter.LandingPageAdapterDelegate<RecommendedCategoriesUIModule> {

    /**
     * The safe cast means any holder that is not this delegate's ViewHolder is left untouched.
     */
    override fun onBindViewHolder(item: RecommendedCategoriesUIModule, holder: RecyclerView.ViewHolder) {
        (holder as? ViewHolder)?.setCategoryIds(item.dataModel)
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    /**
     * The grid is also refreshed here when the row is attached.
     */
    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        (holder as? ViewHolder)?.notifyDataSetChanged()
    }

    override fun onDataRefreshing() {
        // no-op
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.auc_landing_page_recommended_categories, parent, false)
        return ViewHolder(rootView, listener)
    }

    interface OnRecommendedCategoryItemClickListener {
        fun onRecommendedCategoryItemClicked(categoryElement: CategoryElement, position: Int)
    }

    class ViewHolder(view: View, listener: OnRecommendedCategoryItemClickListener) : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_content).apply {
            if (AucEnvironment.isFunctionalTest) {
                setTag(R.id.auc_tag_view_type, "DsRecommendedCategories")
            }
            // DEFAULT_GRID_SPAN_COUNT is passed to both the layout manager and the decoration, so
            // the column the decoration computes as position modulo its span count matches the
            // column the grid actually uses.
            layoutManager = GridLayoutManager(view.context, DEFAULT_GRID_SPAN_COUNT, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            // Turning off nested scrolling keeps the inner grid from taking part in the outer
            // list's scrolling.
            isNestedScrollingEnabled = false
            addItemDecoration(RecommendCategoriesDividerItemDecoration(DEFAULT_GRID_SPAN_COUNT).apply {
                setDrawable(ContextCompat.getDrawable(view.context, R.drawable.auc_divider_vertical_landing_page_recommended_categories))
            })
            // Each row holder owns one adapter for its whole life, and binding only replaces that
            // adapter's id list.
            adapter = RecommendedCategoriesAdapter(listener)
        }

        fun notifyDataSetChanged() {
            recyclerView.adapter?.notifyDataSetChanged()
        }

        fun setCategoryIds(categoryIds: List<String>?) {
            (recyclerView.adapter as? RecommendedCategoriesAdapter)?.setCategoryIds(categoryIds)
        }
    }

    class RecommendedCategoriesAdapter(
            private val listener: OnRecommendedCategoryItemClickListener
    ) : BaseRecyclerViewAdapter<RecommendedCategoryViewHolder>() {
        /**
         * A null list means no cells, because getItemCount then reports 0.
         */
        private var categoryIds: List<String>? = null

        override fun getItemCount(): Int {
            return categoryIds?.size ?: 0
        }

        /**
         * The list is stored as given, and a full notifyDataSetChanged rebinds every cell.
         */
        fun setCategoryIds(categoryIds: List<String>?) {
            this.categoryIds = categoryIds
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecommendedCategoryViewHolder, position: Int) {
            // A position past the end of the list, or an id with no entry in resourceMap, skips
            // bindData, so a recycled cell keeps whatever title and element it last had.
            categoryIds?.takeIf {
                position < it.size
            }?.get(position)?.let {
                CategoryData.resourceMap[it]
            }?.let {
                holder.bindData(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedCategoryViewHolder {
            val rootView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.auc_listitem_recommended_category, parent, false)
            return RecommendedCategoryViewHolder(rootView, listener)
        }

    }

    class RecommendedCategoryViewHolder(view: View, listener: OnRecommendedCategoryItemClickListener) : RecyclerView.ViewHolder(view) {
        /**
         * This stays null until bindData runs, and while it is null taps are ignored.
         */
        private var categoryElement: CategoryElement? = null
        private val textView: TextView = view.findViewById<TextView>(R.id.tv_recommended_category)
                .apply {
                    setOnClickListener {
                        // When FastClickUtils.isFastClick() returns true, the tap is dropped
                        // before the listener is called.
                        if (FastClickUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        // adapterPosition is the cell's position in the inner grid, not the row's
                        // position in the landing page.
                        categoryElement?.let { categoryElement ->
                            listener.onRecommendedCategoryItemClicked(categoryElement, adapterPosition)
                        }
                    }
                }

        fun bindData(categoryElement: CategoryElement) {
            this.categoryElement = categoryElement
            textView.text = categoryElement.title
        }
    }

    class RecommendCategoriesDividerItemDecoration(private val gridSpanCount: Int) : RecyclerView.ItemDecoration() {
        private val bounds = Rect()
        private var divider: Drawable? = null
        private var halfDividerWidth = 0

        /**
         * Offsets are horizontal only. With 4 columns and half width h, column 0 gets right h,
         * column 3 gets left h, and columns 1 and 2 get both, so each gap between neighbours
         * totals 2h. For example, position 6 gives column 2 and so gets both sides. With no
         * drawable or with a single column, no offsets are applied.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (divider == null || gridSpanCount <= 1) {
                outRect.set(0, 0, 0, 0)
                return
            }
            val position = parent.getChildAdapterPosition(view)
            val column = position % gridSpanCount
            if (column == 0) {
                outRect.right = halfDividerWidth
            } else if (column == gridSpanCount - 1) {
                outRect.left = halfDividerWidth
            } else {
                outRect.right = halfDividerWidth
                outRect.left = halfDividerWidth
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            drawHorizontal(canvas, parent)
        }

        private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
            // The save and restore pair keeps the padding clip from affecting later drawing on the
            // same canvas.
            canvas.save()
            val top: Int
            val bottom: Int
            // With clipToPadding, dividers span only the padded height and are clipped to the
            // padded area; otherwise they run the full height of the parent.
            if (parent.clipToPadding) {
                top = parent.paddingTop
                bottom = parent.height - parent.paddingBottom
                canvas.clipRect(parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom)
            } else {
                top = 0
                bottom = parent.height
            }

            // Subtracting one means the last attached child gets no divider. With 8 children,
            // dividers are drawn after children 0 to 6.
            val childCount = parent.childCount - 1
            val layoutManager = parent.layoutManager
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
                // Adding translationX makes the divider follow a cell that is being moved by an
                // animation.
                val right = bounds.right + child.translationX.roundToInt()
                val divider = divider
                if (divider == null) {
                    break
                }
                // The divider sits flush against the inside of the decorated right edge, inside
                // the right offset from getItemOffsets.
                divider.setBounds(right - divider.intrinsicWidth, top, right, bottom)
                divider.draw(canvas)
            }
            canvas.restore()
        }

        fun setDrawable(divider: Drawable?) {
            this.divider = divider
            // Integer division with a floor of 1. An intrinsic width of 3 gives 1, a width of 1
            // gives 0 and is raised to 1, and a null drawable gives 1.
            this.halfDividerWidth = divider?.intrinsicWidth?.div(2)?.coerceAtLeast(1) ?: 1
        }
    }

    companion object {
        /**
         * This shared value sets the column count for both the grid and its divider decoration.
         */
        private const val DEFAULT_GRID_SPAN_COUNT = 4
    }
}
