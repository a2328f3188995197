/*
 * A base modal dialog for post-editing screens, with a shared frame that holds a title, a content
 * container, a cancel icon and either a single confirm capsule button or a two-button footer.
 * onCreateView inflates the frame and finds the views; onViewCreated then wires them, so it relies
 * on those fields being set first. Subclasses fill getContent, label the frame through setTitle
 * and supply the edited model through getPostDataModel. Confirming posts an UPDATE_POST_DATAMODEL
 * event with that model on the default EventBus and then dismisses. Cancel, back press and the
 * second footer button dismiss by default.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

import org.greenrobot.eventbus.EventBus;

/**
 * The base class of post dialog fragments like posting intro or product anything.
 */

public abstract class ECPostDialogFragment extends ECModalDialogFragment {

    /**
     * Bundle key under which subclasses store their PostDataModel argument.
     */
    public static final String KEY_DATA_MODEL = "KEY_EC_POST_DATA_MODEL";

    /**
     * These view fields have package access, so subclasses in this package, such as
     * ECPostIntroFragment, read mConfirmCb directly.
     */
    View mCancelView;
    CapsuleButton mConfirmCb;
    AucCapsuleButton mFooterConfirmBtn;
    AucCapsuleButton mFooterSecondBtn;
    private ViewGroup mContent;
    private View mFooter;
    private TextView mTitle;

    private void onCancelClicked(View v) {
        onCancelButtonClicked();
    }

    private void onConfirmClicked(View v) {
        onConfirmButtonClicked();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the post-dialog animation style on the dialog window's attributes; the window can
        // be null, so it is checked first.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.windowAnimations = R.style.Animation_ECAuction_Window_PostDialogFragment;
        }
    }

    protected void onCancelButtonClicked() {
        dismiss();
    }

    /**
     * Which button's activated state gates the confirm depends on the footer mode. For example, in
     * single-button mode with mConfirmCb not activated, a tap does nothing and the dialog stays
     * open.
     */
    protected void onConfirmButtonClicked() {
        // if it is not the state for two buttons, just handle confirm button event.
        if (((!this.isShowTwoButtonsFooter() && mConfirmCb.isActivated()) || (this.isShowTwoButtonsFooter() && mFooterConfirmBtn.isActivated()))) {
            EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.UPDATE_POST_DATAMODEL, getPostDataModel()));
            dismiss();
        }
    }

    @CallSuper
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press is routed to onCancelButtonClicked, so a subclass that overrides cancel also
        // takes over the back key.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                ECPostDialogFragment.this.onCancelButtonClicked();
            }
        };
    }

    @CallSuper
    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.auc_fragment_post_modal_base, container, false);

        mTitle = v.findViewById(R.id.tv_post_model_base_title);
        mContent = v.findViewById(R.id.vg_post_model_base_content);
        mConfirmCb = v.findViewById(R.id.cb_post_model_base_confirm);
        mCancelView = v.findViewById(R.id.iv_post_model_base_cancel);
        mFooter = v.findViewById(R.id.ll_post_model_base_footer);
        mFooterConfirmBtn = v.findViewById(R.id.btn_post_model_base_footer_confirm);
        mFooterSecondBtn = v.findViewById(R.id.btn_post_model_base_footer_second);

        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(mTitle);
        mCancelView.setOnClickListener(this::onCancelClicked);
        if (this.isShowTwoButtonsFooter()) {
            mConfirmCb.setVisibility(View.GONE);
            mFooter.setVisibility(View.VISIBLE);
            mFooterConfirmBtn.setOnClickListener(this::onFooterConfirmClicked);
            mFooterSecondBtn.setOnClickListener(this::onFooterSecondClicked);
        } else {
            // Enabled keeps the capsule clickable; whether a click actually confirms is decided by
            // its activated state, which is set through activateConfirmButton.
            mConfirmCb.setEnabled(true);
            mConfirmCb.setOnClickListener(this::onConfirmClicked);
        }
    }

    abstract public void setTitle(TextView mTitle);

    abstract public PostDataModel getPostDataModel();

    /**
     * Only the single capsule button is affected; the two-button footer's confirm button is not
     * touched here.
     */
    public void activateConfirmButton(boolean activate) {
        mConfirmCb.setActivated(activate);
    }

    public ViewGroup getContent() {
        return mContent;
    }

    /**
     * Defaults to single-button mode. This method is read both in onViewCreated and on every
     * confirm, so an override should return the same value for the fragment's whole life.
     */
    protected boolean isShowTwoButtonsFooter() {
        return false;
    }

    private void onFooterConfirmClicked(View view) {
        onConfirmButtonClicked();
    }

    private void onFooterSecondClicked(View view) {
        this.onFooterSecondButtonClicked();
    }

    protected void onFooterSecondButtonClicked() {
        dismiss();
    }
}
