/*
 * Fetches all wish-listed product ids in the background and tells a weakly held listener whether
 * the given product is among them.
 */
package com.yahoo.mobile.client.android.ecshopping.asynctask;

import com.yahoo.mobile.client.android.ecshopping.listener.OnQueryWishListListener;

import java.lang.ref.WeakReference;
import java.util.Set;

public class QueryIsInWishListTask extends ClientAsyncTask<Void,Void,Set<String>> {

    private String productId;
    private WeakReference<OnQueryWishListListener> listener;

    public QueryIsInWishListTask(String productId, OnQueryWishListListener listener) {
        this.productId = productId;
        this.listener = new WeakReference<>(listener);
    }

    @Override
    protected Set<String> doInBackground(Void... params) {
        return client.getAllWishlistProductIds(false);
    }

    @Override
    protected void onPostExecute(Set<String> result) {
        super.onPostExecute(result);
        // A null set is reported as not in the wish list rather than as an error; a collected
        // listener gets nothing.
        boolean containsProductId = result != null ? result.contains(productId) : false;
        if (listener.get() != null) {
            listener.get().onQueryIsInWishListResult(containsProductId);
        }
    }

}
