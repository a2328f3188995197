/*
 * Wraps a PreviewListingStore's recordFollowingMessage as an RxJava Function. Each apply adds the
 * message's id to that store's seen set and returns the same message.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage;

import io.reactivex.functions.Function;

public final class RecordFollowingMessageFunction implements Function<TDSMessage, TDSMessage> {
    public RecordFollowingMessageFunction(final PreviewListingStore previewListingStore) {
        this.store = previewListingStore;
    }

    public final TDSMessage apply(final TDSMessage tdsMessage) {
        return this.store.recordFollowingMessage(tdsMessage);
    }

    public final PreviewListingStore store;
}
