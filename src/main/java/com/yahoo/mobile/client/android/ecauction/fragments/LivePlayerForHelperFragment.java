/*
 * Extends the live viewer player with host and helper features, most of them gated on the
 * presenter's isHostAuthorized at call time: a host product adapter, an editable carousel, a host
 * message hint, dialogs to block a user and to close bidding, and host info display. The presenter
 * is built from the ECLiveRoom that newInstance stores under ARG_LIVE_ROOM. The fast-post flow
 * goes from takeScreenshot to ScreenshotDelegate, then back through onActivityResult to
 * showFastPostFragment. That method opens FastPostFragment with the captured image, and its
 * success callback shows a toast after a delay. The carousel is also shown for host helpers, even
 * when the base class would hide it.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.yahoo.mobile.client.android.ecauction.adapters.LiveAllProductAdapter;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.delegate.ScreenshotDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;
import com.yahoo.mobile.client.android.ecauction.presenter.LivePlayerForHelperPresenter;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.KeyBoardUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePlayerForHelperView;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

public class LivePlayerForHelperFragment extends LivePlayerForViewerFragment<LivePlayerForHelperPresenter>
        implements LivePlayerForHelperView {

    /**
     * Tag passed to ErrorHandleUtils when converting bidding errors into a user message.
     */
    private static final String TAG = LivePlayerForHelperFragment.class.getSimpleName();

    /**
     * Created at field initialization; takes the screenshot and interprets the activity result for
     * it.
     */
    private ScreenshotDelegate mScreenshotDelegate = new ScreenshotDelegate(this);

    public LivePlayerForHelperFragment() {
    }

    /**
     * Builds a room that carries only the id and hands it to the ECLiveRoom factory.
     */
    public static LivePlayerForHelperFragment newInstance(@NonNull String liveRoomId) {
        ECLiveRoom liveRoom = new ECLiveRoom();
        liveRoom.setId(liveRoomId);
        return newInstance(liveRoom);
    }

    @Override
    public void enableFastPostEntry(boolean enable) {
        // The icon may not be inflated yet, so a null view is skipped.
        if (mFastPostIv != null) {
            mFastPostIv.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected LiveAllProductAdapter generateProductModuleAdapter() {
        // Hosts get an adapter in the HOST role that starts with an empty list and the presenter's
        // bidding-closing ids; everyone else gets the base viewer adapter.
        if (mPresenter.isHostAuthorized()) {
            return new LiveAllProductAdapter(LiveStreamManager.ViewerRole.HOST, new ArrayList<>(), mPresenter.getBiddingClosingIds(), mPresenter);
        }
        return super.generateProductModuleAdapter();
    }

    @Override
    protected void initCarouselVg() {
        // For non-hosts this override does nothing, so the carousel is left as the layout defines
        // it.
        if (mPresenter.isHostAuthorized()) {
            mCarouselVg.setViewType(0);
            mCarouselVg.setVisibility(View.VISIBLE);
            mCarouselVg.setCarouselEventListener(mPresenter);
        }
    }

    @Override
    protected void initMsgContentEt() {
        // setup hint for host
        if (mPresenter.isHostAuthorized()) {
            // Only hosts get this hint; other users keep the default placeholder.
            mMsgContentEt.setHint(R.string.auc_live_input_host_msg_placeholder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the screenshot request
        if (requestCode == 111) {
            mScreenshotDelegate.handleRequestScreenshot(requestCode, resultCode, data, this::showFastPostFragment);
        }
    }

    @Override
    void onFastPostClicked() {
        mPresenter.onFastPostClicked();
    }

    @Override
    public void onViewInstantiate(int layoutId, View view) {
        super.onViewInstantiate(layoutId, view);
        // The listener is bound only when the normal-mode layout is inflated and the message view
        // exists.
        if (layoutId == R.layout.auc_live_viewer_stream_normal_mode && mMsgOutputViewVg != null) {
            // bind on-message-clicked event listener for host for blocking the user
            mMsgOutputViewVg.setEventListener(mPresenter);
        }
    }

    @Override
    protected boolean shouldShowCarousel() {
        // True if the base class would show the carousel or if the user is a host helper.
        return super.shouldShowCarousel() || mPresenter.isHostHelper();
    }

    @Override
    public void showBlockUserConfirmDialog(LiveMessage message) {
        // Resolves the theme attribute to a color resource for the action buttons.
        int resIdBlue = StyledAttrsKt.getStyledAttrs(requireContext()).getColorRes(R.attr.aucLinkActive);
        new Dialogue.Builder(0)
                .setPositiveButtonText(getString(R.string.auc_live_block_user_confirm_dialog_button))
                .setNegativeButtonText(getString(R.string.auc_btn_cancel))
                .setTitle(getString(R.string.auc_live_block_user_confirm_dialog_title, message.getNickname()))
                .setTitleTextColorRes(R.color.text_main)
                .setGroupActionButtonTextColorRes(resIdBlue)
                .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                    @Override
                    public void onNegativeButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog dialog) {
                        // not used
                    }

                    @Override
                    public void onPositiveButtonClicked(Dialog dialog) {
                        // Confirming hands the message to the presenter and then closes the
                        // dialog; cancel only closes it.
                        mPresenter.onConfirmBlockUser(message);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getChildFragmentManager(), "BlockUserConfirmDialog");
    }

    @Override
    public void showCarouselEditingDialog() {
        // Returns for non-hosts, and before getActivity is touched when the fragment's lifecycle
        // is not valid.
        if (!mPresenter.isHostAuthorized() || !LifecycleUtilsKt.isValid(this)) {
            return;
        }
        Activity activity = getActivity();
        AlertDialog.Builder builder = new ECDialogBuilder(activity, R.style.Theme_ECAuction_Dialog);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.auc_carousel_edit_text_dialog, null);

        final EditText et = (EditText) dialogView.findViewById(R.id.carousel_editor_et);

        // initialize EditText
        et.setText(mCarouselVg.getText());
        // Puts the cursor at the end and caps the input at the carousel's maximum length.
        et.setSelection(et.length());
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mCarouselVg.getMaxTextLength()) });

        final AlertDialog alertDialog = builder.setView(dialogView)
                .setPositiveButton(R.string.auc_btn_ok,
                        new DialogInterface.OnClickListener()  {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton){
                                // update carousel view and send text to live stream
                                mCarouselVg.setText(et.getText().toString());
                                mPresenter.onConfirmChangeCarousel(et.getText().toString());
                            }
                        })
                .setNegativeButton(R.string.auc_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();

        // After 300 ms, the keyboard call runs only if the dialog is still showing.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alertDialog.isShowing()) {
                    KeyBoardUtils.showKeyBoard(false);
                }
            }
        }, 300);
    }

    @Override
    public void showCloseBiddingError(List<ECError> errors) {
        // Turns the error list into one user-facing message.
        String errorText = ErrorHandleUtils.getErrorMsgToUser(errors, TAG);
        ToastUtils.showToast(errorText);
    }

    @Override
    public void showCloseBiddingPanel(@NonNull ECLiveListing listing) {
        // Non-hosts get no panel. OK sends the listing to the presenter, and cancel has a null
        // listener, so the dialog just closes.
        if (!mPresenter.isHostAuthorized()) return;
        new ECDialogBuilder(getActivity())
                .setMessage(R.string.auc_live_host_close_bidding_text)
                .setPositiveButton(R.string.auc_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onCloseBidConfirm(listing);
                    }})
                .setNegativeButton(R.string.auc_btn_cancel, null)
                .show();
    }

    @Override
    public void showCloseBiddingSuccess() {
        // The success toast is shown only to hosts.
        if (!mPresenter.isHostAuthorized()) return;
        ToastUtils.showToast(R.string.auc_live_host_close_bidding_success);
    }

    /**
     * @param host the live host to show
     * @param showLive flag for displaying or not the live text.
     */
    @Override
    public void showLiveHost(ECLiveHost host, boolean showLive) {
        // Hosts initialize the host view with the final flag set to true; other users take the
        // base-class path.
        if (mPresenter.isHostAuthorized()) {
            if (mLiveHostInfoView != null) {
                mLiveHostInfoView.initialize(host, getActivity(), showLive, true);
            }
        } else {
            super.showLiveHost(host, showLive);
        }
    }

    @Override
    public void showToast(String text) {
        // No toast is shown when the fragment has no context.
        if (getContext() == null) return;
        ToastUtils.showToast(text);
    }

    @Override
    public void takeScreenshot() {
        mScreenshotDelegate.takeScreenshot();
    }

    @Override
    public void updateLivedProductStatus(@NonNull HashSet<String> ids) {
        // Only hosts update the lived-product state.
        if (!mPresenter.isHostAuthorized()) {
            return;
        }
        mProductModuleAdapter.updateLivedProductStatus(ids);
    }

    @Override
    public void updateOnlineUserCount(int count) {
        // update online user count
        if (mLiveHostInfoView != null) {
            // The view may not exist yet, so a null view is skipped.
            mLiveHostInfoView.updateOnLineCount(count);
        }
    }

    @Override
    public void updateProductStatus(String productId) {
        // Unlike updateLivedProductStatus, this runs without a host check.
        mProductModuleAdapter.updateProductStatus(productId);
    }

    /**
     * Opens the fast-post dialog only when the presenter has basic product details and the image
     * string is not empty; otherwise nothing happens. It returns null because the callback is
     * typed to return Kotlin Unit.
     */
    private Unit showFastPostFragment(String base64ProductImgSrc) {
        ECProductDetail basicProductInfo = mPresenter.getFastPostBasicProductDetail();
        if (basicProductInfo != null && !TextUtils.isEmpty(base64ProductImgSrc)) {
            FastPostFragment fragment = FastPostFragment.newInstance(mPresenter.getLiveRoomId(), basicProductInfo, base64ProductImgSrc);
            fragment.setSuccessListener(this::showFastPostSuccessToast);
            // The fragment's hash code serves as its transaction tag.
            fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
        }
        return null;
    }

    private Unit showFastPostSuccessToast() {
        // The toast is posted 500 ms after the success callback fires.
        getHandler().postDelayed(() -> ToastUtils.showToast(R.string.auc_fast_post_success), 500);
        return null;
    }

    @Override
    protected LivePlayerForHelperPresenter generatePresenter() {
        // Reads the room that newInstance stored, so the arguments are present only when the
        // fragment is created through a factory method.
        return new LivePlayerForHelperPresenter((ECLiveRoom) getArguments().getParcelable("ARG_LIVE_ROOM"));
    }

    public static LivePlayerForHelperFragment newInstance(ECLiveRoom liveRoom) {
        Bundle args = new Bundle();
        // This key must match the one read in generatePresenter.
        args.putParcelable("ARG_LIVE_ROOM", liveRoom);

        LivePlayerForHelperFragment fragment = new LivePlayerForHelperFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
