package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Holds the bound data as a view tag, plus flags that let the adapter install each kind of
 * listener only once per holder.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The flags are never reset, so they survive recycling along with the listeners they record.
     */
    private boolean mHasClickEventBinder;
    private boolean mHasClickRecyclerViewEventBinder;
    private boolean mHasItemVisibleChangeEventBinder;
    private boolean mHasLongClickEventBinder;
    private boolean mHasLongClickRecyclerViewEventBinder;
    private int mStateId;

    public BaseViewHolder(int layoutRes, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public final <T> T getData(Class<T> clazz) {
        // A dedicated tag id keeps this from colliding with other tags set on itemView.
        Object obj = itemView.getTag(R.id.shp_endless_adapterData);
        // Returns null for missing data or data of another type, instead of throwing
        // ClassCastException.
        return clazz.isInstance(obj) ? clazz.cast(obj) : null;
    }

    public final Object getData() {
        return itemView.getTag(R.id.shp_endless_adapterData);
    }

    protected FragmentEventAdapter getFragmentEventAdapter() {
        return null;
    }

    final int getStateId() {
        return mStateId;
    }

    final boolean hasClickEventBinder() {
        return mHasClickEventBinder;
    }

    final boolean hasClickRecyclerViewEventBinder() {
        return mHasClickRecyclerViewEventBinder;
    }

    final boolean hasItemVisibleChangeEventBinder() {
        return mHasItemVisibleChangeEventBinder;
    }

    final boolean hasLongClickEventBinder() {
        return mHasLongClickEventBinder;
    }

    final boolean hasLongClickRecyclerViewBinder() {
        return mHasLongClickRecyclerViewEventBinder;
    }

    /**
     * Override to return a nested RecyclerView whose items should receive the click listeners
     * registered for it on the outer adapter.
     */
    protected RecyclerView getClickableRecyclerView() {
        return null;
    }

    protected View[] getClickableViews() {
        return null;
    }

    protected RecyclerView getLongClickableRecyclerView() {
        return null;
    }

    protected View[] getLongClickableViews() {
        return null;
    }

    /**
     * override this method to save scroll state and return the Bundle
     *
     * @return Bundle with the scroll position/state
     */
    protected Bundle getSavedState() {
        // A null return saves nothing and keeps any earlier state stored for this id.
        return null;
    }

    /**
     * Get the RecyclerView that we want to monitor the change of scroll status
     *
     * @return scrollable RecyclerView
     */
    protected RecyclerView getScrollableRecyclerView() {
        return null;
    }

    public final void setData(Object data) {
        // The state id is the adapter position at bind time, so saved state follows the position,
        // not the data item.
        mStateId = getAdapterPosition();
        itemView.setTag(R.id.shp_endless_adapterData, data);
    }

    final void setHasClickEventBinder(boolean hasClickEventBinder) {
        this.mHasClickEventBinder = hasClickEventBinder;
    }

    final void setHasClickRecyclerViewEventBinder(boolean hasClickRecyclerViewEventBinder) {
        this.mHasClickRecyclerViewEventBinder = hasClickRecyclerViewEventBinder;
    }

    final void setHasItemVisibleChangeEventBinder(boolean hasItemVisibleChangeEventBinder) {
        this.mHasItemVisibleChangeEventBinder = hasItemVisibleChangeEventBinder;
    }

    final void setHasLongClickEventBinder(boolean hasLongClickEventBinder) {
        this.mHasLongClickEventBinder = hasLongClickEventBinder;
    }

    final void setHasLongClickRecyclerViewEventBinder(boolean hasLongClickRecyclerViewEventBinder) {
        this.mHasLongClickRecyclerViewEventBinder = hasLongClickRecyclerViewEventBinder;
    }

    /**
     * restore scroll position/state in this method. this callback method may not be invoked when ViewHolder is attached
     * to the parent every time: it is only invoked when a state was saved for {@link #mStateId}.
     *
     * @param state Bundle with the scroll position/state
     */
    protected void restoreState(@NonNull Bundle state) {
    }
}
