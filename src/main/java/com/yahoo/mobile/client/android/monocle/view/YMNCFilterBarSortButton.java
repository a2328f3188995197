/*
 * Implements a sort selector that reads and writes the sort entries of a shared MNCUiFilterSet,
 * picking its behaviour from the number of labels and a toggle flag. setup stores parallel id and
 * label lists, and setFilterSet refreshes the text, color and arrow from whichever of those ids
 * appears first in the set. A click applies the single sort, cycles the first two sorts, or opens
 * a SortPopupWindow. Each path updates the filter set, reports a tracking label through the click
 * listener and passes the set to the confirm listener as a Sort change. The dispatcher is
 * installed on the superclass, so an outside setOnClickListener call only adds a secondary
 * callback.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType;
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.view.listener.FilterClickListener;
import com.yahoo.mobile.client.android.monocle.view.listener.FilterConfirmListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Customized sort button for FilterBar. Can be in 3 states:<br/>
 * 1. Single state, where clicking applies its only sort.<br/>
 * 2. Toggle state, where it cycles between its first two sorts. Usage: priceSortButton.<br/>
 * 3. Multi state, where it shows a popup window with options. Usage: leftSortButton.<br/>
 */
public class YMNCFilterBarSortButton extends AppCompatButton {
    /**
     * Label color used when none of this button's sort ids is in the filter set.
     */
    private final int inactiveColor;
    @ColorInt
    private final int activeColor;

    /**
     * Space between the label and its trailing arrow; single mode sets it to 0 and removes the
     * drawable.
     */
    private final int arrowPadding;

    /**
     * Parallel lists: sortIds.get(i) is the filter id for sortLabels.get(i). An index found in one
     * list is always used in the other.
     */
    private final List<Integer> sortIds = new ArrayList<>();
    private final List<String> sortLabels = new ArrayList<>();

    // multi sort
    private SortPopupWindow sortPopup;
    /**
     * Time of the last popup dismiss, set by the dismiss listener. A click within 500 ms of it is
     * ignored; starting at 0 lets the first click through.
     */
    private long lastDismissTime = 0;

    private FilterClickListener filterClickListener;
    private FilterConfirmListener confirmListener;

    private boolean toggleMode;
    private MNCUiFilterSet filterSet;

    private OnClickListener clickListener;

    public YMNCFilterBarSortButton(Context context) {
        this(context, null);
    }

    public YMNCFilterBarSortButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YMNCFilterBarSortButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inactiveColor = ContextCompat.getColor(getContext(), R.color.ymnc_srp_grey_dark);
        arrowPadding = getResources().getDimensionPixelSize(R.dimen.ymnc_attribute_selector_arrow_padding);

        MonocleProperty property = MonocleApp.getInstance().getConfiguration().getProperty();
        activeColor = new CheckboxStyleBuilder().build(context, property).getCheckedColor();

