/*
 * Implements the like request for an item. updateLikeStatusToApi calls the like or unlike endpoint
 * for the current target id and moves the response to the main thread. It then passes the response
 * through UpdateLikeItemManagerFunction and on to handleLikeResult or handleLikeError. These
 * handlers set the view to the confirmed or reverted state and report to the listener, with a
 * toast for failed results. Instances are built through the nested Builder, whose values the
 * constructor hands to setDelegateInfo.
 */
package com.yahoo.mobile.client.android.ecauction.delegate;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel;
import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem;
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.UpdateLikeItemManagerFunction;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ItemLikeEventDelegate<T extends ECDataModel> extends AbstractLikeEventDelegate<T> {
    
    private static final String TAG = "ItemLikeEventDelegate";
    
    // region Fields
    private final boolean mPostUpdateFollowedItemsPage;
    // endregion
    
    ItemLikeEventDelegate(Builder<T> builder) {
        super();
        
        setDelegateInfo(new DelegateInfo<T>(builder.mActivity, builder.mTargetView, builder.mData, builder.mTargetId, builder.mLikeEventListener,
            builder.mConfirmRemoveMsg));
        mPostUpdateFollowedItemsPage = builder.mPostUpdateFollowedItemsPage;
    }
    
    // region Internals
    @SuppressWarnings("unchecked")
    private void handleLikeResult(ECDataModel likedData, HashMap resultsMap) throws Exception {
        // if item is null, we treat it as a failed result
        ECFollowedItem item = (ECFollowedItem) resultsMap.get("like_item");
        boolean isLike = (Boolean) resultsMap.get("is_like");
        
        // A null item counts as failure just like one carrying errors. Example: is_like true with
        // errors reverts the view to not activated and reports liked=false, success=false.
        if (item == null || item.hasErrors()) {
            // failed to like item, change back to the original state
            if (getData() == likedData) {
                updateActivated(!isLike);
            }
            notifyEventLikeStatusChange(!isLike, false, (T) likedData);
            // With no item there is no error list, so null is passed on.
            toastEventErrorMessage(item == null ? null : item.getError(), TAG);
        } else {
            if (getData() == likedData) {
                updateActivated(isLike);
            }
            notifyEventLikeStatusChange(isLike, true, (T) likedData);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleLikeError(ECDataModel likedData, boolean isLike, Throwable error) throws Exception {
        // An error signalled by the stream reverts the same way as a failed result, but shows no
        // toast.
        if (getData() == likedData) {
            updateActivated(!isLike);
        }

        notifyEventLikeStatusChange(!isLike, false, (T) likedData);
    }
    // endregion
    
    // region Overrides of AbstractLikeEventDelegate<T>
    @Override
    protected Disposable updateLikeStatusToApi(boolean like, @NonNull T likedData) {
        // likedData and like are captured for each call, but the target id is read when the
        // request is built. observeOn comes before map, so UpdateLikeItemManagerFunction and both
        // handlers run on the main thread.
        return (like? ApiClient.getInstance().likeItem(getTargetId()) : ApiClient.getInstance().unlikeItem(getTargetId()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new UpdateLikeItemManagerFunction(mPostUpdateFollowedItemsPage))
                    .subscribe(
                        resultsMap -> handleLikeResult(likedData, resultsMap),
                        error -> handleLikeError(likedData, like, error)
                    );
    }
    // endregion
    
    public static class Builder<T extends ECDataModel> {
        // region Fields
        private final FragmentActivity mActivity;
        private final ScaleAnimSelectorImageView mTargetView;
        /**
         * Stays null unless setLikeTargetInfo is called; the delegate needs a model and target id
         * before its first request.
         */
        private T mData;
        private String mTargetId;
        private OnLikeEventListener<T> mLikeEventListener;
        /**
         * Left null, unliking goes ahead at once with no confirmation dialog.
         */
        private String mConfirmRemoveMsg = null;
        private boolean mPostUpdateFollowedItemsPage = true;
        // endregion
        
        public Builder(FragmentActivity activity, ScaleAnimSelectorImageView targetView) {
            mActivity = activity;
            mTargetView = targetView;
        }
        
        public ItemLikeEventDelegate<T> build() {
            return new ItemLikeEventDelegate<>(this);
        }
        
        // region Settings
        public Builder<T> setConfirmRemoveMessage(@NonNull String confirmRemoveMsg) {
            mConfirmRemoveMsg = confirmRemoveMsg;
            return this;
        }
        
        public Builder<T> setLikeTargetInfo(@NonNull T likedData, String targetId) {
            mData = likedData;
            mTargetId = targetId;
            return this;
        }
        
        public Builder<T> setOnLikeEventListener(OnLikeEventListener<T> likeEventListener) {
            mLikeEventListener = likeEventListener;
            return this;
        }
        
        public Builder<T> setPostUpdateFollowedItemsPage(boolean postUpdateFollowedItemsPage) {
            mPostUpdateFollowedItemsPage = postUpdateFollowedItemsPage;
            return this;
        }
        // endregion
    }
}
