/*
 * Drives a like toggle on a ScaleAnimSelectorImageView for one data model: the view reports clicks
 * and activated-state changes here, and onClick turns the view's activated state into a like or
 * unlike request through the subclass's updateLikeStatusToApi. The activity, view, data, target
 * id, listener and confirmation text are set together by setDelegateInfo. That call must come
 * before any click, because the view is used without a null check. Only one request is kept at a
 * time in mApiTaskSubscription, and a new request or clear() disposes the previous one. Outcomes
 * are reported to the optional OnLikeEventListener.
 */
package com.yahoo.mobile.client.android.ecauction.delegate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class AbstractLikeEventDelegate<T extends ECDataModel> implements ScaleAnimSelectorImageView.EventListener {
    // region Fields
    private FragmentActivity mActivity;
    private ScaleAnimSelectorImageView mTargetView;
    private T mData;
    private String mTargetId;
    private OnLikeEventListener<T> mLikeEventListener;
    /**
     * When non-empty, unliking first asks for confirmation with this text; null or empty skips the
     * dialog.
     */
    private String mConfirmRemoveMsg;

    /**
     * Handle of the in-flight like/unlike request, or null; disposed before each new request and
     * by clear().
     */
    private Disposable mApiTaskSubscription = null;

    // endregion

    public interface OnLikeEventListener<T extends ECDataModel> {
        void onClicked(@Nullable ScaleAnimSelectorImageView view, boolean isOriginStateActivated, T data);
        void onLikeStatusChanged(@Nullable ScaleAnimSelectorImageView view, boolean isActivated, boolean isSuccess, T likedData);
    }

    // region Internals
    private void onDialogCancelled(DialogInterface dialog) {
        // revert change
        updateActivated(true);
        // Reports liked=true with success=false: the unlike was abandoned before any request was
        // sent, so the view is put back to activated.
        notifyEventLikeStatusChange(true, false, mData);
    }

    /**
     * Starts the request that sets the like state of data to like and returns its subscription so
     * this class can dispose it; ItemLikeEventDelegate reports the outcome back through
     * updateActivated and notifyEventLikeStatusChange.
     */
    protected abstract Disposable updateLikeStatusToApi(boolean like, @NonNull T data);
    
    private void clearLikeApiTask() {
        if (mApiTaskSubscription != null) {
            mApiTaskSubscription.dispose();
            mApiTaskSubscription = null;
        }
    }
    
    private boolean isViewActivated() {
        return mTargetView.isActivated();
    }
    
    /**
     * updateActivated relies on this to leave the view alone once it has left the window.
     */
    private boolean isViewAttached() {
        return ViewCompat.isAttachedToWindow(mTargetView);
    }
    
    private void notifyEventClick(boolean isOriginStateActivated) {
        if (mLikeEventListener == null) {
            return;
        }
        mLikeEventListener.onClicked(mTargetView, isOriginStateActivated, mData);
    }
    
    /**
     * The listener is optional; with none set, or after clear(), reports are dropped.
     */
    void notifyEventLikeStatusChange(boolean liked, boolean success, T data) {
        if (mLikeEventListener == null) {
            return;
        }
        mLikeEventListener.onLikeStatusChanged(mTargetView, liked, success, data);
    }
    // endregion
    
    // region Interface
    public void clear() {
        // Disposing first keeps callbacks of a pending request from reaching the listener; the
        // listener is then dropped so later notifications do nothing.
        clearLikeApiTask();
        mLikeEventListener = null;
    }
    
    T getData() {
        return mData;
    }
    
    String getTargetId() {
        return mTargetId;
    }
    // endregion
    
    // region Listeners
    @Override
    public void onActivatedStateChanged(View view, boolean activated) {
        // update to current status
        notifyEventLikeStatusChange(activated, false, mData);
    }

    /**
     * The view's activated state at click time decides the action, and the listener hears it
     * first. A logged-out user gets the view reset to not activated, a not-liked failure report
     * and the login prompt. For a logged-in user, a request is sent at once if the view is
     * activated or there is no confirmation text. A non-activated view with confirmation text
     * shows a dialog first, and only OK sends the unlike.
     */
    @Override
    public void onClick(View v) {
        notifyEventClick(isViewActivated());
        
        if (ECAccountManager.getInstance().isNotLogin()) {
            // cancel the animation
            if (isViewAttached()) {
                mTargetView.clearAnimation();
            }
            
            updateActivated(false);
            notifyEventLikeStatusChange(false, false, mData);
            ECAccountManager.getInstance().askUserLogin(mActivity);
        } else {
            // Example: view activated sends a like request with true; not activated with
            // mConfirmRemoveMsg null or empty sends an unlike with false without asking.
            if (isViewActivated() || TextUtils.isEmpty(mConfirmRemoveMsg)) {
                clearLikeApiTask();
                mApiTaskSubscription = updateLikeStatusToApi(isViewActivated(), mData);
            } else {
                // The dialog's button color comes from the aucLinkActive theme attribute of the
                // clicked view's context.
                final int linkColor = StyledAttrsKt.getStyledAttrs(v.getContext()).getColorRes(R.attr.aucLinkActive);

                new Dialogue.Builder(0)
                        .setSubtitle(mConfirmRemoveMsg)
                        .setGroupActionButtonTextColorRes(linkColor)
                        .setPositiveButtonText(mActivity.getString(R.string.auc_btn_ok))
                        .setNegativeButtonText(mActivity.getString(R.string.auc_cancel))
                        .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                            @Override
                            public void onPositiveButtonClicked(Dialog dialog) {
                                // Disposes any earlier request so only this unlike's result is
                                // delivered.
                                clearLikeApiTask();
                                mApiTaskSubscription = updateLikeStatusToApi(false, mData);
                                dialog.dismiss();
                            }
                            
                            @Override
                            public void onNeutralButtonClicked(Dialog dialog) {
                            }
                            
                            @Override
                            public void onNegativeButtonClicked(Dialog dialog) {
                                // Cancelling rather than dismissing lets the cancel listener set
                                // below run onDialogCancelled and revert the view.
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(dialog -> onDialogCancelled(dialog))
                        .build().show(mActivity.getSupportFragmentManager(), AbstractLikeEventDelegate.class.getSimpleName());
            }
        }
    }
    // endregion
    
    // region Settings
    void setDelegateInfo(DelegateInfo<T> info) {
        // Replaces all six settings at once; ItemLikeEventDelegate's constructor calls it with the
        // values gathered by its builder.
        mActivity = info.activity;
        mTargetView = info.targetView;
        mData = info.data;
        mTargetId = info.targetId;
        mLikeEventListener = info.likeEventListener;
        mConfirmRemoveMsg = info.confirmRemoveMsg;
    }
    
    /**
     * Repoints the delegate to another model and target id, leaving the view and listener as they
     * are. In ItemLikeEventDelegate, results of a request sent for the old model then no longer
     * change the view.
     */
    public void setLikeTargetInfo(@NonNull T likedData, String targetId) {
        mData = likedData;
        mTargetId = targetId;
    }
    // endregion
    
    // region Utils
    void toastEventErrorMessage(@Nullable List<ECError> errorList, @NonNull String tag) {
        // Turns the error list, which may be null, into one user message, passing tag through to
        // ErrorHandleUtils.
        String message = ErrorHandleUtils.getErrorMsgToUser(errorList, tag);
        ToastUtils.showToast(message);
    }
    
    void updateActivated(boolean activated) {
        // Does nothing while the view is detached from the window, so late results never touch a
        // detached view.
        if (!isViewAttached()) {
            return;
        }
        mTargetView.setActivated(activated);
    }
    // endregion
    
    static class DelegateInfo<T extends ECDataModel> {
        /**
         * Immutable bundle of the settings that setDelegateInfo copies into the delegate.
         */
        final FragmentActivity activity;
        final ScaleAnimSelectorImageView targetView;
        final T data;
        final String targetId;
        final OnLikeEventListener<T> likeEventListener;
        final String confirmRemoveMsg;
        
        DelegateInfo(FragmentActivity activity, ScaleAnimSelectorImageView targetView, T data, String targetId,
                                    OnLikeEventListener<T> likeEventListener, String confirmRemoveMsg) {
            this.activity = activity;
            this.targetView = targetView;
            this.data = data;
            this.targetId = targetId;
            this.likeEventListener = likeEventListener;
            this.confirmRemoveMsg = confirmRemoveMsg;
        }
    }
}