        // Installed through super so the overridden setOnClickListener below cannot replace it.
        // With zero labels none of the three mode checks passes and only the outer callback runs.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleSort()) {
                    applyFirstSort(filterSet);
                } else if (isToggleSort()) {
                    applyToggleSort(filterSet);
                } else if (isMultiSort()) {
                    showSortPopup(filterSet);
                }

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Dismisses an open popup so it is not left showing for a button that has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        clickListener = null;
        confirmListener = null;
        filterClickListener = null;
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Keeps the given listener as an extra callback that runs after the sort action, instead of
     * replacing the internal dispatcher.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // override to prevent normal setOnClickListener call
        clickListener = listener;
    }

    /**
     * Arrays.asList only wraps the arrays; the list overload then copies the values into this
     * button's own lists.
     */
    public void setup(Integer[] ids, @NonNull String[] labels, boolean isTogglingSort) {
        List<Integer> idsList = Arrays.asList(ids);
        List<String> labelsList = Arrays.asList(labels);
        setup(idsList, labelsList, isTogglingSort);
    }

    /**
     * Ids are stored first because setFilterSet refreshes the label by looking up ids in the new
     * lists.
     */
    public void setup(MNCUiFilterSet filterSet, Integer[] ids,
                      @NonNull String[] labels, boolean isTogglingSort) {
        setup(ids, labels, isTogglingSort);
        setFilterSet(filterSet);
    }

    /**
     * Replaces any earlier configuration; ids and labels are expected to have the same length. In
     * multi mode this also fixes a minimum width from the longest label.
     */
    public void setup(@NonNull List<Integer> ids, @NonNull List<String> labels,
                      boolean isTogglingSort) {
        sortIds.clear();
        sortIds.addAll(ids);
        sortLabels.clear();
        sortLabels.addAll(labels);
        this.toggleMode = isTogglingSort;

        updateMinWidth();
    }

    public void setFilterSet(MNCUiFilterSet filterSet) {
        this.filterSet = filterSet;
        refreshLabel(this.filterSet);
    }

    public void setOnFilterClickListener(FilterClickListener listener) {
        filterClickListener = listener;
    }

    public void setOnFilterConfirmListener(FilterConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * The mode depends on label count. One label means single whatever toggleMode says; two or
     * more mean toggle or multi depending on the flag; zero matches no mode.
     */
    public boolean isSingleSort() {
        return sortLabels.size() == 1;
    }

    public boolean isToggleSort() {
        return toggleMode && sortLabels.size() >= 2;
    }

    public boolean isMultiSort() {
        return !toggleMode && sortLabels.size() >= 2;
    }

    /**
     * Does nothing when one of this button's sorts is already in the set, so a second click on an
     * active single sort keeps it rather than clearing it. Otherwise it calls the one-argument
     * updateFilter, while the toggle and popup paths pass true.
     */
    private void applyFirstSort(MNCUiFilterSet filterSet) {
        Integer sortIndex = findSortIndex(filterSet);
        if (sortIndex != null) {
            return;
        }
        int sortId = sortIds.get(0);
        String sortText = sortLabels.get(0);
        trackSortClick(this, "排序_" + sortText);

        filterSet.updateFilter(new MNCUiFilter(sortId, sortText));
        notifyFilterChanged(filterSet);
    }

    /**
     * Index 0 moves to 1, index 1 moves back to 0, and no match or any higher index starts at 0.
     * With ids [10, 20]: a set holding 10 gets 20, a set holding 20 gets 10, and a set holding
     * neither gets 10. The tracking labels here are fixed strings, not the configured labels.
     */
    private void applyToggleSort(MNCUiFilterSet filterSet) {
        Integer sortIndex = findSortIndex(filterSet);
        boolean hasFirstSort = sortIndex != null && sortIndex == 0; // low to high
        boolean hasSecondSort = sortIndex != null && sortIndex == 1; // high to low

        // cycle between sort by low to high price, high to low, low to high
        if (hasFirstSort) {
            // high to low sort
            trackSortClick(this, "排序_價格高到低");
            filterSet.updateFilter(new MNCUiFilter(sortIds.get(1), sortLabels.get(1)), true);
        } else if (hasSecondSort) {
            // low to high sort
            trackSortClick(this, "排序_價格低到高");
            filterSet.updateFilter(new MNCUiFilter(sortIds.get(0), sortLabels.get(0)), true);
        } else {
            // low to high sort
            trackSortClick(this, "排序_價格低到高");
            filterSet.updateFilter(new MNCUiFilter(sortIds.get(0), sortLabels.get(0)), true);
        }

        notifyFilterChanged(filterSet);
    }

    private void showSortPopup(final MNCUiFilterSet filterSet) {
        // avoid showing popup again too soon after dismiss
        if (System.currentTimeMillis() - lastDismissTime < 500L) {
            return;
        }

        // Created once and reused. Items and listeners are set again on every open so they match
        // the current ids, labels and filterSet.
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(getContext());
        }

        // Current sort index and the button's horizontal center
        Integer sortIndex = findSortIndex(filterSet);
        // Falls back to index 0 when the set holds none of this button's sorts.
        sortPopup.setItems(sortIds, sortLabels, sortIndex != null ? sortIndex : 0,
                getVisualCenterX());

        // A popup choice writes through the same updateFilter(filter, true) call as the toggle
        // path.
        sortPopup.setOnSortClickListener(new SortPopupWindow.OnSortClickListener() {
            @Override
            public void onSortClicked(View view, Integer sortId, String sortText) {
                trackSortClick(view, "排序_" + sortText);
                filterSet.updateFilter(new MNCUiFilter(sortId, sortText), true);
                notifyFilterChanged(filterSet);
            }
        });

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastDismissTime = System.currentTimeMillis();
            }
        });

        if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(this, 0, 0);
        }
    }

    /**
     * Estimates the label center from character count times text size, not from measured text.
     * Example: screen x 100, left padding 20, and a 4-character longest label at text size 30 give
     * 100 + (20 + 120) / 2 = 170.
     */
    private int getVisualCenterX() {
        final int[] nowLocationXY = {0, 0};
        getLocationOnScreen(nowLocationXY);
        return nowLocationXY[0] + (int) (getPaddingLeft() + getLongestText().length() * getTextSize()) / 2;
    }

    private void trackSortClick(@NonNull View view, @NonNull String label) {
        if (filterClickListener != null) {
            filterClickListener.onFilterClick(view, label);
        }
    }

    /**
     * Always reports MNCFilterType.Sort, along with the same set instance that was just changed.
     */
    private void notifyFilterChanged(MNCUiFilterSet filterSet) {
        if (confirmListener != null) {
            confirmListener.onFilterConfirm(MNCFilterType.Sort, filterSet);
        }
    }

    /**
     * Single mode colors the label. Toggle mode shows the first label with the up or down arrow
     * lit for index 0 or 1. Multi mode shows the matched label, or the first label in the inactive
     * color when nothing matches. Zero labels leave the button unchanged.
     */
    private void refreshLabel(MNCUiFilterSet filterSet) {
        Integer sortIndex = findSortIndex(filterSet);
        if (isSingleSort()) {
            applySingleLabel(sortIndex != null);
        } else if (isToggleSort()) {
            applyPriceLabel(sortIndex != null && sortIndex == 0,
                    sortIndex != null && sortIndex == 1);
        } else if (isMultiSort()) {
            if (sortIndex == null) {
                applyTextLabel(sortLabels.get(0), false);
            } else {
                applyTextLabel(sortLabels.get(sortIndex), true);
            }
        }
    }

    /**
     * Walks the set's sort filters in order and returns the position of the first whose id is
     * among this button's ids, or null. For example, with ids [10, 20] and set sorts [30, 20], the
     * result is 1.
     */
    private Integer findSortIndex(MNCUiFilterSet filterSet) {
        List<MNCUiFilter> sortIds = filterSet.getSort();
        if (sortIds != null) {
            // index of the first sort filter that belongs to this button
            for (final MNCUiFilter filter : sortIds) {
                // The loop's local list is also named sortIds, so this.sortIds is needed to reach
                // the button's own id list.
                int index = this.sortIds.indexOf(filter.getId());
                if (index >= 0) {
                    return index;
                }
            }
        }
        return null;
    }

    /**
     * Show one sort label.
     *
     * @param isSelected whether this sort is selected.
     */
    private void applySingleLabel(boolean isSelected) {
        setText(sortLabels.get(0));
        setTextColor(isSelected ? activeColor : inactiveColor);
        setCompoundDrawablePadding(0);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Show up/down arrow of price sort (toggle mode).
     */
    private void applyPriceLabel(boolean asc, boolean desc) {
        setText(sortLabels.get(0));
        setTextColor(asc || desc ? activeColor : inactiveColor);
        // Expects a LayerDrawable with the up arrow at layer 0 and the down arrow at layer 1. Any
        // other drawable type is shown without per-arrow tinting.
        Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.ymnc_filter_bar_price_arrow);
        if (arrow instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) arrow;
            Drawable upArrow = layerDrawable.getDrawable(0);
            Drawable downArrow = layerDrawable.getDrawable(1);
            if (asc) {
                upArrow.mutate().setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                upArrow.mutate().setColorFilter(null);
            }
            if (desc) {
                downArrow.mutate().setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                downArrow.mutate().setColorFilter(null);
            }
        }
        setCompoundDrawablePadding(arrowPadding);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    /**
     * Show sort label and dropdown arrow.
     *
     * @param text  sort label text.
     * @param hasSort is the current list is sorted by this sort.
     */
    private void applyTextLabel(String text, boolean hasSort) {
        // Each call loads a fresh drawable and mutates it, so the tint never carries over to
        // another button showing the same icon.
        setText(text);
        setTextColor(hasSort ? activeColor : inactiveColor);
        Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.ymnc_icon_sort_arrow);
        if (arrow != null) {
            if (hasSort) {
                arrow.mutate().setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                arrow.mutate().setColorFilter(null);
            }
        }
        setCompoundDrawablePadding(arrowPadding);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    /**
     * Draws the longest label with its arrow, measures the button unconstrained and pins that size
     * as the minimum width. This keeps the button from resizing when shorter labels are picked in
     * the popup. The inactive longest label stays shown until the next setFilterSet refreshes it.
     */
    private void updateMinWidth() {
        if (!isMultiSort()) {
            return;
        }

        applyTextLabel(getLongestText(), false);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMinWidth(getMeasuredWidth());
    }

    /**
     * Compares character counts, not rendered width, and the earliest label wins a tie. At least
     * one label must be present.
     */
    private String getLongestText() {
        String longestText = sortLabels.get(0);
        String s;
        for (int i = 1; i < sortLabels.size(); i++) {
            s = sortLabels.get(i);
            if (s.length() > longestText.length()) {
                longestText = s;
            }
        }
        return longestText;
    }
}
