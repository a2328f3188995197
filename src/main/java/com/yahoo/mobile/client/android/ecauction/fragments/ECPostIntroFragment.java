/*
 * A product intro editing dialog (title, description, condition, hashtags and a video link) built
 * on ECPostDialogFragment in a passive-view style. Field input becomes RxBinding streams whose
 * events are forwarded to a PostIntroFragmentPresenter, and the presenter drives the screen back
 * through the PostIntroFragmentView setters and error-hint methods. The PostDataModel from the
 * arguments is read in onCreate and handed to the presenter; the same reference is returned by
 * getPostDataModel for the base confirm event. The presenter is attached and started in
 * onViewCreated, and stopped and detached in onDestroyView, where the subscriptions are also
 * cleared.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxRadioGroup;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucPostIntroBinding;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.ecauction.presenter.PostIntroFragmentPresenter;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.util.KeyBoardUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.PostIntroFragmentView;
import com.yahoo.mobile.client.android.libs.auction.ui.HashtagEditText;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class ECPostIntroFragment extends ECPostDialogFragment implements PostIntroFragmentView,
        DialogInterface.OnClickListener, HashtagEditText.ErrorHandler {
    /**
     * Delays in milliseconds, used with getHandler().postDelayed.
     */
    private static final int KEYBOARD_SHOW_UP_DELAY = 500;
    private static final int DELAY_SCROLLING = 100;

    /**
     * Holds every subscription made in onViewCreated. clear() is used rather than dispose(), so
     * the container stays usable if the view is created again.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    ScrollView mScrollView;
    TextView mTitleCounterTv;
    EditText mTitleEt;
    TextView mTitleTv;
    LinearLayout mTitleLayout;
    TextView mDescriptionTv;
    TextView mDescriptionCounterTv;
    EditText mDescriptionEt;
    ViewGroup mDescriptionLayout;
    ViewGroup mDescriptionLayoutLock;
    TextView mConditionTv;
    RadioGroup mConditionRg;
    LinearLayout mHashtagLayout;
    HashtagEditText mHashtagEt;
    EditText mVideoEt;

    // Shared input event streams; their subscriptions are cleared in onDestroyView():
    private Observable<CharSequence> mTitleTvTextChanges;
    private Observable<CharSequence> mDescriptionTvTextChanges;
    private Observable<CharSequence> mHashtagEtTextChanges;
    private Observable<Integer> mConditionRgCheckedChanges;
    private Observable<CharSequence> mVideoEtTextChanges;
    private PostIntroFragmentPresenter mPresenter;
    /**
     * The presenter is constructed with this same reference, and getPostDataModel returns it to
     * the base confirm flow.
     */
    private PostDataModel mPostDataModel;
    private AucPostIntroBinding mBinding;

    private void onDescriptionTextChanged(CharSequence text) throws Exception {
        mPresenter.descriptionTextChanges(text);
    }

    private void onTitleTextChanged(CharSequence text) throws Exception {
        mPresenter.titleTextChanges(text);
    }

    private void onHashtagFocusChanged(Boolean hasFocus) throws Exception {
        if (hasFocus) {
            // The scroll is posted with a 100 ms delay rather than run inside the focus callback.
            getHandler().postDelayed(ECPostIntroFragment.this::scrollToTitleLayout, DELAY_SCROLLING);
        }
    }


    private void scrollToTitleLayout() {
        // Scrolls just past the title section. For example, a measured title layout of 300 px plus
        // a 1 px divider gives scrollY 301. Because it uses the measured height, it is only
        // meaningful after a layout pass.
        mScrollView.setScrollY(mTitleLayout.getMeasuredHeight() + this.getResources().getDimensionPixelOffset(R.dimen.auc_divider_width));
    }

    private void onHashtagTextChanged(CharSequence text) throws Exception {
        // The emitted text is ignored; the presenter gets the parsed hashtag list from the
        // HashtagEditText instead.
        mPresenter.hashtagChanges(mHashtagEt.getHashtags());
    }

    private void onConditionChecked(Integer id) throws Exception {
        mPresenter.conditionCheckChanges(id);
    }

    private void onVideoTextChanged(CharSequence text) throws Exception {
        mPresenter.videoChanges(text);
    }

    @Override
    public void dismissFragment() {
        // Calls the base cancel, which dismisses directly. This skips this class's override, which
        // would send the request back to the presenter again.
        super.onCancelButtonClicked();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK dismisses; the negative button is registered with a null listener in
        // showConfirmToDismissDialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dismissFragment();
        }
    }

    @Override
    protected void onConfirmButtonClicked() {
        mHashtagEt.clearFocus();

        // A tap on a non-activated button is reported to the presenter instead of being ignored.
        // Only activated taps reach the base confirm, which checks activation again (single-button
        // mode here), posts the model and dismisses.
        if (!mConfirmCb.isActivated()) {
            mPresenter.nonActivatedConfirmButtonClicks();
            return;
        }

        super.onConfirmButtonClicked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model stored by newInstance. The presenter is built here, before any view
        // exists, so the same presenter is reused across view recreations.
        mPostDataModel = getArguments().getParcelable(KEY_DATA_MODEL);
        mPresenter = new PostIntroFragmentPresenter(mPostDataModel);
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the intro content into the base layout's content container, and keeps the
        // binding so onViewCreated can take views from it.
        mBinding = AucPostIntroBinding.inflate(inflater, (FrameLayout) v.findViewById(R.id.vg_post_model_base_content));
        return v;
    }

    @Override
    public void onDestroy() {
        // May run after onDestroyView has already cleared the container; clearing an empty
        // container does nothing.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before the presenter is stopped and detached, so no further
        // input events are forwarded to it. The view references are then dropped so the destroyed
        // view hierarchy is not held.
        mCompositeDisposable.clear();
        mPresenter.stopPresenting();
        mPresenter.detachView();
        mScrollView = null;
        mTitleLayout = null;
        mTitleTv = null;
        mTitleEt = null;
        mVideoEt = null;
        mTitleCounterTv = null;
        mHashtagLayout = null;
        mHashtagEt = null;
        mDescriptionLayout = null;
        mDescriptionTv = null;
        mDescriptionEt = null;
        mDescriptionCounterTv = null;
        mDescriptionLayoutLock = null;
        mConditionTv = null;
        mConditionRg = null;
        mBinding = null;

        super.onDestroyView();
    }

    @Override
    public void onInvalidCharacterTyped() {
        showErrorToast(getString(R.string.auc_mainpost_intro_error_hashtag_invalid_character));
    }

    @Override
    public void onNumberOnlyHashtagBuilt() {
        showErrorToast(getString(R.string.auc_mainpost_intro_error_hashtag_number_only));
    }

    @Override
    public void onHashtagLimitExceed() {
        showErrorToast(getString(R.string.auc_mainpost_intro_error_hashtag_exceed_limit));
    }

    @Override
    public void onCharacterLimitExceed() {
        showErrorToast(getString(R.string.auc_mainpost_intro_error_hashtag_characters_exceed_limit));
    }

    @Override
    public void onHashtagDuplicated() {
        showErrorToast(getString(R.string.auc_mainpost_intro_error_hashtag_duplicated));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mScrollView = mBinding.svPostIntro;
        mTitleLayout = mBinding.layoutPostIntroTitle;
        mTitleTv = mBinding.tvPostIntroTitle;
        mTitleEt = mBinding.etPostIntroTitle;
        mVideoEt = mBinding.etPostIntroVideoLink;
        mTitleCounterTv = mBinding.tvPostIntroTitleCounter;
        mHashtagLayout = mBinding.layoutPostIntroHashtag;
        mHashtagEt = mBinding.etPostIntroHashtag;
        mDescriptionLayout = mBinding.layoutPostIntroDescription;
        mDescriptionTv = mBinding.tvPostIntroDescription;
        mDescriptionEt = mBinding.etPostIntroDescription;
        mDescriptionCounterTv = mBinding.tvPostIntroDescriptionCounter;
        // The lock overlay is an included layout; its two warning lines are filled here.
        mDescriptionLayoutLock = mBinding.postIntroDescriptionLayoutLock.getRoot();
        mConditionTv = mBinding.tvPostIntroCondition;
        mConditionRg = mBinding.rgPostIntroCondition;

        ((TextView) mDescriptionLayoutLock.findViewById(R.id.tv_warning_line1)).setText(getString(R.string.auc_mainpost_product_description_disable));
        ((TextView) mDescriptionLayoutLock.findViewById(R.id.tv_warning_line2)).setText(getString(R.string.auc_mainpost_product_description_disable_reason));

        if (PreferenceUtils.showPostHashtagHighlight()) {
            // The hashtag area is tinted only when the preference flag is set.
            mHashtagLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.auc_hashtag_field_hint));
        }

        // The presenter is attached and started before the streams are subscribed. RxBinding's
        // textChanges and checkedChanges emit the current value on subscription, so each
        // subscription below immediately forwards the fields' current contents, including any text
        // the presenter set while starting.
        mPresenter.attachView(this);
        mPresenter.startPresenting();

        // share() multicasts each stream, so a later second subscriber would not create another
        // listener on the widget.
        mTitleTvTextChanges = RxTextView.textChanges(mTitleEt).share();
        mHashtagEtTextChanges = RxTextView.textChanges(mHashtagEt).share();
        mDescriptionTvTextChanges = RxTextView.textChanges(mDescriptionEt).share();
        mConditionRgCheckedChanges = RxRadioGroup.checkedChanges(mConditionRg).share();
        mVideoEtTextChanges = RxTextView.textChanges(mVideoEt).share();

        // The HashtagEditText reports rule violations through the ErrorHandler callbacks below,
        // each of which shows a toast.
        mHashtagEt.setErrorHandler(this);

        mCompositeDisposable.add(RxView.focusChanges(mHashtagEt).subscribe(this::onHashtagFocusChanged));
        mCompositeDisposable.add(mTitleTvTextChanges.subscribe(this::onTitleTextChanged));
        mCompositeDisposable.add(mDescriptionTvTextChanges.subscribe(this::onDescriptionTextChanged));
        mCompositeDisposable.add(mHashtagEtTextChanges.subscribe(this::onHashtagTextChanged));
        mCompositeDisposable.add(mVideoEtTextChanges.subscribe(this::onVideoTextChanged));
        mCompositeDisposable.add(mConditionRgCheckedChanges.subscribe(this::onConditionChecked));

        // Show the keyboard after a delay when no product name has been entered yet
        if (mPostDataModel != null && TextUtils.isEmpty(mPostDataModel.getProductName())) {
            // The keyboard is shown after KEYBOARD_SHOW_UP_DELAY (500 ms).
            getHandler().postDelayed(() -> KeyBoardUtils.showKeyBoard(false), KEYBOARD_SHOW_UP_DELAY);
        }
    }

    @Override
    public void setCondition(int condition) {
        // Only codes 1 (new) and 2 (second hand) select a radio button; any other value leaves the
        // group as it is.
        switch (condition) {
            case 1:
                mConditionRg.check(R.id.rb_post_intro_condition_new);
                break;

            case 2:
                mConditionRg.check(R.id.rb_post_intro_condition_second_hand);
                break;
        }
    }

    @Override
    public void setConfirmButtonState(boolean enabled) {
        activateConfirmButton(enabled);
    }

    @Override
    public void setDescription(CharSequence description) {
        mDescriptionEt.setText(description);
    }

    @Override
    public void setDescriptionCounter(CharSequence descriptionCounter) {
        mDescriptionCounterTv.setText(descriptionCounter);
    }

    @Override
    public void setDescriptionCounterTextColor(int resId) {
        // The value is passed straight to setTextColor, which treats it as a color int.
        mDescriptionCounterTv.setTextColor(resId);
    }

    @Override
    public void setHashtags(List<String> hashtags) {
        mHashtagEt.setHashtags(hashtags);
    }

    @Override
    public void setProductTitle(CharSequence title) {
        mTitleEt.setText(title);
    }

    @Override
    public void setTitle(TextView titleTv) {
        titleTv.setText(getString(R.string.auc_mainpost_product_intro));
    }

    @Override
    public void setTitleCounter(CharSequence titleCounter) {
        mTitleCounterTv.setText(titleCounter);
    }

    @Override
    public void setTitleCounterTextColor(int resId) {
        mTitleCounterTv.setTextColor(resId);
    }

    @Override
    public void setVideo(String videoUrl) {
        mVideoEt.setText(videoUrl);
    }

    @Override
    public void showConditionErrorHint() {
        mConditionTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.auc_red));
        showErrorToast(getString(R.string.auc_mainpost_intro_error_condition_not_filled));
    }

    @Override
    public void showConfirmToDismissDialog() {
        new ECDialogBuilder(getContext())
                .setMessage(R.string.auc_mainpost_product_intro_cancel_confirm_dialog_message)
                .setNegativeButton(R.string.auc_cancel, null)
                .setPositiveButton(R.string.auc_btn_ok, this)
                .show();
    }

    @Override
    public void showDescriptionLengthExceedErrorHint() {
        mDescriptionTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.auc_red));
        showErrorToast(getString(R.string.auc_mainpost_intro_error_description_length_exceed));
    }

    @Override
    public void showDescriptionLock() {
        mDescriptionLayoutLock.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDescriptionNotFilledErrorHint() {
        mDescriptionTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.auc_red));
        showErrorToast(getString(R.string.auc_mainpost_intro_error_description_not_filled));
    }

    @Override
    public void showErrorToast(@Nullable String error) {
        // A null or empty message shows nothing, so the empty string passed by clearAllErrorHints
        // produces no toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
        }
    }

    @Override
    public void showTitleLengthExceedErrorHint() {
        mTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.auc_red));
        showErrorToast(getString(R.string.auc_mainpost_intro_error_title_length_exceed));
    }

    @Override
    public void showTitleNotFilledErrorHint() {
        mTitleTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.auc_red));
        showErrorToast(getString(R.string.auc_mainpost_intro_error_title_not_filled));
    }

    @Override
    public void clearAllErrorHints() {
        // Resolves the theme's secondary text color and uses it to reset the labels that the
        // show*ErrorHint methods turned red.
        int color = StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.aucTextSecondary);
        mTitleTv.setTextColor(color);
        mDescriptionTv.setTextColor(color);
        mConditionTv.setTextColor(color);
        showErrorToast("");
    }

    @Override
    public PostDataModel getPostDataModel() {
        return mPostDataModel;
    }

    /**
     * Locks the description layout to full width and a fixed height.
     */
    @Override
    public void lockHeightOfDescriptionTextView() {
        // Casts the layout params to LinearLayout.LayoutParams, which assumes the description
        // layout sits in a LinearLayout.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescriptionLayout.getLayoutParams();

        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.auc_mainpost_intro_description_locker_height);
        mDescriptionLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCancelButtonClicked() {
        // Cancel and back press (routed here by the base dialog) do not dismiss directly; the
        // presenter decides, and the actual dismissal goes through dismissFragment.
        mPresenter.backButtonClicks();
    }

    /**
     * Factory that stores the model under KEY_DATA_MODEL, where onCreate expects it.
     */
    public static ECPostIntroFragment newInstance(PostDataModel mPostDataModel) {
        ECPostIntroFragment fragment = new ECPostIntroFragment();
        final Bundle args = new Bundle();

        args.putParcelable(KEY_DATA_MODEL, mPostDataModel);
        fragment.setArguments(args);
        return fragment;
    }
}
