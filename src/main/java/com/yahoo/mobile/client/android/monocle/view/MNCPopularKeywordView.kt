/*
 * Shows keywords as labels in a flexbox and hides the whole view when there are none. setData
 * rebuilds the labels only when the key order changes. appendTextView picks a label layout, tags
 * the label with its value and routes clicks to onKeywordClicked. That listener is read at click
 * time, so it can be set after the labels exist.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * A view that shows popular keywords as clickable labels in a [FlexboxLayout].
 * Clicks on a label are forwarded to [onKeywordClicked].
 */
class MNCPopularKeywordView @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Copy of the last accepted map; only its keys are compared, so a change in values alone never
     * rebuilds the labels.
     */
    private val currentKeywordMap: MutableMap<String, Any?> = mutableMapOf()

    private val keywordFlexbox: FlexboxLayout
    var onKeywordClicked: View.OnClickListener? = null
    init {
        inflate(context, R.layout.ymnc_assist_popular_keyword, this)
        keywordFlexbox = findViewById(R.id.ymnc_popular_keywords_container)
        isClickable = true
        orientation = VERTICAL
        // Starts hidden until setData receives a non-empty map.
        visibility = View.GONE
    }

    private fun appendTextView(keyword: String, actionData: Any?) {
        val style = (actionData as? MNCSuggestionItemData)?.style
        val dpMargin = getDpInt(8)
        // A value that is not MNCSuggestionItemData gives a null style and so the secondary
        // layout.
        val view = if (style == MNCSuggestionStyle.PopularPrimaryButton) {
            inflate(R.layout.ymnc_assist_popular_keyword_label_primary, keywordFlexbox)
        } else {
            inflate(R.layout.ymnc_assist_popular_keyword_label_seconday, keywordFlexbox)
        }
        view.findViewById<TextView>(R.id.ymnc_assist_popular_keyword_text).text = keyword
        view.setTag(R.id.ymnc_assist_tag_suggestion_data, actionData)
        view.setOnClickListener { onKeywordClicked?.onClick(it) }
        keywordFlexbox.addView(view)

        // The cast holds because the view sits in the flexbox; each label gets 8 dp on its right
        // and bottom only.
        val layoutParams = view.layoutParams as FlexboxLayout.LayoutParams
        layoutParams.setMargins(0, 0, dpMargin, dpMargin)
        view.layoutParams = layoutParams
    }

    /**
     * Shows one label per key of [keywordMap]; each value is attached to its label as tag data.
     * Nothing changes if the keys are the same as the current ones.
     */
    fun setData(keywordMap: Map<String, Any?>) {
        // Joined key strings compare order as well as content: keys a,b followed by b,a count as a
        // change and rebuild every label.
        if (keywordMap.keys.joinToString() != currentKeywordMap.keys.joinToString()) {
            if (keywordMap.isNotEmpty()) {
                keywordFlexbox.removeAllViews()
                keywordMap.entries.forEach { (key, value) ->
                    appendTextView(key, value)
                }
                visibility = View.VISIBLE
            } else {
                // An empty map only hides the view; the old labels stay in the flexbox until the
                // next non-empty update removes them.
                visibility = View.GONE
            }
            currentKeywordMap.clear()
            currentKeywordMap.putAll(keywordMap)
        }
    }
}
