/*
 * Static no-op body for the listing click callback; it ignores the listener passed in and returns
 * at once.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

/**
 * empty default implementation of {@link ListingQAAdapter.ListingViewHolder.ListingEventListener}
 */
public final class ListingEventListenerDefaults {
    public static void onListingClicked(ListingQAAdapter.ListingViewHolder.ListingEventListener listener) {

    }
}
