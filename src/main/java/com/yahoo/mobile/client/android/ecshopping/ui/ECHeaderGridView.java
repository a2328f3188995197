/*
 * Places full-row header views above a grid's items. Each header is wrapped in a HeaderContainer
 * and stored in headerViewInfos. While headers exist, setAdapter wraps the adapter in
 * HeaderViewListAdapter2, which shares that same list. The wrapper turns each header into a row of
 * numColumns positions: the container first, then invisible placeholders. Clicks are shifted past
 * those rows, and onMeasure keeps the wrapper's column count in step with the grid.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

@Deprecated
public class ECHeaderGridView extends ECGridView implements HeaderGridInfo {

    /**
     * One registered header: the caller's view, the container that holds it in the grid, the
     * object getItem returns for its row, and whether that row is enabled.
     */
    private static class HeaderInfo {
        public View view;
        public ViewGroup container;
        public Object data;
        public boolean selectable;
    }

    /**
     * Shared by reference with any HeaderViewListAdapter2 built in setAdapter, so the wrapper sees
     * additions here without copying.
     */
    private ArrayList<HeaderInfo> headerViewInfos = new ArrayList<ECHeaderGridView.HeaderInfo>();

    public ECHeaderGridView(Context context) {
        super(context);

        init2();
    }

    public ECHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init2();
    }

    public ECHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init2();
    }

    private void init2()
    {
        // Calls the superclass directly because this class's own setClipToPadding ignores every
        // call. Full-width headers extend into the padding and would otherwise be cut off.
        super.setClipToPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After super.onMeasure the column count is settled, so it is passed to the wrapper, which
        // notifies observers only when the count actually changes.
        ListAdapter adapter = getAdapter();
        if(adapter != null && adapter instanceof HeaderViewListAdapter2)
            ((HeaderViewListAdapter2)adapter).setNumColumns(getNumColumns());
    }

    public void addHeaderViewInternal(View v, Object data, boolean selectable, boolean fullWidth) {
        boolean needWrapper = false;

        ListAdapter adapter = getAdapter();
        // An adapter set while no header existed was not wrapped, so it has to be set again to get
        // wrapped now.
        if (adapter != null && !(adapter instanceof HeaderViewListAdapter2)) {
            needWrapper = true;
        }

        HeaderInfo info2 = new HeaderInfo();
        FrameLayout box = new HeaderContainer(getContext(), fullWidth);
        box.addView(v);

        info2.view = v;
        info2.container = box;
        info2.data = data;
        info2.selectable = selectable;

        headerViewInfos.add(info2);
        // Setting the adapter again wraps it with the new list. An existing wrapper already sees
        // the added entry through the shared list and only needs a change notification. With no
        // adapter yet, the header waits for setAdapter.
        if (needWrapper) {
            setAdapter(getAdapter());
        } else if(adapter != null){
            ((HeaderViewListAdapter2) adapter).notifyHeadersChanged();
        }
    }

    public void addHeaderView(View v, boolean wrapAround)
    {
        addHeaderViewInternal(v, null, true, wrapAround);
    }

    public void refreshHeaders()
    {
        if(getAdapter() instanceof HeaderViewListAdapter2)
            ((HeaderViewListAdapter2)getAdapter()).notifyHeadersChanged();
    }

    public int getHeaderViewCount() {
        return headerViewInfos.size();
    }

    public boolean removeHeaderView(View v)
    {
        // The result reports only removal through the wrapper. With a plain adapter, the entry is
        // still dropped from the list below, but false is returned.
        if (headerViewInfos.size() > 0) {
            boolean result = false;
            ListAdapter adapter = getAdapter();
            if (adapter != null && adapter instanceof HeaderViewListAdapter2) {
            	if(((HeaderViewListAdapter2) adapter).removeHeader(v)) {
            		result = true;
            	}
            }
            // If the wrapper has already removed the entry from the shared list, this finds
            // nothing. Otherwise it drops the first entry whose view is identical to v and
            // detaches that view from its container.
            removeHeaderFromList(v, headerViewInfos);
            return result;
        }
        return false;
    }

    private void removeHeaderFromList(View v, ArrayList<HeaderInfo> list) {
        int len = list.size();
        for (int i = 0; i < len; ++i) {
            HeaderInfo info = list.get(i);
            if (info.view == v) {
                list.remove(i);
                ViewGroup p = (ViewGroup) info.container;
                if(p != null)
                    p.removeView(v);
                break;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerViewInfos.size() > 0) {
            // Selection is set to 0 around the swap so the grid shows position 0, the first header
            // row, after the adapter changes.
            setSelection(0);
            HeaderViewListAdapter2 hadapter = new HeaderViewListAdapter2(headerViewInfos, adapter);
            int numColumns = getNumColumns();
            // Before layout the column count may be below 1, which the wrapper's setNumColumns
            // rejects. Only counts above 1 are passed here, and onMeasure supplies the real count
            // later.
            if(numColumns > 1)
                hadapter.setNumColumns(numColumns);
            super.setAdapter(hadapter);
            setSelection(0);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Converts a grid position to a wrapped-adapter position. With 2 headers and 3 columns,
        // positions 0 to 5 are header cells and report no click, while position 7 is delivered as
        // item 1.
        int adjustedPos = position - getHeaderViewCount() * getNumColumns();
        if(adjustedPos >= 0)
            return super.performItemClick(view, adjustedPos, id);
        else
            return false;
    }

    @Override
    public int getHeaderViewHeight()
    {
        // Sums the measured heights of headers that are not GONE; INVISIBLE headers still count
        // because they keep their space.
        if(getHeaderViewCount() == 0)
            return 0;

        int hc2 = headerViewInfos.size();
        int result = 0;
        for(int i = 0; i<hc2; i++) {
            HeaderInfo hi = headerViewInfos.get(i);
            if(hi.view.getVisibility() != View.GONE)
                result += hi.view.getMeasuredHeight();
        }

        return result;
    }

    @Override
    public void setClipChildren(boolean clip) {
    }

    @Override
    public void setClipToPadding(boolean clip) {
    }

    @Override
    public int getColumnNumber() {
        return super.getNumColumns();
    }

    /**
     * ListAdapter used when a GridView has header views. This ListAdapter
     * wraps another one and also keeps track of the header views and their
     * associated data objects.
     */
    private static class HeaderViewListAdapter2 implements Filterable, WrapperListAdapter {
        /**
         * Number of grid positions each header row takes; it starts at 1 and setNumColumns keeps
         * it at 1 or more.
         */
        private int numColumns = 1;

        private final DataSetObservable observable = new DataSetObservable();

        // This ListAdapter is wrapping wrappedAdapter.
        // All the data for this list adapter come from wrappedAdapter.
        private final ListAdapter wrappedAdapter;

        // This is used to know if the wrapped Adapter is Filterable.
        // If the wrapped Adapter is not Filterable, getFilter() returns null.
        private final boolean wrappedIsFilterable;

        ArrayList<HeaderInfo> headerViewInfos;
        boolean areHeadersSelectable;

        /**
         * Constructor.
         *
         * @param headerViewInfos List of HeaderViewInfo specifying the headers views
         * @param adapter ListAdapter wrapped by this list adapter.
         */
        public HeaderViewListAdapter2(ArrayList<HeaderInfo> headerViewInfos, ListAdapter adapter) {
            wrappedAdapter = adapter;
            wrappedIsFilterable = adapter instanceof Filterable;

            if (headerViewInfos == null) {
                throw new IllegalArgumentException("headerViewInfos cannot be null");
            }
            this.headerViewInfos = headerViewInfos;
            areHeadersSelectable = areAllHeadersSelectable(headerViewInfos);
        }

        public int getHeadersCount() {
            return headerViewInfos.size();
        }

        public boolean isEmpty() {
            return (wrappedAdapter == null || wrappedAdapter.isEmpty()) && getHeadersCount() == 0;
        }

        public void setNumColumns(int numColumns) {
            if (numColumns < 1) {
                throw new IllegalArgumentException("Number of columns must be 1 or more");
            }
            // A new count moves every position after the headers, so observers are told to
            // rebuild.
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyHeadersChanged();
            }
        }

        private boolean areAllHeadersSelectable(ArrayList<HeaderInfo> headerInfos) {
            if (headerInfos != null) {
                for (HeaderInfo info : headerInfos) {
                    if(!info.selectable)
                        return false;
                }
            }
            return true;
        }

        public boolean removeHeader(View v) {
            for (int i = 0; i < headerViewInfos.size(); ++i) {
                HeaderInfo info = headerViewInfos.get(i);
                if (info.view == v) {
                    headerViewInfos.remove(i);
                    ViewGroup p = (ViewGroup) info.container;
                    if(p != null)
                        p.removeView(v);
                    // Removing a non-selectable header can make all remaining headers selectable,
                    // so the cached flag is recomputed before observers refresh.
                    areHeadersSelectable = areAllHeadersSelectable(headerViewInfos);

                    observable.notifyChanged();

                    return true;
                }
            }

            return false;
        }

        public int getCount() {
            if (wrappedAdapter != null) {
                // Each header fills a whole row: 2 headers at 3 columns plus 10 items give 16
                // positions.
                return (getHeadersCount() * numColumns) + wrappedAdapter.getCount();
            } else {
                return (getHeadersCount() * numColumns);
            }
        }

        public boolean areAllItemsEnabled() {
            if (wrappedAdapter != null) {
                // With more than one column and any header, placeholder cells are disabled, so the
                // answer is false. Without a wrapped adapter the answer is true.
                return areHeadersSelectable && (numColumns == 1 || getHeadersCount() == 0)
                        && wrappedAdapter.areAllItemsEnabled();
            } else {
                return true;
            }
        }

        public boolean isEnabled(int position) {
            // Header
            int numHeadersAndPlaceholders = getHeadersCount() * numColumns;
            if (position < numHeadersAndPlaceholders) {
                // Only the first cell of a header row can be enabled, and only if that header is
                // selectable.
                if(position % numColumns != 0)
                    return false;

                return headerViewInfos.get(position/numColumns).selectable;
            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            if (wrappedAdapter != null) {
                return wrappedAdapter.isEnabled(adjPosition);
            }
            return false;
        }

        public Object getItem(int position) {
            // Header
            int numHeadersAndPlaceholders = getHeadersCount() * (numColumns);
            if (position < numHeadersAndPlaceholders) {
                if(position % numColumns != 0)
                    return null;

                return headerViewInfos.get(position/numColumns).data;
            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            if (wrappedAdapter != null) {
                return wrappedAdapter.getItem(adjPosition);
            }
            return null;
        }

        public long getItemId(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * numColumns;
            if (wrappedAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                int adapterCount = wrappedAdapter.getCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        public boolean hasStableIds() {
            if (wrappedAdapter != null) {
                return wrappedAdapter.hasStableIds();
            }
            return false;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Header
            int numHeadersAndPlaceholders = getHeadersCount() * numColumns;
            if (position < numHeadersAndPlaceholders) {
                HeaderInfo haeder = headerViewInfos.get(position / numColumns);
                View headerView = haeder.container;
                // The first cell returns the header's own container, never a recycled view, so
                // each header appears once per row.
                if(position % numColumns == 0) { // First position in row - render view
                    return headerView;
                }
                else {
                    if(convertView == null)
                        convertView = new View(parent.getContext());
                    convertView.setVisibility(View.INVISIBLE);
                    // Each placeholder is made at least as tall as its header's current height.
                    convertView.setMinimumHeight(headerView.getHeight());
                    return convertView;
                }

            }

            // Adapter
            final int adjPosition = position - numHeadersAndPlaceholders;
            int adapterCount = 0;
            if (wrappedAdapter != null) {
                adapterCount = wrappedAdapter.getCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getView(adjPosition, convertView, parent);
                }
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * numColumns;
            // Placeholders use the extra type reserved by getViewTypeCount. That type is numbered
            // right after the wrapped adapter's types, or is 1 without an adapter, so placeholders
            // are recycled only among themselves.
            if (position < numHeadersAndPlaceholders && position%numColumns != 0) {
                return  (wrappedAdapter != null) ? wrappedAdapter.getViewTypeCount() : 1;
            }

            if (wrappedAdapter != null && position >= numHeadersAndPlaceholders) {
                int adjPosition = position - numHeadersAndPlaceholders;
                int adapterCount = wrappedAdapter.getCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItemViewType(adjPosition);
                }
            }

            // The first cell of a header row gets the negative header-or-footer type, which the
            // list's recycler does not keep. This way the container is never handed to another
            // position.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        public int getViewTypeCount() {
            if (wrappedAdapter != null) {
                // One type more than the wrapped adapter, for placeholders. Without an adapter
                // there are two types, and placeholders use type 1.
                return wrappedAdapter.getViewTypeCount() + 1;
            }
            return 2;
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered with both this observable and the wrapped adapter, so
            // changes from either source reach the grid.
            observable.registerObserver(observer);

            if (wrappedAdapter != null) {
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);

            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
            }
        }

        public Filter getFilter() {
            if (wrappedIsFilterable) {
                return ((Filterable)wrappedAdapter).getFilter();
            }
            return null;
        }

        public ListAdapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        public void notifyHeadersChanged() {
            observable.notifyChanged();
        }
    }

    /**
     * Holds one header view. Its width comes from the grid's measured width, and it moves itself
     * to the grid's left edge so the header spans the row rather than one column.
     */
    private class HeaderContainer extends FrameLayout {

        private boolean fullWidth;

        public HeaderContainer(Context context, boolean fullWidth) {
            super(context);

            this.fullWidth = fullWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A fullWidth header takes the grid's whole measured width. Otherwise the horizontal
            // padding is subtracted, for example 1080 − (24 + 24) = 1032. The incoming width mode
            // is kept, and the height spec passes through unchanged.
            super.onMeasure(MeasureSpec.makeMeasureSpec(fullWidth ? ECHeaderGridView.this.getMeasuredWidth()
                                    : ECHeaderGridView.this.getMeasuredWidth()
                                    - (ECHeaderGridView.this.getPaddingLeft() + ECHeaderGridView.this.getPaddingRight()),
                                    MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Offsetting by minus the current left puts the container at x = 0 in the grid, over
            // the left padding.
            if(fullWidth)
                super.offsetLeftAndRight(0 - getLeft());
        }

        @Override
        public void offsetLeftAndRight(int offset) {
            // The requested offset is ignored and the container is moved to x = 0 instead, whether
            // or not fullWidth is set.
            super.offsetLeftAndRight(0 - getLeft()); // Make header item span full width of grid
        }
    }
}
