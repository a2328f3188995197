/*
 * Shows a listing's spec options in a list inside a dialog fragment, acting as the view for
 * PostSpecPresenter. onCreate builds the presenter from the PostDataModel in the arguments, along
 * with a list adapter that shares that presenter. onViewCreated attaches this view, starts
 * presenting and wires up the RecyclerView. Footer buttons and dialog choices are forwarded to the
 * presenter, which answers through submitList, the button-status setters, the dialogs,
 * onSpecConfirmed and clearAllSpec. The presenter and adapter last until onDestroy, while the
 * binding and the RecyclerView's adapter link are dropped in onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.adapters.PostSpecListAdapter;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainPostSpecBinding;
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.ecauction.presenter.PostSpecPresenter;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.PostSpecView;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostSpecFragment extends ECPostDialogFragment implements PostSpecView {
    private static final String TAG = PostSpecFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must use these
     * same strings.
     */
    private static final String KEY_POST_DATA_MODEL = "key_post_data_model";
    private static final String KEY_IS_IN_EDIT_MODE = "key_is_in_edit_mode";

    private PostSpecPresenter mPresenter;
    private AucFragmentMainPostSpecBinding mBinding;
    /**
     * Taken from the binding in onViewCreated and used later by scrollToPosition and
     * onDestroyView.
     */
    RecyclerView mSpecRv;
    private PostSpecListAdapter mPostSpecListAdapter;

    /**
     * Puts the model and the edit flag into the arguments bundle, so they reach onCreate and are
     * kept if the system recreates the fragment.
     */
    @NonNull
    public static PostSpecFragment newInstance(@NonNull PostDataModel postDataModel, boolean isInEditMode) {
        PostSpecFragment postSpecFragment = new PostSpecFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_POST_DATA_MODEL, postDataModel);
        arguments.putBoolean(KEY_IS_IN_EDIT_MODE, isInEditMode);
        postSpecFragment.setArguments(arguments);
        return postSpecFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and adapter are built only when the arguments hold a model, and later
        // lifecycle methods call mPresenter directly, so this fragment is meant to be created
        // through newInstance.
        if (getArguments() != null) {
            PostDataModel postDataModel = getArguments().getParcelable(KEY_POST_DATA_MODEL);
            boolean isInEditMode = getArguments().getBoolean(KEY_IS_IN_EDIT_MODE, false);
            if (postDataModel != null) {
                mPresenter = new PostSpecPresenter(postDataModel);
                // The adapter gets the same presenter, so row actions reach it, and it shares the
                // base class's compositeDisposable for its subscriptions.
                mPostSpecListAdapter = new PostSpecListAdapter(isInEditMode, mPresenter, compositeDisposable);
            }
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is true, so this layout goes inside the base class's getContent()
        // container, and the root built by super.onCreateView is what gets returned.
        mBinding = AucFragmentMainPostSpecBinding.inflate(inflater, getContent(), true);

        return contentView;
    }

    @Override
    protected boolean isShowTwoButtonsFooter() {
        // Asks the base class for a footer with a second button, which onViewCreated labels as the
        // add-item button and which routes to onFooterSecondButtonClicked.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSpecRv = mBinding.rvMainpostSpec;

        // attachView comes before startPresenting, so the presenter already has a view to report
        // to when it begins.
        mPresenter.attachView(this);
        mPresenter.startPresenting();

        mSpecRv.setAdapter(mPostSpecListAdapter);

        mFooterSecondBtn.setText(getText(R.string.auc_mainpost_spec_norm_item_add));

        mSpecRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSpecRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Bottom spacing depends on the adapter's view type: type 1 rows get
                // common_space_8, type 0 rows get common_space_16, and any other type keeps the
                // default of zero.
                int viewType = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
                switch (viewType) {
                    case 1:
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.common_space_8);
                        break;

                    case 0:
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.common_space_16);
                        break;

                    default:
                        // do nothing
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view because it is created in onCreate. Clearing it here
        // releases the old RecyclerView's hold on it before the binding goes.
        mSpecRv.setAdapter(null);
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and detached here, not in onDestroyView, to match its creation
        // in onCreate and keep it across view recreation.
        mPresenter.stopPresenting();
        mPresenter.detachView();
        mPostSpecListAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onCancelButtonClicked() {
        // Back and cancel go to the presenter, which may answer with showBackDialog.
        mPresenter.onBackPressed();
    }

    @Override
    protected void onFooterSecondButtonClicked() {
        mPresenter.onAddSpecOptionButtonClicked();
    }

    @Override
    protected void onConfirmButtonClicked() {
        mPresenter.onConfirmButtonClicked();
    }

    @Override
    public void setTitle(@NonNull TextView tvView) {
        tvView.setText(R.string.auc_mainpost_spec_title);
    }

    @Override
    public void submitList(@NonNull List<Object> list) {
        if (mPostSpecListAdapter != null) {
            mPostSpecListAdapter.submitList(list);
        }
    }

    @Override
    public void setAddSpecOptionButtonStatus(boolean isEnabled) {
        // Only the activated state changes, which affects appearance through state-based
        // drawables. The button stays clickable, and its clicks still reach the presenter.
        mFooterSecondBtn.setActivated(isEnabled);
    }

    @Override
    public void setConfirmButtonStatus(boolean isEnabled) {
        mFooterConfirmBtn.setActivated(isEnabled);
    }

    @Override
    public void showBackDialog() {
        // Confirm closes both the dialog and this fragment, while cancel closes only the dialog.
        // The dialog is shown in the child fragment manager under TAG.
        DialogueFactory.newDialogueBuilderInstance(requireContext())
                .setTitle(getString(R.string.auc_mainpost_spec_back_dialog_title))
                .setPositiveButtonText(getString(R.string.auc_btn_confirm))
                .setNegativeButtonText(getString(R.string.auc_btn_cancel))
                .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                    @Override
                    public void onPositiveButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                        PostSpecFragment.this.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog dialog) {
                        // do nothing
                    }
                })
                .build()
                .show(getChildFragmentManager(), TAG);
    }

    @Override
    public void scrollToPosition(int position) {
        // Scrolls with animation instead of jumping to the position.
        mSpecRv.smoothScrollToPosition(position);
    }

    @Override
    public void onSpecConfirmed() {
        // Calls the superclass's confirm handling directly. Calling this class's own
        // onConfirmButtonClicked would send the event back to the presenter.
        super.onConfirmButtonClicked();
    }

    @NonNull
    @Override
    public PostDataModel getPostDataModel() {
        return mPresenter.getPostDataModel();
    }

    @Override
    public void clearAllSpec() {
        // Posts the presenter's current model on the default EventBus as UPDATE_POST_DATAMODEL, so
        // subscribers get the cleared data before this fragment closes.
        EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.UPDATE_POST_DATAMODEL, getPostDataModel()));
        dismiss();
    }

    @Override
    public void showClearAllDialog() {
        DialogueFactory.newDialogueBuilderInstance(requireContext())
                .setTitle(getString(R.string.auc_mainpost_spec_clear_all_dialog_title))
                .setPositiveButtonText(getString(R.string.auc_btn_confirm))
                .setNegativeButtonText(getString(R.string.auc_btn_cancel))
                .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                    @Override
                    public void onPositiveButtonClicked(Dialog dialog) {
                        // The presenter is told about the confirmed clear before the dialog
                        // closes. The presenter may then call clearAllSpec, which dismisses this
                        // fragment.
                        mPresenter.onClearAllSpecOptionConfirmed();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog dialog) {
                        // do nothing
                    }
                })
                .build()
                .show(getChildFragmentManager(), TAG);
    }

    @Override
    public void showEditModeDialog() {
        // An information dialog with a single positive button, which only closes itself.
        DialogueFactory.newDialogueBuilderInstance(requireContext())
                .setTitle(getString(R.string.auc_mainpost_spec_edit_mode_dialog_title))
                .setPositiveButtonText(getString(R.string.auc_btn_i_know))
                .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                    @Override
                    public void onPositiveButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClicked(Dialog dialog) {
                        // do nothing
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog dialog) {
                        // do nothing
                    }
                })
                .build()
                .show(getChildFragmentManager(), TAG);
    }

    @Override
    public void showToast(@StringRes int messageResId) {
        // Resolves the string resource and shows it through ToastUtils.
        ToastUtils.showToast(messageResId);
    }
}
