/*
 * Adds one product to the wish list on a background thread and reports the outcome on the main
 * thread with a toast and a weakly held listener callback. doInBackground blocks on the client's
 * add request. onPostExecute treats a non-null result whose isOk() is true as success and anything
 * else as failure.
 */
package com.yahoo.mobile.client.android.ecshopping.asynctask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnWishListChangedListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.lang.ref.WeakReference;

public class AddToWishListTask extends ClientAsyncTask<Void, Void, ECResult> {

    private String mProductId;
    /**
     * Position passed back to the listener unchanged; the two-argument constructor stores -1.
     */
    private int mIndex;
    private WeakReference<OnWishListChangedListener> mListenerRef;

    public AddToWishListTask(@NonNull String productId, @Nullable OnWishListChangedListener listener) {
        this(productId, -1, listener);
    }

    public AddToWishListTask(@NonNull String productId,
                             int index,
                             @Nullable OnWishListChangedListener listener) {
        mProductId = productId;
        mIndex = index;
        mListenerRef = new WeakReference<>(listener);
    }

    @Override
    protected ECResult doInBackground(Void... params) {
        final ECResult result = client.addProductToWishList(mProductId).blockingGet();
        return result;
    }

    @Override
    protected void onPostExecute(ECResult result) {
        super.onPostExecute(result);

        // Read once before branching; if the listener has been collected, only the toasts appear.
        final OnWishListChangedListener listener = mListenerRef.get();
        if (result != null && result.isOk()) {
            ViewUtils.showFujiToast(R.string.shp_hint_add_wish_list_success,
                    2);
            if (listener != null) {
                listener.onWishListItemAdded(mIndex, true);
            }
        } else {
            // On failure the listener hears false before any error toast is picked.
            if (listener != null) {
                listener.onWishListItemAdded(mIndex, false);
            }
            // With no usable error message, the toast depends only on connectivity: a generic add
            // error when the network is up, a no-internet hint otherwise.
            if (result == null || result.error == null || result.error.message == null) {
                ViewUtils.showFujiToast(NetworkUtils.isNetworkAvailable() ?
                                R.string.shp_hint_add_wish_list_error :
                                R.string.shp_error_hint_no_internet,
                        1, 2000);
            } else {
                // 2030: the wish list is full
                if (result.error.code == 2030) {
                    ViewUtils.showFujiToast(R.string.shp_error_hint_exceed_wishlist_limit, 1, 2000);
                } else if (ECShoppingApplication.isDebugOrDogfood()) {
                    // Other coded errors show nothing in release builds; in debug or dogfood
                    // builds the raw error appears, e.g. data "p", code 500, message "fail" gives
                    // "p) 500-fail".
                    ViewUtils.showToast(result.error.data + ") " + result.error.code + "-" + result.error.message,
                            1);
                }
            }
        }
    }
}
