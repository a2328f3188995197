/*
 * Abstract collapsible filter section: a header row with a title, hint text and an arrow shows or
 * hides an options area that holds a RecyclerView. Callers hand data in through setData, which
 * trims the filter list, stores it with both listeners and then calls the subclass's bindData to
 * fill the view. Subclasses build rows with buildFilterItems, supplying each row's check listener
 * through createCheckedListener. They keep selectedNames and selectedCount current through
 * refreshSelectedItems, which walks the adapter and writes the chosen names into the hint text.
 * Header clicks run animateExpand and report the new state to the ExpandListener.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.style.checkbox.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.style.checkbox.ColorScheme;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.fragment.FilterDialogFragment;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class YMNCFilterSection extends LinearLayout {
    Context context;
    FrameLayout header;
    TextView titleView;
    TextView hintsView;
    ImageView expandImageView;
    ViewGroup expandableView;
    RecyclerView recycleView;

    FilterDialogFragment.FilterChangeListener listener;

    MNCUiFilterSet filterSet;
    List<MNCUiFilter> filters;
    /**
     * Raw list of selected filters, only queried with contains, so matching relies on the
     * elements' equals against MNCUiFilter.
     */
    List selectedFilters;

    /**
     * Names of the selected visible filters, rebuilt by refreshSelectedItems and joined into the
     * hint text.
     */
    protected final List<String> selectedNames = new ArrayList<>();
    protected final ColorScheme helper;
    private ExpandListener expandListener;
    /**
     * Defaults to two columns; only stored and returned here.
     */
    private int rowColumns = 2;
    protected int selectedCount = 0;

    FilterAdapter adapter;
    /**
     * While true, a collapsed section will not open, but an open one can still close.
     */
    private boolean isLoading = false;

    public YMNCFilterSection(Context context) {
        this(context, null);
    }

    public YMNCFilterSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the checkbox colour scheme is built from the configured
     * property before the layout is inflated.
     */
    public YMNCFilterSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MonocleProperty property = MonocleApp.getInstance().getConfig().getProperty();

        helper = new CheckboxStyleBuilder().build(context, property);
        this.context = context;
        // Inflating with attachToRoot true adds the layout's views to this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);

        header = (FrameLayout) findViewById(R.id.ymnc_filter_group);
        titleView = (TextView) findViewById(R.id.ymnc_filter_group_title);
        hintsView = (TextView) findViewById(R.id.ymnc_filter_group_hints);
        expandImageView = (ImageView) findViewById(R.id.ymnc_filter_group_expand);
        expandableView = (ViewGroup) findViewById(R.id.ymnc_filter_group_options);
        recycleView = (RecyclerView) findViewById(R.id.ymnc_filter_ui_filter_list);

        // The click handler is only attached when the layout contains the header view.
        if(header != null) {
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visibility is read before animateExpand runs, so the listener receives the
                    // opposite of the current state, for example true when the options were
                    // hidden.
                    boolean expanded = expandableView.getVisibility() == View.VISIBLE;
                    animateExpand(expanded, expandImageView, expandableView);

                    if (expandListener != null) {
                        expandListener.onExpandChanged(!expanded, getTitle());
                    }
                }
            });
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public ImageView getExpandImageView() {
        return expandImageView;
    }

    public ViewGroup getExpandableView() {
        return expandableView;
    }

    public RecyclerView getRecycleView() {
        return recycleView;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public int getRowColumns() {
        return rowColumns;
    }

    public void setRowColumns(int rowColumns) {
        this.rowColumns = rowColumns;
    }

    public List<MNCUiFilter> getUiFilters() {
        return filters;
    }

    private int getLayoutRes() {
        return R.layout.ymnc_filter_section;
    }

    protected void animateExpand(final boolean expanded, ImageView imageView, final ViewGroup expandable) {
        // Opening a collapsed section is skipped while loading.
        if (isLoading && !expanded) {
            return;
        }

        // Closing rotates the arrow back to 0 and opening turns it to -180 degrees, so the arrow
        // flips each time.
        if (expanded) {
            imageView.animate().rotation(0).start();
        } else {
            imageView.animate().rotation(-180).start();
        }

        // Visibility changes 150 ms later, after the rotation has started, and the runnable acts
        // on the state captured when clicked.
        expandableView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expanded) {
                    expandable.setVisibility(View.GONE);
                } else {
                    expandable.setVisibility(View.VISIBLE);
                }
            }
        }, 150);

    }

    public void setData(String title, MNCUiFilterSet filterSet, List<MNCUiFilter> filters, List selectedFilters,
                        FilterDialogFragment.FilterChangeListener listener, ExpandListener expandListener) {

        // Show at most 50 filters.
        if (CollectionUtils.size(filters) > 50) {
            // For example, 80 filters become the first 50; subList returns a view of the caller's
            // list rather than a new list.
            filters = filters.subList(0, Math.min(filters.size(), 50));
        }

        this.filterSet = filterSet;
        this.filters = filters;
        this.selectedFilters = selectedFilters;
        this.listener = listener;
        this.expandListener = expandListener;

        titleView.setText(title);

        // Called last because bindData reads the fields set above.
        bindData();
    }

    /**
     * Subclasses fill the RecyclerView here from filters, selectedFilters and filterSet.
     */
    abstract void bindData();

    public void onFilterSetChanged(MNCUiFilterSet uiFilterSet) {

    }

    public static ColorStateList createColorStateList(Context context, int color) {
        // Unchecked state uses light grey, checked state uses the given color.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        // Despite its name this is the colour for the unchecked state, paired with the first state
        // spec.
        final int rippleColor = androidx.core.content.ContextCompat.getColor(context, R.color.ymnc_light_grey2);
        final int[] colors = new int[]{
                rippleColor,
                color
        };
        return new ColorStateList(states, colors);
    }


    protected List<FilterItem> buildFilterItems(List<MNCUiFilter> filters) {
        // Returns null, not an empty list, when there are no filters; a list where every filter is
        // hidden yields an empty list instead.
        if(CollectionUtils.isEmpty(filters)) {
            return null;
        }

        List<FilterItem> filterItems = new ArrayList<>();
        for (MNCUiFilter filter : filters) {
            // Hidden filters get no row, so adapter positions need not match indexes in filters.
            if (!filter.isVisible()) {
                continue;
            }

            FilterItem item = new FilterItem();
            item.setFilter(filter);
            item.setSelected(isSelected(filter));
            // The base createCheckedListener returns null, so rows get no listener unless a
            // subclass overrides it.
            item.setOnCheckedChangeListener(createCheckedListener(filter));

            filterItems.add(item);
        }

        return filterItems;
    }

    protected CompoundButton.OnCheckedChangeListener createCheckedListener(final MNCUiFilter uiFilter) {
        return null;
    }

    protected boolean isSelected(MNCUiFilter filter) {
        // A null or empty selection counts as nothing selected.
        return !CollectionUtils.isEmpty(selectedFilters) && selectedFilters.contains(filter);
    }

    protected void onCheckChanged(AppCompatCheckBox compoundButton, boolean checked) {

    }

    protected void updateHints() {
        if (hintsView != null) {
            if (CollectionUtils.isEmpty(selectedNames)) {
                hintsView.setText(" ");
            } else {
                // For example, selected names Red and Blue produce the hint "Red+Blue"; with none,
                // a single space is shown.
                hintsView.setText(TextUtils.join("+", selectedNames.toArray(new String[selectedNames.size()])));
            }
        }
    }

    /**
     * Rebuilds selectedNames from the adapter's items, so only visible filters can be counted.
     * selectedCount is set to zero before counting.
     */
    protected void refreshSelectedItems() {
        selectedNames.clear();
        selectedCount = 0;

        // With no selection or no adapter the hint is reset and the count stays zero.
        if (CollectionUtils.isEmpty(selectedFilters) || adapter == null) {
            hintsView.setText(" ");
            selectedCount = 0;
            return;
        }

        // Each adapter item's filter is checked against the selection, so a selected filter
        // without a visible row adds no name.
        for (int i = 0; i< adapter.getItemCount(); i++) {
            MNCUiFilter uiFilter = adapter.getItem(i).getFilter();
            if (selectedFilters.contains(uiFilter)) {
                selectedNames.add(uiFilter.getName());

                selectedCount++;
            }
        }

        updateHints();
    }

    /**
     * After this, header clicks still animate but no longer notify, since the click handler checks
     * expandListener for null.
     */
    public void clearListeners() {
        listener = null;
        expandListener = null;
    }

    /**
     * Receives the section's new expanded state and its title text as the key.
     */
    public interface ExpandListener {
        void onExpandChanged(boolean isExpand, String key);
    }
}
