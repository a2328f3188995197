/*
 * Shows a metro-express location picker inside the section's expandable area and mirrors the
 * chosen city and district into the hint text and into a shared search condition. Call setListener
 * and setSearchCondition before bindData runs: bindData passes listener2 to the picker once and
 * reads searchCondition right away. When the selection changes, the hint is updated, the metro and
 * GPS locations are written back into the search condition, and then the section listener is told.
 * onFilterSetChanged clears the hint and count and resets any picker that already exists.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionDataKt;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.view.MNCMetroExpressLocationPicker;
import com.yahoo.mobile.client.android.monocle.view.listener.MetroExpressListener;

/**
 * Filter section for MetroExpress locations
 */
public class MetroExpressFilterSection extends YMNCFilterSection {
    private MNCMetroExpressLocationPicker locationPicker;
    private MetroExpressListener listener2;
    private MNCSearchConditionData searchCondition;

    public MetroExpressFilterSection(Context context) {
        super(context);
    }

    public MetroExpressFilterSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MetroExpressFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The hint reads "city,district" only when the picker's metro-express box is checked, both
     * values are non-empty, and neither equals its placeholder string; for example "A" and "B"
     * give "A,B". A city equal to the ymnc_filter_city string falls back to the metro-express
     * label instead. selectedCount is 1 whenever the box is checked; otherwise it is 0 and the
     * hint is empty.
     */
    private void updateLocationText(String city, String district) {
        String text = "";
        selectedCount = 0;
        if (locationPicker != null && locationPicker.isMetroExpressChecked()) {
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)
                    && !context.getString(R.string.ymnc_filter_city).equals(city)
                    && !context.getString(R.string.ymnc_filter_district).equals(district)) {
                text = city + "," + district;
            } else {
                text = context.getString(R.string.ymnc_metro_express);
            }
            selectedCount = 1;
        }
        hintsView.setText(text);
    }

    @Override
    protected void bindData() {
        // This guard means the picker is built once; without it, every later bindData would add
        // another picker to expandableView.
        if (locationPicker != null) {
            return;
        }
        locationPicker = new MNCMetroExpressLocationPicker(getContext());

        // The picker receives listener2 only here, so calling setListener after the first bind no
        // longer reaches it.
        locationPicker.setListener(listener2);
        locationPicker.setFilterSet(filterSet);
        // Only the first filter is handed to the picker, so filters must hold at least one entry
        // when this runs.
        locationPicker.setMetroExpressFilter(filters.get(0));

        // Restores a selection already stored in the search condition, so the picker and the hint
        // match it the first time they are shown.
        if (MNCSearchConditionDataKt.isFilterByMetroExpress(searchCondition)) {
            String city = MNCSearchConditionDataKt.getMetroLocationCity(searchCondition);
            String district = MNCSearchConditionDataKt.getMetroLocationDistrict(searchCondition);

            locationPicker.setSelectedCity(city);
            locationPicker.setSelectedDistrict(district);
            updateLocationText(city, district);
        }

        locationPicker.setOnSelectionChangedListener(new MNCMetroExpressLocationPicker.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(MNCUiFilter filter) {
                updateLocationText(locationPicker.getSelectedCity(), locationPicker.getSelectedDistrict());
                // Writes into the same searchCondition object the caller supplied, so the caller
                // sees the new locations without a copy.
                searchCondition.setMetroLocation(locationPicker.getMetroLocation());
                searchCondition.setGpsLocation(locationPicker.getGpsLocation());

                // This is the inherited section listener, separate from listener2, which the
                // picker gets.
                if (listener != null) {
                    listener.onFilterChanged(filterSet, filter);
                }
            }
        });

        expandableView.addView(locationPicker);
    }

    @Override
    public void onFilterSetChanged(MNCUiFilterSet filterSet) {
        hintsView.setText("");
        this.filterSet = filterSet;

        if (locationPicker != null) {
            locationPicker.resetWithFilterSet(this.filterSet);
        }

        // The count is reset last, matching the cleared hint, until the next selection sets it
        // again.
        selectedCount = 0;
    }

    public MetroExpressFilterSection setListener(MetroExpressListener listener) {
        this.listener2 = listener;
        return this;
    }

    public MetroExpressFilterSection setSearchCondition(MNCSearchConditionData searchCondition) {
        this.searchCondition = searchCondition;
        return this;
    }
}
