/*
 * RecyclerView adapter that lays out the recent-browsed items as a header row, then the items,
 * then a trailing load-more row while more pages remain. Items stay in dataList in arrival order,
 * and their ids are mirrored in dataRecord so duplicates across pages are dropped. Binding the
 * load-more row asks LoadMoreHelper for the next page, which is requested from the view model. The
 * result comes back through addItem, which also reports the page size to the helper. setViewModel
 * must be called before paging starts.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsed;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingMoreViewHolder;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.viewmodel.RecentBrowsedViewModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecentBrowsedAdapter extends BaseDataAdapter {

    // item view type
    @IntDef({VIEW_TYPE_HEADER, VIEW_TYPE_ITEM, VIEW_TYPE_LOAD_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecentBrowsedViewType {
    }
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_LOAD_MORE = 2;

    private final List<RecentBrowsed> dataList = new ArrayList<>();
    /**
     * Ids of the items in dataList; the first item with a given id wins and later ones are
     * skipped.
     */
    private final HashSet<String> dataRecord = new HashSet<>();
    private LoadMoreHelper mLoadMoreHelper;
    private RecentBrowsedViewModel mViewModel;

    public RecentBrowsedAdapter(Context context) {
        // Stable ids come from getItemId, which hashes each item's id.
        setHasStableIds(true);
    }

    public void setLoadMoreHelper(LoadMoreHelper helper) {
        mLoadMoreHelper = helper;
    }

    public void setViewModel(RecentBrowsedViewModel viewModel) {
        mViewModel = viewModel;
    }

    public int indexOf(@NonNull RecentBrowsed item) {
        // The id set rules out absent items before the linear scan over positions.
        if (!isExist(item)) {
            return -1;
        }
        for (int i = 0, size = getItemCount(); i < size; i++) {
             Object data = getData(i);
             if (data instanceof RecentBrowsed && data.equals(item)) {
                 return i;
             }
        }
        return -1;
    }

    public boolean isExist(RecentBrowsed item) {
        return dataRecord.contains(item.id);
    }

    public void addItem(@NonNull List<RecentBrowsed> data) {
        if (mLoadMoreHelper != null) {
            // The helper sees the raw page size before duplicates are dropped, so a page made only
            // of repeats still keeps paging alive.
            mLoadMoreHelper.onLoadEnd(ArrayUtils.getLengthSafe(data));
        }
        for (RecentBrowsed item : data) {
            if (!dataRecord.contains(item.id)) {
                dataRecord.add(item.id);
                dataList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public RecentBrowsed removeItem(int position) {
        if (isItem(position)) {
            // Adapter position 1 maps to dataList index 0 because the header occupies position 0.
            RecentBrowsed item = dataList.get(position - 1);
            dataList.remove(item);
            dataRecord.remove(item.id);

            // When the last item goes, the count falls to 0 and the header and load-more rows
            // vanish too, so a full refresh replaces the single removal.
            if (getItemCount() > 0) {
                notifyItemRemoved(position);
            } else {
                notifyDataSetChanged();
            }
            return item;
        }
        return null;
    }

    @Override
    public Object getData(int position) {
        return isItem(position) ? dataList.get(position - 1) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_HEADER :
                isLoadMore(position) ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // No items means no rows at all, which hides the header and load-more row as well.
        if (dataList.size() == 0) {
            return 0;
        }
        // With 5 items and more pages to load this is 5 + 1 + 1 = 7: the header at 0, items at 1
        // to 5, load-more at 6.
        return dataList.size() + 1/*header*/ + (isLoadMoreEnable() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The header and load-more positions fail these checks and get id 0.
        if (!isHeader(position) && position - 1 < ArrayUtils.getLengthSafe(dataList)
                && !TextUtils.isEmpty(dataList.get(position - 1).id)) {
            return dataList.get(position - 1).id.hashCode();
        }
        return 0;
    }

    /**
     * Resets paging and clears both the items and their ids so a refresh starts empty.
     */
    public void initState() {
        if (mLoadMoreHelper != null) {
            mLoadMoreHelper.init();
        }
        dataList.clear();
        dataRecord.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shp_listview_header, parent, false);
                return new HeaderViewHolder(view);
            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shp_listitem_productlist_small_card, parent, false));
            case VIEW_TYPE_LOAD_MORE:
                return new LoadingMoreViewHolder(parent);
            // Unknown view types fall back to a product card.
            default:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shp_listitem_productlist_small_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bind();
        } else if (holder instanceof ItemViewHolder) {
            Object data = getData(position);
            if (data instanceof RecentBrowsed) {
                ((ItemViewHolder)holder).bind((RecentBrowsed) data);
            }
        } else if (holder instanceof LoadingMoreViewHolder) {
            // Binding the load-more row is what triggers fetching the next page; the helper
            // ignores it while a request is still pending.
            if (mLoadMoreHelper != null && mLoadMoreHelper.hasNextPage()) {
                mLoadMoreHelper.loadMore(info -> requestPage(info));
            }
        }
    }

    private void requestPage(PageInfo info) {
        mViewModel.loadRecentBrowsed(info.offset, info.limit);
    }

    private boolean isLoadMoreEnable() {
        return mLoadMoreHelper != null && mLoadMoreHelper.hasNextPage();
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    private boolean isItem(int position) {
        // Also false for the load-more position, whose index equals the dataList size.
        return !isHeader(position) && position - 1 < ArrayUtils.getLengthSafe(dataList);
    }

    private boolean isLoadMore(int position) {
        return isLoadMoreEnable() && position == getItemCount() - 1;
    }
}
