/*
 * Drives a RecyclerView from one list of UIModel items, handing view creation and binding to an
 * AdapterDelegate registered per view type. The mutators (setData, addData, removeItem,
 * replaceItem, removeDataWithType) edit mItems and send the matching change notification, while
 * calcDiffAbleDataStream prepares list and DiffResult pairs for setDataWithDiffResult. Load-more
 * is on while a delegate sits under the loading layout id: a LoadingItem is appended after
 * inserted data, binding near the end calls the load-more listener, and an empty addData removes
 * the placeholder. Grid span sizes derive from the least common multiple of the dynamic-span
 * delegates' counts, and fragment and holder lifecycle events are forwarded to delegates and
 * holders implementing the matching interfaces.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter;

import static com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils.getLengthSafe;
import static com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils.isNotEmpty;

import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.DynamicSpanAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.adapters.ViewHolderLifeDelegate;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.LoadingAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.LoadingItem;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastEventDetector;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UiModelDiffCallback;

import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DelegationAdapter extends BaseDataAdapter implements FragmentEventAdapterDelegate {

    /**
     * Returned by getItemViewType for a position outside the list, so delegate lookups for it find
     * nothing unless something is registered under -1.
     */
    private static final int INVALID_VIEW_TYPE = -1;
    /**
     * The live backing list: getData hands out this same object, so changes made through it reach
     * the adapter without any notify call.
     */
    final List<UIModel> mItems = new ArrayList<>();
    /**
     * One shared placeholder appended when load-more is on; lookups test for any LoadingItem by
     * type, not for this instance.
     */
    private final LoadingItem mLoadingItem = new LoadingItem();
    /**
     * Delegates keyed by view type, the value each UIModel reports from getViewType; the loading
     * delegate sits under the loading layout resource id, and its presence alone is what
     * isLoadMoreEnable checks.
     */
    private final SparseArrayCompat<AdapterDelegate> mAdapterDelegates = new SparseArrayCompat<>();
    private OnViewHolderBindListener mViewHolderBindListener;
    private OnAdapterLoadMoreListener mAdapterLoadMoreListener;
    private OnAdapterLoadedListener mAdapterLoadedListener;
    /**
     * Created by enableLoadMore and cleared by disableLoadMore; onBindViewHolder consults it
     * before calling the load-more listener.
     */
    private FastEventDetector mLoadMoreEventDetector;
    /**
     * How many items may remain after the bound one before load-more fires: with 20 items and the
     * default 5, binding position 14 gives 14 + 1 + 5 = 20 and fires, while position 13 gives 19
     * and does not.
     */
    private int mLoadMoreThreshold = 5;
    /**
     * -1 means not yet computed; getMaxSpanCount fills it once and then keeps returning it, so
     * dynamic-span delegates need to be registered before the first span lookup.
     */
    private int mMaxSpanCount = -1;


    /**
     * A second call with the same view type replaces the earlier delegate.
     */
    public void addAdapterDelegate(int viewType, AdapterDelegate delegate) {
        mAdapterDelegates.put(viewType, delegate);
    }

    /**
     * Inserts ahead of the loading item when one is present so the placeholder stays last: for [A,
     * B, Loading] the new items go in at index 2; otherwise they are appended at the end.
     */
    public void addData(List<? extends UIModel> data) {
        int broachIndex = getLengthSafe(mItems);
        int loadingIndex = getLoadingItemPosition(mItems);
        if (loadingIndex >= 0) {
            broachIndex = loadingIndex;
        }

        addData(broachIndex, data);
    }

    /**
     * Append loading item if needed;
     * Calculate diff result of new list and old list;
     * Final result is a pair of final list and DiffResult;
     */
    public Observable<Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult>> calcDiffAbleDataStream(
            Observable<List<DiffAbleUiModel>> newListFlow) {
        // map adds the loading item to each emitted list in place, then scan pairs each list with
        // the diff from the previous one, so the first real emission is diffed against the empty
        // seed and reports every item as inserted; setDataWithDiffResult expects mItems to still
        // hold that previous list when the diff is dispatched.
        return newListFlow.map(this::appendLoadingItemSafe)
                .scan(Pair.create(Collections.<DiffAbleUiModel>emptyList(), null),
                        (last, now) -> Pair.<List<DiffAbleUiModel>, DiffUtil.DiffResult>create(
                                now,
                                DiffUtil.calculateDiff(new UiModelDiffCallback(last.first, now))))
                // Skip initial event because null first
                .skip(1);
    }

    /**
     * Drops everything, including any loading item, and asks for a full rebind; the loaded
     * listener is not called here.
     */
    public void clearData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing the loading delegate turns isLoadMoreEnable off, so addData and appendLoadingItem
     * stop adding the placeholder; finishLoadMore then takes out one already in the list.
     */
    public void disableLoadMore() {
        mLoadMoreEventDetector = null;
        mAdapterDelegates.remove(R.layout.shp_layout_loading_more_view);
        finishLoadMore();
    }

    /**
     * Each position's span size is getMaxSpanCount() divided by its delegate's span count, and
     * items of other delegates take the full width: with span counts 2 and 3 the maximum is 6, so
     * their items take 3 and 2 spans, two or three per row. Sizes are in units of
     * getMaxSpanCount(), so the grid's own span count needs to equal it for full-width items to
     * fill one row.
     */
    public void enableDynamicSpan(GridLayoutManager gridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int maxSpanCount = getMaxSpanCount();
                // Clamps a non-positive maximum to 1 for the full-width case.
                if (maxSpanCount <= 0) {
                    maxSpanCount = 1;
                }
                int itemViewType = getItemViewType(position);
                AdapterDelegate itemDelegate = mAdapterDelegates.get(itemViewType);
                if (itemDelegate instanceof DynamicSpanAdapterDelegate) {
                    int spanCount = ((DynamicSpanAdapterDelegate) itemDelegate).getSpanCount();
                    // A non-positive delegate count is treated as 1 to avoid dividing by zero,
                    // which gives that item the full width.
                    if (spanCount <= 0) {
                        spanCount = 1;
                    }
                    maxSpanCount = getMaxSpanCount() / spanCount;
                }
                return maxSpanCount;
            }
        });
        // Lets GridLayoutManager cache span indexes instead of summing sizes from position 0 on
        // each lookup.
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
    }

    /**
     * Turns load-more on without adding a loading item; the placeholder appears with the next
     * addData that inserts items or the next list passed through appendLoadingItemSafe.
     */
    public void enableLoadMore() {
        mLoadMoreEventDetector = new FastEventDetector();
        mAdapterDelegates.put(R.layout.shp_layout_loading_more_view, new LoadingAdapterDelegate());
    }

    /**
     * Removes the last loading item in the list, if any, then requests a full rebind even when
     * nothing was removed.
     */
    public void finishLoadMore() {
        int loadingIndex = getLoadingItemPosition(mItems);
        if (loadingIndex >= 0) {
            mItems.remove(loadingIndex);
            notifyItemRemoved(loadingIndex);
        }
        notifyDataSetChanged();
    }

    public List<UIModel> getData() {
        return mItems;
    }

    /**
     * Linear scan from the front; returns -1 when no item has the view type.
     */
    public int getFirstItemPosition(int viewType) {

        int length = getLengthSafe(mItems);
        for (int idx = 0; idx < length; ++idx) {
            if (viewType == mItems.get(idx).getViewType()) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Returns null instead of throwing for a position outside the list.
     */
    public UIModel getItem(int position) {
        UIModel item = null;
        if (position >= 0 && position < getLengthSafe(mItems)) {
            item = mItems.get(position);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        return getLengthSafe(mItems);
    }

    @Override
    public int getItemViewType(int position) {
        UIModel item = getItem(position);
        return item != null ? item.getViewType() : INVALID_VIEW_TYPE;
    }

    /**
     * Least common multiple of the span counts of every DynamicSpanAdapterDelegate, folded as a *
     * b / gcd(a, b) starting from 1: counts 2, 3 and 4 give 2, then 6, then 6 * 4 / 2 = 12. With
     * no such delegate the result is 1, and it is cached in mMaxSpanCount.
     */
    public int getMaxSpanCount() {
        if (mMaxSpanCount == -1) {
            int maxSpanCount = 1;
            for (int i = 0; i < mAdapterDelegates.size(); ++i) {
                AdapterDelegate delegate = mAdapterDelegates.valueAt(i);
                if (delegate instanceof DynamicSpanAdapterDelegate) {
                    int leastCommonMultiple = ((DynamicSpanAdapterDelegate) delegate).getSpanCount();
                    maxSpanCount = maxSpanCount * leastCommonMultiple / NumberUtils.gcd(maxSpanCount,
                            leastCommonMultiple);
                }
            }
            mMaxSpanCount = maxSpanCount;
        }
        return mMaxSpanCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base-class call runs first; then the view type's delegate binds the item, the bind
        // listener sees it, and the load-more check runs last.
        super.onBindViewHolder(holder, position);

        final AdapterDelegate delegate = mAdapterDelegates.get(getItemViewType(position));

        if (delegate != null) {
            //noinspection unchecked
            delegate.onBindViewHolder(holder, getItem(position));
        }

        if (mViewHolderBindListener != null) {
            mViewHolderBindListener.onViewHolderBound(holder, getItem(position));
        }

        // Runs only while a loading item is in the list and the bound position is within
        // mLoadMoreThreshold of the end; the listener is called only when the detector does not
        // report a fast event.
        if (hasLoadMoreItem(mItems) && position + 1 + mLoadMoreThreshold >= getItemCount()) {
            if (!mLoadMoreEventDetector.isFastEvent(300)) {
                if (mAdapterLoadMoreListener != null) {
                    mAdapterLoadMoreListener.onAdapterLoadMore();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null when no delegate is registered for the view type, such as INVALID_VIEW_TYPE
        // when nothing sits under -1.
        final AdapterDelegate delegate = mAdapterDelegates.get(viewType);
        if (delegate != null) {
            return delegate.onCreateViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onFragmentHiddenChange(boolean hidden) {
        // This and the next four callbacks forward the same event to each registered delegate that
        // implements FragmentEventAdapterDelegate, walking the SparseArrayCompat in ascending
        // view-type order; other delegates are skipped.
        SparseArrayCompat<AdapterDelegate> items = mAdapterDelegates;

        for (int i = 0; i < items.size(); ++i) {
            AdapterDelegate delegate = items.valueAt(i);
            if (delegate instanceof FragmentEventAdapterDelegate) {
                ((FragmentEventAdapterDelegate) delegate).onFragmentHiddenChange(hidden);
            }
        }
    }

    @Override
    public void onFragmentLogScreen() {
        SparseArrayCompat<AdapterDelegate> items = mAdapterDelegates;

        for (int i = 0; i < items.size(); ++i) {
            AdapterDelegate delegate = items.valueAt(i);
            if (delegate instanceof FragmentEventAdapterDelegate) {
                ((FragmentEventAdapterDelegate) delegate).onFragmentLogScreen();
            }
        }
    }

    @Override
    public void onFragmentScrollChanged(RecyclerView recyclerView, int scrollState) {
        SparseArrayCompat<AdapterDelegate> items = mAdapterDelegates;

        for (int i = 0; i < items.size(); ++i) {
            AdapterDelegate delegate = items.valueAt(i);
            if (delegate instanceof FragmentEventAdapterDelegate) {
                ((FragmentEventAdapterDelegate) delegate).onFragmentScrollChanged(recyclerView, scrollState);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // The same Bundle, possibly null, goes to every matching delegate.
        SparseArrayCompat<AdapterDelegate> items = mAdapterDelegates;

        for (int i = 0; i < items.size(); ++i) {
            AdapterDelegate delegate = items.valueAt(i);
            if (delegate instanceof FragmentEventAdapterDelegate) {
                ((FragmentEventAdapterDelegate) delegate).onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        SparseArrayCompat<AdapterDelegate> items = mAdapterDelegates;

        for (int i = 0; i < items.size(); ++i) {
            AdapterDelegate delegate = items.valueAt(i);
            if (delegate instanceof FragmentEventAdapterDelegate) {
                ((FragmentEventAdapterDelegate) delegate).onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // This and the next two callbacks run the base class first, then pass the lifecycle event
        // on to holders that implement ViewHolderLifeDelegate.
        super.onViewAttachedToWindow(holder);

        if (holder instanceof ViewHolderLifeDelegate) {
            ((ViewHolderLifeDelegate) holder).onViewHolderAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof ViewHolderLifeDelegate) {
            ((ViewHolderLifeDelegate) holder).onViewHolderDetachedFromWindow();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof ViewHolderLifeDelegate) {
            ((ViewHolderLifeDelegate) holder).onViewHolderRecycled();
        }
    }

    /**
     * Removes every item of the view type with one removal notification each: for types [1, 2, 2,
     * 3], removing 2 sends notifyItemRemoved(1) twice, because the counter steps back after each
     * removal and the second match has by then moved to index 1.
     */
    public void removeDataWithType(int viewType) {
        int position = 0;
        for (Iterator<UIModel> iterator = mItems.iterator(); iterator.hasNext(); ++position) {
            UIModel model = iterator.next();
            if (viewType == model.getViewType()) {
                iterator.remove();
                // The next item moves up into this position.
                notifyItemRemoved(position--);
            }
        }
    }

    /**
     * Returns the removed item, or null with no change and no notification when the position is
     * outside the list.
     */
    public UIModel removeItem(int position) {
        UIModel item = null;
        if (position >= 0 && position < getLengthSafe(mItems)) {
            item = getItem(position);
            mItems.remove(position);
            notifyItemRemoved(position);
        }
        return item;
    }

    /**
     * Swaps the item in place with a change notification; an out-of-range position is ignored
     * without error.
     */
    public void replaceItem(int position, UIModel item) {
        if (position >= 0 && position < getLengthSafe(mItems)) {
            mItems.remove(position);
            mItems.add(position, item);
            notifyItemChanged(position);
        }
    }

    public void setAdapterLoadMoreListener(OnAdapterLoadMoreListener listener) {
        mAdapterLoadMoreListener = listener;
    }

    public void setAdapterLoadedListener(OnAdapterLoadedListener listener) {
        mAdapterLoadedListener = listener;
    }

    /**
     * Replaces the whole list and asks for a full rebind; no loading item is added.
     */
    public void setData(List<? extends UIModel> data) {
        setDataWithDiffResult(data, null);
    }

    /**
     * Copies the element references of data into mItems, so later changes to the passed list don't
     * reach the adapter; empty data leaves the list empty.
     */
    public void setDataWithDiffResult(List<? extends UIModel> data, @Nullable DiffUtil.DiffResult diffResult) {
        mItems.clear();

        if (isNotEmpty(data)) {
            mItems.addAll(data);
        }

        // The DiffResult has to describe the change from the list mItems held before this call to
        // the new data, as calcDiffAbleDataStream produces; otherwise RecyclerView receives
        // changes that don't match the contents.
        if (diffResult != null) {
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }

        // The count includes a loading item if the data carried one.
        if (mAdapterLoadedListener != null) {
            mAdapterLoadedListener.onAdapterLoaded(mItems.size());
        }
    }

    /**
     * Negative values throw in debug builds and become 0 otherwise; with 0, load-more fires only
     * when the last item is bound.
     */
    public void setLoadMoreThreshold(@IntRange(from = 0) int loadMoreThreshold) {
        if (loadMoreThreshold < 0) {
            final String errorMsg = "Error threshold value: " + loadMoreThreshold + ". It must larger or equal zero";
            if (ECShoppingApplication.isDebug()) {
                throw new InvalidParameterException(errorMsg);
            } else {
                loadMoreThreshold = 0;
            }
        }

        mLoadMoreThreshold = loadMoreThreshold;
    }

    public void setViewHolderBindListener(OnViewHolderBindListener listener) {
        mViewHolderBindListener = listener;
    }

    /**
     * Same result as getItem, including null out of range.
     */
    @Override
    public Object getData(int position) {
        return getItem(position);
    }

    /**
     * broachIndex may equal the current size, meaning append. With load-more on and no placeholder
     * yet, a loading item is added at the end after the data. An empty list with a placeholder
     * present removes it instead, so [A, B, Loading] becomes [A, B]. The loaded listener hears the
     * new size whenever the index check passes.
     */
    public void addData(int broachIndex, List<? extends UIModel> data) {
        int length = getLengthSafe(mItems);

        if (broachIndex < 0 || broachIndex > length) {
            throw new IndexOutOfBoundsException("Index: " + broachIndex + ", Size: " + length);
        }

        boolean hasLoadMoreItem = hasLoadMoreItem(mItems);
        int addLength = getLengthSafe(data);

        if (addLength > 0) {
            mItems.addAll(broachIndex, data);
            if (isLoadMoreEnable() && !hasLoadMoreItem) {
                mItems.add(mLoadingItem);
                // The loading item goes to the end, which is right after the data only when appending.
                notifyItemRangeInserted(broachIndex, addLength);
                notifyItemInserted(mItems.size() - 1);
            } else {
                notifyItemRangeInserted(broachIndex, addLength);
            }

        } else if (hasLoadMoreItem && addLength == 0) {
            broachIndex = getLoadingItemPosition(mItems);
            mItems.remove(broachIndex);
            notifyItemRemoved(broachIndex);
        }

        if (mAdapterLoadedListener != null) {
            mAdapterLoadedListener.onAdapterLoaded(mItems.size());
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads fall back to the full bind, which also runs the load-more check;
        // non-empty payloads reach only the delegate's partial bind and the bind listener, with no
        // base-class bind and no load-more check.
        if (ArrayUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
            return;
        }

        final AdapterDelegate delegate = mAdapterDelegates.get(getItemViewType(position));

        if (delegate != null) {
            delegate.onBindViewHolder(holder, getItem(position), payloads);
        }

        if (mViewHolderBindListener != null) {
            mViewHolderBindListener.onViewHolderBound(holder, getItem(position));
        }
    }

    /**
     * Load-more counts as on exactly while a delegate is registered under the loading layout id.
     */
    private boolean isLoadMoreEnable() {
        return mAdapterDelegates.get(R.layout.shp_layout_loading_more_view) != null;
    }

    private boolean hasLoadMoreItem(List<? extends UIModel> list) {
        return getLoadingItemPosition(list) >= 0;
    }

    /**
     * Adds the shared loading item to the passed list itself, not a copy, when load-more is on and
     * the list has none; the list must accept add, or the call throws.
     */
    private List appendLoadingItem(List list) {
        boolean hasLoadMoreItem = hasLoadMoreItem(list);
        if (isLoadMoreEnable() && !hasLoadMoreItem) {
            list.add(mLoadingItem);
        }
        return list;
    }

    /**
     * Used by AppendLoadingItemFunction and calcDiffAbleDataStream; Exceptions.propagate rethrows
     * runtime exceptions and errors unchanged and wraps checked ones in a RuntimeException.
     */
    public List appendLoadingItemSafe(List arg) {
        try {
            return appendLoadingItem(arg);
        } catch (Throwable throwable) {
            throw Exceptions.propagate(throwable);
        }
    }

    /**
     * Searches from the end and returns the index of the last LoadingItem, or -1 for an empty list
     * or when none is found; any LoadingItem instance counts, not only mLoadingItem.
     */
    private int getLoadingItemPosition(List<? extends UIModel> list) {
        if (ArrayUtils.isNotEmpty(list)) {
            int loadIndex = -1;
            int length = getLengthSafe(list);
            for (int idx = length - 1; idx >= 0; --idx) {
                if (list.get(idx) instanceof LoadingItem) {
                    loadIndex = idx;
                    break;
                }
            }
            return loadIndex;
        }
        return -1;
    }

    /**
     * Called from onBindViewHolder when a bind near the end passes the load-more check.
     */
    public interface OnAdapterLoadMoreListener {

        void onAdapterLoadMore();

    }

    /**
     * Given the item count, loading item included, after setDataWithDiffResult and addData.
     */
    public interface OnAdapterLoadedListener {

        void onAdapterLoaded(int itemCount);

    }

    /**
     * Called after the delegate binds, on both the full and the payload bind paths, with the item
     * at that position.
     */
    public interface OnViewHolderBindListener {

        void onViewHolderBound(RecyclerView.ViewHolder viewHolder, UIModel data);

    }

}
