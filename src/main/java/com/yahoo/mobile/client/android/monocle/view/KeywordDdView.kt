/*
 * Shows keyword suggestions as flowing rows in a flexbox list, with an image search button after
 * them when it applies. setData keeps the suggestion, display mode and predicted category ids and
 * sets up the layout manager and container for the mode. It lays out the items at once if the view
 * has a width, or else leaves that to onLayout. onLayout lays out the items again whenever its
 * size differs from the last one it used. Each layout fills the adapter with the visible keywords.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion
import com.yahoo.mobile.client.android.monocle.uimodel.ImageSearchEntrance
import com.yahoo.mobile.client.android.monocle.view.utils.SuggestedItemLayoutHelper

/**
 * Display suggested keywords as multi-rows within a [RecyclerView], as [AttributeDdView] does
 * with attributes.
 */
internal class KeywordDdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter: KeywordDdItemAdapter = KeywordDdItemAdapter()

    private val layoutManager: FlexboxLayoutManager = FlexboxLayoutManager(context)
    /**
     * Items are measured and keyed by the keyword itself.
     */
    private val layoutHelper = SuggestedItemLayoutHelper<String>({ it })

    private val containerView: ConstraintLayout
    private val titleView: TextView
    private val recyclerView: RecyclerView

    private val keywordTextPaint: TextPaint

    private var displayMode: MNCDisplayMode? = null
    private var suggestion: MNCKeywordSuggestion? = null
    private var predictedCategoryIds: List<String>? = null

    /**
     * The size that the items were last laid out for; onLayout compares its new bounds with these.
     */
    private var layoutWidth: Int = 0
    private var layoutHeight: Int = 0
    /**
     * Set by setData when the view has no width yet, so the first onLayout lays out the items.
     */
    private var needLayoutItems: Boolean = false

    init {
        inflate(context, R.layout.ymnc_dd_keyword_view, this)

        containerView = findViewById(R.id.ymnc_srp_keyword_dd_container)
        titleView = findViewById(R.id.ymnc_srp_keyword_dd_title)
        recyclerView = findViewById(R.id.ymnc_srp_keyword_dd_keywords)

        keywordTextPaint = createTextPaint()

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    // Measures item text with the paint of the real item button
    private fun createTextPaint(): TextPaint {
        val textButton = inflate(context, R.layout.ymnc_dd_keyword_item, null)
            .findViewById<Button>(R.id.ymnc_srp_keyword_dd_item_text)
        return textButton.paint
    }

    private fun layoutKeywords() {
        // Does nothing until setData has given all three values.
        val displayMode = displayMode ?: return
        val suggestion = suggestion ?: return
        val predictedCategoryIds = predictedCategoryIds ?: return
        val contains = predictedCategoryIds.contains("predicted_category_clothes")

        // The image search button is added only when image search is supported and the clothes
        // category is predicted.
        val withImageSearch = MNCImageSearch.isSupported() && contains

        if (displayMode == MNCDisplayMode.Grid) {
            // In grid mode, keywords get 4 lines instead of 5 when the button is added. In other
            // modes the helper's value is not set here.
            layoutHelper.itemMaxLinesInGridMode = if (withImageSearch) 4 else 5
        }

        val layoutInfo = layoutHelper.layout(
            width,
            displayMode,
            suggestion.keywords,
            keywordTextPaint
        )

        // When the helper gives null, the adapter keeps its earlier items.
        layoutInfo?.let { result ->
            adapter.itemMaxWidth = result.itemMaxWidth
            adapter.clear()
            adapter.addAll(result.visibleItems)
            if (withImageSearch) adapter.add(ImageSearchEntrance(displayMode))
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Counts every adapter item, so it includes the image search button when one was added.
     */
    val keywordCount: Int get() = adapter.size

    val clickableRecyclerView: RecyclerView get() = recyclerView

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val width = right - left
        val height = bottom - top

        if (width != layoutWidth || height != layoutHeight) needLayoutItems = true

        if (needLayoutItems) {
            layoutKeywords()
            // The new items can change the view's height, so a new layout pass is posted rather
            // than requested inside this one.
            post { requestLayout() }

            // Saving the size stops a loop: the posted pass sees the same width and height and
            // lays out nothing.
            needLayoutItems = false
            layoutWidth = width
            layoutHeight = height
        }
    }

    fun setData(
        suggestion: MNCKeywordSuggestion?,
        displayMode: MNCDisplayMode,
        predictedCategoryIds: List<String>
    ) {

        // The same data again returns early, so binding a row twice does not set up or lay out
        // again; the lists are compared by content.
        if (this.suggestion == suggestion &&
            this.displayMode == displayMode &&
            this.predictedCategoryIds == predictedCategoryIds) return

        this.suggestion = suggestion
        this.displayMode = displayMode
        this.predictedCategoryIds = predictedCategoryIds

        layoutHelper.setupLayoutManager(layoutManager, displayMode)
        layoutHelper.setupContainer(containerView, titleView.id, displayMode)

        // The width is 0 before the first layout, so the layout waits for onLayout.
        if (width > 0) {
            layoutKeywords()
        } else {
            needLayoutItems = true
        }
    }
}
