/*
 * Reverses a list of listing contents in place with Collections.reverse and returns that same
 * list. PreviewListingStore uses it to flip each previous page, so [a, b, c] comes back as [c, b,
 * a].
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public final class ReverseListFunction implements Function<List<TDSMessageContentListing>, List<TDSMessageContentListing>> {
    public static final ReverseListFunction INSTANCE = new ReverseListFunction();

    private ReverseListFunction() {
    }

    public final List<TDSMessageContentListing> apply(final List<TDSMessageContentListing> list) throws Exception {
        Collections.reverse(list);
        return list;
    }
}
