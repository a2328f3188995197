/*
 * Shows a modal dialog where the user picks one live category from radio buttons built at runtime,
 * as the passive view of LivePostCategorySelectPresenter. The previously chosen category travels
 * in the arguments bundle and is handed to the presenter in onCreate. The view attaches and starts
 * the presenter in onViewCreated, then stops and detaches it in onDestroyView. The presenter fills
 * the options through updateCategories, preselects one through setSelectedOption and toggles the
 * confirm button, while checked changes flow back through onOptionCheckedChanged. On confirm, the
 * presenter calls onSelectedLiveCategoryConfirmed, which passes the result to the parent fragment
 * and closes the dialog.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLivePostCategorySelectionBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory;
import com.yahoo.mobile.client.android.ecauction.presenter.LivePostCategorySelectPresenter;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.view.LivePostCategorySelectView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public class LivePostCategorySelectFragment
        extends ECModalDialogFragment
        implements LivePostCategorySelectView, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = LivePostCategorySelectFragment.class.getSimpleName();

    private static final String KEY_PREV_LIVE_CATEGORY = "live_category_key_prev_category";

    private LivePostCategorySelectPresenter mPresenter;
    RadioGroup mCategoryOptionGroup;
    ImageView mCancelIv;
    CapsuleButton mConfirmCb;

    private AucFragmentLivePostCategorySelectionBinding mBinding;

    public static LivePostCategorySelectFragment newInstance(
            @Nullable ECLiveCategory prevLiveCategory) {
        LivePostCategorySelectFragment fragment = new LivePostCategorySelectFragment();
        Bundle args = new Bundle();
        // When there is no previous category the key is left out, so getParcelable in onCreate
        // yields null and the presenter starts without a selection.
        if (prevLiveCategory != null) {
            args.putParcelable(KEY_PREV_LIVE_CATEGORY, prevLiveCategory);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // checkId is the view id of the checked button, which updateCategories set to the
        // category's SparseArray key, so the presenter receives the category key directly.
        mPresenter.onOptionCheckedChanged(checkId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ECLiveCategory prevLiveCategory = getArguments() == null
                ? null : getArguments().getParcelable(KEY_PREV_LIVE_CATEGORY);
        mPresenter = new LivePostCategorySelectPresenter(prevLiveCategory);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = AucFragmentLivePostCategorySelectionBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // This reverses the attach-then-start order of onViewCreated, and it runs before the view
        // fields below are cleared.
        mPresenter.stopPresenting();
        mPresenter.detachView();
        mCategoryOptionGroup = null;
        mCancelIv = null;
        mConfirmCb = null;
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onSelectedLiveCategoryConfirmed(@Nullable ECLiveCategory category) {
        // Only a parent fragment that implements EventListener hears about the choice; under any
        // other host the choice is dropped, but the dialog still dismisses.
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onLiveCategoryConfirmed(category);
        }
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCategoryOptionGroup = mBinding.categoryOptionGroup;
        mCancelIv = mBinding.ivCancel;
        mConfirmCb = mBinding.confirmButton;
        compositeDisposable.add(
            FastClickUtils.fastClicks(mCancelIv)
                .subscribe(this::onCancelClicked));
        compositeDisposable.add(
            FastClickUtils.fastClicks(mConfirmCb)
                .subscribe(this::onConfirmClicked));

        // The presenter is attached only after the three view fields are bound, so view calls such
        // as updateCategories find mCategoryOptionGroup set.
        mPresenter.attachView(this);
        mPresenter.startPresenting();
    }

    @Override
    public void setConfirmButtonActivated(boolean activate) {
        // Enabled and activated are set together, so an inactive button both ignores taps and
        // shows its inactive look.
        mConfirmCb.setEnabled(activate);
        mConfirmCb.setActivated(activate);
    }

    @Override
    public void setSelectedOption(int categoryId) {
        // The id is a category key; if no button has that id, the call does nothing.
        RadioButton radioButton = mCategoryOptionGroup.findViewById(categoryId);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        ErrorHandleUtils.errorHandling(throwable, getActivity(), TAG);
    }

    @Override
    public void updateCategories(@NonNull SparseArray<ECLiveCategory> categories) {
        Context context = getContext();
        // Without a context the fragment is detached, so no options are built and showError
        // receives a null throwable.
        if (context == null) {
            showError(null);
            return;
        }
        RadioGroup.LayoutParams optionParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(
                        R.dimen.auc_live_post_category_option_height));
        int paddingWidth = getResources().getDimensionPixelSize(R.dimen.auc_common_padding);
        int textSize = getResources().getDimensionPixelSize(
                R.dimen.common_font_size_14sp);
        // The theme attribute is resolved with references followed, and its data is used as the
        // text colour.
        TypedValue themeConfig = new TypedValue();
        context.getTheme()
                .resolveAttribute(R.attr.aucTextPrimary, themeConfig, true);
        int textColor = themeConfig.data;
        for (int i = 0; i < categories.size(); i++) {
            ECLiveCategory category = categories.valueAt(i);
            // A null entry gets no button, so its key can never be checked.
            if (category == null) {
                continue;
            }
            int id = categories.keyAt(i);
            RadioButton radioButton = new RadioButton(getContext());
            // Example: the key 5 becomes button id 5, so checking it calls
            // onOptionCheckedChanged(5), and setSelectedOption(5) finds it.
            radioButton.setId(id);
            radioButton.setText(category.getName());
            radioButton.setLayoutParams(optionParams);
            radioButton.setTextColor(textColor);
            // The size is given in pixels because getDimensionPixelSize already converted the sp
            // dimension; the default unit would scale it a second time.
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The standard radio circle is removed, and the selector drawable in the right slot
            // shows the checked state instead.
            radioButton.setButtonDrawable(null);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.auc_icon_radiobutton_selector),
                    null);
            radioButton.setPadding(paddingWidth, 0, paddingWidth, 0);
            mCategoryOptionGroup.addView(radioButton);
        }
        // The listener is set after the loop, so building the options fires no callbacks. Buttons
        // are only appended here; the group is never cleared first.
        mCategoryOptionGroup.setOnCheckedChangeListener(this);
    }

    private void onCancelClicked(Object object) throws Exception {
        dismiss();
    }

    private void onConfirmClicked(Object object) throws Exception {
        mPresenter.onConfirmButtonClicked();
    }

    public interface EventListener {
        void onLiveCategoryConfirmed(@Nullable ECLiveCategory category);
    }

}
