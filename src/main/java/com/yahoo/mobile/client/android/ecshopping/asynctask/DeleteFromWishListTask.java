/*
 * Removes one product from the wish list on a background thread, then on the main thread shows a
 * toast and tells a weakly held listener whether it worked, passing back the index it was given.
 * Success means a non-null result whose isOk() is true; any other result counts as failure.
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

public class DeleteFromWishListTask extends ClientAsyncTask<Void, Void, ECResult> {
    private String mProductId;
    /**
     * Echoed to onWishListItemDeleted; -1 when built without an index.
     */
    private int mIndex;
    private WeakReference<OnWishListChangedListener> mListenerRef;

    public DeleteFromWishListTask(@NonNull String productId, @Nullable OnWishListChangedListener listener) {
        this(productId, -1, listener);
    }

    public DeleteFromWishListTask(@NonNull String productId,
                                  int index,
                                  @Nullable OnWishListChangedListener listener) {
        mProductId = productId;
        mIndex = index;
        mListenerRef = new WeakReference<>(listener);
    }

    @Override
    protected ECResult doInBackground(Void... params) {
        final ECResult result = client.removeProductFromWishList(mProductId).blockingGet();
        return result;
    }

    @Override
    protected void onPostExecute(ECResult result) {
        super.onPostExecute(result);

        final OnWishListChangedListener listener = mListenerRef.get();
        if (result != null && result.isOk()) {
            ViewUtils.showFujiToast(R.string.shp_hint_delete_wish_list_success,
                    1);
            if (listener != null) {
                listener.onWishListItemDeleted(mIndex, true);
            }
        } else {
            // The listener is told of the failure before any toast, whichever toast follows.
            if (listener != null) {
                listener.onWishListItemDeleted(mIndex, false);
            }
            // A null result, error or message falls back to a connectivity-based toast: a delete
            // error when online, a no-internet hint when offline.
            if (result == null || result.error == null || result.error.message == null) {
                ViewUtils.showFujiToast(NetworkUtils.isNetworkAvailable() ?
                                R.string.shp_hint_delete_wish_list_error :
                                R.string.shp_error_hint_no_internet,
                        1, 2000);
            } else if (ECShoppingApplication.isDebugOrDogfood()) {
                // Errors that carry a message get no error-code special case here; they surface
                // only in debug or dogfood builds, formatted as "data) code-message".
                ViewUtils.showToast(result.error.data + ") " + result.error.code + "-" + result.error.message,
                        1);
            }
        }
    }
}
