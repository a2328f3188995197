/*
 * Shows a title and suggested keywords in a RecyclerView laid out by a FlexboxLayoutManager,
 * keeping only as many whole rows as the mode allows. setData stores the suggestion and display
 * mode and updates the title's constraints. When the view has no width yet, setData sets
 * pendingLayout instead, and onLayout packs the keywords after the first pass. layoutKeywords
 * measures each keyword with textPaint plus stroke and padding and packs the keywords greedily
 * into rows. It then gives the adapter the first two rows, or five in Grid mode. rows and
 * currentRow are scratch lists that every pass reuses.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.MonocleProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder
import com.yahoo.mobile.client.android.monocle.ui.style.ColorScheme
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCKeywordSuggestion

import kotlin.math.min

class MNCKeywordDDView : FrameLayout {
    private var suggestion: MNCKeywordSuggestion? = null
    private var displayMode: MNCDisplayMode? = null
    private var pendingLayout: Boolean = false

    private val property: MonocleProperty
    private val repository: ColorScheme
    private val adapter: KeywordAdapter
    private val layoutManager: FlexboxLayoutManager
    private val textPaint: TextPaint
    private val dividerWidth: Int
    private val horizontalPadding: Int
    private val strokeWidth: Int
    private val constraintSet: ConstraintSet
    /**
     * Reused by each layoutKeywords pass: rows is cleared at the start of the pass and currentRow
     * is emptied at its end.
     */
    private val rows: MutableList<List<String>>
    private val currentRow: MutableList<String>
    private val container: ConstraintLayout
    private val title: TextView
    private val keywordsView: RecyclerView
    /**
     * Exposes the keyword list for callers that handle clicks on it; keywordsView is set in the
     * constructor, so this is never null afterwards.
     */
    val clickableRecyclerView: RecyclerView?
        get() = keywordsView

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val env = MonocleEnvironment.getInstance()
        val params = env.params
        property = params.property
        // The style built here from the environment's property is handed to KeywordAdapter.
        repository = CheckboxStyleBuilder().build(context, property)
        adapter = KeywordAdapter(repository)
        layoutManager = FlexboxLayoutManager(context)
        textPaint = TextPaint().apply {
            textSize = ResourceUtils.getDimensionPixelSize(R.dimen.ymnc_keyword_item_text_size).toFloat()
        }
        dividerWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ymnc_keyword_divider_width)
        horizontalPadding = ResourceUtils.getDimensionPixelSize(R.dimen.ymnc_keyword_padding_horizontal)
        strokeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ymnc_keyword_stroke_width)
        constraintSet = ConstraintSet()
        rows = mutableListOf()
        currentRow = mutableListOf()

        inflate(context, R.layout.ymnc_view_keyword_dd, this)
        container = findViewById(R.id.ymnc_srp_keyword_dd_container)
        title = findViewById(R.id.ymnc_srp_keyword_dd_title)
        keywordsView = findViewById(R.id.ymnc_srp_keyword_dd_keywords)
        keywordsView.layoutManager = layoutManager
        keywordsView.addItemDecoration(FlexboxItemDecoration(context).apply { setDrawable(ResourceUtils.getDrawable(R.drawable.ymnc_keyword_dd_divider)) })
        keywordsView.adapter = adapter
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keywords can only be packed once the view has a width, so a setData call made before
        // that is completed here.
        if (pendingLayout) {
            layoutKeywords()
            // The adapter has just changed, so another layout is posted for a later turn of the
            // message loop to place the new items.
            post {
                requestLayout()
            }
            pendingLayout = false
        }
    }

    fun setData(suggestion: MNCKeywordSuggestion, displayMode: MNCDisplayMode) {
        // Skips all work when both values equal the current ones, so rebinding the same data does
        // not repack the keywords.
        if (this.suggestion == suggestion && this.displayMode == displayMode) {
            return
        }
        this.suggestion = suggestion
        this.displayMode = displayMode
        layoutManager.m(1)
        layoutManager.n(if (displayMode == MNCDisplayMode.Grid) 2 else 0)
        constraintSet.a(container)
        constraintSet.a(title.id, if (displayMode == MNCDisplayMode.Grid) 0.5f else 0.0f)
        constraintSet.b(container)
        // Packing needs a width, so while the width is zero it is deferred to onLayout.
        if (width > 0) {
            layoutKeywords()
        } else {
            pendingLayout = true
        }
    }

    // Splits the keywords into rows that fit the view width and shows only the first rows.
    private fun layoutKeywords() {
        val withDisplayMode = displayMode ?: return
        val withSuggestion = suggestion ?: return
        val containerWidth = width.toFloat()
        if (containerWidth <= 0f) {
            return
        }
        // List mode caps each item at half the width, and Grid mode caps it only at the full
        // width.
        val maxItemWidth = if (withDisplayMode == MNCDisplayMode.Grid) {
            containerWidth
        } else {
            containerWidth * 0.5f
        }
        rows.clear()
        var remainingWidth = containerWidth
        for (keyword in withSuggestion.keywords) {
            val itemWidth = textPaint.measureText(keyword) + strokeWidth + 2 * horizontalPadding
            // A divider is counted before every item except the first in a row. Because of the
            // cap, the first item of the first row always fits, since remainingWidth starts at the
            // full width.
            val effectiveItemWidth = min(itemWidth, maxItemWidth) + if (currentRow.size > 0) dividerWidth else 0
            if (remainingWidth >= effectiveItemWidth) {
                currentRow.add(keyword)
                remainingWidth -= effectiveItemWidth.toFloat()
            } else {
                rows.add(currentRow.toList())
                currentRow.clear()
                currentRow.add(keyword)
                remainingWidth = containerWidth - min(itemWidth, maxItemWidth)
            }
        }
        if (currentRow.isNotEmpty()) {
            rows.add(currentRow.toList())
            currentRow.clear()
        }
        // Only whole rows are kept, so keywords after the last visible row are dropped instead of
        // wrapping further.
        val maxVisibleRowCount = if (withDisplayMode == MNCDisplayMode.Grid) 5 else 2
        val visibleKeywords = rows.take(maxVisibleRowCount).flatten()
        // The cap equals the full width only in Grid mode, so the adapter gets null there and half
        // the width in list mode.
        adapter.maxItemWidth = (if (maxItemWidth != containerWidth) maxItemWidth.toInt() else null)
        adapter.clear()
        adapter.addAll(visibleKeywords)
        adapter.notifyDataSetChanged()
    }
}
