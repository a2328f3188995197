/*
 * Wraps another RecyclerView adapter and adds one loading row after its items while appending is
 * on, so a list can grow page by page. Binding a normal item near the end, or binding the loading
 * row itself, calls startLoading. That marks a load in progress and asks the listener for more
 * data; the caller then reports new items through onDataReady, which clears the mark. When
 * isDataReady returns true instead, the loading row is removed on a later message-queue pass, and
 * appending stays off until restartAppending. Two atomic flags, keep-on-appending and loading,
 * carry this state between calls.
 */
package com.yahoo.mobile.client.android.libs.auction.ui.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.Loader;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A wrapper of RecycleView.Adapter that helps to handle the endless data appending.
 * 1. Relay all the methods to the wrapped RecycleView.Adapter.
 * 2. Insert the loading view when there is more data to load
 * 3. Preload more data if the list is about to reach the preload threshold
 * 4. Keep on appending when the data is ready
 *
 * @param <V> The RecycleView.Adapter for displaying normal item
 */
public class RecyclerViewEndlessAdapter<V extends RecyclerView.Adapter>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = RecyclerViewEndlessAdapter.class.getSimpleName();
    /**
     * View type reserved for the loading row; getItemViewType rejects any wrapped item that
     * returns the same value.
     */
    private static final int LOADING_VIEW_TYPE = 9999;
    /**
     * With 20 wrapped items plus the loading row (count 21), binding position 13 gives 13 + 8 = 21
     * and starts a load, but position 12 does not.
     */
    private static final int PRELOAD_MORE_DATA_THRESHOLD = 8;

    protected final V mWrapperAdapter;

    private final ListDataStatusListener mDataStatusListener;
    /**
     * True while the loading row is part of the list; getItemCount adds one slot for it.
     */
    private final AtomicBoolean mIsKeepOnAppending = new AtomicBoolean(true);
    /**
     * Lets only one load request be pending until onDataReady or stopAppending clears it.
     */
    private final AtomicBoolean mIsLoading = new AtomicBoolean(false);

    /**
     * isDataReady returning true tells the adapter there is nothing more to request; otherwise
     * startLoadMoreItems is called to fetch the next page.
     */
    public interface ListDataStatusListener {

        void startLoadMoreItems();

        boolean isDataReady();
    }

    public RecyclerViewEndlessAdapter(V wrapperAdapter,
                                      ListDataStatusListener dataStatusListener) {
        mWrapperAdapter = wrapperAdapter;
        mDataStatusListener = dataStatusListener;
        // The flag already starts true, so this compareAndSet fails and no insert is notified.
        setKeepOnAppending(true);
    }

    /**
     * The loader is centred and fills the list only when the wrapped adapter is empty; otherwise
     * it is a small row under the items.
     */
    private void adjustLoadingLayout(LoadingLayoutViewHolder loadingHolder) {
        adjustLoadingLayoutParameter(loadingHolder.getLoaderView(), getWrapperItemCount() == 0);
        loadingHolder.getLoaderView().setVisibility(View.VISIBLE);
    }

    /**
     * Centralized gives a normal-size loader with no margins in a root that matches the parent
     * both ways; otherwise the loader is small, has 16-space margins above and below, and the root
     * wraps its height.
     */
    protected void adjustLoadingLayoutParameter(View loadingView, boolean centralized) {
        int loaderSize = loadingView.getContext().getResources().getDimensionPixelOffset(R.dimen.size_normal);
        int loaderVerticalSpace = 0;
        AbsListView.LayoutParams loadingRootParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (!centralized) {
            loaderSize = loadingView.getContext().getResources().getDimensionPixelOffset(R.dimen.size_small);
            loaderVerticalSpace = loadingView.getContext().getResources().getDimensionPixelOffset(R.dimen.common_space_16);
            loadingRootParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Loader loader = (Loader) loadingView.findViewById(R.id.loader_default);
        // The loader's params are replaced first, so the margin cast below acts on the new
        // LinearLayout params.
        loader.setLayoutParams(new LinearLayout.LayoutParams(loaderSize, loaderSize));
        loadingView.setLayoutParams(loadingRootParams);
        ((ViewGroup.MarginLayoutParams) loader.getLayoutParams()).
                setMargins(0, loaderVerticalSpace, 0, loaderVerticalSpace);
    }

    /**
     * A null listener counts as nothing more to load; true means a fetch was just requested.
     */
    private boolean canLoadMoreData() {
        if (mDataStatusListener != null && !mDataStatusListener.isDataReady()) {
            mDataStatusListener.startLoadMoreItems();
            return true;
        }

        return false;
    }

    private void preloadMoreData(int position) {
        // Loads start only while the loading row is present, and the count used here includes that
        // row.
        if (position + PRELOAD_MORE_DATA_THRESHOLD >= getItemCount() && mIsKeepOnAppending.get()) {
            startLoading();
        }
    }

    private void setKeepOnAppending(boolean keepOnAppending) {
        // Acts only on a real change, so the row at index getWrapperItemCount() is inserted or
        // removed once per transition.
        if (mIsKeepOnAppending.compareAndSet(!keepOnAppending, keepOnAppending)) {
            if (keepOnAppending) {
                notifyItemInserted(getWrapperItemCount());
            } else {
                notifyItemRemoved(getWrapperItemCount());
            }
        }
    }

    private void startLoading() {
        // A second call while a load is pending does nothing.
        if (mIsLoading.compareAndSet(false, true)) {
            final boolean canLoadMore = canLoadMoreData();

            // startLoading runs from onBindViewHolder, and RecyclerView rejects structural change
            // notices during layout. canLoadMore is always false here, so the runnable always ends
            // appending.
            if (!canLoadMore) {
                // Defer the update by posting a runnable to the message queue.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoading.set(false);
                        // Stop appending after we know we cannot load more data
                        setKeepOnAppending(canLoadMore);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 20 wrapped items give 21 while appending and 20 after appending stops.
        return mIsKeepOnAppending.get() ? getWrapperItemCount() + 1 : getWrapperItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The slot right after the wrapped items is the loading row, even when that row is not
        // currently shown.
        if (position == getWrapperItemCount()) {
            return LOADING_VIEW_TYPE;
        }

        int viewType = getWrapperViewType(position);
        if (viewType == LOADING_VIEW_TYPE) {
            throw new IllegalArgumentException(TAG + " : the viewType " + LOADING_VIEW_TYPE +
                    " is used for loading layout");
        }
        return viewType;
    }

    protected int getWrapperItemCount() {
        return mWrapperAdapter != null ? mWrapperAdapter.getItemCount() : 0;
    }

    protected int getWrapperViewType(int position) {
        return mWrapperAdapter != null ? mWrapperAdapter.getItemViewType(position) : 0;
    }

    public boolean isLoading() {
        return mIsLoading.get();
    }

    public boolean isLoadingLayoutOfPosition(int position) {
        return this.getItemViewType(position) == LOADING_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter then receives the three-argument call with null payloads.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The loading row being bound means it is on screen, so a load starts even if no item
        // reached the threshold.
        if (holder instanceof LoadingLayoutViewHolder) {
            adjustLoadingLayout((LoadingLayoutViewHolder) holder);
            startLoading();
        } else {
            preloadMoreData(position);
            mWrapperAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the loading type is built here, tinted when a subclass supplies a colour; every
        // other type goes to the wrapped adapter.
        if (viewType == LOADING_VIEW_TYPE) {
            View loadingView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.auc_ui_layout_loading_default, parent, false);
            Loader loader = (Loader) loadingView.findViewById(R.id.loader_default);
            if (getLoadingColor() != 0) {
                loader.setColorFilter(ContextCompat.getColor(loadingView.getContext(), getLoadingColor()));
            }
            return new LoadingLayoutViewHolder(loadingView);
        }
        return mWrapperAdapter.onCreateViewHolder(parent, viewType);
    }

    public void onDataReady() {
        notifyDataSetChanged();
        // Clearing the flag after the refresh lets the next bind near the end request another
        // page.
        mIsLoading.set(false);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The wrapped adapter still decides the return value, even for the loading holder.
        if (holder instanceof LoadingLayoutViewHolder) {
            Log.e(TAG, "fail to recycler");
            ((LoadingLayoutViewHolder) holder).getLoaderView().setVisibility(View.GONE);
        }
        return mWrapperAdapter.onFailedToRecycleView(holder);
    }

    public void onItemRemovedAt(int adapterPosition) {
        notifyItemRemoved(adapterPosition);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Attach and detach events for the loading row are not forwarded.
        if (!(holder instanceof LoadingLayoutViewHolder)) {
            mWrapperAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (!(holder instanceof LoadingLayoutViewHolder)) {
            mWrapperAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * The loading row is re-added only if appending had stopped; binding it then starts a load.
     */
    public void restartAppending(boolean canLoadMore) {
        if (canLoadMore) {
            notifyDataSetChanged();
        }

        setKeepOnAppending(true);
    }

    public void stopAppending() {
        setKeepOnAppending(false);
        mIsLoading.set(false);
    }

    @ColorRes
    protected int getLoadingColor() {
        return 0;
    }

    protected static class LoadingLayoutViewHolder extends RecyclerView.ViewHolder {

        private final View loaderView;

        LoadingLayoutViewHolder(View loadingView) {
            super(loadingView);
            loaderView = loadingView;
        }

        public View getLoaderView() {
            return loaderView;
        }
    }

    /**
     * A range from 0 covering every wrapped item while appending is refreshed whole, e.g. a first
     * page of 20 into a list now holding 20; any other range, such as 10 items at 20, becomes an
     * insertion there.
     */
    public void onDataReady(int adapterPositionStart, int itemCount) {
        if (adapterPositionStart == 0
                && itemCount == getWrapperItemCount()
                && mIsKeepOnAppending.get()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(adapterPositionStart, itemCount);
        }

        mIsLoading.set(false);
    }
}
