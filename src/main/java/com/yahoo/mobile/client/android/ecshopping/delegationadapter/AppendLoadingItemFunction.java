/*
 * Adapts DelegationAdapter.appendLoadingItemSafe to RxJava's raw Function so a stream of lists can
 * be mapped through it, each list possibly gaining the adapter's loading item in place.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter;

import io.reactivex.functions.Function;

import java.util.List;

public final class AppendLoadingItemFunction implements Function {

    public final DelegationAdapter adapter;

    public AppendLoadingItemFunction(DelegationAdapter delegationAdapter) {
        adapter = delegationAdapter;
    }

    @Override
    public final Object apply(Object obj) {
        return this.adapter.appendLoadingItemSafe((List) obj);
    }
}
