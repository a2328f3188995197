/*
 * RxJava map step that applies the result of a follow or unfollow item request to
 * FollowedItemsManager and passes the input map on unchanged. The request counts as a success when
 * the LIKE_ITEM entry is present and has no errors. In that case the product is added or removed,
 * a toast is shown, and count, page and finish events go out on EventBus. On failure the common
 * error is shown and the opposite change is applied, and no events are posted.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava.functions;

import androidx.annotation.UiThread;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager;
import com.yahoo.mobile.client.android.ecauction.models.CachedListManagerBase;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;

import io.reactivex.functions.Function;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows toasts and changes a shared manager, and the annotation marks it for the UI thread, so the
 * stream should run this step there.
 */
@UiThread
public class UpdateLikeItemManagerFunction implements Function<HashMap<String, Object>, HashMap<String, Object>> {
    /**
     * Keys read by apply. IS_LIKE must hold a non-null Boolean, since it is unboxed. LIKE_ITEM may
     * be null, which counts as a failed request.
     */
    public static final String LIKE_ITEM = "like_item";
    public static final String PRODUCT_ID = "product_id";
    public static final String IS_LIKE = "is_like";

    private final boolean mPostUpdateFollowedItemsPage;

    /**
     * By default the followed-items page-update event is posted after a success.
     */
    public UpdateLikeItemManagerFunction() {
        this(true);
    }

    public UpdateLikeItemManagerFunction(boolean postUpdateFollowedItemsPageEvent) {
        mPostUpdateFollowedItemsPage = postUpdateFollowedItemsPageEvent;
    }

    @Override
    public HashMap<String, Object> apply(HashMap<String, Object> data) throws Exception {
        ECFollowedItem result = (ECFollowedItem) data.get(LIKE_ITEM);
        String productId = (String) data.get(PRODUCT_ID);
        boolean isLike = (Boolean) data.get(IS_LIKE);

        CachedListManagerBase followedItemsManager = FollowedItemsManager.getInstance();

        // reset the manager when its data is not ready
        if (!followedItemsManager.isDataReady()) {
            followedItemsManager.clearData();
        }

        // A null result and a result that reports errors are handled the same way, as a failure.
        if (result != null && !result.hasErrors()) {
            if (isLike) {
                followedItemsManager.addItem(productId);
                ToastUtils.showToast(R.string.auc_product_item_follow_successful);
            } else {
                followedItemsManager.removeItem(productId);
                ToastUtils.showToast(R.string.auc_product_item_unfollow_successful);
            }

            // post events to update followed items count
            EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.UPDATE_FOLLOWED_ITEMS_COUNT));

            if (mPostUpdateFollowedItemsPage) {
                EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.UPDATE_FOLLOWED_ITEMS_PAGE));
            }

            // Unlike the seller consumer, the finish event here goes out only after a successful
            // follow.
            if (isLike) {
                EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.FINISH_ADD_FOLLOWED_ITEM));
            }

        } else {

            ErrorHandleUtils.errorHandlingWithCommonError();

            // request failed: revert the local change
            if (isLike) {
                followedItemsManager.removeItem(productId);
            } else {
                followedItemsManager.addItem(productId);
            }
        }
        // The input map is returned as it came in, so later steps can read the same keys.
        return data;

    }
}
