/*
 * Adapts LiveHallStore.reverseList to a shared RxJava Function over raw ArrayLists. apply returns
 * the same ArrayList object after that method has run on it.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ReverseLiveHallListFunction implements Function<ArrayList, ArrayList> {
    public static final ReverseLiveHallListFunction INSTANCE = new ReverseLiveHallListFunction();

    private ReverseLiveHallListFunction() {
    }

    public final ArrayList apply(final ArrayList arrayList) throws Exception {
        LiveHallStore.reverseList(arrayList);
        return arrayList;
    }
}
