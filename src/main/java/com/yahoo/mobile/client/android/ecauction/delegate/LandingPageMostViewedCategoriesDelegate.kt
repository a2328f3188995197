/*
 * Shows a landing-page row with a description and up to three most-viewed categories, each drawn
 * with its icon above its title. Each bind logs a display event, clears and hides the three
 * category views, then looks up each category name in CategoryData.resourceMap and shows the
 * matching element. The element is kept in the view's tag. The ViewHolder's click handlers read
 * that tag back, drop fast repeat clicks, log a click event using the type saved at the last bind,
 * and pass the element to the listener.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData
import com.yahoo.mobile.client.android.ecauction.models.internal.MostViewedItemsUIModule
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.share.logging.Log

class LandingPageMostViewedCategoriesDelegate(
    private val listener: OnMostViewedCategoryItemClickListener
) : LandingPageAdapter.LandingPageAdapterDelegate<MostViewedItemsUIModule> {

    companion object {
        /**
         * Used only for the warning logged when a bind gets no categories.
         */
        private val TAG = LandingPageMostViewedCategoriesDelegate::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.auc_landing_page_most_viewed_categories,
            parent,
            false
        )

        return ViewHolder(view, listener)
    }

    /**
     * The attach, detach and refresh hooks do nothing here, because all view state is set in
     * onBindViewHolder.
     */
    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    override fun onDataRefreshing() {
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    override fun onBindViewHolder(uiModule: MostViewedItemsUIModule, unCastHolder: RecyclerView.ViewHolder) {

        val data = uiModule.dataModel
        val targetStatus = uiModule.targetStatus

        // This runs on every bind and before the holder cast, so it is logged even when the holder
        // is not this ViewHolder, and again each time the row is re-bound.
        FlurryTracker.logEvent(
            "discover_category_display",
            ECEventParams().setTargetStatus(targetStatus)
        )

        val holder = unCastHolder as? ViewHolder
        if (holder != null) {
            // Saved so that later click events report the targetStatus of the most recent bind.
            holder.type = targetStatus
            // The description is set before the empty check, so an empty or null list still shows
            // its own message.
            holder.descriptionTv.setText(getDescriptionTextRes(data == null || data.isEmpty()))

            // The three category views are cleared and hidden first, so nothing from an earlier
            // bind stays visible or clickable.
            arrayOf(holder.top1Category, holder.top2Category, holder.top3Category).forEach { tv ->
                tv.text = null
                tv.tag = null
                tv.visibility = View.GONE
            }
            // Null and empty lists are handled the same way: only the description remains, and all
            // three category slots stay hidden.
            if (data == null || data.isEmpty()) {
                Log.w(TAG, "onBindViewHolder invoked with an empty data")
                return
            }

            // Only the first three categories are shown
            val contentTextViews = arrayOf(holder.top1Category, holder.top2Category, holder.top3Category)
            // Entries past the third are skipped. A name with no entry in the resource map leaves
            // its slot hidden, so ["a", "unknown", "b"] fills slots 1 and 3 only.
            data.forEachIndexed { index, s ->
                val tv = if (index < contentTextViews.size) contentTextViews[index] else null
                if (tv != null) {
                    CategoryData.resourceMap[s]?.let { categoryElement ->
                        bindDataAndShow(tv, categoryElement)
                    }
                }
            }
        }
    }

    /***
     * Which user friendly message to show to user, depending on isEmptyList
     * @return the string resource
     */
    private fun getDescriptionTextRes(isEmptyList: Boolean): Int {
        // An empty list gives the hottest-viewed text; a list with any entries gives the
        // most-viewed text.
        return if (isEmptyList) R.string.auc_landing_page_hottest_viewed_description else R.string.auc_landing_page_most_viewed_description
    }

    /**
     * The icon goes in the top drawable slot, so it sits above the title. Visibility is restored
     * last, after the text, icon and tag are set.
     */
    private fun bindDataAndShow(textView: TextView, element: CategoryData.CategoryElement) {
        textView.text = element.title
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(textView.context, element.iconDrawableRes),
            null,
            null
        )
        // The tag is the only link between the view and its element. The click handler reads it
        // back, and a null tag turns a click into a no-op.
        textView.tag = element
        textView.visibility = View.VISIBLE
    }

    /**
     * Called only with a non-null element, after throttling and after the click event has been
     * logged.
     */
    interface OnMostViewedCategoryItemClickListener {
        fun onMostViewedCategoryItemClicked(categoryElement: CategoryData.CategoryElement)
    }

    class ViewHolder(view: View, private val clickListener: OnMostViewedCategoryItemClickListener) : LandingPageAdapter.FullSpanLandingPageViewHolder(view) {
        val descriptionTv: TextView = view.findViewById(R.id.description_tv)
        val top1Category: TextView = view.findViewById(R.id.top_1_category)
        val top2Category: TextView = view.findViewById(R.id.top_2_category)
        val top3Category: TextView = view.findViewById(R.id.top_3_category)

        /**
         * Stays "default" until the first bind, so a click before any bind would log that value.
         */
        var type = "default"

        /**
         * The three listeners are identical. Each is attached once per holder and reads the tag at
         * click time, so a recycled holder reports the category from its current bind.
         */
        init {
            top1Category.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    // When FastClickUtils reports a fast click, the click is dropped without
                    // logging or a callback.
                    if(FastClickUtils.isFastClick()) {
                        return
                    }

                    onCategoryClicked(v.tag as? CategoryData.CategoryElement)
                }
            })

            top2Category.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    if(FastClickUtils.isFastClick()) {
                        return
                    }

                    onCategoryClicked(v.tag as? CategoryData.CategoryElement)
                }
            })

            top3Category.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    if(FastClickUtils.isFastClick()) {
                        return
                    }

                    onCategoryClicked(v.tag as? CategoryData.CategoryElement)
                }
            })
        }

        /**
         * A null element, such as a slot cleared in bind, leads to nothing being logged and no
         * callback.
         */
        private fun onCategoryClicked(categoryElement: CategoryData.CategoryElement?) {
            if (categoryElement != null) {
                FlurryTracker.logEvent(
                    "discover_category_click",
                    ECEventParams().setTargetType(type).setTarget(categoryElement.id, categoryElement.title)
                )
                clickListener.onMostViewedCategoryItemClicked(categoryElement)
            }
        }
    }
}
