/*
 * Shows a flagship-store gallery as one vertical list of mixed rows: subheading text, a
 * horizontally scrolling strip of stores, or a three-column grid of stores. Each row is a BaseItem
 * whose getViewType picks the holder in onCreateViewHolder, and the holder's bind casts the item
 * back to its own subclass. List and grid rows hand their store lists to a new
 * FlagshipStoreGalleryInnerAdapter inside a nested RecyclerView and pass the click listener down.
 * Listeners must be set before rows are created, because holders copy them at creation.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemVisibleChangeListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.GridlinesItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FlagshipStoreGalleryAdapter extends RecyclerView.Adapter<FlagshipStoreGalleryAdapter.BaseViewHolder> {
    private static final String TAG = FlagshipStoreGalleryAdapter.class.getSimpleName();
    /**
     * Held by reference rather than copied, so changes to the caller's list show up only after the
     * matching RecyclerView notify call.
     */
    private List<BaseItem> mItems;
    private OnItemClickListener mItemClickListener;
    private OnItemBindViewListener mItemBindViewListener;
    private OnRecommendFlagshipStoreVisibleChangeListener mRecommendFlagshipStoreVisibleChangeListener;

    public static final int ITEM_VIEW_TYPE_SUBHEADING = 0;
    public static final int ITEM_VIEW_TYPE_FLAGSHIP_STORE_LIST = 1;
    public static final int ITEM_VIEW_TYPE_FLAGSHIP_STORE_GRID = 2;

    /**
     * Source-only annotation listing the legal view types for lint checks; it has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ITEM_VIEW_TYPE_SUBHEADING, ITEM_VIEW_TYPE_FLAGSHIP_STORE_LIST, ITEM_VIEW_TYPE_FLAGSHIP_STORE_GRID})
    @interface ITEM_VIEW_TYPE {
    }

    public FlagshipStoreGalleryAdapter(List<BaseItem> items) {
        this.mItems = items;
    }

    /**
     * Drops only the adapter's own listener references; holders and inner adapters already created
     * keep the listeners that onCreateViewHolder and bind gave them.
     */
    public void destroy() {
        mItemClickListener = null;
        mItemBindViewListener = null;
        mRecommendFlagshipStoreVisibleChangeListener = null;
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.getLengthSafe(mItems);
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list falls back to the subheading type, which onCreateViewHolder
        // handles.
        return (ArrayUtils.isNotEmpty(mItems) && position >= 0 && position < mItems.size())
            ? mItems.get(position).getViewType() : ITEM_VIEW_TYPE_SUBHEADING;
    }

    public void setOnItemBindViewListener(OnItemBindViewListener listener) {
        mItemBindViewListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRecommendFlagshipStoreVisibleChangeListener(OnRecommendFlagshipStoreVisibleChangeListener listener) {
        mRecommendFlagshipStoreVisibleChangeListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The row is bound before the bind listener is told, so the listener sees it already
        // filled in; position 3, for example, binds that item and then reports it with 3.
        final BaseItem item = mItems.get(position);
        holder.bind(item);

        if (mItemBindViewListener != null) {
            mItemBindViewListener.onBindItem(item, position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder vh = null;
        View v;
        // Listeners are copied into each holder once, here, so a listener set after holders of a
        // row type exist never reaches them. Subheading holders get no listeners.
        switch (viewType) {
            case ITEM_VIEW_TYPE_SUBHEADING:
                v = inflater.inflate(R.layout.shp_listitem_flagship_gallery_subheading,
                    parent, false);
                vh = new SubheadingViewHolder(v);
                break;
            case ITEM_VIEW_TYPE_FLAGSHIP_STORE_LIST:
                v = inflater.inflate(R.layout.shp_listitem_flagship_gallery_flagship_list,
                    parent, false);
                vh = new ListViewHolder(v);
                vh.setOnItemClickListener(mItemClickListener);
                vh.setOnRecommendFlagshipStoreVisibleChangeListener(mRecommendFlagshipStoreVisibleChangeListener);
                break;
            case ITEM_VIEW_TYPE_FLAGSHIP_STORE_GRID:
                v = inflater.inflate(R.layout.shp_listitem_flagship_gallery_flagship_grid,
                    parent, false);
                vh = new GridViewHolder(v);
                vh.setOnItemClickListener(mItemClickListener);
                break;
        }
        return vh;
    }

    /**
     * Holds the listeners that onCreateViewHolder copies in; subclasses read them later in bind or
     * in scroll callbacks.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        OnItemClickListener mItemClickListener;
        OnRecommendFlagshipStoreVisibleChangeListener mRecommendFlagshipStoreVisibleChangeListener;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(BaseItem item);

        public void setOnItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
        }

        public void setOnRecommendFlagshipStoreVisibleChangeListener(
            OnRecommendFlagshipStoreVisibleChangeListener listener) {
            mRecommendFlagshipStoreVisibleChangeListener = listener;
        }
    }

    public static class SubheadingViewHolder extends BaseViewHolder {
        TextView mText;

        SubheadingViewHolder(View itemView) {
            super(itemView);
            // The root of the subheading layout must itself be a TextView, or this cast throws
            // ClassCastException.
            mText = (TextView) itemView;
        }

        @Override
        public void bind(BaseItem item) {
            // An item of another type returns early and leaves whatever text a recycled holder
            // showed before.
            SubheadingItem subheadingItem = (item instanceof SubheadingItem)
                ? (SubheadingItem) item : null;
            if (subheadingItem == null) {
                return;
            }
            mText.setText(subheadingItem.getText());
        }
    }

    public static class ListViewHolder extends BaseViewHolder {
        RecyclerView mRecyclerView;

        ListViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(
                new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The listener field is read on each scroll callback rather than captured, so it
            // reflects whatever is set on this holder; NO_POSITION results are dropped before
            // reporting.
            mRecyclerView.addOnScrollListener(new OnItemVisibleChangeListener() {
                @Override
                public void onLastVisibleItemChange(RecyclerView rv, int lastVisibleItem) {
                    if (mRecommendFlagshipStoreVisibleChangeListener != null
                        && lastVisibleItem != RecyclerView.NO_POSITION) {
                        mRecommendFlagshipStoreVisibleChangeListener.onRecommendFlagshipStoreLastVisibleItemChange(
                            rv, lastVisibleItem);
                    }
                }
            });
        }

        @Override
        public void bind(BaseItem item) {
            ListItem listItem = (item instanceof ListItem) ? (ListItem) item : null;
            if (listItem == null) {
                return;
            }
            // A new inner adapter is built on every bind and replaces the old one, so a recycled
            // holder never shows stale stores. The click listener is set before setAdapter so the
            // inner holders receive it.
            FlagshipStoreGalleryInnerAdapter adapter = new FlagshipStoreGalleryInnerAdapter(
                listItem.getItems(), R.layout.shp_listitem_flagship_gallery_flagship_list_item);
            adapter.setOnItemClickListener(mItemClickListener);
            mRecyclerView.setAdapter(adapter);
        }
    }

    public static class GridViewHolder extends BaseViewHolder {
        RecyclerView mRecyclerView;

        GridViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

            final Context context = itemView.getContext();
            // Added once in the constructor because holders are reused; adding it in bind would
            // stack one more decoration on each rebind. Lines are 2 dp wide, in the theme's
            // shpBackgroundLevel1 colour.
            mRecyclerView.addItemDecoration(
                new GridlinesItemDecoration(
                    StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpBackgroundLevel1),
                    ViewUtils.dpToPx(context, 2.0F)));
        }

        @Override
        public void bind(BaseItem item) {
            GridItem gridItem = (item instanceof GridItem) ? (GridItem) item : null;
            if (gridItem == null) {
                return;
            }
            FlagshipStoreGalleryInnerAdapter adapter = new FlagshipStoreGalleryInnerAdapter(
                gridItem.flagshipStores, R.layout.shp_listitem_flagship_gallery_flagship_grid_item);
            adapter.setOnItemClickListener(mItemClickListener);
            mRecyclerView.setAdapter(adapter);
        }
    }

    public interface OnItemClickListener {
        /**
         * layoutRes is the inner row layout the click came from, list item or grid item, so one
         * handler can tell the two galleries apart. The position is inside that inner list, not
         * the outer one.
         */
        void onItemClick(ECBrandStore brandStore, View view, @LayoutRes int layoutRes, int position);
    }

    public interface OnItemBindViewListener {
        /**
         * Called after each outer row is bound, with that row's outer adapter position.
         */
        void onBindItem(BaseItem item, int position);
    }

    public interface OnRecommendFlagshipStoreVisibleChangeListener {
        /**
         * lastVisibleItem is a position in the horizontal strip's own adapter and is never
         * NO_POSITION.
         */
        void onRecommendFlagshipStoreLastVisibleItemChange(RecyclerView recyclerView, int lastVisibleItem);
    }

    public static abstract class BaseItem {
        /**
         * Must return one of the three ITEM_VIEW_TYPE constants, because onCreateViewHolder builds
         * holders only for those.
         */
        public abstract int getViewType();
    }

    public static class SubheadingItem extends BaseItem {
        String text;

        public SubheadingItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        @Override
        public int getViewType() {
            return ITEM_VIEW_TYPE_SUBHEADING;
        }
    }

    public static class ListItem extends BaseItem {
        List<ECBrandStore> flagshipStores;

        public ListItem(List<ECBrandStore> items) {
            flagshipStores = items;
        }

        public List<ECBrandStore> getItems() {
            return flagshipStores;
        }

        @Override
        public int getViewType() {
            return ITEM_VIEW_TYPE_FLAGSHIP_STORE_LIST;
        }
    }

    public static class GridItem extends BaseItem {
        List<ECBrandStore> flagshipStores;

        public GridItem(List<ECBrandStore> items) {
            flagshipStores = items;
        }

        @Override
        public int getViewType() {
            return ITEM_VIEW_TYPE_FLAGSHIP_STORE_GRID;
        }
    }
}
