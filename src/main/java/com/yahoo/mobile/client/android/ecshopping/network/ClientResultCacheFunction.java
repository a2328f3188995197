/*
 * Passes each ECResult through unchanged after handing it, with the key fixed at construction, to
 * the client's add-to-wishlist result handler, so it can sit as a map step in an RxJava chain.
 */
package com.yahoo.mobile.client.android.ecshopping.network;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;

import io.reactivex.functions.Function;

public final class ClientResultCacheFunction implements Function<ECResult,ECResult> {

    public final ECShoppingClient client;
    public final String key;


    public ClientResultCacheFunction(final ECShoppingClient client, final String key) {
        this.client = client;
        this.key = key;
    }

    @Override
    public ECResult apply(final ECResult result) {
        client.handleAddProductToWishListResult(key, result);
        return result;
    }
}
