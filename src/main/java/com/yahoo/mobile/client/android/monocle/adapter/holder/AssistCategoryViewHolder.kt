/*
 * Shows up to four recommended categories as buttons in a flexbox and forwards taps through
 * suggestionItemListener. bindTo trims the list, decides once whether every shown entry has an
 * image, rebuilds the buttons, then sets visibility and spacing. appendCategoryChildView inflates
 * each button and tags it with a copy of the row's item data whose actionData is replaced by a
 * search condition from createSearchCondition. The click callback receives only the tapped view,
 * so each category's condition travels on the view's tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.assist.MNCRecommendCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class AssistCategoryViewHolder(val parent: ViewGroup) {

    companion object {
        /**
         * Cap on the categories displayed; reaching exactly this count also switches the flexbox
         * to even spacing.
         */
        private const val MAX_ITEMS_COUNTS = 4
    }

    val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_category, parent, false)
    private val categoryFlexbox: FlexboxLayout = itemView.findViewById(R.id.ymnc_assist_category_flexbox)

    var listener: AssistActionViewHolder.OnAssistActionClickListener? = null
    var suggestionItemListener: OnSuggestionItemClickListener? = null

    private fun appendCategoryChildView(imagePrivider: Boolean, categorySearchInfo: MNCRecommendCategory, suggestionItemData: MNCSuggestionItemData) {
        val childView = if (imagePrivider) {
            // The image layout is chosen only when bindTo found an image for every shown category,
            // so all buttons in one row share a style.
            inflate(R.layout.ymnc_button_assist_category_with_image, categoryFlexbox)
        } else {
            inflate(R.layout.ymnc_button_assist_category, categoryFlexbox)
        }
        childView.findViewById<TextView?>(R.id.ymnc_assist_recommend_category_text)?.let {
            it.text = categorySearchInfo.name
        }
        if (imagePrivider) {
            childView.findViewById<MNCUriImageView?>(R.id.ymnc_assist_recommend_category_image)?.loadImage(categorySearchInfo.imageUrl)
        }

        val actionData = createSearchCondition(categorySearchInfo)
        // A copy of the whole row's item data with only actionData swapped lets the click handler
        // read this category's condition from the view.
        childView.setTag(R.id.ymnc_assist_tag_suggestion_data, suggestionItemData.copy(actionData = actionData))
        childView.setOnClickListener {
            suggestionItemListener?.onSuggestionItemClick(it)
        }
        categoryFlexbox.addView(childView)
    }

    private fun createSearchCondition(categorySearchInfo: MNCRecommendCategory): MNCSearchConditionData {
        // A missing id or name becomes an empty string; a level that is null or not a whole
        // number, such as "2a", skips setLevel.
        return MNCCategory.Builder().setId(categorySearchInfo.categoryId ?: "")
            .setTitle(categorySearchInfo.name ?: "")
            .apply {
                categorySearchInfo.level?.toIntOrNull()?.let {
                    setLevel(it)
                }
            }.build().let {
                MNCSearchConditionData(category = it)
            }
    }

    /**
     * Does nothing when actionData is not a List; the cast does not check element types.
     */
    fun bindTo(item: MNCSuggestionItemData) {
        (item.actionData as? List<MNCRecommendCategory>)?.let { data ->
            var imageProvider = false
            val showData = data.take(MAX_ITEMS_COUNTS)
            // Images are shown only when every displayed category has one
            if (showData.all { it.imageUrl.isNullOrEmpty().not() }) {
                imageProvider = true
            }
            // An empty list hides the row but keeps the old buttons, because they are cleared only
            // when there is something new to show.
            if (showData.isNotEmpty()) {
                categoryFlexbox.removeAllViews()
                showData.forEach {
                    appendCategoryChildView(imageProvider, it, item)
                }
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }

            // Six categories trimmed to four spread across the width, while one to three pack at
            // the start.
            if (showData.size == MAX_ITEMS_COUNTS) {
                categoryFlexbox.justifyContent = JustifyContent.SPACE_BETWEEN
            } else {
                categoryFlexbox.justifyContent = JustifyContent.FLEX_START
            }
        }
    }
}
