/*
 * Stateless shared mapping step that passes each list to the static ECStoreClient.access$4800 call
 * and then returns the same list unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.network;

import io.reactivex.functions.Function;

import java.util.List;

public final class StoreListPassthroughFunction implements Function<List,List> {

    public static final StoreListPassthroughFunction instance = new StoreListPassthroughFunction();


    private StoreListPassthroughFunction() {}


    @Override
    public List apply(final List unit) throws Exception {
        ECStoreClient.access$4800(unit);
        return unit;
    }
}
