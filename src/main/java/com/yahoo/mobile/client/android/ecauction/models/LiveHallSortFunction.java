/*
 * Adapts LiveHallStore.sortList to a shared, stateless RxJava Function. apply returns the same
 * list object it was given, after sortList has run on it.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import io.reactivex.functions.Function;

import java.util.List;

public final class LiveHallSortFunction implements Function<List, List> {
    public static final LiveHallSortFunction INSTANCE = new LiveHallSortFunction();

    private LiveHallSortFunction() {
    }

    public final List apply(final List list) throws Exception {
        LiveHallStore.sortList(list);
        return list;
    }
}
