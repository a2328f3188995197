/*
 * Adapts LivePlayerStore.mergeLists to a shared RxJava BiFunction that combines two emitted lists.
 * apply returns the first list object itself, after mergeLists has run on both.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class MergeListsFunction implements BiFunction<List, List, List> {
    public static final MergeListsFunction INSTANCE = new MergeListsFunction();

    private MergeListsFunction() {
    }

    public final List apply(final List list, final List other) throws Exception {
        LivePlayerStore.mergeLists(list, other);
        return list;
    }
}
