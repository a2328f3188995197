/*
 * RxJava consumer that applies the result of a follow or unfollow seller request to
 * FavoriteSellersManager and tells the rest of the app through EventBus. It reads the success
 * flag, the seller id and the follow flag from the result map. On success it adds or removes the
 * seller. On failure it shows the common error and applies the opposite change, which undoes a
 * local change made before the request. Every call then posts BOOTH_FOLLOWED_UPDATE with the same
 * map, plus optional page-update and finish events.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava.functions;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager;
import com.yahoo.mobile.client.android.ecauction.models.CachedListManagerBase;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdateLikeBoothManagerConsumer implements Consumer<HashMap<String, Object>> {
    /**
     * Keys the caller must put in the map. RESULT and IS_LIKE must hold non-null Booleans, because
     * accept unboxes them.
     */
    public static final String RESULT = "result";
    public static final String IS_LIKE = "is_like";
    public static final String SELLER_ID = "seller_id";

    private final boolean mPostUpdateFavoriteSellersPage;

    @StringRes
    private int mToastMessage;

    /**
     * Defaults to the successful-favorite toast and, through the one-argument constructor, to
     * posting the page-update event.
     */
    public UpdateLikeBoothManagerConsumer() {
        this(R.string.auc_product_item_favorite_successful);
    }

    public UpdateLikeBoothManagerConsumer(boolean postUpdateFavoriteSellersPage) {
        this(R.string.auc_product_item_favorite_successful, postUpdateFavoriteSellersPage);
    }

    public UpdateLikeBoothManagerConsumer(@StringRes int message) {
        this(message, true);
    }

    public UpdateLikeBoothManagerConsumer(@StringRes int message, boolean postUpdateFavoriteSellersPage) {
        mToastMessage = message;
        mPostUpdateFavoriteSellersPage = postUpdateFavoriteSellersPage;
    }

    @Override
    public void accept(HashMap<String, Object> result) throws Exception {
        // Unboxing throws a NullPointerException when either flag is missing, which ends accept
        // before any change or event.
        boolean isSuccess = (Boolean) result.get(RESULT);
        String sellerId = (String) result.get(SELLER_ID);
        boolean isFollow = (Boolean) result.get(IS_LIKE);

        CachedListManagerBase favManager = FavoriteSellersManager.getInstance();

        // reset the manager when its data is not ready
        if (!favManager.isDataReady()) {
            favManager.clearData();
        }

        if (isSuccess) {
            if (isFollow) {
                favManager.addItem(sellerId);
                // Only a successful follow shows a toast; a successful unfollow makes no sound.
                ToastUtils.showToast(mToastMessage);
            } else {
                favManager.removeItem(sellerId);
            }
        } else {
            ErrorHandleUtils.errorHandlingWithCommonError();

            // request failed: revert the local change
            if (isFollow) {
                favManager.removeItem(sellerId);
            } else {
                favManager.addItem(sellerId);
            }
        }

        // Posted after every outcome, success or failure, with the original map, so listeners can
        // read the same keys.
        EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.BOOTH_FOLLOWED_UPDATE, result));

        if (mPostUpdateFavoriteSellersPage) {
            EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.UPDATE_FAVORITE_SELLERS_PAGE));
        }

        // Posted for every follow attempt, whether the request succeeded or failed.
        if (isFollow) {
            EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.FINISH_ADD_FAVORITE_SELLER));
        }
    }
}
