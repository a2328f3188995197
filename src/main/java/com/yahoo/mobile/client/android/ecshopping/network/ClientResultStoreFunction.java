/*
 * Passes each ECResult through unchanged after handing it, with the key fixed at construction, to
 * the client's remove-from-wishlist result handler, so it can sit as a map step in an RxJava
 * chain.
 */
package com.yahoo.mobile.client.android.ecshopping.network;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;

import io.reactivex.functions.Function;

public final class ClientResultStoreFunction implements Function<ECResult,ECResult> {

    public final ECShoppingClient client;
    public final String key;


    public ClientResultStoreFunction(final ECShoppingClient client, final String key) {
        this.client = client;
        this.key = key;
    }

    @Override
    public ECResult apply(final ECResult result) {
        client.handleRemoveProductFromWishListResult(key, result);
        return result;
    }
}
