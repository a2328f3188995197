/*
 * Static no-op body for the load-more click callback; it ignores the listener passed in and
 * returns at once.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

/**
 * empty default implementation of {@link ListingQAAdapter.LoadMoreViewHolder.LoadMoreEventListener}
 */
public final class LoadMoreEventListenerDefaults {
    public static void onLoadMoreClicked(ListingQAAdapter.LoadMoreViewHolder.LoadMoreEventListener listener) {

    }
}
