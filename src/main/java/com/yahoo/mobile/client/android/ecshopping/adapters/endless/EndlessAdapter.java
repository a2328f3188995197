package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.database.Observable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yahoo.mobile.client.android.ecshopping.ui.LoadingMoreViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Endless Adapter that can load/refresh more data when the view is scrolled to the bottom
 */
@Deprecated
public abstract class EndlessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The ViewType will be assigned to the view used for showing LoadingMoreViewHolder.
    static final int VIEW_TYPE_LOADING_MORE = Integer.MAX_VALUE;  // CANNOT conflict with the DataAdapter
    // Whether we display the loading view at the bottom of the list. It is cleared when there is
    // no more data to load and set again when refreshing.
    private boolean mDisplayLoadingView = true;
    // Single instance of AsyncTask used for loading data in background
    private LoadMoreTask mCurLoadingTask;
    /**
     * True while a LoadMoreTask is pending. It stops a second task from starting.
     */
    private boolean mLoadingMore;
    // True if it is refreshing data, false for other cases.
    private boolean mRefreshing;

    /**
     * Mirror of the registered observers, so they can all be removed together.
     */
    private final CopyAdapterDataObservable mObservable = new CopyAdapterDataObservable();

    /**
     * Weak references: a listener not held elsewhere may be collected and is then silently
     * skipped.
     */
    private WeakReference<OnAppendDataCompletedListener> mOnAppendDataCompletedListenerRef;
    private WeakReference<OnRefreshCompletedListener> mOnRefreshCompletedListenerRef;


    @NonNull
    private final BaseDataAdapter mDataAdapter;

    public EndlessAdapter(@NonNull BaseDataAdapter dataAdapter) {
        mDataAdapter = dataAdapter;
    }

    /**
     * The loading task is cancelled once the owner (the fragment or activity showing the list) is destroyed.
     */
    public EndlessAdapter(@NonNull LifecycleOwner lifecycleOwner, @NonNull BaseDataAdapter dataAdapter) {
        this(dataAdapter);
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                cancelCurrentLoadingTask();
            }
        });
    }

    /**
     * Append the cached data to this adapter in the UI thread
     */
    protected abstract void appendCachedData();

    private void cancelCurrentLoadingTask() {
        if (mCurLoadingTask != null) {
            // After cancel, AsyncTask does not run onPostExecute, so a cancelled load never
            // appends data or notifies listeners.
            mCurLoadingTask.cancel(true);
            mCurLoadingTask = null;
        }
        // Cleared here so the next loadMoreInBackground can start a new task.
        mLoadingMore = false;
    }


    /**
     * Fetch data in background thread. Any thrown error is treated as a failed load.
     *
     * @return TRUE - data was cached and should be appended; FALSE - load unsuccessfully or there is no data.
     */
    protected abstract boolean cacheInBackground() throws Throwable;

    /**
     * override to create a specific LoadingMoreViewHolder for this adapter (optional)
     */
    protected LoadingMoreViewHolder createLoadingMoreViewHolder(ViewGroup parent) {
        LoadingMoreViewHolder holder = new LoadingMoreViewHolder(parent);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // if inside StaggeredGridLayout, the holder should have full span of grid
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
        return holder;
    }

    public BaseDataAdapter getDataAdapter() {
        return mDataAdapter;
    }

    @Override
    public int getItemCount() {
        // For example, 10 data items give 11 positions, and position 10 is the loading row. The
        // row stays there even with no more data; it is then GONE.
        return mDataAdapter.getItemCount() + 1;  // Always add 1 more item for LoadingView
    }

    public int getItemCountWithoutLoadingMore() {
        return mDataAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from the data count onward maps to the loading type, so the data adapter
        // must never use Integer.MAX_VALUE as a view type.
        if (position >= mDataAdapter.getItemCount()) {
            return VIEW_TYPE_LOADING_MORE;
        } else {
            return mDataAdapter.getItemViewType(position);
        }
    }

    /**
     * Check if this adapter contains any data
     */
    public boolean isEmpty(){
        return mDataAdapter.getItemCount() == 0;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * override this method to detect whether there are more data to load in background
     */
    protected abstract boolean hasMoreData();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mDataAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Binding the loading row is what triggers the next load when the list reaches the bottom.
        if (viewType == VIEW_TYPE_LOADING_MORE) {
            if (hasMoreData()) {
                // Once no more data was found, the row stays GONE until refreshData sets the flag
                // again.
                if (mDisplayLoadingView) {
                    holder.itemView.setVisibility(View.VISIBLE);  // May be INVISIBLE or GONE
                }
                loadMoreInBackground();
            } else {
                holder.itemView.setVisibility(View.GONE);
                mDisplayLoadingView = false;  // No more data to load
            }
        } else {
            mDataAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payload binds go straight to the data adapter without the loading-row check, so payload
        // notifications target data positions only.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            mDataAdapter.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING_MORE) {
            return createLoadingMoreViewHolder(parent);
        }
        return mDataAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mDataAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return mDataAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mDataAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        mDataAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mDataAdapter.onViewRecycled(holder);
    }

    /**
     * Preload more data in the background thread (Optional), before the loading view is bound.
     */
    public void preloadInBackground() {
        loadMoreInBackground();
    }

    /**
     * Refresh the entire data set. This method will cancel the async task of loading data (if any) and
     * reset refresh states.
     */
    public final void refreshData(){
        // Order matters. The old task is cancelled before onPreRefreshData so its appendCachedData
        // cannot run after the reset, and the new load starts last because cancelling cleared
        // mLoadingMore.
        mRefreshing = true;
        mDisplayLoadingView = true;   // Reset it so the loading view is shown again when bound
        cancelCurrentLoadingTask();
        onPreRefreshData();  // Let the sub class to reset its data here
        loadMoreInBackground();
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Kept in step with the superclass registry so unregisterAllAdapterDataObservers can find
        // every observer.
        mObservable.registerObserver(observer);
    }

    /**
     * Set the listener to be invoked when appending data has completed
     */
    public void setOnAppendDataCompletedListener(OnAppendDataCompletedListener listener) {
        mOnAppendDataCompletedListenerRef = new WeakReference<>(listener);
    }

    public void setOnClickListener(Class<? extends BaseViewHolder> clazz,
            final OnClickViewHolderListener callback) {
        mDataAdapter.setOnClickListener(clazz, callback);
    }

    public void setOnLongClickListener(Class<? extends BaseViewHolder> clazz,
            OnLongClickViewHolderListener callback) {
        mDataAdapter.setOnLongClickListener(clazz, callback);
    }

    public void setOnRecyclerViewClickListener(Class<? extends BaseViewHolder> parentViewHolderClass,
            Class<? extends BaseViewHolder> nestedViewHolderClass, OnClickViewHolderListener listener) {
        mDataAdapter.setOnRecyclerViewClickListener(parentViewHolderClass, nestedViewHolderClass, listener);
    }

    public void setOnRecyclerViewLongClickListener(Class<? extends BaseViewHolder> parentViewHolderClass,
            Class<? extends BaseViewHolder> nestedViewHolderClass, OnLongClickViewHolderListener listener) {
        mDataAdapter.setOnRecyclerViewLongClickListener(parentViewHolderClass, nestedViewHolderClass, listener);
    }

    public void setOnRefreshCompletedListener(OnRefreshCompletedListener listener) {
        mOnRefreshCompletedListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        try {
            // May be called with null or un-registered observers
            super.unregisterAdapterDataObserver(observer);
            mObservable.unregisterObserver(observer);
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregister all registered RecyclerView data observers (if any)
     */
    public void unregisterAllAdapterDataObservers() {
        List<RecyclerView.AdapterDataObserver> observers = mObservable.getObservers();
        for (RecyclerView.AdapterDataObserver observer : observers) {
            // Calls super directly, not this class's override, so the mirror list is not changed
            // while it is being iterated.
            super.unregisterAdapterDataObserver(observer);
        }
        // The mirror is cleared only after the loop has finished using it.
        mObservable.unregisterAll();
    }

    /**
     * override this method to reset your data set before refreshing (optional)
     */
    protected void onPreRefreshData() {
    }

    /**
     * Start loading more data in background again. The task will only start if there is no other
     * task working on {@link #cacheInBackground()}.
     */
    private void loadMoreInBackground() {
        if (!mLoadingMore) {
            mLoadingMore = true;
            mCurLoadingTask = new LoadMoreTask(this);
            // The thread pool lets the load run alongside other AsyncTasks instead of queueing
            // behind them.
            mCurLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * This AsyncTask handles for data loading in background and invoke the appropriate listeners in
     * the UI thread. It only keeps a weak reference to the adapter.
     */
    private static class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {

        // Use WeakReference since AsyncTask may leak
        private final WeakReference<EndlessAdapter> mAdapterRef;

        public LoadMoreTask(EndlessAdapter adapter) {
            mAdapterRef = new WeakReference<>(adapter);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // If the adapter has been collected, nothing is loaded and false is returned.
            EndlessAdapter adapter = mAdapterRef.get();
            if (adapter != null) {
                try {
                    return adapter.cacheInBackground();
                } catch (Throwable error) {
                    // Do not rethrow so the listeners are still invoked even if something goes wrong.
                    if (!(error instanceof InterruptedException)) {
                        error.printStackTrace();
                    }
                }
            }
            // Reached when the adapter is gone or the load threw.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Note: Listener of data loading will always be invoked after appendCachedData()
            EndlessAdapter adapter = mAdapterRef.get();
            if (adapter == null) {
                return;
            }

            if (success) {
                adapter.appendCachedData();
            }
            // Must be cleared before the notify below: rebinding the loading row may start the
            // next load, which is skipped while this flag is true.
            adapter.mLoadingMore = false;
            // The last item is always the LoadingView, so only refresh that position
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            // Notify the outside user that appending data has completed
            if (adapter.mOnAppendDataCompletedListenerRef != null) {
                OnAppendDataCompletedListener listener = adapter.mOnAppendDataCompletedListenerRef.get();
                if (listener != null) {
                    listener.OnAppendDataCompleted();
                }
            }
            // The refresh listener always runs after the append listener of the same task.
            if (adapter.mRefreshing) {  // Reset the flag and invoke the listener
                adapter.mRefreshing = false;
                if (adapter.mOnRefreshCompletedListenerRef != null) {
                    OnRefreshCompletedListener listener = adapter.mOnRefreshCompletedListenerRef.get();
                    if (listener != null) {
                        listener.onRefreshCompleted();
                    }
                }
            }
        }
    }

    /**
     * Internal class, DO NOT use it anywhere.
     * Keeps a copy of the registered AdapterDataObservers so they can all be unregistered at once.
     */
    private static class CopyAdapterDataObservable extends Observable<RecyclerView.AdapterDataObserver> {
        /**
         * Returns the live protected list from android.database.Observable, not a copy.
         */
        List<RecyclerView.AdapterDataObserver> getObservers() {
            return mObservers;
        }
    }
}
