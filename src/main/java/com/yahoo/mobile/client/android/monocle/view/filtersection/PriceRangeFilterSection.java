/*
 * Embeds a price range slider in the section's expandable area and turns the chosen range into
 * hint text and a selectedCount. bindData builds the slider once, wires its change callback to
 * setHintText and the section listener, and shows an existing range only if the filter set marks
 * the price range as activated. Expanding or collapsing first clears the slider's edit focus.
 * onFilterSetChanged clears the hint and count and resets the slider to the full range.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.monocle.Monocle;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.data.filter.AllFilterFactory;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiPriceRangeFilter;
import com.yahoo.mobile.client.android.monocle.view.YMNCPriceRangeSlider;

/**
 * Custom filter section to render the price range slider
 */
public class PriceRangeFilterSection extends YMNCFilterSection {
    private YMNCPriceRangeSlider rangeSlider;

    public PriceRangeFilterSection(Context context) {
        super(context);
    }

    public PriceRangeFilterSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceRangeFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bounds are compared with the factory's minimum and maximum prices. If max is at the
     * ceiling, the hint shows "min ~" plus the upper-bound form, with count 0 when min is also at
     * the floor, otherwise 1. If min is at the floor and max is lower, the hint uses the up-to
     * form with count 1. Any other range shows "min ~ max" with count 2, for example a range with
     * both ends strictly inside the limits.
     */
    private void setHintText(MNCUiPriceRangeFilter priceRange) {
        String min = PriceFormatter.formatPrice(priceRange.getMin());
        String max = PriceFormatter.formatPrice(priceRange.getMax());

        // The factory is looked up on every call, so the limits follow the current filter
        // settings.
        AllFilterFactory factory = Monocle.getInstance().getEnvironment().getSettings().getFilterSettings().getAllFilterFactory();
        if (priceRange.getMax() == factory.getMaxPrice()) {
            min = min + " ~ " + PriceFormatter.formatUpperBoundPrice(priceRange.getMax());
            selectedCount = (priceRange.getMin() == factory.getMinPrice()) ? 0 : 1;
        } else if (priceRange.getMin() == factory.getMinPrice()
                && priceRange.getMax() != factory.getMaxPrice()) {
            min = PriceFormatter.formatUpToPrice(priceRange.getMax());
            selectedCount = 1;
        } else {
            min = min + " ~ " + max;
            selectedCount = 2;
        }

        hintsView.setText(min);
    }

    /**
     * Release the slider's edit focus
     */
    public void resetSlider() {
        if (rangeSlider != null) {
            rangeSlider.clearEditFocus();
        }
    }

    @Override
    protected void bindData() {
        // This guard keeps a second bindData from adding another slider to expandableView.
        if (rangeSlider != null) {
            return;
        }

        rangeSlider = new YMNCPriceRangeSlider(getContext());
        rangeSlider.setFilterSet(filterSet);
        rangeSlider.setOnPriceChangedListener(new YMNCPriceRangeSlider.OnPriceChangedListener() {
            @Override
            public void onPriceChanged(MNCUiPriceRangeFilter priceRange) {
                setHintText(priceRange);
                if (listener != null) {
                    listener.onFilterChanged(filterSet, priceRange);
                }
            }
        });

        // The hint is filled only when a price range exists and its activation flag is set;
        // otherwise it stays as it was.
        if (filterSet.getPriceRange() != null && filterSet.isActivated(R.id.ymnc_filter_activated_price_range)) {
            setHintText(filterSet.getPriceRange());
        }

        expandableView.addView(rangeSlider);
    }

    @Override
    protected void animateExpand(boolean shouldExpand, ImageView imageView, ViewGroup parent) {
        // Clear the slider's edit state before the section expands or collapses
        resetSlider();
        super.animateExpand(shouldExpand, imageView, parent);
    }

    @Override
    public void onFilterSetChanged(MNCUiFilterSet filterSet) {
        hintsView.setText("");
        this.filterSet = filterSet;
        if (rangeSlider != null) {
            // Only an existing slider is reset; before the first bind there is nothing to reset.
            rangeSlider.resetToAbsoluteRange();
        }
        selectedCount = 0;
    }
}
