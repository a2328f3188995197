/*
 * Shows locations grouped under full-width header rows in a grid, with each location as a
 * checkbox. On the first bind with a new adapter it sets up the grid, takes the first filter's id
 * and loads that id's location groups from LocationStore. Later binds reuse those groups.
 * buildFilterItems does not use the contents of its argument. It builds items from locationMap
 * instead: one header item per group, followed by one checkbox item per location, each carrying
 * selectedId.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.monocle.data.LocationStore;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiAttributeFilter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.MultiLocationAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MultiLocationChoiceFilterSection extends MultiChoiceFilterSection {
    /**
     * Zero means no groups have been loaded, and buildFilterItems returns null while it stays
     * zero.
     */
    private int selectedId = 0;
    private LinkedHashMap<String, ArrayList<String>> locationMap;

    public MultiLocationChoiceFilterSection(Context context) {
        super(context);
    }

    public MultiLocationChoiceFilterSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLocationChoiceFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindData() {
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }

        if (adapter == null) {
            adapter = new MultiLocationAdapter(getContext());

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getRowColumns());
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Group headers (view type 2) span the whole row
                    if (adapter.getItemViewType(position) == 2) {
                        // With 3 columns, for example, a header fills a whole row and the
                        // locations below it sit three to a row.
                        return getRowColumns();
                    } else {
                        return 1;
                    }
                }
            });
            recycleView.setLayoutManager(layoutManager);
            recycleView.setAdapter(adapter);

            // Loading happens only where the adapter is created, so the groups are fetched once
            // per adapter rather than on every bind.
            loadLocations(filters);
        }

        adapter.setItems(buildFilterItems(filters));
        refreshSelectedItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Store the first filter's ID and load the location groups for it
     */
    private void loadLocations(List<MNCUiFilter> filters) {
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }

        // If the first element is null, selectedId and locationMap keep their earlier values.
        if (!CollectionUtils.isEmpty(filters) && filters.get(0) != null) {
            selectedId = filters.get(0).getId();
            locationMap = LocationStore.getLocationGroups(selectedId);
        }
    }

    @Override
    protected List<FilterItem> buildFilterItems(List<MNCUiFilter> filters) {
        if (CollectionUtils.isEmpty(locationMap) || selectedId == 0) {
            // Returns null when nothing is loaded, and that null is handed straight to
            // adapter.setItems.
            return null;
        }

        List<FilterItem> items = new ArrayList<>();
        for (String districtName : locationMap.keySet()) {
            FilterItem districtItem = new FilterItem();
            // The header item gets no checked listener and no checked state, unlike the location
            // items below it.
            districtItem.setFilter(new MNCUiAttributeFilter(2, districtName));
            items.add(districtItem);

            ArrayList<String> cities = locationMap.get(districtName);
            for (String cityName : cities) {
                FilterItem item = new FilterItem();
                // Each location filter pairs selectedId with the location name, and isSelected
                // uses it to restore the current checked state on rebuild.
                MNCUiAttributeFilter filter = new MNCUiAttributeFilter(selectedId, cityName);
                item.setFilter(filter);
                item.setListener(createCheckedListener(filter));
                item.setChecked(isSelected(filter));
                items.add(item);
            }
        }
        return items;
    }
}
