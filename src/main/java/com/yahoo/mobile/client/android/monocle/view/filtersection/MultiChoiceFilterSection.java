/*
 * Lets the user tick any number of filters in a grid of checkboxes. bindData creates the adapter
 * and grid layout only once, then on every call rebuilds the items from filters, reapplies the
 * selection and redraws. Each checkbox listener updates the filter set, keeps selectedNames and
 * selectedCount in step, restyles the box through onCheckChanged, refreshes the hints, and reports
 * to the listener only for presses. clearListeners drops the adapter, so the next bindData builds
 * a fresh one.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import android.graphics.PorterDuff;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.MultiChoiceAdapter;

/**
 * Filter section that allows multiple selection
 */
public class MultiChoiceFilterSection extends YMNCFilterSection {
    public MultiChoiceFilterSection(Context context) {
        super(context);
    }

    public MultiChoiceFilterSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChoiceFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindData() {
        // With no filters the existing adapter and its items are left as they are.
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }

        if (adapter == null) {
            adapter = new MultiChoiceAdapter(getContext());

            // The number of grid columns comes from getRowColumns.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getRowColumns());
            recycleView.setLayoutManager(layoutManager);
            recycleView.setAdapter(adapter);
        }

        adapter.setItems(context, buildFilterItems(filters));
        refreshSelectedItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Static helper for styling a checkbox: equal padding on all four sides, the filter selector
     * drawable, and a tint in SRC_ATOP mode so the accent color paints over the drawable's visible
     * pixels.
     */
    public static void styleCheckBox(Context context, CheckBox checkbox, int paddingSize, int colorAccent) {
        checkbox.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        checkbox.setButtonDrawable(R.drawable.ymnc_filter_checkbox_selector);
        CompoundButtonCompat.setButtonTintList(checkbox, MultiChoiceFilterSection.createColorStateList(context, colorAccent));
        CompoundButtonCompat.setButtonTintMode(checkbox, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener createCheckedListener(final MNCUiFilter filter) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                filterSet.updateFilter(filter, checked);
                if (checked) {
                    // The contains check stops selectedCount from rising twice when a name that is
                    // already selected fires checked again. On uncheck, the return value of remove
                    // guards the decrement the same way, so the count stays equal to the size of
                    // selectedNames while only this listener changes them.
                    if (!selectedNames.contains(filter.getName())) {
                        selectedNames.add(filter.getName());
                        selectedCount++;
                    }
                } else {
                    if (selectedNames.remove(filter.getName())) {
                        selectedCount--;
                    }
                }

                // The cast expects an AppCompatCheckBox; any other CompoundButton would throw
                // ClassCastException here.
                MultiChoiceFilterSection.this.onCheckChanged((AppCompatCheckBox) buttonView, checked);

                updateHints();

                // isPressed is false for setChecked calls made by code, such as during binding, so
                // only user taps are reported to the listener.
                if (buttonView.isPressed() && listener != null) {
                    listener.onFilterChanged(filterSet, filter);
                }
            }
        };
    }

    @Override
    public void clearListeners() {
        if (adapter != null) {
            adapter = null;
        }

        // Detaches the adapter from the RecyclerView before the base class clears its own
        // listeners.
        recycleView.setAdapter(null);
        super.clearListeners();
    }
}
