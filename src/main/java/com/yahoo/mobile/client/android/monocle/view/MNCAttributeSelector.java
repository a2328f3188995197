/*
 * A horizontal strip with one button per MNCSndFilter, each opening an AttributeFilterPopup. On a
 * click, the strip first broadcasts a scroll-to-top request. Once its top edge is on screen, it
 * marks the filter expanded and drops the popup over itself; if the top is still clipped, it
 * defers the expansion to the next layout pass. Only one title is expanded at a time, tracked in
 * expandedTitle, and dismissing the popup collapses it. The adapter keeps a title-to-position map
 * for lookups, and popup confirmations reach the registered listener through a forwarder that the
 * popup holds weakly.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.ui.style.ColorScheme;
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils;
import com.yahoo.mobile.client.android.monocle.network.SearchNetworkClient;
import com.yahoo.mobile.client.android.monocle.tracking.TrackingEvent;
import com.yahoo.mobile.client.android.monocle.view.listener.FilterConfirmListener;
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType;
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MNCAttributeSelector extends FrameLayout {
    /**
     * The button shows the filter title, an optional selected count, a highlight color when
     * anything is selected, and an up or down arrow that mirrors the expanded state.
     */
    public static class FilterViewHolder extends BaseViewHolder {
        private final int selectedTextColor;
        private final TextView titleView;

        FilterViewHolder(ViewGroup parent, ColorScheme color) {
            super(R.layout.ymnc_button_attribute_selector, parent);

            selectedTextColor = color.getPrimaryColor();
            titleView = (TextView) itemView.findViewById(R.id.ymnc_attribute_selector_button_text);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[] { itemView };
        }

        public void bind(MNCSndFilter data) {
            final Context context = itemView.getContext();
            // For example, a non-cluster filter titled "Color" with 2 selections is formatted
            // through the string resource with both values. Cluster attributes show only the
            // title, whatever their count.
            if (!data.isClusterAttribute() && 0 < data.getSelectedCount()) {
                titleView.setText(context.getString(R.string.ymnc_attribute_selector_button_text,
                        data.getTitle(), data.getSelectedCount()));
            } else {
                titleView.setText(data.getTitle());
            }

            if (0 < data.getSelectedCount()) {
                titleView.setTextColor(selectedTextColor);
            } else {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.ymnc_srp_grey_dark));
            }

            Drawable drawie;
            if (data.isExpanded()) {
                drawie = ContextCompat.getDrawable(context, R.drawable.ymnc_icon_arrow_up);
            } else {
                drawie = ContextCompat.getDrawable(context, R.drawable.ymnc_icon_arrow_down);
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawie, null);
        }
    }

    public static class FilterAdapter extends ArrayDataAdapter {
        /**
         * Maps each filter title to its adapter position. It is kept in step by clear, addAll and
         * add. If two filters share a title, the later position wins.
         */
        private final Map<String, Integer> titleIndexMap = new HashMap<String, Integer>();
        protected final ColorScheme colors;

        public FilterAdapter(ColorScheme color) {
            this.colors = color;
        }

        /** Return - {@link MNCAttributeSelector.FilterViewHolder} */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(parent, colors);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (holder instanceof FilterViewHolder) {
                ((FilterViewHolder) holder).bind((MNCSndFilter) getData(position));
            }
        }

        @Override
        public void clear() {
            super.clear();
            titleIndexMap.clear();
        }

        @Override
        public void addAll(List list) {
            super.addAll(list);
            // Indexes start at 0 relative to `list`. They match adapter positions only if the
            // adapter was empty beforehand, which setData ensures by clearing first.
            for (int i = 0; i < list.size(); i++) {
                MNCSndFilter sndFilter = (MNCSndFilter) list.get(i);
                titleIndexMap.put(sndFilter.getTitle(), i);
            }
        }

        @Override
        public void add(Object object) {
            // Routed through addFilter so that the title map is updated as well.
            addFilter((MNCSndFilter) object);
        }

        public void addFilter(MNCSndFilter data) {
            super.add(data);
            // The new item is the last one, so its position is the count minus one.
            titleIndexMap.put(data.getTitle(), getItemCount() - 1);
        }

        void notifyFilterChanged(MNCSndFilter data) {
            int pos = indexOf(data);
            // The range check also rejects the negative index returned when the filter is not
            // found.
            if (0 <= pos && pos < getItemCount()) {
                notifyItemChanged(pos);
            }
        }

        MNCSndFilter findFilter(String title) {
            if (title == null) {
                return null;
            }

            Integer idx = titleIndexMap.get(title);
            // The bounds check guards against a stale mapping pointing past the current data.
            if (idx != null && 0 <= idx && idx < getItemCount()) {
                return (MNCSndFilter) getData(idx);
            }

            return null;
        }

        /**
         * This function is to find the {@link MNCSndFilter} object with the largest updateUiTime time stamp
         * @return - the index of the latest updated item
         */
        int findLatestUpdatedIndex() {
            // With no timestamp above 0, the result stays 0. The strict comparison keeps the
            // earliest of equal maxima: times [5, 9, 9] give index 1.
            int pos = 0;
            long latestUpdated = 0;
            for (int i = 0; i < mDataSet.size(); i++) {
                MNCSndFilter filter = (MNCSndFilter) mDataSet.get(i);
                if (filter.getUpdateUiTime() > latestUpdated) {
                    latestUpdated = filter.getUpdateUiTime();
                    pos = i;
                }
            }

            return pos;
        }
    }

    public interface AttributeClickListener {
        /**
         * Handle clicks of the attribute buttons: cancel the click behaviors of the buttons
         * @param sndFilter - The clicked MNCSndFilter object
         * @return - whether or not to cancel the clicking behaviors of the button
         */
        boolean interceptClick(MNCSndFilter sndFilter);
    }

    /**
     * Registered on every FilterViewHolder in setup, so every button click comes through here.
     */
    protected final OnClickViewHolderListener<FilterViewHolder> clickListener
            = new OnClickViewHolderListener() {
        @Override
        public void onViewHolderClicked(RecyclerView.ViewHolder baseViewHolder, int position) {
            handleClick((FilterViewHolder) baseViewHolder, position);
        }

        public void handleClick(FilterViewHolder holder, int position) {
            MNCSndFilter filter = holder.getData(MNCSndFilter.class);
            if (filter == null) {
                return;
            }

            // A listener returning true cancels everything below, including scrolling, expansion,
            // the popup and tracking.
            if (attributeClickListener != null && attributeClickListener.interceptClick(filter)) {
                return;
            }

            final String title = filter.getTitle();
            scrollToTop();
            // The call fills visibleRect with the visible part of this view and screenLocation
            // with its global origin. Equal tops mean the top edge is not clipped, so the popup
            // can be anchored right away.
            getGlobalVisibleRect(visibleRect, screenLocation);
            if (visibleRect.top == screenLocation.y) {
                setExpand(title, true);
                showPopup(title);
            } else {
                // The click is deferred: onLayout retries once the scroll-to-top has relaid the
                // view.
                pendingExpand = true;
                pendingTitle = title;
            }

            if (trackingParams != null) {
                // The cluster pseudo-filter is reported under the localized category-layer title
                // instead of its raw title.
                TrackingEvent.AttributeNameClicked.create(trackingParams, searchConditionData)
                        .withDefaultParams()
                        .withLabel(title.equals(MNCSndFilter.getClusterTitle()) ?
                                getResources().getString(R.string.ymnc_category_layer_title) : title)
                        .build().send();
            }
        }
    };

    /**
     * The popup keeps only a weak reference, and this stable object outlives changes to
     * confirmListener, including its clearing on detach.
     */
    private final FilterConfirmListener confirmForwarder = new FilterConfirmListener() {
        @Override
        public void onFilterConfirmed(MNCFilterType type, MNCUiFilterSet filter) {
            if (confirmListener != null) {
                confirmListener.onFilterConfirmed(type, filter);
            }
        }
    };

    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Collapses whichever title is currently expanded. If none is expanded, setExpand with
            // a null title finds no filter and changes nothing.
            setExpand(expandedTitle, false);
        }
    };

    /**
     * This is read during field initialization, which runs after the FrameLayout constructor, so
     * resources are available.
     */
    private final int scrollOffset = getResources().getDimensionPixelSize(R.dimen.ymnc_attribute_selector_scroll_offset);
    /**
     * The rect and point are reused buffers for the visibility checks in click handling and
     * onLayout.
     */
    private final Rect visibleRect = new Rect();
    private final Point screenLocation = new Point();

    protected final ColorScheme colors;
    private final LinearLayoutManager layoutManager;

    protected RecyclerView recyclerView;
    protected FilterAdapter adapter;

    private List<MNCSndFilter> filters;
    private SearchNetworkClient network;
    private MNCSearchConditionData searchConditionData;
    private FilterConfirmListener confirmListener;
    private AttributeClickListener attributeClickListener;
    /**
     * Created lazily on the first popup and reused afterwards.
     */
    private AttributeFilterPopup popup;

    /**
     * The pending fields hold a click that arrived while the strip's top was off screen, until
     * onLayout can act on it.
     */
    private boolean pendingExpand;
    private String expandedTitle;
    private String pendingTitle;
    private MNCTrackingParams trackingParams;

    public MNCAttributeSelector(Context context) {
        this(context, null);
    }

    public MNCAttributeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCAttributeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before the recycler view is looked up below.
        inflate(context, R.layout.ymnc_attribute_selector, this);
        MonocleProperty property = MonocleApp.getInstance().getComponentProvider().getProperty();
        colors = new CheckboxStyleBuilder().build(context, property);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        recyclerView = (RecyclerView) findViewById(R.id.ymnc_attribute_selector_recycler_view);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // Every item after the first gets a zero left offset, and the last item also gets a common
        // right margin. Position 0 and unbound views (position -1) keep their default offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int offset = parent.getChildAdapterPosition(view);
                if (offset > 0) {
                    outRect.left = 0;
                    if (offset == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = getResources().getDimensionPixelOffset(
                                R.dimen.ymnc_item_common_margin);
                    }
                }
            }
        });

        // This runs last because setup needs recyclerView and colors. Subclasses override it to
        // build their own adapter.
        setup();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is dropped first, so nothing the popup confirms after detach is forwarded.
        confirmListener = null;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flags are cleared only once the top edge is visible, so later layout passes keep
        // retrying until it is.
        if (pendingExpand && pendingTitle != null) {
            getGlobalVisibleRect(visibleRect, screenLocation);
            if (visibleRect.top == screenLocation.y) {
                setExpand(pendingTitle, true);
                showPopup(pendingTitle);
                pendingTitle = null;
                pendingExpand = false;
            }
        }
    }

    public void setData(SearchNetworkClient network, MNCSearchConditionData data,
                        List<MNCSndFilter> newFilters, boolean needClear) {
        // Skip reloading when the same list is passed again with needClear set
        if (this.filters != newFilters || !needClear) {
            filters = newFilters;
            this.network = network;
            searchConditionData = data;

            // Clearing before addAll keeps the title map's indexes aligned with adapter positions.
            adapter.clear();
            adapter.addAll(newFilters);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnFilterConfirmListener(FilterConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnClickAttributeButtonListener(AttributeClickListener listener) {
        this.attributeClickListener = listener;
    }


    public void setTrackingParams(MNCTrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

    public void syncScrollWith(MNCAttributeSelector anotherSelector) {
        ResourceUtils.syncScrollPosition(anotherSelector.recyclerView, recyclerView);
    }

    /**
     * Any previously expanded filter is collapsed first. For example, with "Size" expanded,
     * setExpand("Color", true) collapses "Size" and then records "Color". An unknown title still
     * collapses the old one and leaves expandedTitle null.
     */
    public void setExpand(String title, boolean expand) {
        if (expandedTitle != null) {
            String collapsedTitle = expandedTitle;
            // Clearing the field before recursing keeps the inner call from taking this branch
            // again, so the recursion is one level deep.
            expandedTitle = null;
            setExpand(collapsedTitle, false);
        }

        MNCSndFilter filter = adapter.findFilter(title);
        if (filter != null) {
            filter.setExpanded(expand);
            adapter.notifyFilterChanged(filter);
            expandedTitle = !expand ? null : title;
        }
    }

    public void scrollToLatestExpanded() {
        // Scroll to the item just before the latest updated one
        int idx = Math.max(0, adapter.findLatestUpdatedIndex() - 1);
        layoutManager.scrollToPositionWithOffset(idx, scrollOffset);
    }

    protected void setup() {
        // Here LayoutParams resolves to FrameLayout's nested type. The recycler is pinned to the
        // collapsed height only when its params are of that type.
        if (recyclerView.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
            params.height = calculateCollapsedHeight(getContext());
            recyclerView.setLayoutParams(params);
        }
        recyclerView.setHasFixedSize(true);

        adapter = new FilterAdapter(colors);
        adapter.setOnClickListener(FilterViewHolder.class, clickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The configured collapsed height plus the corner radius above and below. For example, 40 px
     * with an 8 px radius gives 56 px.
     */
    protected int calculateCollapsedHeight(Context context) {
        final Resources res = context.getResources();
        int offset = res.getDimensionPixelSize(R.dimen.ymnc_attribute_selector_corner_radius);
        return res.getDimensionPixelSize(R.dimen.ymnc_attribute_selector_collapsed_height) + offset*2;
    }

    private void showPopup(String title) {
        // No popup is shown for an empty filter list, for in-store or seller searches, or while
        // one is already open. This relies on setData having supplied searchConditionData
        // beforehand.
        if (CollectionUtils.isEmpty(filters) || searchConditionData.isInStoreOrSeller()
                || (popup != null && popup.isShowing())) {
            return;
        }

        if (popup == null) {
            popup = new AttributeFilterPopup(getContext());
        }
        // The popup gets weak references, so it does not keep this view or the forwarder alive.
        popup.setup(network, searchConditionData, trackingParams, filters, title,
                new WeakReference<MNCAttributeSelector>(this),
                new WeakReference<FilterConfirmListener>(confirmForwarder));
        popup.setOnDismissListener(dismissListener);
        // A y offset of minus the view's height moves the drop-down up so that it starts at the
        // selector's top edge and covers the strip.
        popup.showAsDropDown(this, 0, -getHeight());
    }

    private void scrollToTop() {
        // The request goes out as a local broadcast. Whatever receiver is registered for this
        // action performs the scroll; this view only waits for its top to become visible.
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("action_request_scroll_to_top"));
    }
}
