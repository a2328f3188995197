/*
 * Binds data and event hooks onto BaseViewHolder instances as RecyclerView binds them. Listeners
 * are registered per holder class in maps. Each bind looks up the holder's exact runtime class and
 * attaches click, long-click, scroll and nested-RecyclerView listeners, using flags on the holder
 * so later binds skip them. Nested listeners are forwarded to the inner RecyclerView's adapter
 * when that adapter is also a BaseDataAdapter. State Bundles are saved on detach under the
 * holder's state id and restored at the end of each bind.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.listener.OnItemVisibleChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract RecyclerView.Adapter with onClick and onLongClick support
 *
 */

public abstract class BaseDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Map of BaseViewHolder Class to the corresponding ViewHolderClickEventBinder
     */
    private final Map<Class<? extends BaseViewHolder>, ViewHolderClickEventBinder> mClickViewHolderBinders =
            new HashMap<>();

    /**
     * Map of BaseViewHolder Class to the corresponding ViewHolderLongClickEventBinder
     */
    private final Map<Class<? extends BaseViewHolder>, ViewHolderLongClickEventBinder> mLongClickViewHolderBinders =
            new HashMap<>();

    /**
     * Map of BaseViewHolder Class to the corresponding OnItemVisibleChangeListener
     * It is used to set the OnScrollListener to the scrollable RecyclerView inside the ViewHolder
     */
    private final Map<Class<? extends BaseViewHolder>, OnItemVisibleChangeListener> mItemVisibleChangeListeners =
            new HashMap<>();

    /**
     * Maps an outer holder class to a map of nested holder class to click listener; the inner map
     * is copied onto the nested adapter when an outer holder is first bound.
     */
    private final Map<Class<? extends BaseViewHolder>,
            Map<Class<? extends BaseViewHolder>, OnClickViewHolderListener>> mClickViewHolderRecyclerViewListeners =
            new HashMap<>();

    /**
     * Long-click counterpart of the map above.
     */
    private final Map<Class<? extends BaseViewHolder>,
            Map<Class<? extends BaseViewHolder>, OnLongClickViewHolderListener>> mLongClickViewHolderRecyclerViewListeners =
            new HashMap<>();

    /**
     * State of ViewHolder. Key: ViewHolder.getStateId()
     */
    private final SparseArray<Bundle> mViewHolderStates = new SparseArray<>();


    /**
     * Runs once per holder: the flag is set even when getClickableViews returns null, so views
     * offered only on a later bind are never passed to the binder.
     */
    private void setClickEventListeners(BaseViewHolder baseViewHolder, ViewHolderClickEventBinder binder) {
        if (baseViewHolder == null || binder == null || baseViewHolder.hasClickEventBinder()) {
            return;
        }
        // The ViewHolder contains Views that we want to set click listeners on,
        // get its clickableViews and iterate through them
        View[] clickableViews = baseViewHolder.getClickableViews();
        if (clickableViews != null) {
            for (View view : clickableViews) {
                binder.listenClickEvent(baseViewHolder, view);
            }
        }
        baseViewHolder.setHasClickEventBinder(true);
    }

    /**
     * Unlike the click variant, the flag is set only after a scroll listener is added, so a holder
     * whose scrollable RecyclerView is null is retried on each bind.
     */
    private void setItemVisibleChangeListeners(BaseViewHolder baseViewHolder, OnItemVisibleChangeListener listener) {
        if (baseViewHolder == null || listener == null || baseViewHolder.hasItemVisibleChangeEventBinder()) {
            return;
        }

        RecyclerView scrollableRecyclerView = baseViewHolder.getScrollableRecyclerView();
        if (scrollableRecyclerView == null) {
            return;
        }

        scrollableRecyclerView.addOnScrollListener(listener);

        baseViewHolder.setHasItemVisibleChangeEventBinder(true);
    }

    /**
     * Same single-pass rule as the click variant, using the long-clickable views and their own
     * flag.
     */
    private void setLongClickEventListeners(BaseViewHolder baseViewHolder, ViewHolderLongClickEventBinder binder) {
        if (baseViewHolder == null || binder == null || baseViewHolder.hasLongClickEventBinder()) {
            return;
        }

        View[] longClickableViews = baseViewHolder.getLongClickableViews();
        if (longClickableViews != null) {
            for (View view : longClickableViews) {
                binder.listenLongClickEvent(baseViewHolder, view);
            }
        }
        baseViewHolder.setHasLongClickEventBinder(true);
    }

    /**
     * Keys are adapter positions, so once positions stop matching the same items the saved bundles
     * would restore into other items; this drops all of them.
     */
    final void clearViewHolderStates() {
        mViewHolderStates.clear();
    }

    /**
     * May return null; onBindViewHolder stores whatever comes back on the holder without checking
     * it.
     */
    @Nullable
    public abstract Object getData(int position);

    @CallSuper
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of other types get nothing from this class: no data, no listeners and no
        // restored state.
        if(viewHolder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            Object data = getData(position);
            baseViewHolder.setData(data);
            // Lookups use the exact runtime class, so listeners registered for a superclass are
            // not found for its subclasses.
            Class baseViewHolderClass = baseViewHolder.getClass();
            setClickEventListeners(baseViewHolder, mClickViewHolderBinders.get(baseViewHolderClass));
            setLongClickEventListeners(baseViewHolder, mLongClickViewHolderBinders.get(baseViewHolderClass));
            setItemVisibleChangeListeners(baseViewHolder, mItemVisibleChangeListeners.get(baseViewHolderClass));

            // These calls pick the map-taking overloads, which forward listeners to the nested
            // RecyclerView's adapter rather than to this holder's views.
            setClickEventListeners(baseViewHolder, mClickViewHolderRecyclerViewListeners.get(baseViewHolderClass));
            setLongClickEventListeners(baseViewHolder, mLongClickViewHolderRecyclerViewListeners.get(baseViewHolderClass));

            // Runs after setData, which records the current adapter position as the state id; e.g.
            // a holder bound at position 5 gets the Bundle saved when position 5 was last
            // detached.
            Bundle viewHolderState = mViewHolderStates.get(baseViewHolder.getStateId());
            if (viewHolderState != null) {
                baseViewHolder.restoreState(viewHolderState);
            }
        }
    }

    @CallSuper
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Saving on detach captures state such as scroll position before the holder can be
        // recycled and bound to another position.
        saveViewHolderState(holder);
    }

    /**
     * A null Bundle leaves any earlier saved state for that id in place instead of removing it.
     */
    public final void saveViewHolderState(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            Bundle state = baseViewHolder.getSavedState();
            if (state != null) {
                mViewHolderStates.put(baseViewHolder.getStateId(), state);
            }
        }
    }

    /**
     * Reuses the binder already in the map, so a later call only swaps its callback; a new binder
     * would never reach holders already flagged as bound.
     */
    public void setOnClickListener(Class<? extends BaseViewHolder> baseViewHolderClass,
            final OnClickViewHolderListener listener) {
        ViewHolderClickEventBinder binder = mClickViewHolderBinders.get(baseViewHolderClass);
        if (binder == null) {
            binder = new ViewHolderClickEventBinder();
            mClickViewHolderBinders.put(baseViewHolderClass, binder);
        }
        binder.setCallback(listener);
    }

    /**
     * Only replaces the map entry; holders already flagged keep the listener that was earlier
     * added to their RecyclerView.
     */
    public void setOnItemVisibleChangeListener(Class<? extends BaseViewHolder> baseViewHolderClass,
            final OnItemVisibleChangeListener listener) {
        mItemVisibleChangeListeners.put(baseViewHolderClass, listener);
    }

    /**
     * Same binder-reuse pattern as setOnClickListener, for long clicks.
     */
    public void setOnLongClickListener(Class<? extends BaseViewHolder> baseViewHolderClass,
            final OnLongClickViewHolderListener listener) {
        ViewHolderLongClickEventBinder binder = mLongClickViewHolderBinders.get(baseViewHolderClass);

        if (binder == null) {
            binder = new ViewHolderLongClickEventBinder();
            mLongClickViewHolderBinders.put(baseViewHolderClass, binder);
        }
        binder.setCallback(listener);
    }

    /**
     * Adds or replaces one nested entry; entries added after an outer holder was flagged are not
     * forwarded to that holder's inner adapter.
     */
    public void setOnRecyclerViewClickListener(Class<? extends BaseViewHolder> baseViewHolderClass,
            Class<? extends BaseViewHolder> nestedViewHolderClass, OnClickViewHolderListener listener) {
        Map<Class<? extends BaseViewHolder>, OnClickViewHolderListener> map =
                mClickViewHolderRecyclerViewListeners.get(baseViewHolderClass);
        if (map == null) {
            map = new HashMap<>();
            mClickViewHolderRecyclerViewListeners.put(baseViewHolderClass, map);
        }

        map.put(nestedViewHolderClass, listener);
    }

    /**
     * Long-click counterpart of setOnRecyclerViewClickListener.
     */
    public void setOnRecyclerViewLongClickListener(Class<? extends BaseViewHolder> baseViewHolderClass,
            Class<? extends BaseViewHolder> nestedViewHolderClass, OnLongClickViewHolderListener listener) {
        Map<Class<? extends BaseViewHolder>, OnLongClickViewHolderListener> map =
                mLongClickViewHolderRecyclerViewListeners.get(baseViewHolderClass);
        if (map == null) {
            map = new HashMap<>();
            mLongClickViewHolderRecyclerViewListeners.put(baseViewHolderClass, map);
        }

        map.put(nestedViewHolderClass, listener);
    }

    /**
     * Returns without setting the flag when the inner RecyclerView or a BaseDataAdapter on it is
     * missing, so forwarding is retried on the next bind, e.g. once the adapter has been attached.
     */
    private void setClickEventListeners(BaseViewHolder baseViewHolder,
            Map<Class<? extends BaseViewHolder>, OnClickViewHolderListener> map) {

        if (baseViewHolder == null || map == null || baseViewHolder.hasClickRecyclerViewEventBinder()) {
            return;
        }

        RecyclerView clickableRecyclerView = baseViewHolder.getClickableRecyclerView();
        if (clickableRecyclerView == null || !(clickableRecyclerView.getAdapter() instanceof BaseDataAdapter)) {
            return;
        }

        BaseDataAdapter baseDataAdapter = (BaseDataAdapter) clickableRecyclerView.getAdapter();
        // Each entry goes through the inner adapter's setOnClickListener, which then wires the
        // nested holders as that adapter binds them.
        for (Map.Entry<Class<? extends BaseViewHolder>, OnClickViewHolderListener> entry : map.entrySet()) {
            baseDataAdapter.setOnClickListener(entry.getKey(), entry.getValue());
        }

        baseViewHolder.setHasClickRecyclerViewEventBinder(true);
    }

    /**
     * Same guard and retry rule as the click overload, using the long-clickable RecyclerView and
     * its own flag.
     */
    private void setLongClickEventListeners(BaseViewHolder baseViewHolder,
            Map<Class<? extends BaseViewHolder>, OnLongClickViewHolderListener> map) {
        if (baseViewHolder == null || map == null || baseViewHolder.hasLongClickRecyclerViewBinder()) {
            return;
        }

        RecyclerView longClickableRecyclerView = baseViewHolder.getLongClickableRecyclerView();
        if (longClickableRecyclerView == null || !(longClickableRecyclerView.getAdapter() instanceof BaseDataAdapter)) {
            return;
        }

        BaseDataAdapter baseDataAdapter = (BaseDataAdapter) longClickableRecyclerView.getAdapter();
        for (Map.Entry<Class<? extends BaseViewHolder>, OnLongClickViewHolderListener> entry : map.entrySet()) {
            baseDataAdapter.setOnLongClickListener(entry.getKey(), entry.getValue());
        }

        baseViewHolder.setHasLongClickRecyclerViewEventBinder(true);
    }
}
