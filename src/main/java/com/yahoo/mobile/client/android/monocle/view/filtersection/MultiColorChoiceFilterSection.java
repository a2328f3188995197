/*
 * A multi-choice section whose checkboxes are styled with colors from a map of filter names to
 * palettes, loaded from resources in every constructor. bindData uses a color-aware adapter.
 * buildFilterItems first deletes every filter whose name has no palette and then defers to the
 * base builder. The deletion works on the list that is passed in, so when bindData passes filters,
 * unmapped entries leave the section's own list.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.MultiColorChoiceAdapter;
import com.yahoo.mobile.client.android.monocle.view.filtersection.color.ColorPalette;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Filter section that renders all the filters with additional color boxes.
 * Filters whose names have no mapped color are dropped.
 */
public class MultiColorChoiceFilterSection extends MultiChoiceFilterSection {
    /**
     * Keyed by filter name; a name missing from the map means that filter is not shown.
     */
    private HashMap<String, ColorPalette> colorMap;

    public MultiColorChoiceFilterSection(Context context) {
        super(context);
        initColors(context);
    }

    public MultiColorChoiceFilterSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public MultiColorChoiceFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    private void initColors(Context context) {
        this.colorMap = ColorPalette.fromResources(context.getResources());
    }

    @Override
    protected void onCheckChanged(AppCompatCheckBox checkBox, boolean checked) {
        // Replaces the base restyle hook so a checked box takes its palette color together with
        // the style's checked color.
        MultiColorChoiceAdapter.applyCheckedStyle(checkBox, checked, colorMap, filterStyle.getCheckedColor());
    }

    @Override
    void bindData() {
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }

        if (adapter == null) {
            adapter = new MultiColorChoiceAdapter(getContext(), colorMap);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getRowColumns());
            recycleView.setLayoutManager(layoutManager);
            recycleView.setAdapter(adapter);
        }

        adapter.setItems(buildFilterItems(filters));
        refreshSelectedItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected List<FilterItem> buildFilterItems(List<MNCUiFilter> filters) {
        // This must run before super.buildFilterItems so unmapped filters never become items.
        removeUnmapped(filters, colorMap);
        return super.buildFilterItems(filters);
    }

    private static void removeUnmapped(List<MNCUiFilter> filters, HashMap<String, ColorPalette> colorMap) {
        if (filters == null) {
            return;
        }

        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each would raise. For example, names A and B with only A in
        // colorMap leave the list as [A].
        Iterator<MNCUiFilter> iter = filters.iterator();
        while (iter.hasNext()) {
            MNCUiFilter filter = iter.next();
            ColorPalette palette = colorMap.get(filter.getName());
            if (palette == null) {
                iter.remove();
            }
        }
    }
}
