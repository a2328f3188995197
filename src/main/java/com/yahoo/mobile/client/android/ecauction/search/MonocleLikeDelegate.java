/*
 * Answers and changes the liked state of Monocle products and sellers. isLiked only checks the
 * local followed-item and favorite-seller managers. updateStatus first requires login, then sends
 * products straight to the like or unlike API. For sellers, a follow goes out at once, but an
 * unfollow needs a confirmation dialog first. Each finished attempt reports back through the
 * listener's onLikeUpdateComplete, passing the object, the requested status and a success flag.
 * setActivity must be called before updateStatus, because updateStatus dereferences the activity
 * reference.
 */
package com.yahoo.mobile.client.android.ecauction.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager;
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory;
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.UpdateLikeBoothManagerConsumer;
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.UpdateLikeItemManagerFunction;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

public class MonocleLikeDelegate implements MonocleEnvironment.IMNCLikeDelegate {

    private static final String TAG = "MonocleLikeDelegate";

    /**
     * Held weakly so the delegate does not keep the activity alive; every use checks get() because
     * it may have been cleared.
     */
    private WeakReference<AppCompatActivity> activity;

    @Override
    public boolean isLiked(@NonNull Object o) {

        // Products are matched against followed items and sellers against favorite sellers, both
        // by ID; any other type is reported as not liked.
        if (o instanceof MNCProduct) {
            return FollowedItemsManager.getInstance().hasItem(((MNCProduct) o).getId());
        } else if (o instanceof MNCSeller) {
            return FavoriteSellersManager.getInstance().hasSeller(((MNCSeller) o).getId());
        } else {
            return false;
        }
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void updateStatus(@NonNull Object o, boolean status,
                             @NonNull WeakReference<MonocleEnvironment.IMNCLikeStatusListener> listener) {
        // A logged-out user gets an immediate failure with the requested status, then a login
        // prompt if the activity still exists.
        if (ECAccountManager.getInstance().isNotLogin()) {
            if (listener.get() != null) {
                listener.get().onLikeUpdateComplete(o, status, false);
            }
            if (activity.get() != null) {
                ECAccountManager.getInstance().askUserLogin(activity.get());
            }
            return;
        }
        // Objects that are neither products nor sellers get no callback.
        if (o instanceof MNCProduct) {
            updateListingLikeStatus((MNCProduct) o, status, listener);
        } else if (o instanceof MNCSeller) {
            if (status) {
                updateBoothLikeStatus((MNCSeller) o, true, listener);
            } else {
                // If the activity is gone, no dialog is shown and the listener is never called for
                // this unfollow.
                if (activity.get() != null) {
                    showConfirmToDeleteFavoriteSellerDialog(activity.get(), (MNCSeller) o, listener);
                }
            }
        }
    }

    private void showConfirmToDeleteFavoriteSellerDialog(@NonNull AppCompatActivity currentActivity,
                                                         MNCSeller booth,
                                                         WeakReference<MonocleEnvironment.IMNCLikeStatusListener> weakListener) {
        // The positive button starts the unfollow request. The negative button and cancel report
        // failure with status false, so the caller can restore the followed state.
        DialogueFactory.newDialogueBuilderInstance(currentActivity)
                .setSubtitle(currentActivity.getString(R.string.auc_myauction_follow_host_double_check))
                .setPositiveButtonText(currentActivity.getString(R.string.auc_btn_ok))
                .setNegativeButtonText(currentActivity.getString(R.string.auc_btn_cancel))
                .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                    @Override
                    public void onPositiveButtonClicked(Dialog dialog) {
                        // The dialog closes right away; the real outcome arrives later through
                        // updateBoothLikeStatus's subscriber.
                        updateBoothLikeStatus(booth, false, weakListener);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClicked(Dialog dialog) {
                        if (weakListener != null && weakListener.get() != null) {
                            weakListener.get().onLikeUpdateComplete(booth, false, false);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog dialog) {
                    }
                })
                .setCancellable(true)
                .setOnCancelListener(dialog -> {
                    if (weakListener != null && weakListener.get() != null) {
                        weakListener.get().onLikeUpdateComplete(booth, false, false);
                    }
                    dialog.cancel();
                })
                .build()
                .show(currentActivity.getSupportFragmentManager(), TAG);
    }

    @SuppressLint({"CheckResult"})
    private void updateBoothLikeStatus(MNCSeller booth,
                                       boolean savedAsFollowed,
                                       WeakReference<MonocleEnvironment.IMNCLikeStatusListener> weakReference) {

        final String ecid = booth.getId(); // ecid
        // An empty seller ID ends the call with no request and no callback.
        if (TextUtils.isEmpty(ecid)) return;
        // observeOn moves the manager update in doOnSuccess and the listener call onto the main
        // thread. Success means the manager now agrees with the request. For example, asking to
        // follow while hasSeller returns true gives true, but if hasSeller still returns false the
        // result is false.
        ApiClient.getInstance().setFollowedSeller(ecid, savedAsFollowed)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new UpdateLikeBoothManagerConsumer())

                .subscribe(boothFollow -> {
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onLikeUpdateComplete(booth, savedAsFollowed,
                                FavoriteSellersManager.getInstance().hasSeller(ecid) == savedAsFollowed);
                    }
                }, err -> {
                    // Network or server errors are logged and reported as failure with the
                    // requested status.
                    Log.e(TAG, err.getMessage());
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onLikeUpdateComplete(booth, savedAsFollowed, false);
                    }
                });
    }

    @SuppressLint({"CheckResult"})
    private void updateListingLikeStatus(MNCProduct product, boolean savedAsFollowed,
                                         WeakReference<MonocleEnvironment.IMNCLikeStatusListener> weakReference) {
        final String appListingId = product.getId();
        // An empty listing ID ends the call with no request and no callback.
        if (TextUtils.isEmpty(appListingId)) return;

        (savedAsFollowed
                ? ApiClient.getInstance().likeItem(appListingId)
                : ApiClient.getInstance().unlikeItem(appListingId))
                .observeOn(AndroidSchedulers.mainThread()).map(new UpdateLikeItemManagerFunction())
                .subscribe(followItem -> {
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onLikeUpdateComplete(product, savedAsFollowed,
                                FollowedItemsManager.getInstance().hasItem(appListingId) == savedAsFollowed);
                    }
                }, err -> {
                    // Failed requests report failure with the requested status, letting the caller
                    // revert its like toggle.
                    Log.e(TAG, err.getMessage());
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().onLikeUpdateComplete(product, savedAsFollowed, false);
                    }
                });
    }
}
