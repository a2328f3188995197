/*
 * Shows a live host's profile card in an AlertDialog, with name, follower and like counts, a
 * circle-cropped avatar, a follow button, a close button and a booth button. newInstance inflates
 * the view binding and builds the dialog with an app drawable as its window background and
 * horizontal insets. The private constructor then binds the views, fills in the host data, sets
 * the follow state, wires the close and booth clicks, and hides the follow button when the
 * listener asks. The caller then calls show(), may push a new follow state through
 * updateFollowStatus, and calls clearLikeTask to release the follow delegate.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.AucEnvironment;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLayoutLiveHostAlertDialogBinding;
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public class LiveHostAlertDialogView {

    /**
     * Dialog and host data
     */
    private final AlertDialog mAlertDialog;
    private ECLiveHost mLiveHost;

    /**
     * Target
     */
    ImageButton mCloseBtn;
    ImageView mProfileIv;
    TextView mNameTv;
    TextView mFansCountTv;
    TextView mTotalLikeTv;
    FollowCapsuleButton mFollowFcb;
    CapsuleButton mBoothBtn;

    /**
     * Event Process Dependence
     */
    private final LiveHostDialogEventListener mLiveHostDialogEventListener;

    /**
     * Delegate
     */
    private BoothFollowEventDelegate<ECLiveHost> mBoothFollowEventDelegate;

    /**
     * The view fields are assigned first because setHostData and updateFollowStatus write into
     * them. The listener must not be null, since shouldShowFollowHost is called on it directly.
     */
    private LiveHostAlertDialogView(AlertDialog alertDialog, AucLayoutLiveHostAlertDialogBinding binding,
        ECLiveHost liveHost, FragmentActivity fragmentActivity, boolean stateOfFollowing, LiveHostDialogEventListener liveHostDialogEventListener) {
        this.mCloseBtn = binding.btnLiveHostClose;
        this.mProfileIv = binding.ivLiveHostProfile;
        this.mNameTv = binding.tvLiveHostName;
        this.mFansCountTv = binding.tvLiveHostFansCount;
        this.mTotalLikeTv = binding.tvLiveHostLikeCount;
        this.mFollowFcb = binding.fcbLiveHostFollow;
        this.mBoothBtn = binding.cbLiveHostBooth;

        this.mAlertDialog = alertDialog;
        this.mLiveHost = liveHost;
        this.mLiveHostDialogEventListener = liveHostDialogEventListener;
        setHostData(liveHost, fragmentActivity);
        // The follow state is applied even when the host is null, because it only touches the
        // button.
        updateFollowStatus(stateOfFollowing);
        setupListener();

        // hide follow btn if not necessary
        if (!liveHostDialogEventListener.shouldShowFollowHost()) {
            mFollowFcb.setVisibility(View.GONE);
        }
    }

    /**
     * The unused Object argument and the throws clause match the Rx consumer signature used by the
     * click subscriptions.
     */
    private void dismissDialog(Object v) throws Exception {
        mAlertDialog.dismiss();
    }

    /**
     * The dialog is dismissed before the listener is told to open the profile, so navigation never
     * happens behind an open dialog.
     */
    private void dismissAndOpenProfile(Object v) throws Exception {
        mAlertDialog.dismiss();
        if (mLiveHostDialogEventListener != null) {
            mLiveHostDialogEventListener.onClickGoPersonalProfile(mLiveHost);
        }
    }

    /**
     * liveHost may be null; the card then keeps the layout's default texts and avatar, and the
     * follow button gets no follow delegate.
     */
    public static LiveHostAlertDialogView newInstance(@NonNull Context context,
                                                      @Nullable ECLiveHost liveHost, FragmentActivity fragmentActivity, boolean stateOfFollowing,
                                                      LiveHostDialogEventListener liveHostDialogEventListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AucLayoutLiveHostAlertDialogBinding binding = AucLayoutLiveHostAlertDialogBinding.inflate(inflater);
        ConstraintLayout root = binding.getRoot();
        AlertDialog alertDialog = new ECDialogBuilder(context).create();
        // getWindow can return null, so the background is replaced only when a window exists.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow()
                .setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.auc_empty_drawable));
        }
        // Adds left and right spacing of the common large margin with no top or bottom spacing, so
        // the card does not touch the screen edges.
        alertDialog.setView(root,
            context.getResources().getDimensionPixelOffset(R.dimen.auc_common_margin_l),
            0,
            context.getResources().getDimensionPixelOffset(R.dimen.auc_common_margin_l),
            0);
        return new LiveHostAlertDialogView(alertDialog, binding, liveHost, fragmentActivity, stateOfFollowing, liveHostDialogEventListener);
    }

    /**
     * With a null host this only clears mLiveHost; no views or delegate are touched.
     */
    private void setHostData(@Nullable ECLiveHost liveHost, FragmentActivity fragmentActivity) {
        this.mLiveHost = liveHost;
        if (liveHost != null) {

            this.mNameTv.setText(liveHost.getName());
            this.mFansCountTv.setText(String.valueOf(liveHost.getAppFollowerCount()));
            this.mTotalLikeTv.setText(String.valueOf(mLiveHost.getLikeCount()));

            UriImageView.Config imageViewConfig = new UriImageView.Config();
            imageViewConfig.setEnableCircleCrop(true);
            // A host with no intro image passes a null URL to the image loader.
            AucEnvironment.getConfig().getImageLoader().loadImage(
                liveHost.getIntroImage() == null ? null : liveHost.getIntroImage().getImageUrlByRule(
                    "resize00"),
                mProfileIv,
                imageViewConfig,
                null);

            // The delegate is tied to the follow button and the host id, and reports follow
            // results to the same dialog listener.
            BoothFollowEventDelegate.Builder<ECLiveHost> builder = new BoothFollowEventDelegate
                .Builder<>(fragmentActivity, mFollowFcb, liveHost, liveHost.getId());
            builder.setOnFollowEventListener(mLiveHostDialogEventListener);
            mBoothFollowEventDelegate = builder.build();
            mBoothFollowEventDelegate.setSuccessToastMsg(R.string.auc_live_follow_successful);
            mFollowFcb.setEventListener(mBoothFollowEventDelegate);
            mFollowFcb.setTag(this.getClass().getSimpleName());
        }
    }

    private void setupListener() {
        FastClickUtils.fastClicks(this.mCloseBtn).subscribe(this::dismissDialog);

        FastClickUtils.fastClicks(this.mBoothBtn).subscribe(this::dismissAndOpenProfile);
    }

    /**
     * Calling this repeatedly is harmless: once the delegate is cleared and nulled, later calls do
     * nothing.
     */
    public void clearLikeTask(){
        if(mBoothFollowEventDelegate != null){
            mBoothFollowEventDelegate.clear();
            mBoothFollowEventDelegate = null;
        }
    }

    public void show(){
        mAlertDialog.show();
    }

    /**
     * Public so that a follow change made elsewhere can be reflected while the dialog is open.
     */
    public void updateFollowStatus(boolean isFollowed){
        mFollowFcb.setFollowed(isFollowed);
    }

    public interface LiveHostDialogEventListener
        extends AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> {
        /**
         * whether the follow button should be shown in the dialog
         */
        boolean shouldShowFollowHost();

        /**
         * called after the booth button is clicked and the dialog is dismissed
         */
        void onClickGoPersonalProfile(ECLiveHost liveHost);
    }
}
