package com.yahoo.mobile.client.android.ecauction.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;

import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentDeliverySimplifyBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting;
import com.yahoo.mobile.client.android.ecauction.models.ECShipping;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.ecauction.presenter.ShippingFragmentPresenter;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.util.ECShippingHelper;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils;
import com.yahoo.mobile.client.android.ecauction.view.ShippingFragmentView;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

public class ECDeliveryPickerFragment extends ECPostDialogFragment
        implements ShippingFragmentView {

    /**
     * Log tag passed to LogErrorConsumer, so errors from the all-store description stream are
     * logged under this name.
     */
    private static final String TAG = "ECDeliveryPickerFragment";

    /**
     * Argument key for the ECAllStoreSetting parcelable; newInstance and onCreate must use the
     * same key.
     */
    private static final String KEY_ALL_STORE_SETTING = "KEY_EC_ALL_STORE_SETTING";

    /**
     * Base expand duration in milliseconds. The single-time panel uses it as is, and the all-store
     * panel scales it by the ratio of the two measured heights.
     */
    private static final int ANIMATION_EXPAND_TIME = 400;

    /**
     * Layout views copied from mBinding in onViewCreated and set to null again in onDestroyView,
     * so they are only usable while the view exists.
     */
    ViewGroup mDeliveryAnnouncementVg;
    ImageView mAnnounceCloseIv;
    TextView mDeliveryAnnouncementTv;
    CardView mAllStoreCardView;
    LinearLayout mAllStoreSettingRow;
    LinearLayout mAllStoreSettingDetailContainer;
    TextView mAllStoreSettingDetailDesc;
    View mAllStoreSettingDivider;
    LinearLayout mSingleTimeSettingRow;
    LinearLayout mSingleTimeSettingDetail;
    View mSingleTimeSettingDivider;
    /**
     * Root views of the included delivery row layouts. Row clicks are routed to onHandleClick, and
     * their activated state is the row's "emphasized" look.
     */
    LinearLayout mPostDeliveryRow, mHomeDeliveryRow, mLowTempDeliveryRow;
    RelativeLayout mFamilyMartDeliveryRow, mHiLifeDeliveryRow, mSevenElevenDeliveryRow, mPostCodDeliveryRow;
    LinearLayout mIslandDeliveryRow, mOverseasDeliveryRow, mHeavyDeliveryRow, mInPersonDeliveryRow;

    /**
     * Root view returned by the base dialog's onCreateView. It is made focusable so that focus can
     * be moved off a price field onto it.
     */
    private View mWrapperView;
    /**
     * Error banner attached to mWrapperView. It is null before onCreateView and after
     * onDestroyView, which is why the alert methods null-check it.
     */
    private MessageAlertUtils mAlertUtils;
    private ShippingFragmentPresenter mPresenter;

    private PostDataModel mPostDataModel;
    /**
     * Holds the RxBinding subscriptions for rows and spec toggles. It is cleared rather than
     * disposed in onDestroyView, so it can still accept subscriptions if the view is created
     * again.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private AucFragmentDeliverySimplifyBinding mBinding;
    private ECAllStoreSetting mAllStoreSetting;

    /**
     * Row checkboxes, looked up inside each row only when the presenter calls the matching init
     * method. A row the presenter never initialises leaves its field null.
     */
    private CheckBox mPostDeliveryCheckBox,
            mHomeDeliveryCheckBox,
            mLowTempDeliveryCheckBox,
            mFamilyMartCheckBox,
            mHiLifeCheckBox,
            mSevenElevenCheckBox,
            mPostCodCheckBox,
            mIslandDeliveryCheckBox,
            mOverseasDeliveryCheckBox,
            mHeavyDeliveryCheckBox,
            mInPersonDeliveryCheckBox;

    /**
     * Price fields, looked up together with the checkboxes. The presenter keys their values by the
     * row's string resource id, not by the field.
     */
    private EditText mPostDeliveryEditText,
            mHomeDeliveryEditText,
            mLowTempDeliveryEditText,
            mFamilyMartEditText,
            mHiLifeEditText,
            mSevenElevenEditText,
            mPostCodEditText,
            mIslandDeliveryEditText,
            mOverseasDeliveryEditText,
            mHeavyDeliveryEditText,
            mInPersonDeliveryEditText;

    /**
     * Measured height of the all-store detail container. It stays 0 until the first non-zero
     * layout pass, and it is the target of the all-store expand animation.
     */
    private int mAllStoreSettingDetailHeight = 0;

    /**
     * Measured height of the single-time detail panel. It is the single-time animation target and
     * the divisor for the all-store animation duration, so a value of 0 disables the all-store
     * animation.
     */
    private int mSingleTimeSettingDetailHeight = 0;

    /**
     * Spec label views of the rows that have an expandable spec. Their activated flag records
     * whether the matching detail view is shown.
     */
    private TextView mFamilyMartSpec, mHiLifeSpec, mPostCodSpec, mSevenElevenSpec;

    private TextView mFamilyMartSpecDetail, mHiLifeSpecDetail, mPostCodSpecDetail, mSevenElevenSpecDetail;

    /**
     * Theme colours resolved once in onCreate and used by the span builders, so those builders
     * must not run before onCreate.
     */
    private int colorTextPrimary;
    private int colorTextSecondary;
    private InputMethodManager mInputMethodManager;

    /**
     * Creates the fragment with both models in its arguments. onCreate reads them back with
     * getArguments(), so the fragment depends on being created here or receiving an equivalent
     * bundle.
     */
    public static ECDeliveryPickerFragment newInstance(@NonNull ECAllStoreSetting allStoreSetting,
            @NonNull PostDataModel postDataModel) {
        ECDeliveryPickerFragment fragment = new ECDeliveryPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ALL_STORE_SETTING, allStoreSetting);
        // This literal key must match the one read in onCreate.
        bundle.putParcelable("KEY_EC_POST_DATA_MODEL", postDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Single-time-only mode: hides the all-store card and both mode header rows, leaving only the
     * single-time detail panel visible.
     */
    @Override
    public void setSingleTimeShippingOnly() {
        mAllStoreCardView.setVisibility(View.GONE);
        mAllStoreSettingRow.setVisibility(View.GONE);
        mAllStoreSettingDetailContainer.setVisibility(View.GONE);
        mSingleTimeSettingRow.setVisibility(View.GONE);

        // Zeroes the margins of the detail panel, which otherwise sits under the now-hidden header
        // row, so it lines up with the top and edges of the content.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSingleTimeSettingDetail
                .getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mSingleTimeSettingDetail.setLayoutParams(layoutParams);
    }

    @Override
    public void showDeliveryAnnouncement(String deliveryAnnouncementText) {
        mDeliveryAnnouncementVg.setVisibility(View.VISIBLE);
        mDeliveryAnnouncementTv.setText(deliveryAnnouncementText);
    }

    @Override
    public void hideDeliveryAnnouncement() {
        mDeliveryAnnouncementVg.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(TextView titleTextView) {
        titleTextView.setText(R.string.auc_delivery_header);
    }

    @Override
    public PostDataModel getPostDataModel() {
        return mPostDataModel;
    }

    /**
     * Moves focus to the focusable wrapper, which takes it off any price field and so fires that
     * field's focus-lost handler and hides the keyboard.
     */
    @Override
    public void requestFocusOnWrapperView() {
        mWrapperView.requestFocus();
    }

    @Override
    public boolean isLowTempDeliveryChecked() {
        return mLowTempDeliveryCheckBox != null && mLowTempDeliveryCheckBox.isChecked();
    }

    @Override
    public void displayPostDelivery() {
        mPostDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayHomeDelivery() {
        mHomeDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayLowTempDelivery() {
        mLowTempDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayFamilyMartDelivery() {
        mFamilyMartDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayHiLifeDelivery() {
        mHiLifeDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displaySevenElevenDelivery() {
        mSevenElevenDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayPostCodDelivery() {
        mPostCodDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayIslandDelivery() {
        mIslandDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayOverseasDelivery() {
        mOverseasDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayHeavyDelivery() {
        mHeavyDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayInPersonDelivery() {
        mInPersonDeliveryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAllStoreRowDetail() {
        mCompositeDisposable.add(Observable
                .just(mAllStoreSetting)
                .filter(
                        allStoreSetting -> !ArrayUtils.isEmpty(allStoreSetting.getShipping()))
                .flatMap(allStoreSetting -> Observable.fromIterable(allStoreSetting.getShipping()))
                .filter(ecShipping -> ecShipping.getType() != null
                        && ECShippingHelper.getShippingTypeRidOfTitle(
                        ecShipping.getType()) > 0
                        && ecShipping.getRule() != null
                        && ecShipping.isAllowed()
                        && ecShipping.isPreferred())
                .filter(ecShipping -> (!".shc".equals(ecShipping.getType().getId())
                                || FeatureControlUtils.isEnableHiLife())
                )
                .map(this::buildShippingDescription)
                .reduce((builder, builder2) -> {
                    if (builder == null) {
                        return builder2;
                    }
                    return builder.append("\n").append(
                            builder2);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAllStoreDescription,
                        new LogErrorConsumer(TAG)));
    }

    @Override
    public void collapseAllStoreSettingAfterMeasureContainerHeight() {
        RxView.globalLayouts(mAllStoreSettingDetailContainer)
                .map(this::getAllStoreDetailHeight)
                .filter(height -> height > 0)
                .take(1)
                .subscribe(this::onAllStoreHeightMeasured);
    }

    @Override
    public void collapseSingleTimeSettingAfterMeasureHeight() {
        RxView.globalLayouts(mSingleTimeSettingDetail)
                .map(this::getSingleTimeDetailHeight)
                .filter(height -> height > 0)
                .take(1)
                .subscribe(this::onSingleTimeHeightMeasured);
    }

    @Override
    public void measureSingleTimeSettingContainerHeight() {
        RxView.globalLayouts(mSingleTimeSettingDetail)
                .map(this::getSingleTimeDetailHeightAfterLayout)
                .filter(height -> height > 0)
                .take(1)
                .subscribe(this::recordSingleTimeDetailHeight);
    }

    @Override
    public void measureAllStoreSettingContainerHeight() {
        RxView.globalLayouts(mAllStoreSettingDetailContainer)
                .map(this::getAllStoreDetailHeightAfterLayout)
                .filter(height -> height > 0)
                .take(1)
                .subscribe(this::recordAllStoreDetailHeight);
    }

    @Override
    public void setConfirmButtonEnabled(boolean enabled) {
        activateConfirmButton(enabled);
    }

    @Override
    public void setAllStoreSettingActivated(boolean activated) {
        mAllStoreSettingRow.setActivated(activated);
        mAllStoreSettingDivider.setVisibility(activated ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSingleTimeSettingActivated(boolean activated) {
        mSingleTimeSettingRow.setActivated(activated);
        mSingleTimeSettingDivider.setVisibility(activated ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPostDeliveryPrice(@NonNull String price) {
        mPostDeliveryEditText.setText(price);
    }

    @Override
    public void setPostDeliveryChecked(boolean checked) {
        mPostDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setPostDeliveryEmphasized(boolean emphasized) {
        mPostDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setHomeDeliveryPrice(@NonNull String price) {
        mHomeDeliveryEditText.setText(price);
    }

    @Override
    public void setHomeDeliveryChecked(boolean checked) {
        mHomeDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setHomeDeliveryEmphasized(boolean emphasized) {
        mHomeDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setLowTempDeliveryPrice(@NonNull String price) {
        mLowTempDeliveryEditText.setText(price);
    }

    @Override
    public void setLowTempDeliveryChecked(boolean checked) {
        mLowTempDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setLowTempDeliveryEmphasized(boolean emphasized) {
        mLowTempDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setFamilyMartDeliveryPrice(@NonNull String price) {
        mFamilyMartEditText.setText(price);
    }

    @Override
    public void setFamilyMartDeliveryChecked(boolean checked) {
        mFamilyMartCheckBox.setChecked(checked);
    }

    @Override
    public void setFamilyMartDeliveryEmphasized(boolean emphasized) {
        mFamilyMartDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setHiLifeDeliveryPrice(@NonNull String price) {
        mHiLifeEditText.setText(price);
    }

    @Override
    public void setHiLifeDeliveryChecked(boolean checked) {
        mHiLifeCheckBox.setChecked(checked);
    }

    @Override
    public void setHiLifeDeliveryEmphasized(boolean emphasized) {
        mHiLifeDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setSevenElevenDeliveryPrice(@NonNull String price) {
        mSevenElevenEditText.setText(price);
    }

    @Override
    public void setSevenElevenDeliveryChecked(boolean checked) {
        mSevenElevenCheckBox.setChecked(checked);
    }

    @Override
    public void setSevenElevenDeliveryEmphasized(boolean emphasized) {
        mSevenElevenDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setPostCodDeliveryPrice(@NonNull String price) {
        mPostCodEditText.setText(price);
    }

    @Override
    public void setPostCodDeliveryChecked(boolean checked) {
        mPostCodCheckBox.setChecked(checked);
    }

    @Override
    public void setPostCodDeliveryEmphasized(boolean emphasized) {
        mPostCodDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setIslandDeliveryPrice(@NonNull String price) {
        mIslandDeliveryEditText.setText(price);
    }

    @Override
    public void setIslandDeliveryChecked(boolean checked) {
        mIslandDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setIslandDeliveryEmphasized(boolean emphasized) {
        mIslandDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setOverseasDeliveryPrice(@NonNull String price) {
        mOverseasDeliveryEditText.setText(price);
    }

    @Override
    public void setOverseasDeliveryChecked(boolean checked) {
        mOverseasDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setOverseasDeliveryEmphasized(boolean emphasized) {
        mOverseasDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setHeavyDeliveryPrice(@NonNull String price) {
        mHeavyDeliveryEditText.setText(price);
    }

    @Override
    public void setHeavyDeliveryChecked(boolean checked) {
        mHeavyDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setHeavyDeliveryEmphasized(boolean emphasized) {
        mHeavyDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void setInPersonDeliveryPrice(@NonNull String price) {
        mInPersonDeliveryEditText.setText(price);
    }

    @Override
    public void setInPersonDeliveryChecked(boolean checked) {
        mInPersonDeliveryCheckBox.setChecked(checked);
    }

    @Override
    public void setInPersonDeliveryEmphasized(boolean emphasized) {
        mInPersonDeliveryRow.setActivated(emphasized);
    }

    @Override
    public void hideAlertMessage() {
        if (mAlertUtils != null) {
            mAlertUtils.hide();
        }
    }

    @Override
    public void showAlertMessage(@NonNull String message) {
        // Skips the call when the banner already holds the same text, so repeated validation with
        // an unchanged message does not show it again.
        if (mAlertUtils != null && !mAlertUtils.getContent().equals(message)) {
            mAlertUtils.show(message);
        }
    }

    @Override
    public void initPostDelivery() {
        TextView deliveryItemTextView = mPostDeliveryRow.findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_post);
        mPostDeliveryCheckBox = mPostDeliveryRow.findViewById(R.id.delivery_item_checkbox);
        mPostDeliveryEditText = mPostDeliveryRow.findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mPostDeliveryEditText)
                .subscribe(this::onPostFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mPostDeliveryCheckBox)
                .subscribe(this::onPostCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mPostDeliveryEditText)
                .subscribe(this::onPostTextChanged));
    }

    @Override
    public void initHomeDelivery() {

        TextView deliveryItemTextView = mHomeDeliveryRow.findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_home);
        mHomeDeliveryCheckBox = mHomeDeliveryRow.findViewById(R.id.delivery_item_checkbox);
        mHomeDeliveryEditText = mHomeDeliveryRow.findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mHomeDeliveryEditText)
                .subscribe(this::onHomeFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mHomeDeliveryCheckBox)
                .subscribe(this::onHomeCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mHomeDeliveryEditText)
                .subscribe(this::onHomeTextChanged));
    }

    @Override
    public void initLowTempDelivery() {
        TextView deliveryItemTextView = mLowTempDeliveryRow.findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_low_temp);
        mLowTempDeliveryCheckBox = mLowTempDeliveryRow.findViewById(R.id.delivery_item_checkbox);
        mLowTempDeliveryEditText = mLowTempDeliveryRow.findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mLowTempDeliveryEditText)
                .subscribe(this::onLowTempFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mLowTempDeliveryCheckBox)
                .subscribe(this::onLowTempCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mLowTempDeliveryEditText)
                .subscribe(this::onLowTempTextChanged));
    }

    @Override
    public void initFamilyMartDeliveryDesc() {
        TextView deliveryItemTextView = mFamilyMartDeliveryRow.findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_fami);
        mFamilyMartCheckBox = mFamilyMartDeliveryRow.findViewById(R.id.delivery_item_checkbox);
        mFamilyMartEditText = mFamilyMartDeliveryRow.findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mFamilyMartEditText)
                .subscribe(this::onFamilyMartFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mFamilyMartCheckBox)
                .subscribe(this::onFamilyMartCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mFamilyMartEditText)
                .subscribe(this::onFamilyMartTextChanged));
    }

    /**
     * Labels the spec toggle as collapsed (activated false) and flips the detail view on each
     * click that FastClickUtils lets through.
     */
    @Override
    public void initFamilyMartDeliverySpecDesc() {

        mFamilyMartSpec = mFamilyMartDeliveryRow.findViewById(R.id.delivery_item_spec);
        mFamilyMartSpec.setText(R.string.auc_delivery_mart_spec);
        mFamilyMartSpec.setActivated(false);

        mCompositeDisposable.add(FastClickUtils.fastClicks(mFamilyMartSpec)
                .subscribe(this::toggleFamilyMartSpec));
    }

    @Override
    public void initFamilyMartDeliverySpecDetail() {
        mFamilyMartSpecDetail = mFamilyMartDeliveryRow.findViewById(R.id.delivery_item_spec_detail);
        mFamilyMartSpecDetail.setText(getCvsDeliverySpecDetailSpannableString(
                mFamilyMartSpecDetail.getContext()));
    }

    @Override
    public void initHiLifeDeliveryDesc() {
        TextView deliveryItemTextView = mHiLifeDeliveryRow.findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_hilife);
        mHiLifeCheckBox = mHiLifeDeliveryRow.findViewById(R.id.delivery_item_checkbox);
        mHiLifeEditText = mHiLifeDeliveryRow.findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mHiLifeEditText)
                .subscribe(this::onHiLifeFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mHiLifeCheckBox)
                .subscribe(this::onHiLifeCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mHiLifeEditText)
                .subscribe(this::onHiLifeTextChanged));
    }

    @Override
    public void initHiLifeDeliverySpecDesc() {
        mHiLifeSpec = mHiLifeDeliveryRow.findViewById(R.id.delivery_item_spec);
        mHiLifeSpec.setText(R.string.auc_delivery_mart_spec);
        // Uses the same spec label string as the FamilyMart row; only the detail text differs for
        // this row.
        mHiLifeSpec.setActivated(false);
        mCompositeDisposable.add(FastClickUtils.fastClicks(mHiLifeSpec)
                .subscribe(this::toggleHiLifeSpec));
    }

    @Override
    public void initHiLifeDeliverySpecDetail() {
        mHiLifeSpecDetail = mHiLifeDeliveryRow.findViewById(R.id.delivery_item_spec_detail);
        mHiLifeSpecDetail.setText(
                getHiLifeSpecDetailSpannableString(mHiLifeSpecDetail.getContext()));
    }

    @Override
    public void initSevenElevenDeliveryDesc() {
        TextView deliveryItemTextView = mSevenElevenDeliveryRow
                .findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_seven);
        mSevenElevenCheckBox = mSevenElevenDeliveryRow
                .findViewById(R.id.delivery_item_checkbox);
        mSevenElevenEditText = mSevenElevenDeliveryRow
                .findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mSevenElevenEditText)
                .subscribe(this::onSevenElevenFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mSevenElevenCheckBox)
                .subscribe(this::onSevenElevenCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mSevenElevenEditText)
                .subscribe(this::onSevenElevenTextChanged));
    }

    @Override
    public void initSevenElevenDeliverySpecDesc() {
        mSevenElevenSpec = mSevenElevenDeliveryRow
                .findViewById(R.id.delivery_item_spec);
        mSevenElevenSpec.setText(R.string.auc_delivery_mart_spec);
        mSevenElevenSpec.setActivated(false);

        mCompositeDisposable.add(FastClickUtils.fastClicks(mSevenElevenSpec)
                .subscribe(this::toggleSevenElevenSpec));
    }

    @Override
    public void initSevenElevenDeliverySpecDetail() {
        mSevenElevenSpecDetail = mSevenElevenDeliveryRow
                .findViewById(R.id.delivery_item_spec_detail);
        // The CVS span builder reads its string from the fragment's resources, so the context
        // passed here does not affect the result.
        mSevenElevenSpecDetail.setText(
                getCvsDeliverySpecDetailSpannableString(requireContext()));
    }

    @Override
    public void initPostCodDeliveryDesc() {
        TextView deliveryItemTextView = mPostCodDeliveryRow
                .findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_postcod);
        mPostCodCheckBox = mPostCodDeliveryRow
                .findViewById(R.id.delivery_item_checkbox);
        mPostCodEditText = mPostCodDeliveryRow
                .findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mPostCodEditText)
                .subscribe(this::onPostCodFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mPostCodCheckBox)
                .subscribe(this::onPostCodCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mPostCodEditText)
                .subscribe(this::onPostCodTextChanged));
    }

    @Override
    public void initPostCodDeliverySpecDesc() {
        mPostCodSpec = mPostCodDeliveryRow
                .findViewById(R.id.delivery_item_spec);
        mPostCodSpec.setText(R.string.auc_delivery_postcod_spec);
        mPostCodSpec.setActivated(false);

        mCompositeDisposable.add(FastClickUtils.fastClicks(mPostCodSpec)
                .subscribe(this::togglePostCodSpec));
    }

    @Override
    public void initPostCodDeliverySpecDetail() {
        mPostCodSpecDetail = mPostCodDeliveryRow
                .findViewById(R.id.delivery_item_spec_detail);
        mPostCodSpecDetail.setText(getPostCodDeliverySpecDetailSpannableString(
                mPostCodSpecDetail.getContext()));
    }

    @Override
    public void initIslandDelivery() {
        TextView deliveryItemTextView = mIslandDeliveryRow
                .findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_island);
        mIslandDeliveryCheckBox = mIslandDeliveryRow
                .findViewById(R.id.delivery_item_checkbox);
        mIslandDeliveryEditText = mIslandDeliveryRow
                .findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mIslandDeliveryEditText)
                .subscribe(this::onIslandFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mIslandDeliveryCheckBox)
                .subscribe(this::onIslandCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mIslandDeliveryEditText)
                .subscribe(this::onIslandTextChanged));
    }

    @Override
    public void initOverseasDelivery() {
        TextView deliveryItemTextView = mOverseasDeliveryRow
                .findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_overseas);
        mOverseasDeliveryCheckBox = mOverseasDeliveryRow
                .findViewById(R.id.delivery_item_checkbox);
        mOverseasDeliveryEditText = mOverseasDeliveryRow
                .findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mOverseasDeliveryEditText)
                .subscribe(this::onOverseasFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mOverseasDeliveryCheckBox)
                .subscribe(this::onOverseasCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mOverseasDeliveryEditText)
                .subscribe(this::onOverseasTextChanged));
    }

    @Override
    public void initHeavyDelivery() {
        TextView deliveryItemTextView = mHeavyDeliveryRow
                .findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_heavy);
        mHeavyDeliveryCheckBox = mHeavyDeliveryRow
                .findViewById(R.id.delivery_item_checkbox);
        mHeavyDeliveryEditText = mHeavyDeliveryRow
                .findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mHeavyDeliveryEditText)
                .subscribe(this::onHeavyFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mHeavyDeliveryCheckBox)
                .subscribe(this::onHeavyCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mHeavyDeliveryEditText)
                .subscribe(this::onHeavyTextChanged));
    }

    @Override
    public void initInPersonDelivery() {
        TextView deliveryItemTextView = mInPersonDeliveryRow
                .findViewById(R.id.delivery_item_desc);
        deliveryItemTextView.setText(R.string.auc_delivery_in_person);
        mInPersonDeliveryCheckBox = mInPersonDeliveryRow
                .findViewById(R.id.delivery_item_checkbox);
        mInPersonDeliveryEditText = mInPersonDeliveryRow
                .findViewById(R.id.delivery_item_price);

        mCompositeDisposable.add(RxView.focusChanges(mInPersonDeliveryEditText)
                .subscribe(this::onInPersonFocusChanged));
        mCompositeDisposable.add(RxCompoundButton.checkedChanges(mInPersonDeliveryCheckBox)
                .subscribe(this::onInPersonCheckedChanged));
        mCompositeDisposable.add(RxTextView.textChanges(mInPersonDeliveryEditText)
                .subscribe(this::onInPersonTextChanged));
    }

    @Override
    protected void onConfirmButtonClicked() {
        if (mPresenter.reachedMaxTypeCountWhenSingleTimeShipping()) {
            showAlertMessage(getString(R.string.auc_delivery_alert_max_delivery));
            return;
        }
        super.onConfirmButtonClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs the bundle that
        // newInstance sets.
        mAllStoreSetting = getArguments().getParcelable(KEY_ALL_STORE_SETTING);
        mPostDataModel = getArguments().getParcelable("KEY_EC_POST_DATA_MODEL");
        // The presenter exists from onCreate onward but receives its view only in onViewCreated,
        // so it must not call view methods before then.
        mPresenter = new ShippingFragmentPresenter(mAllStoreSetting, mPostDataModel);
        mInputMethodManager = (InputMethodManager) requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Resolved from the theme once and reused by every span builder in this class.
        colorTextPrimary = StyledAttrsKt.getStyledAttrs(requireContext())
                .getColor(R.attr.aucTextPrimary);
        colorTextSecondary = StyledAttrsKt.getStyledAttrs(requireContext())
                .getColor(R.attr.aucTextSecondary);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The base class supplies the dialog shell; this fragment's layout is inflated separately
        // and added to the shell's content container.
        mWrapperView = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = AucFragmentDeliverySimplifyBinding.inflate(getLayoutInflater());
        getContent().addView(mBinding.getRoot());

        // Focusable in touch mode so requestFocusOnWrapperView can take focus away from a price
        // field.
        mWrapperView.setFocusable(true);
        mWrapperView.setFocusableInTouchMode(true);

        // set up message alert utils
        mAlertUtils = new MessageAlertUtils();
        // The error banner is attached to the wrapper with a 0 argument and shows only error-style
        // messages.
        mAlertUtils.attachToView(mWrapperView, 0);
        mAlertUtils.setType(MessageAlertUtils.Type.ERROR);

        return mWrapperView;
    }

    @Override
    public void onDestroyView() {
        // Disposes the row, spec and announcement subscriptions before the views they observe are
        // released. The measuring streams are not in this container and end through take(1)
        // instead.
        mCompositeDisposable.clear();
        mAlertUtils = null;
        mDeliveryAnnouncementVg = null;
        mDeliveryAnnouncementTv = null;
        mAnnounceCloseIv = null;
        mAllStoreCardView = null;
        mAllStoreSettingRow = null;
        mAllStoreSettingDetailContainer = null;
        mAllStoreSettingDetailDesc = null;
        mAllStoreSettingDivider = null;
        mSingleTimeSettingRow = null;
        mSingleTimeSettingDetail = null;
        mSingleTimeSettingDivider = null;
        mPostDeliveryRow = null;
        mHomeDeliveryRow = null;
        mLowTempDeliveryRow = null;
        mFamilyMartDeliveryRow = null;
        mHiLifeDeliveryRow = null;
        mSevenElevenDeliveryRow = null;
        mPostCodDeliveryRow = null;
        mIslandDeliveryRow = null;
        mOverseasDeliveryRow = null;
        mHeavyDeliveryRow = null;
        mInPersonDeliveryRow = null;
        mBinding = null;
        // The fields are nulled before super, so animator callbacks that still run check them for
        // null before touching layout params.
        super.onDestroyView();
    }

    /**
     * Single click handler for the mode header rows and the delivery rows. It ignores clicks when
     * the fragment is not valid or when FastClickUtils reports a fast repeat click.
     */
    void onHandleClick(View v) {
        if (!isFragmentValid() || FastClickUtils.isFastClick()) {
            return;
        }

        // Switching to single-time mode sets the presenter flag first, then shows the single-time
        // panel, hides the all-store panel and grows the single-time panel from 0 to its measured
        // height.
        if (v == mSingleTimeSettingRow) {
            if (v.isActivated()) {
                return;
            }
            mPresenter.setIsAllStoreSetting(false);

            setSingleTimeSettingActivated(true);
            expandSingleTimeSetting();

            collapseAllStoreSetting();
            setAllStoreSettingActivated(false);
            playSingleTimeSettingDetailAnimation();
        } else if (v == mAllStoreSettingRow) {
            if (v.isActivated()) {
                return;
            }
            // Switching to all-store mode also asks the presenter to refresh the alert, because
            // the message that applies can differ between modes.
            mPresenter.setIsAllStoreSetting(true);
            mPresenter.refreshMessageAlert();

            setAllStoreSettingActivated(true);
            expandAllStoreSetting();

            setSingleTimeSettingActivated(false);
            collapseSingleTimeSetting();

            // This animation is skipped while the single-time height is still 0, in which case the
            // container simply appears at its layout height.
            playAllStoreSettingDetailAnimation();
        } else if (v == mPostDeliveryRow) {
            // A row click toggles the checkbox, which then runs the same check handler as a direct
            // tap on the box.
            mPostDeliveryCheckBox.toggle();
        } else if (v == mHomeDeliveryRow) {
            mHomeDeliveryCheckBox.toggle();
        } else if (v == mLowTempDeliveryRow) {
            mLowTempDeliveryCheckBox.toggle();
        } else if (v == mFamilyMartDeliveryRow) {
            mFamilyMartCheckBox.toggle();
        } else if (v == mHiLifeDeliveryRow) {
            mHiLifeCheckBox.toggle();
        } else if (v == mSevenElevenDeliveryRow) {
            mSevenElevenCheckBox.toggle();
        } else if (v == mPostCodDeliveryRow) {
            mPostCodCheckBox.toggle();
        } else if (v == mIslandDeliveryRow) {
            mIslandDeliveryCheckBox.toggle();
        } else if (v == mOverseasDeliveryRow) {
            mOverseasDeliveryCheckBox.toggle();
        } else if (v == mHeavyDeliveryRow) {
            mHeavyDeliveryCheckBox.toggle();
        } else if (v == mInPersonDeliveryRow) {
            mInPersonDeliveryCheckBox.toggle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.startPresenting();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stopPresenting();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are taken from the binding inflated in onCreateView, so onCreateView must run
        // first.
        mDeliveryAnnouncementVg = mBinding.vgDeliveryAnnouncement;
        mDeliveryAnnouncementTv = mBinding.tvDeliveryAnnouncement;
        mAnnounceCloseIv = mBinding.ivDeliveryAnnouncementClose;
        mAllStoreCardView = mBinding.deliveryAllStore;

        mAllStoreSettingRow = mBinding.deliveryAllStoreMainRow;
        mAllStoreSettingDetailContainer = mBinding.deliveryAllStoreDetailContainer;
        mAllStoreSettingDetailDesc = mBinding.deliveryAllStoreDetailDesc;
        mAllStoreSettingDivider = mBinding.deliveryAllStoreMainRowDivider;
        mSingleTimeSettingRow = mBinding.deliverySingleTimeMainRow;
        mSingleTimeSettingDetail = mBinding.deliverySingleTimeDetail;
        mSingleTimeSettingDivider = mBinding.deliverySingleTimeMainRowDivider;
        mPostDeliveryRow = mBinding.deliveryPost.getRoot();
        mHomeDeliveryRow = mBinding.deliveryHome.getRoot();
        mLowTempDeliveryRow = mBinding.deliveryLowTemp.getRoot();
        mFamilyMartDeliveryRow = mBinding.deliveryFami.getRoot();
        mHiLifeDeliveryRow = mBinding.deliveryHilife.getRoot();
        mSevenElevenDeliveryRow = mBinding.deliverySeven.getRoot();
        mPostCodDeliveryRow = mBinding.deliveryPostCod.getRoot();
        mIslandDeliveryRow = mBinding.deliveryIsland.getRoot();
        mOverseasDeliveryRow = mBinding.deliveryOverseas.getRoot();
        mHeavyDeliveryRow = mBinding.deliveryHeavy.getRoot();
        mInPersonDeliveryRow = mBinding.deliveryInPerson.getRoot();

        // Every clickable row shares onHandleClick, which compares the clicked view with the
        // fields assigned above.
        mSingleTimeSettingRow.setOnClickListener(this::onHandleClick);
        mAllStoreSettingRow.setOnClickListener(this::onHandleClick);
        mPostDeliveryRow.setOnClickListener(this::onHandleClick);
        mHomeDeliveryRow.setOnClickListener(this::onHandleClick);
        mLowTempDeliveryRow.setOnClickListener(this::onHandleClick);
        mFamilyMartDeliveryRow.setOnClickListener(this::onHandleClick);
        mHiLifeDeliveryRow.setOnClickListener(this::onHandleClick);
        mSevenElevenDeliveryRow.setOnClickListener(this::onHandleClick);
        mPostCodDeliveryRow.setOnClickListener(this::onHandleClick);
        mIslandDeliveryRow.setOnClickListener(this::onHandleClick);
        mOverseasDeliveryRow.setOnClickListener(this::onHandleClick);
        mHeavyDeliveryRow.setOnClickListener(this::onHandleClick);
        mInPersonDeliveryRow.setOnClickListener(this::onHandleClick);

        mPresenter.attachView(this);
        mPresenter.initAppearance();
        // The announcement close icon is debounced through FastClickUtils and handled by the
        // presenter.
        mCompositeDisposable.add(
                FastClickUtils.fastClicks(mAnnounceCloseIv)
                        .subscribe(this::onAnnounceCloseClicked)
        );

    }

    /**
     * Focus handler pattern used by every row: gaining focus checks the row, drops its emphasis
     * and shows the keyboard. Losing focus reports the field's current text to the presenter
     * through onFocusCleared and hides the keyboard.
     */
    private void onPostFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mPostDeliveryCheckBox.setChecked(true);
            setPostDeliveryEmphasized(false);
            showSoftKeyboard(mPostDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_post,
                            mPostDeliveryEditText.getText());
            hideSoftKeyboard(mPostDeliveryEditText);
        }
    }

    /**
     * Check handler pattern: checking moves focus to the price field. Unchecking a field that is
     * not activated resets the type in the presenter, sends an empty price, drops emphasis, clears
     * focus and empties the text; an activated field only loses focus.
     */
    private void onPostCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mPostDeliveryEditText.requestFocus();
        } else {
            if (!mPostDeliveryEditText.isActivated()) {
                // The row's string resource id is the key the presenter uses for this delivery
                // type in every call.
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_post);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_post, ""));
                setPostDeliveryEmphasized(false);
                // clearFocus runs the focus-lost handler, so onFocusCleared sees the old text
                // before setText("") runs. That empty text is not forwarded, because the field no
                // longer has focus.
                mPostDeliveryEditText.clearFocus();
                mPostDeliveryEditText.setText("");
            } else {
                mPostDeliveryEditText.clearFocus();
            }
        }
    }

    /**
     * Only edits made while the field is focused reach the presenter, as trimmed text.
     * Programmatic setText from the presenter's price setters therefore does not echo back; for
     * example, typing " 80 " sends "80".
     */
    private void onPostTextChanged(CharSequence charSequence) throws Exception {
        if (mPostDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_post,
                            charSequence.toString().trim()));
        }
    }

    private void onHomeFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mHomeDeliveryCheckBox.setChecked(true);
            setHomeDeliveryEmphasized(false);
            showSoftKeyboard(mHomeDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_home,
                            mHomeDeliveryEditText.getText());
            hideSoftKeyboard(mHomeDeliveryEditText);
        }
    }

    private void onHomeCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mHomeDeliveryEditText.requestFocus();
        } else {
            if (!mHomeDeliveryEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_home);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_home, ""));
                setHomeDeliveryEmphasized(false);
                mHomeDeliveryEditText.clearFocus();
                mHomeDeliveryEditText.setText("");
            } else {
                mHomeDeliveryEditText.clearFocus();
            }
        }
    }

    private void onHomeTextChanged(CharSequence charSequence) throws Exception {
        if (mHomeDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_home,
                            charSequence.toString().trim()));
        }
    }

    private void onLowTempFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mLowTempDeliveryCheckBox.setChecked(true);
            setLowTempDeliveryEmphasized(false);
            showSoftKeyboard(mLowTempDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_low_temp,
                            mLowTempDeliveryEditText.getText());
            hideSoftKeyboard(mLowTempDeliveryEditText);
        }
    }

    /**
     * Same as the other check handlers, except that checking this row also shows the
     * low-temperature warning in the error banner.
     */
    private void onLowTempCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            showAlertMessage(getString(R.string.auc_delivery_low_temp_warning));
            mLowTempDeliveryEditText.requestFocus();
        } else {
            if (!mLowTempDeliveryEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_low_temp);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_low_temp, ""));
                setLowTempDeliveryEmphasized(false);
                mLowTempDeliveryEditText.clearFocus();
                mLowTempDeliveryEditText.setText("");
            } else {
                mLowTempDeliveryEditText.clearFocus();
            }
        }
    }

    private void onLowTempTextChanged(CharSequence charSequence) throws Exception {
        if (mLowTempDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_low_temp,
                            charSequence.toString().trim()));
        }
    }

    private void onFamilyMartFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mFamilyMartCheckBox.setChecked(true);
            setFamilyMartDeliveryEmphasized(false);
            showSoftKeyboard(mFamilyMartEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_fami,
                            mFamilyMartEditText.getText());
            hideSoftKeyboard(mFamilyMartEditText);
        }
    }

    private void onFamilyMartCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mFamilyMartEditText.requestFocus();
        } else {
            if (!mFamilyMartEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_fami);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_fami, ""));
                setFamilyMartDeliveryEmphasized(false);
                mFamilyMartEditText.clearFocus();
                mFamilyMartEditText.setText("");
            } else {
                mFamilyMartEditText.clearFocus();
            }
        }
    }

    private void onFamilyMartTextChanged(CharSequence charSequence) throws Exception {
        if (mFamilyMartEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_fami,
                            charSequence.toString().trim()));
        }
    }

    /**
     * The spec label's activated flag holds the expanded state. It starts false, so the first
     * click sets it true and shows the detail, and the next click hides it again.
     */
    private void toggleFamilyMartSpec(Object object) throws Exception {
        boolean isActive = mFamilyMartSpec.isActivated();
        mFamilyMartSpec.setActivated(!isActive);
        mFamilyMartSpecDetail.setVisibility(isActive ? View.GONE : View.VISIBLE);
    }

    private void onHiLifeFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mHiLifeCheckBox.setChecked(true);
            setHiLifeDeliveryEmphasized(false);
            showSoftKeyboard(mHiLifeEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_hilife,
                            mHiLifeEditText.getText());
            hideSoftKeyboard(mHiLifeEditText);
        }
    }

    /**
     * Besides focusing the field, checking this row writes a default price text of "60" and puts
     * the cursor after it (index 2). Any previous value in the field is replaced on each check.
     */
    private void onHiLifeCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mHiLifeEditText.requestFocus();

            String defaultMinorPrice = String.valueOf(60);
            // Focus was requested just before, so if the field took focus this text change is
            // forwarded to the presenter through onHiLifeTextChanged.
            mHiLifeEditText.setText(
                    defaultMinorPrice);
            mHiLifeEditText.setSelection(defaultMinorPrice.length());
        } else {
            if (!mHiLifeEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_hilife);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_hilife, ""));
                setHiLifeDeliveryEmphasized(false);
                mHiLifeEditText.clearFocus();
                mHiLifeEditText.setText("");
            } else {
                mHiLifeEditText.clearFocus();
            }
        }
    }

    private void onHiLifeTextChanged(CharSequence charSequence) throws Exception {
        if (mHiLifeEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_hilife,
                            charSequence.toString().trim()));
        }
    }

    private void toggleHiLifeSpec(Object object) throws Exception {
        boolean isActive = mHiLifeSpec.isActivated();
        mHiLifeSpec.setActivated(!isActive);
        mHiLifeSpecDetail.setVisibility(isActive ? View.GONE : View.VISIBLE);
    }

    private void onSevenElevenFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mSevenElevenCheckBox.setChecked(true);
            setSevenElevenDeliveryEmphasized(false);
            showSoftKeyboard(mSevenElevenEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_seven,
                            mSevenElevenEditText.getText());
            hideSoftKeyboard(mSevenElevenEditText);
        }
    }

    private void onSevenElevenCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mSevenElevenEditText.requestFocus();
        } else {
            if (!mSevenElevenEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_seven);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_seven, ""));
                setSevenElevenDeliveryEmphasized(false);
                mSevenElevenEditText.clearFocus();
                mSevenElevenEditText.setText("");
            } else {
                mSevenElevenEditText.clearFocus();
            }
        }
    }

    private void onSevenElevenTextChanged(CharSequence charSequence) throws Exception {
        if (mSevenElevenEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_seven,
                            charSequence.toString().trim()));
        }
    }

    private void toggleSevenElevenSpec(Object object) throws Exception {
        boolean isActive = mSevenElevenSpec.isActivated();
        mSevenElevenSpec.setActivated(!isActive);
        mSevenElevenSpecDetail.setVisibility(isActive ? View.GONE : View.VISIBLE);
    }

    private void onPostCodFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mPostCodCheckBox.setChecked(true);
            setPostCodDeliveryEmphasized(false);
            showSoftKeyboard(mPostCodEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_postcod,
                            mPostCodEditText.getText());
            hideSoftKeyboard(mPostCodEditText);
        }
    }

    private void onPostCodCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mPostCodEditText.requestFocus();
        } else {
            if (!mPostCodEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_postcod);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_postcod, ""));
                setPostCodDeliveryEmphasized(false);
                mPostCodEditText.clearFocus();
                mPostCodEditText.setText("");
            } else {
                mPostCodEditText.clearFocus();
            }
        }
    }

    private void onPostCodTextChanged(CharSequence charSequence) throws Exception {
        if (mPostCodEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_postcod,
                            charSequence.toString().trim()));
        }
    }

    private void togglePostCodSpec(Object object) throws Exception {
        boolean isActive = mPostCodSpec.isActivated();
        mPostCodSpec.setActivated(!isActive);
        mPostCodSpecDetail.setVisibility(isActive ? View.GONE : View.VISIBLE);
    }

    private void onIslandFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mIslandDeliveryCheckBox.setChecked(true);
            setIslandDeliveryEmphasized(false);
            showSoftKeyboard(mIslandDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_island,
                            mIslandDeliveryEditText.getText());
            hideSoftKeyboard(mIslandDeliveryEditText);
        }
    }

    private void onIslandCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mIslandDeliveryEditText.requestFocus();
        } else {
            if (!mIslandDeliveryEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_island);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_island, ""));
                setIslandDeliveryEmphasized(false);
                mIslandDeliveryEditText.clearFocus();
                mIslandDeliveryEditText.setText("");
            } else {
                mIslandDeliveryEditText.clearFocus();
            }
        }
    }

    private void onIslandTextChanged(CharSequence charSequence) throws Exception {
        if (mIslandDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_island,
                            charSequence.toString().trim()));
        }
    }

    private void onOverseasFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mOverseasDeliveryCheckBox.setChecked(true);
            setOverseasDeliveryEmphasized(false);
            showSoftKeyboard(mOverseasDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_overseas,
                            mOverseasDeliveryEditText.getText());
            hideSoftKeyboard(mOverseasDeliveryEditText);
        }
    }

    private void onOverseasCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mOverseasDeliveryEditText.requestFocus();
        } else {
            if (!mOverseasDeliveryEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_overseas);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_overseas, ""));
                setOverseasDeliveryEmphasized(false);
                mOverseasDeliveryEditText.clearFocus();
                mOverseasDeliveryEditText.setText("");
            } else {
                mOverseasDeliveryEditText.clearFocus();
            }
        }
    }

    private void onOverseasTextChanged(CharSequence charSequence) throws Exception {
        if (mOverseasDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_overseas,
                            charSequence.toString().trim()));
        }
    }

    private void onHeavyFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mHeavyDeliveryCheckBox.setChecked(true);
            setHeavyDeliveryEmphasized(false);
            showSoftKeyboard(mHeavyDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_heavy,
                            mHeavyDeliveryEditText.getText());
            hideSoftKeyboard(mHeavyDeliveryEditText);
        }
    }

    private void onHeavyCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mHeavyDeliveryEditText.requestFocus();
        } else {
            if (!mHeavyDeliveryEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_heavy);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_heavy, ""));
                setHeavyDeliveryEmphasized(false);
                mHeavyDeliveryEditText.clearFocus();
                mHeavyDeliveryEditText.setText("");
            } else {
                mHeavyDeliveryEditText.clearFocus();
            }
        }
    }

    private void onHeavyTextChanged(CharSequence charSequence) throws Exception {
        if (mHeavyDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_heavy,
                            charSequence.toString().trim()));
        }
    }

    private void onInPersonFocusChanged(Boolean focus) throws Exception {
        if (focus) {
            mInPersonDeliveryCheckBox.setChecked(true);
            setInPersonDeliveryEmphasized(false);
            showSoftKeyboard(mInPersonDeliveryEditText);
        } else {
            mPresenter
                    .onFocusCleared(R.string.auc_delivery_in_person,
                            mInPersonDeliveryEditText.getText());
            hideSoftKeyboard(mInPersonDeliveryEditText);
        }
    }

    private void onInPersonCheckedChanged(Boolean checked) throws Exception {
        if (checked) {
            mInPersonDeliveryEditText.requestFocus();
        } else {
            if (!mInPersonDeliveryEditText.isActivated()) {
                mPresenter.resetCheckedStateOf(R.string.auc_delivery_in_person);
                mPresenter
                        .onPriceUpdated(new Pair<>(R.string.auc_delivery_in_person, ""));
                setInPersonDeliveryEmphasized(false);
                mInPersonDeliveryEditText.clearFocus();
                mInPersonDeliveryEditText.setText("");
            } else {
                mInPersonDeliveryEditText.clearFocus();
            }
        }
    }

    private void onInPersonTextChanged(CharSequence charSequence) throws Exception {
        if (mInPersonDeliveryEditText.hasFocus()) {
            mPresenter
                    .onPriceUpdated(new Pair<>(R.string.auc_delivery_in_person,
                            charSequence.toString().trim()));

        }
    }

    /**
     * The unit argument from the click stream is ignored; the presenter decides what closing the
     * announcement does.
     */
    private void onAnnounceCloseClicked(Object unit) throws Exception {
        mPresenter.onCloseAnnounceBtnClicked();
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
     */
    private void showSoftKeyboard(View view) {
        mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the field's window token; a flags value of 0 hides the keyboard regardless of how it
     * was shown.
     */
    private void hideSoftKeyboard(View view) {
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Mapper for the measuring streams: the emitted Unit carries no data, so the height is read
     * from the view itself.
     */
    private Integer getAllStoreDetailHeightAfterLayout(Unit unit) throws Exception {
        return mAllStoreSettingDetailContainer.getHeight();
    }

    /**
     * Stores the container's current height. The passed value comes from the same getHeight call
     * just before, so the two match unless a layout happens in between.
     */
    private void recordAllStoreDetailHeight(Integer height) throws Exception {
        mAllStoreSettingDetailHeight = mAllStoreSettingDetailContainer.getHeight();
    }

    private Integer getSingleTimeDetailHeightAfterLayout(Unit unit) throws Exception {
        return mSingleTimeSettingDetail.getHeight();
    }

    private void recordSingleTimeDetailHeight(Integer height) throws Exception {
        mSingleTimeSettingDetailHeight = mSingleTimeSettingDetail.getHeight();
    }

    private Integer getAllStoreDetailHeight(Unit unit) throws Exception {
        return mAllStoreSettingDetailContainer.getHeight();
    }

    /**
     * Records the measured height and then hides the container. Hiding only after measuring
     * matters, because a GONE view reports no height.
     */
    private void onAllStoreHeightMeasured(Integer height) throws Exception {
        mAllStoreSettingDetailHeight = mAllStoreSettingDetailContainer.getHeight();
        collapseAllStoreSetting();
    }

    private Integer getSingleTimeDetailHeight(Unit unit) throws Exception {
        return mSingleTimeSettingDetail.getHeight();
    }

    private void onSingleTimeHeightMeasured(Integer height) throws Exception {
        mSingleTimeSettingDetailHeight = mSingleTimeSettingDetail.getHeight();
        collapseSingleTimeSetting();
    }

    /**
     * Grows the all-store container from 0 to its measured height. The duration is scaled so both
     * panels expand at roughly the same speed: with heights of 200 px (all-store) and 400 px
     * (single-time) it is 200 * 400 / 400 = 200 ms. Returning when the single-time height is 0
     * avoids dividing by zero.
     */
    private void playAllStoreSettingDetailAnimation() {
        if (mAllStoreSettingDetailContainer == null || mSingleTimeSettingDetailHeight == 0) {
            return;
        }
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0,
                mAllStoreSettingDetailHeight);
        heightAnimator.addUpdateListener(this::updateAllStoreDetailHeight);
        heightAnimator.setDuration(
                mAllStoreSettingDetailHeight * ANIMATION_EXPAND_TIME / mSingleTimeSettingDetailHeight);
        heightAnimator.start();
    }

    /**
     * Applies each animated value as a fixed layout height. The container keeps the final height
     * afterwards, because no end listener restores wrap_content here.
     */
    private void updateAllStoreDetailHeight(ValueAnimator valueAnimator) {
        if (mAllStoreSettingDetailContainer == null) {
            return;
        }
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = mAllStoreSettingDetailContainer.getLayoutParams();
        layoutParams.height = animatedValue;
        mAllStoreSettingDetailContainer.setLayoutParams(layoutParams);
    }

    /**
     * Grows the single-time panel from 0 to its recorded height over ANIMATION_EXPAND_TIME. If
     * that height is still 0, the animation holds the panel at 0 until it ends.
     */
    private void playSingleTimeSettingDetailAnimation() {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0,
                mSingleTimeSettingDetailHeight);
        heightAnimator.addUpdateListener(this::updateSingleTimeDetailHeight);
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the fixed height is replaced with wrap_content, so
                // later changes to the panel's content (rows shown or spec details expanded) can
                // resize it. The null check covers an animation that finishes after the view is
                // destroyed.
                if (mSingleTimeSettingDetail == null) {
                    return;
                }
                ViewGroup.LayoutParams params = mSingleTimeSettingDetail.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mSingleTimeSettingDetail.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        heightAnimator.setDuration(ANIMATION_EXPAND_TIME);
        heightAnimator.start();
    }

    private void updateSingleTimeDetailHeight(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        if (mSingleTimeSettingDetail != null) {
            ViewGroup.LayoutParams layoutParams = mSingleTimeSettingDetail
                    .getLayoutParams();
            layoutParams.height = animatedValue;
            mSingleTimeSettingDetail.setLayoutParams(layoutParams);
        }
    }

    /**
     * Collapse and expand only toggle visibility; the height animations above are started
     * separately by onHandleClick.
     */
    private void collapseAllStoreSetting() {
        mAllStoreSettingDetailContainer.setVisibility(View.GONE);
    }

    private void collapseSingleTimeSetting() {
        mSingleTimeSettingDetail.setVisibility(View.GONE);
    }

    private void expandAllStoreSetting() {
        mAllStoreSettingDetailContainer.setVisibility(View.VISIBLE);
    }

    private void expandSingleTimeSetting() {
        mSingleTimeSettingDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the all-store description visible only once there is at least one line to show.
     */
    private void showAllStoreDescription(SpannableStringBuilder descriptions) throws Exception {
        mAllStoreSettingDetailDesc.setVisibility(View.VISIBLE);
        mAllStoreSettingDetailDesc.setText(descriptions, TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds one styled line: the title of the shipping type in the primary colour, a separator
     * character, then the formatted rule in the secondary colour. The separator lies in neither
     * span and keeps the view's default colour.
     */
    private SpannableStringBuilder buildShippingDescription(ECShipping shipping) throws Exception {
        final SpannableStringBuilder out = new SpannableStringBuilder();
        // getShippingTypeRidOfTitle returns a string resource id; the upstream filter keeps only
        // types where it is positive, so getString receives a non-zero id.
        String title = getString(
                ECShippingHelper.getShippingTypeRidOfTitle(shipping.getType()));
        String rule = ECShippingHelper.getFormatRule(shipping.getRule());

        out.append(title).append("\uFF1A");
        out.setSpan(new ForegroundColorSpan(colorTextPrimary),
                0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The rule span starts after the separator, so its start is taken after the separator has
        // been appended.
        int rulePos = out.length();
        out.append(rule);

        out.setSpan(new ForegroundColorSpan(colorTextSecondary),
                rulePos, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    @NonNull
    private SpannableString getCvsDeliverySpecDetailSpannableString(@NonNull Context context) {
        String familyMartSpecDetailString = getString(
                R.string.auc_delivery_mart_spec_detail);
        SpannableString familyMartSpecDetailSpannableString = new SpannableString(
                familyMartSpecDetailString);
        familyMartSpecDetailSpannableString
                .setSpan(new ForegroundColorSpan(colorTextPrimary), 0, 8,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        familyMartSpecDetailSpannableString
                .setSpan(new ForegroundColorSpan(colorTextSecondary), 8,
                        familyMartSpecDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return familyMartSpecDetailSpannableString;
    }

    @NonNull
    private SpannableString getHiLifeSpecDetailSpannableString(@NonNull Context context) {
        String string = context.getString(R.string.auc_delivery_hilife_spec_detail);
        SpannableString specString = new SpannableString(
                string);
        specString.setSpan(new ForegroundColorSpan(colorTextPrimary), 0, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        specString.setSpan(new ForegroundColorSpan(colorTextSecondary), 8, string.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return specString;
    }

    @NonNull
    private SpannableString getPostCodDeliverySpecDetailSpannableString(@NonNull Context context) {
        String specDetailString = getString(R.string.auc_delivery_postcod_spec_detail);
        SpannableString postCodDeliverySpecDetailSpannableString = new SpannableString(
                specDetailString);
        postCodDeliverySpecDetailSpannableString.setSpan(new ForegroundColorSpan(colorTextPrimary),
                0, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        postCodDeliverySpecDetailSpannableString
                .setSpan(new ForegroundColorSpan(colorTextSecondary), 8,
                        specDetailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return postCodDeliverySpecDetailSpannableString;
    }
}
