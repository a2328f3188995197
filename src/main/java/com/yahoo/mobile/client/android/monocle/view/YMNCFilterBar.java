/*
 * Hosts a bar of three sort buttons, a button that opens a FilterDialogFragment, and a
 * display-mode toggle, all working on one MNCUiFilterSet taken from the search condition. The
 * constructor inflates the layout and configures the price and extra sort buttons from
 * FilterOptionsManager. setData must then supply the applied filters, the search condition and
 * tracking data before the dialog can open. The dialog's confirm callback replaces filterSet and
 * forwards the change to the outside listener, and button clicks are forwarded for tracking. While
 * attached, a global layout listener watches the right sort button and, if its label gets
 * ellipsized, folds its options into the left button and hides it.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.fragment.FilterDialogFragment;
import com.yahoo.mobile.client.android.monocle.manager.filter.FilterOptionsManager;
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType;
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation;
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.view.listener.FilterClickListener;
import com.yahoo.mobile.client.android.monocle.view.listener.FilterConfirmListener;
import com.yahoo.mobile.client.android.monocle.view.listener.MetroLocationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class YMNCFilterBar extends FrameLayout {

    private final FilterOptionsManager filterOptions;
    private final int activeColor;
    /**
     * Kept in a field so the same instance can be removed in onDetachedFromWindow; it holds the
     * bar only weakly.
     */
    private final FilterBarLayoutListener layoutListener;

    /**
     * Supplied by the caller. showFilterDialog reads it on every filters click, so
     * setFragmentManager has to be called before the bar is used.
     */
    private WeakReference<FragmentManager> fragmentManager;
    private MNCSearchConditionData searchCondition;
    private List<MNCSndFilter> sndFilters;

    // Filter set given in setData
    private MNCUiFilterSet appliedFilters;

    // Current filters of the search condition, replaced when the dialog confirms
    private MNCUiFilterSet filterSet;

    private final YMNCFilterBarSortButton leftSortButton;
    private final YMNCFilterBarSortButton priceSortButton;
    private final YMNCFilterBarSortButton rightSortButton;

    private final ImageButton filtersButton;
    private final ImageButton displayModeButton;

    private FilterClickListener filterClickListener;
    private FilterConfirmListener filterConfirmListener;

    private MNCTrackingParams trackingParams;

    public YMNCFilterBar(Context context) {
        this(context, null);
    }

    public YMNCFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * filterOptions is assigned before the sort buttons are configured, because their setup reads
     * it. The left sort button stays unconfigured until setData, since its ids depend on the
     * search condition.
     */
    public YMNCFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutListener = new FilterBarLayoutListener(this);
        filterOptions = MonocleApp.getInstance().getConfiguration().getProperty().getFilterOptionsManager();
        inflate(context, R.layout.ymnc_filter_bar, this);

        MonocleProperty property = MonocleApp.getInstance().getConfiguration().getProperty();
        // Same checked color the checkbox style uses; it tints the filters icon while filters are
        // active.
        activeColor = new CheckboxStyleBuilder().build(context, property).getCheckedColor();

        // Left sort button
        leftSortButton = (YMNCFilterBarSortButton) findViewById(R.id.ymnc_filter_bar_left_sort);

        // Price sort button
        priceSortButton = (YMNCFilterBarSortButton) findViewById(R.id.ymnc_filter_bar_price_sort);
        // The price button is set up as a toggle, cycling its first two ids on each click. It
        // receives its filter set later, in setData.
        priceSortButton.setup(filterOptions.getPriceSortIds(), filterOptions.getPriceSortLabels(context), true);

        // Right sort button
        rightSortButton = (YMNCFilterBarSortButton) findViewById(R.id.ymnc_filter_bar_right_sort);
        // Extra sorts are optional. When either the ids or the labels are missing, the right
        // button starts hidden, and setData shows it again only if both exist.
        if (filterOptions.getExtraSortIds() != null && filterOptions.getExtraSortLabels(context) != null) {
            rightSortButton.setup(filterOptions.getExtraSortIds(), filterOptions.getExtraSortLabels(context), true);
        } else {
            rightSortButton.setVisibility(View.GONE);
        }

        filtersButton = (ImageButton) findViewById(R.id.ymnc_filter_bar_filters);
        filtersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog with no category and goToFilter false, then reports the click
                // under a fixed tracking label.
                showFilterDialog(null, false);
                if (filterClickListener != null) {
                    filterClickListener.onFilterClick(v, "排序_篩選");
                }
            }
        });
        displayModeButton = (ImageButton) findViewById(R.id.ymnc_filter_bar_display_mode);
        displayModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterClickListener != null) {
                    filterClickListener.onFilterClick(v, "排序_瀏覽模式");
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the observer does not keep calling into a
        // bar that is off screen.
        rightSortButton.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        rightSortButton.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Listeners are dropped on detach, as the sort buttons also do, so a bar that is attached
        // again needs them set once more.
        filterClickListener = null;
        filterConfirmListener = null;
        super.onDetachedFromWindow();
    }

    public void setFragmentManager(WeakReference<FragmentManager> fm) {
        fragmentManager = fm;
    }

    /**
     * The same listener goes to all three sort buttons, so their sort clicks are reported the same
     * way as the bar's own buttons.
     */
    public void setOnFilterOpenListener(FilterClickListener listener) {
        filterClickListener = listener;
        leftSortButton.setOnFilterClickListener(listener);
        rightSortButton.setOnFilterClickListener(listener);
        priceSortButton.setOnFilterClickListener(listener);
    }

    public void setOnFilterConfirmListener(FilterConfirmListener listener) {
        filterConfirmListener = listener;
        leftSortButton.setOnFilterConfirmListener(listener);
        rightSortButton.setOnFilterConfirmListener(listener);
        priceSortButton.setOnFilterConfirmListener(listener);
    }

    /**
     * searchCondition must not be null, since its filter set is read at once. All three sort
     * buttons get that same filterSet instance, so a sort written by one button is in the set the
     * others read when their labels refresh. Calling this again resets the left button to the
     * condition's own sort ids, undoing any merge made by the layout listener, and shows the right
     * button again when extra sorts exist.
     */
    public void setData(MNCUiFilterSet appliedFilters,
                        MNCSearchConditionData searchCondition,
                        List<MNCSndFilter> sndFilters,
                        MNCTrackingParams trackingParams) {
        this.appliedFilters = appliedFilters;
        this.searchCondition = searchCondition;
        this.filterSet = this.searchCondition.getFilterSet();
        this.sndFilters = sndFilters;
        this.trackingParams = trackingParams;

        leftSortButton.setup(filterSet,
                filterOptions.getSortIds(searchCondition),
                filterOptions.getSortLabels(searchCondition, getContext()),
                false);
        if (filterOptions.getExtraSortIds() != null && filterOptions.getExtraSortLabels(getContext()) != null) {
            rightSortButton.setVisibility(View.VISIBLE);
        }
        rightSortButton.setFilterSet(filterSet);
        priceSortButton.setFilterSet(filterSet);
        updateFilterButtonTint();
    }

    public void updateDisplayModeIcon(boolean showingList) {
        displayModeButton.setImageResource(showingList ? R.drawable.ymnc_icon_filter_bar_list_view
                : R.drawable.ymnc_icon_filter_bar_grid_view);
    }

    /**
     * Compares the current set with the set given in setData, using MNCUiFilterSet's two-argument
     * equals with the Sort type; any difference counts as active. Before setData, filterSet is
     * null and the result is false.
     */
    public boolean hasActiveFilters() {
        if (filterSet == null) {
            return false;
        }
        return !filterSet.equals(this.appliedFilters, EnumSet.of(MNCUiFilter.Type.Sort));
    }

    /**
     * Returns without showing anything unless the fragment manager is still alive and setData has
     * supplied appliedFilters, searchCondition and trackingParams.
     */
    public void showFilterDialog(final String category, final boolean goToFilter) {
        final FragmentManager fm = fragmentManager.get();
        if (fm == null || appliedFilters == null || searchCondition == null || trackingParams == null) {
            return;
        }

        FilterDialogFragment fragment = FilterDialogFragment.newInstance(
                appliedFilters, searchCondition, sndFilters, trackingParams, category, goToFilter);

        // Replacing filterSet here neither passes the new set to the sort buttons nor retints the
        // filters icon. Those keep the instance given in setData until setData runs again.
        fragment.setOnFilterConfirmListener(new FilterConfirmListener() {
            @Override
            public void onFilterConfirm(MNCFilterType type, MNCUiFilterSet updated) {
                filterSet = updated;
                if (filterConfirmListener != null) {
                    filterConfirmListener.onFilterConfirm(type, updated);
                }
            }
        });
        // Location changes are written straight into the shared search condition object instead of
        // being reported to a listener.
        fragment.setOnMetroLocationListener(new MetroLocationListener() {
            @Override
            public void onMetroLocationChanged(MNCMetroLocation updated, Location gpsLocation) {
                searchCondition.setMetroLocation(updated);
                searchCondition.setGpsLocation(gpsLocation);
            }
        });
        if (!fm.h()) {
            fragment.show(fm, null);
        }
    }

    public void setShowDisplaySwitcher(boolean isShowDisplaySwitcher) {
        displayModeButton.setVisibility(isShowDisplaySwitcher ? View.VISIBLE : View.GONE);
    }

    /**
     * mutate() keeps the tint on this button's drawable instead of on the constant state shared by
     * other drawables from the same resource. SRC_ATOP recolors only the icon's opaque pixels with
     * activeColor.
     */
    private void updateFilterButtonTint() {
        Drawable drawable = filtersButton.getDrawable();
        if (drawable == null) {
            return;
        }
        if (hasActiveFilters()) {
            drawable.mutate().setColorFilter(activeColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.mutate().setColorFilter(null);
        }
    }

    /**
     * Merges the right sort options into the left button when the right label gets ellipsized.
     */
    private static class FilterBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Weak, so the view tree observer holding this listener does not keep the bar alive.
         */
        private final WeakReference<YMNCFilterBar> barRef;

        FilterBarLayoutListener( YMNCFilterBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void onGlobalLayout() {
            YMNCFilterBar bar = barRef.get();
            if (bar == null) {
                return;
            }

            MNCSearchConditionData query = bar.searchCondition;
            FilterOptionsManager options = bar.filterOptions;
            YMNCFilterBarSortButton rightSort = bar.rightSortButton;
            Context context = bar.getContext();

            // getEllipsisCount(0) checks only the first line of the label. Any ellipsized
            // characters there mean the right label does not fit its space.
            if (rightSort.getVisibility() == VISIBLE
                    && rightSort.getLayout() != null
                    && rightSort.getLayout().getEllipsisCount(0) > 0) {
                // Left sort ids come first, then the extra ids, and labels are joined in the same
                // order so each position still pairs an id with its label. For example, sorts [A,
                // B] plus extra [C] give [A, B, C].
                List<Integer> ids = new ArrayList<>();
                ids.addAll(Arrays.asList(options.getSortIds(query)));
                ids.addAll(Arrays.asList(options.getExtraSortIds()));
                List<String> labels = new ArrayList<>();
                labels.addAll(Arrays.asList(options.getSortLabels(query, context)));
                labels.addAll(Arrays.asList(options.getExtraSortLabels(context)));

                // Passing false makes the merged button open a popup. Hiding the right button
                // starts another layout pass, where the VISIBLE check stops a second merge.
                bar.leftSortButton.setup(ids, labels, false);
                rightSort.setVisibility(View.GONE);
            }
        }
    }
}
