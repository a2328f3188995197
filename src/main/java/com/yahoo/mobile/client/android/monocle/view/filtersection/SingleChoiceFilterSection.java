/*
 * Shows a grid of filters where only one item stays checked at a time. bindData creates the
 * adapter and grid once and rebuilds the items on every call. A check change updates the filter
 * set, sets the hint to the filter's name, notifies the listener, and then unchecks every other
 * item and redraws.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.SingleChoiceAdapter;

import java.util.List;

public class SingleChoiceFilterSection extends YMNCFilterSection {
    public SingleChoiceFilterSection(Context context) {
        super(context);
    }

    public SingleChoiceFilterSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindData() {
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }

        if (adapter == null) {
            adapter = new SingleChoiceAdapter(getContext());

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getRowColumns());
            recycleView.setLayoutManager(layoutManager);
            recycleView.setAdapter(adapter);
        }

        adapter.setItems(buildFilterItems(filters));
        refreshSelectedItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener createCheckedListener(final MNCUiFilter filter) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Runs for both check and uncheck, so the hint shows this filter's name even when
                // it has just been unchecked.
                filterSet.updateFilter(filter, checked);

                // Update the text
                hintsView.setText(filter.getName());

                if (listener != null) {
                    listener.onFilterChanged(filterSet, filter);
                }

                // The listener is told before the other items are unchecked, so at that moment the
                // adapter still shows the previous items as checked.
                refreshChecked(filter);
            }
        };
    }

    // Keep only the given filter checked
    private void refreshChecked(MNCUiFilter targetFilter) {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }

        // Treats the adapter's items as FilterItem. Each item is checked only if its filter equals
        // the target; for example, with items A, B and C and target B, only B stays checked, and
        // an item with a null filter is unchecked.
        for (FilterItem item : (List<FilterItem>) adapter.getItems()) {
            MNCUiFilter filter = item.getFilter();
            item.setChecked(targetFilter.equals(filter));
        }

        // setChecked only changes the item models; this call redraws the rows.
        adapter.notifyDataSetChanged();
    }
}
