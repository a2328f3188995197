/*
 * Renders one sort control in a filter bar. It works in one of three modes, chosen from the
 * options given to setup: a single option that can only be turned on, a two-option toggle between
 * ascending and descending, or a list opened in a popup. setup fills the parallel optionIds and
 * optionNames lists and fixes the minimum width, and setFilterSet binds the shared IMNCUiFilterSet
 * and paints the current selection. Every click goes through the handler installed in init, which
 * updates the filter set, reports to the click listener and then the confirm listener, and finally
 * calls any listener passed to setOnClickListener.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

/**
 * 排序用的 FilterItem，依選項內容分為單一選項、升降冪切換與選項列表三種模式。選項列表模式具有：
 * 1. 清晰標示目前選項
 * 2. 常態標示向下箭頭，提供可被點擊以開啟更多選項的資訊
 * 3. 點擊時彈出選項視窗
 * 4. 自動根據較長的選項文字來決定按鈕寬度，而非根據目前選項文字
 */
class FilterBarSortButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    /**
     * Receives the view that was clicked and a tracking title; every caller in this class prefixes
     * the title with 排序_.
     */
    interface OnFilterClickListener {
        fun onFilterClicked(view: View, filterTitle: String)
    }

    /**
     * paired with [filterSet]
     */
    private val optionIds = ArrayList<Int>()

    /**
     * paired with [filterSet]
     */
    private val optionNames = ArrayList<String>()

    /**
     * linkColor tints the text and arrows of a selected state; unselectedColor is used when
     * nothing in this button is selected.
     */
    private val linkColor: Int
    private val unselectedColor: Int
    /**
     * Gap between the title and the trailing arrow; it is reset to zero in single option mode.
     */
    private val arrowPadding: Int

    /**
     * Created on the first list-mode click and reused after that; it is dismissed when the view
     * detaches.
     */
    private var sortPopupWindow: MNCSortPopupWindow? = null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var onFilterClickListener: OnFilterClickListener? = null
    /**
     * Clicks do nothing, not even the delegate call, until setFilterSet binds a value here.
     */
    internal var filterSet: IMNCUiFilterSet? = null
    /**
     * Outside listener stored by the overridden setOnClickListener; it runs after the internal
     * handling.
     */
    private var delegateOnClickListener: OnClickListener? = null
    /**
     * Chooses toggle mode over list mode when there are two or more options.
     */
    private var orderToggle = false

    /**
     * 用於避免 popupWindow 高頻 dismiss & show 的問題
     */
    private var popupWindowDismissTime = 0L

    init {
        linkColor = context.getStyledAttrs().getColor(R.attr.ymncLinkActive)
        unselectedColor = context.getStyledAttrs().getColor(R.attr.ymncTextSecondaryAlt)
        arrowPadding = R.dimen.ymnc_attribute_selector_arrow_padding.pixelSize()

        // Uses super because the override below only stores a delegate, so calling it would never
        // install this handler. The when checks single mode first, so one option always means
        // single mode even if orderToggle is true. With zero options no branch runs, but the
        // delegate is still called.
        super.setOnClickListener { v ->
            filterSet?.let { currentFilterSet ->
                when {
                    isSingleOptionButton() -> handleClickOnSingleOption(currentFilterSet)
                    isOrderToggleButton() -> handleClickOnOrderToggle(currentFilterSet)
                    isOptionListButton() -> handleClickOnOptionList(currentFilterSet)
                }
                delegateOnClickListener?.onClick(v)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Closes an open popup so that it does not outlive the view's window.
        sortPopupWindow?.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * 將排序互動動作分派給 [IMNCOnFilterConfirmListener]
     *
     * @param filterSet 現在的 filter 選擇內容
     */
    private fun dispatchFiltersConfirmed(
        filterSet: IMNCUiFilterSet
    ) {
        onFilterConfirmListener?.let {
            it.onFiltersConfirmed(MNCFilterType.Sort, filterSet)
        }
    }

    /**
     * At every call site this runs before updateFilter and dispatchFiltersConfirmed. It also sets
     * the title as the content description, so accessibility reads the last clicked option.
     */
    private fun dispatchFilterClicked(view: View, title: String) {
        onFilterClickListener?.onFilterClicked(view, title)
        this@FilterBarSortButton.contentDescription = title
    }

    /**
     * Compares by character count, not measured pixel width, and ties keep the earlier option. It
     * needs at least one name because index 0 is read first; both callers run only in list mode,
     * which has two or more.
     */
    private fun getLongestText(): String {
        var theLongestTitle = optionNames[0]
        for (i in 1 until optionNames.size) {
            val item = optionNames[i]
            if (item.length > theLongestTitle.length) {
                theLongestTitle = item
            }
        }
        return theLongestTitle
    }

    /**
     * 處理點擊後彈出選項列表視窗的工作
     */
    private fun handleClickOnOptionList(
        filterSet: IMNCUiFilterSet
    ) {
        // A click less than 500 ms after the popup's last dismissal is dropped; the dismiss
        // listener set below records that time.
        if (System.currentTimeMillis() - popupWindowDismissTime < 500) {
            // block dismiss/show super high frequency bug
            return
        }

        var sortPopupWindow = sortPopupWindow
        if (sortPopupWindow == null) {
            sortPopupWindow = MNCSortPopupWindow(context)
            this.sortPopupWindow = sortPopupWindow
        }

        // When nothing matches, the popup receives -1 as the selected index.
        val selectedIndex = filterSet.findSelection(optionIds)
        val screenLocation = intArrayOf(0, 0)
        getLocationOnScreen(screenLocation)

        // 以按鈕在螢幕上的左側位置，加上左內距與估算的最長文字寬度的一半，作為 popup 的 xOffset
        val xOffset = screenLocation[0] + (paddingLeft + getLongestText().length * textSize).toInt() / 2
        sortPopupWindow.setData(optionIds, optionNames, selectedIndex ?: -1, xOffset)
        // Both listeners are replaced on every click, so they capture the filterSet bound now,
        // even if setFilterSet has since swapped it.
        sortPopupWindow.setSortClickListener(object : MNCSortPopupWindow.OnSortClickListener {
            override fun onSortClicked(view: View, optionId: Int, optionName: String) {
                dispatchFilterClicked(view, "排序_$optionName")
                filterSet.updateFilter(optionId, optionName, true)
                dispatchFiltersConfirmed(filterSet)
            }
        })
        sortPopupWindow.setOnDismissListener {
            popupWindowDismissTime = System.currentTimeMillis()
        }

        if (sortPopupWindow.isShowing.not()) {
            sortPopupWindow.showAsDropDown(this@FilterBarSortButton, 0, 0)
        }
    }

    private fun handleClickOnOrderToggle(
        filterSet: IMNCUiFilterSet
    ) {
        // Index 0 is ascending and index 1 is descending. If ascending is selected, the click
        // switches to descending; otherwise, whether descending or nothing is selected, it selects
        // ascending. From no selection, clicks go asc, desc, asc. The tracking titles are fixed
        // text whatever the option names are.
        val selectedIndex = filterSet.findSelection(optionIds)
        val asc = selectedIndex == 0
        when {
            asc.not() -> {
                dispatchFilterClicked(this@FilterBarSortButton, "排序_價格低到高")
                filterSet.updateFilter(optionIds[0], optionNames[0], true)
            }
            else -> {
                dispatchFilterClicked(this@FilterBarSortButton, "排序_價格高到低")
                filterSet.updateFilter(optionIds[1], optionNames[1], true)
            }
        }

        dispatchFiltersConfirmed(filterSet)
    }

    private fun handleClickOnSingleOption(
        filterSet: IMNCUiFilterSet
    ) {
        // If the option is already selected the click does nothing, so a tap cannot turn this mode
        // off.
        if (filterSet.findSelection(optionIds) != null) {
            return
        }

        val filterOptionId = optionIds[0]
        val filterOptionTitle = optionNames[0]
        dispatchFilterClicked(this@FilterBarSortButton, "排序_$filterOptionTitle")
        filterSet.updateFilter(filterOptionId, filterOptionTitle)
        dispatchFiltersConfirmed(filterSet)
    }

    private fun isOptionListButton(): Boolean {
        return orderToggle.not() && optionNames.size >= 2
    }

    private fun isOrderToggleButton(): Boolean {
        return orderToggle && optionNames.size >= 2
    }

    private fun isSingleOptionButton(): Boolean {
        return optionNames.size == 1
    }

    /**
     * Sets the title to the longest name, measures with unspecified specs and keeps that width as
     * minWidth, so a shorter selection does not shrink the button. The title stays as the longest
     * name until syncState runs, so setFilterSet has to follow setup.
     */
    private fun setupMinimumWidth() {
        if (isOptionListButton() == false) {
            return
        }

        val longestText = getLongestText()
        updateOptionListButton(longestText, false)

        // 測量並設定最小寬度
        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        minWidth = measuredWidth
    }

    /**
     * 限定根据目前的选择與選項清單內容，更新按鈕標題與外觀
     *
     * @param filterSet 目前點選的選項列表
     */
    private fun syncState(filterSet: IMNCUiFilterSet) {
        // The index found is used directly on optionNames, so optionIds and optionNames must match
        // by position.
        val selectedIndex = filterSet.findSelection(optionIds)
        val singleOption = isSingleOptionButton()
        when {
            singleOption -> {
                val selected = selectedIndex != null
                updateSingleOptionButton(selected)
            }
            isOrderToggleButton() -> {
                updateOrderToggleButton(selectedIndex == 0, selectedIndex == 1)
            }
            isOptionListButton() -> {
                // With no selection, the first option is shown in the unselected color.
                if (selectedIndex == null) {
                    updateOptionListButton(optionNames[0], false)
                } else {
                    updateOptionListButton(optionNames[selectedIndex], true)
                }
            }
        }
    }

    private fun updateOptionListButton(title: String, selected: Boolean) {
        text = title
        setTextColor(if (selected) linkColor else unselectedColor)

        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ymnc_icon_sort_arrow)
            ?.apply {
                if (selected) {
                    mutate().colorFilter = PorterDuffColorFilter(linkColor, PorterDuff.Mode.SRC_ATOP)
                } else {
                    mutate().colorFilter = null
                }
            }
        compoundDrawablePadding = arrowPadding
        setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null)
    }

    private fun updateOrderToggleButton(asc: Boolean, desc: Boolean) {
        // The title is always the first name whatever the direction; the direction is shown only
        // by which arrow layer is tinted.
        text = optionNames[0]
        setTextColor(if (asc || desc) linkColor else unselectedColor)

        val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ymnc_filter_bar_price_arrow)?.apply {
            // Layer 0 is tinted for ascending and layer 1 for descending; a drawable that is not a
            // LayerDrawable is shown untinted.
            if (this is LayerDrawable) {
                val upDrawable = getDrawable(0)
                val downDrawable = getDrawable(1)

                if (asc) {
                    upDrawable.mutate().colorFilter = PorterDuffColorFilter(linkColor, PorterDuff.Mode.SRC_ATOP)
                } else {
                    upDrawable.mutate().colorFilter = null
                }

                if (desc) {
                    downDrawable.mutate().colorFilter = PorterDuffColorFilter(linkColor, PorterDuff.Mode.SRC_ATOP)
                } else {
                    downDrawable.mutate().colorFilter = null
                }
            }
        }
        compoundDrawablePadding = arrowPadding
        setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null)
    }

    private fun updateSingleOptionButton(selected: Boolean) {
        text = optionNames[0]
        setTextColor(if (selected) linkColor else unselectedColor)
        compoundDrawablePadding = 0
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /* EXPORT APIs */

    /**
     * Bind [filterSet]. For putting selected state.
     */
    fun setFilterSet(
        filterSet: IMNCUiFilterSet
    ) {
        this.filterSet = filterSet
        syncState(filterSet)
    }

    /**
     * Block the delegate method because widget handle the action by itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // Only stores the listener; the handler installed in init calls it after its own work, and
        // only while a filter set is bound.
        delegateOnClickListener = listener
    }

    /**
     * The filter click listener is called before the [IMNCOnFilterConfirmListener].
     */
    fun setOnFilterClickListener(
        listener: OnFilterClickListener
    ) {
        onFilterClickListener = listener
    }

    fun setOnFilterConfirmListener(
        listener: IMNCOnFilterConfirmListener
    ) {
        onFilterConfirmListener = listener
    }

    /**
     * @param optionNames Titles of the options. When [orderToggle] is true, the first one is ASC and the second one is DESC.
     */
    fun setup(
        optionIds: List<Int>,
        optionNames: List<String>,
        orderToggle: Boolean
    ) {
        // Replaces both lists rather than appending to them, then recomputes the minimum width for
        // the new mode.
        this.optionIds.clear()
        this.optionIds.addAll(optionIds)

        this.optionNames.clear()
        this.optionNames.addAll(optionNames)

        this.orderToggle = orderToggle
        setupMinimumWidth()
    }
}
