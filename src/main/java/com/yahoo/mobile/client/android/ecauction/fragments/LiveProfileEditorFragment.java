/*
 * Presents a modal dialog form where a live host edits a profile photo, nickname, self intro, two
 * social account IDs, an email, a personal site and a policy agreement, acting as the passive view
 * for LiveProfileEditorFragmentPresenter. onCreate reads the host and the optional fragment-result
 * keys from the arguments and builds the presenter. onViewCreated binds the views, attaches the
 * presenter and turns each edit, check and click into an Rx stream that calls one presenter
 * method. The presenter answers through the LiveProfileEditorFragmentView methods below. A picked
 * photo travels from the picker or a sticky EventBus event into the presenter, and onDestroyView
 * detaches the presenter and disposes every stream before the view references are cleared.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveHostProfileEditorBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.presenter.LiveProfileEditorFragmentPresenter;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.ui.CircleStamp;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.NoUnderlineClickableSpan;
import com.yahoo.mobile.client.android.ecauction.ui.RoundedProgressBar;
import com.yahoo.mobile.client.android.ecauction.util.LoadBitmapUtils;
import com.yahoo.mobile.client.android.ecauction.util.MediaUtils;
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.view.LiveProfileEditorFragmentView;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the presenter's view contract, and the picker's listener so a chosen image path comes
 * straight back to this fragment.
 */
public class LiveProfileEditorFragment extends ECModalDialogFragment implements LiveProfileEditorFragmentView, SingleImagePickerFragment.EventListener {

    /**
     * Argument key for the host being edited; the value may be null, since both factories accept a
     * null host.
     */
    private static final String ARGS_LIVE_HOST = "args_live_host";
    /**
     * Argument keys for the optional fragment result; onProfileUpdated publishes a result only
     * when both values are non-empty.
     */
    private static final String ARGS_REQUEST_KEY = "args_request_key";
    private static final String ARGS_RESULT_KEY = "args_result_key";

    private static final String TAG = "LiveProfileEditor";
    /**
     * Delay that text and checkbox streams wait after the last change before emitting, so a burst
     * of keystrokes reaches the presenter as one update.
     */
    private static final long DEBOUNCE_TIME_IN_MILLIS = 100L;
    /**
     * Counter text such as "12/20" for 12 characters typed against a limit of 20.
     */
    private static final String TEXT_COUNTING_FORMAT = "%d/%d";

    /**
     * Host read from the arguments in onCreate and handed to the presenter; null is allowed.
     */
    private ECLiveHost mECLiveHost;

    /* Fragment result keys */
    private String mRequestKey;
    private String mResultKey;

    /* Cancel */
    ImageView mCancelIv;

    /* Profile */
    ViewGroup mProfileImageArea;
    ImageView mProfileIv;
    CircleStamp mCircleStamp;

    ImageButton mImageDeleteIb;
    RoundedProgressBar mImageUploadingProgressBar;
    TextView mResendTv;

    /* Nickname */
    EditText mNicknameEt;
    TextView mNicknameTextCount;
    /**
     * Each limit is read from an integer resource in onViewCreated and is used here only as the
     * denominator of its counter.
     */
    int maxNicknameLength;

    /* Self intro */
    EditText mSelfIntroEt;
    TextView mSelfIntroTextCount;
    int maxCustomIntroLength;

    /* Facebook */
    EditText mFacebookEt;
    TextView mFacebookTextCount;
    int maxFacebookIdLength;
    TextView mFacebookIdTutorial;
    /**
     * Expandable help panel whose visibility and arrow are switched by the presenter through the
     * setFacebookTutorial methods.
     */
    ViewGroup mFacebookTuturialGroup;
    ImageView mFacebookTutorialIndicator;

    /* Instagram */
    EditText mInstagramEt;
    TextView mInstagramTextCount;
    int maxInstagramIdLength;
    TextView mInstagramIdTutorial;
    ViewGroup mInstagramTuturialGroup;
    ImageView mInstagramTutorialIndicator;

    /* Email */
    EditText mEmailEt;

    /* Personal site */
    EditText mPersonalSiteEt;

    /* Policy */
    TextView mLivePolicyDescTv;
    CheckBox mLivePolicyCheckbox;

    /* Done button */
    Button mDoneButton;

    /* TOS row and mask */
    LinearLayout mTosRowLayout;
    /**
     * Overlay whose visibility the presenter controls through enableMask.
     */
    FrameLayout mMaskLayout;

    /* Others */
    Drawable mDrawableArrowUp;
    /**
     * Arrow drawables shared by both tutorial indicators: up when a panel is expanded, down when
     * it is collapsed.
     */
    Drawable mDrawbleArrowDown;

    private AucFragmentLiveHostProfileEditorBinding mBinding;

    private LiveProfileEditorFragmentPresenter mPresenter;

    /**
     * Without request and result keys, onProfileUpdated sets no fragment result.
     */
    public static LiveProfileEditorFragment newInstance(@Nullable ECLiveHost hostProfile) {
        LiveProfileEditorFragment fragment = new LiveProfileEditorFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_LIVE_HOST, hostProfile);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The parent listens on requestKey and reads the updated ECLiveHost from the result bundle
     * under resultKey.
     */
    public static LiveProfileEditorFragment newInstance(@Nullable ECLiveHost hostProfile,
        @Nullable String requestKey, @Nullable String resultKey) {
        LiveProfileEditorFragment fragment = new LiveProfileEditorFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_LIVE_HOST, hostProfile);
        args.putString(ARGS_REQUEST_KEY, requestKey);
        args.putString(ARGS_RESULT_KEY, resultKey);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Holds every subscription made for the current view. onDestroyView calls clear rather than
     * dispose, so the same composite can accept subscriptions again when the view is recreated.
     */
    private final CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    @Override
    public void dismissEditor() {
        dismiss();
    }

    @Override
    public void enableCircleStamp(boolean enabled) {
        mCircleStamp.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableDoneButton(boolean enabled) {
        // Only colors change: enabled gives a yellow background with dark text, disabled gives the
        // disabled pair. The button keeps its click stream either way.
        @ColorRes final int backgroundColor = enabled ? R.color.auc_yellow : R.color.auc_button_background_disabled;
        @ColorRes final int textColor = enabled ? R.color.auc_text_dark : R.color.auc_button_text_disabled;
        mDoneButton.setBackgroundResource(backgroundColor);
        // getActivity() must be non-null here, so this may only be called while the fragment is
        // attached.
        mDoneButton.setTextColor(ResourcesCompat.getColor(getResources(), textColor, getActivity().getTheme()));
    }

    @Override
    public void enableImageDeleteButton(boolean enabled) {
        mImageDeleteIb.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableImageResendTextView(boolean enabled) {
        mResendTv.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableImageUploadingProgressBar(boolean enabled) {
        mImageUploadingProgressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableMask(boolean enabled) {
        mMaskLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mECLiveHost = requireArguments().getParcelable(ARGS_LIVE_HOST);
        mRequestKey = requireArguments().getString(ARGS_REQUEST_KEY);
        mResultKey = requireArguments().getString(ARGS_RESULT_KEY);
        // The presenter is created once per fragment instance and outlives view recreation; the
        // view itself is attached later in onViewCreated.
        mPresenter = new LiveProfileEditorFragmentPresenter(mECLiveHost);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides the dialog's back handling so the back key opens the exit confirmation instead
        // of closing the dialog at once.
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                LiveProfileEditorFragment.this.onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept so onViewCreated can copy its views into the fields, and it is
        // cleared in onDestroyView.
        mBinding = AucFragmentLiveHostProfileEditorBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops presenter callbacks. Clearing the disposables cancels pending
        // debounced emissions and photo loads. Only then are the view fields set to null, so no
        // callback can reach a field that has already been cleared.
        mPresenter.detachView();
        mCompositeSubscription.clear();
        mCancelIv = null;
        mProfileImageArea = null;
        mProfileIv = null;
        mCircleStamp = null;
        mImageDeleteIb = null;
        mImageUploadingProgressBar = null;
        mResendTv = null;
        mNicknameEt = null;
        mNicknameTextCount = null;
        mSelfIntroEt = null;
        mSelfIntroTextCount = null;
        mFacebookEt = null;
        mFacebookTextCount = null;
        mFacebookIdTutorial = null;
        mFacebookTuturialGroup = null;
        mFacebookTutorialIndicator = null;
        mInstagramEt = null;
        mInstagramTextCount = null;
        mInstagramIdTutorial = null;
        mInstagramTuturialGroup = null;
        mInstagramTutorialIndicator = null;
        mEmailEt = null;
        mPersonalSiteEt = null;
        mLivePolicyDescTv = null;
        mLivePolicyCheckbox = null;
        mDoneButton = null;
        mTosRowLayout = null;
        mMaskLayout = null;
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * Sticky delivery hands over the latest ECEventObject as soon as onStart registers, so an
     * event posted while this fragment was stopped is still handled.
     */
    @Subscribe(sticky = true)
    public void onEvent(ECEventObject eventObject) {
        switch (eventObject.getEventType()) {
            case REQUEST_STORAGE_PERMISSION_OK:
                showProfilePhotoPicker();
                break;
            case FINISH_PHOTO_EDITING:
                // Only the editing result is removed from the sticky store, so it is not processed
                // again at the next onStart.
                EventBus.getDefault().removeStickyEvent(eventObject);
                // The payload is cast without a check and must be an ECEditPhoto; its output path
                // is the file the photo editor wrote.
                ECEditPhoto photo = (ECEditPhoto) eventObject.getPayload();
                mPresenter.onImagePicked(photo.getOutputPath());
                break;
        }
    }

    @Override
    public void onProfileUpdated(@NonNull ECLiveHost hostProfile) {
        // Both keys must be non-empty; otherwise the update is not published to the parent
        // fragment manager.
        if (!TextUtils.isEmpty(mRequestKey) && !TextUtils.isEmpty(mResultKey)) {
            final Bundle result = new Bundle();
            result.putParcelable(mResultKey, hostProfile);
            getParentFragmentManager().setFragmentResult(mRequestKey, result);
        }
    }

    @Override
    public void onSingleImagePickerSelected(String mediaPath) {
        // The picked path enters the presenter through the same method as the edited photo in
        // onEvent.
        mPresenter.onImagePicked(mediaPath);
    }

    /**
     * Closing the picker without a choice needs no action here.
     */
    @Override
    public void onSingleImagePickerDismissed() {

    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.startPresenting();
        // EventBus throws if a subscriber registers twice, so registration is guarded;
        // unregistration in onStop uses the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Presenting stops and the subscriber unregisters before super.onStop.
        mPresenter.stopPresenting();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* Cancel */
        mCancelIv = mBinding.ivCancel;

        /* Profile photo */
        mProfileImageArea = mBinding.photoLayout;
        mProfileIv = mBinding.ivProfileImage;
        mCircleStamp = mBinding.circleStamp;

        /* Photo uploading */
        mImageDeleteIb = mBinding.ibImageDelete;
        mImageUploadingProgressBar = mBinding.uploadingProgressBar;
        mResendTv = mBinding.tvImageResend;

        /* Nickname */
        mNicknameEt = mBinding.etNickname;
        mNicknameTextCount = mBinding.tvNicknameTextCount;

        /* Self intro */
        mSelfIntroEt = mBinding.etSelfIntro;
        mSelfIntroTextCount = mBinding.tvSelfIntroTextCount;

        /* Facebook */
        mFacebookEt = mBinding.etFacebook;
        mFacebookTextCount = mBinding.tvFacebookTextCount;
        mFacebookIdTutorial = mBinding.tvFacebookIdTutorial;
        mFacebookTuturialGroup = mBinding.groupFacebookIdTutorial;
        mFacebookTutorialIndicator = mBinding.ivFacebookTutorialIndicator;

        /* Instagram */
        mInstagramEt = mBinding.etInstagram;
        mInstagramTextCount = mBinding.tvInstagramTextCount;
        mInstagramIdTutorial = mBinding.tvInstagramIdTutorial;
        mInstagramTuturialGroup = mBinding.groupInstagramIdTutorial;
        mInstagramTutorialIndicator = mBinding.ivInstagramTutorialIndicator;

        /* Email */
        mEmailEt = mBinding.etEmail;

        /* Personal site */
        mPersonalSiteEt = mBinding.etPersonalSite;

        /* Policy */
        mLivePolicyDescTv = mBinding.livePolicyDesc;
        mLivePolicyCheckbox = mBinding.livePolicyCheckbox;

        /* Done button */
        mDoneButton = mBinding.btnDone;

        mTosRowLayout = mBinding.liveTosRow;
        mMaskLayout = mBinding.mask;

        // Limits come from integer resources so the counter denominators match the configured
        // maximum lengths.
        maxNicknameLength = ResourceResolverKt.integer(R.integer.auc_live_profile_editor_max_nickname_length);
        maxCustomIntroLength = ResourceResolverKt.integer(R.integer.auc_live_profile_editor_max_self_intro_length);
        maxFacebookIdLength = ResourceResolverKt.integer(R.integer.auc_live_profile_editor_max_facebook_id_length);
        maxInstagramIdLength = ResourceResolverKt.integer(R.integer.auc_live_profile_editor_max_instagram_id_length);
        mDrawableArrowUp = ResourceResolverKt.drawable(R.drawable.ecsuper_ic_expand_collapse_arrow_up);
        mDrawbleArrowDown = ResourceResolverKt.drawable(R.drawable.ecsuper_ic_expand_collapse_arrow_down);

        // These helpers need the bound views, and initTos also needs the presenter, which onCreate
        // already built. Attaching the presenter after them means its first callbacks find every
        // view field set.
        initProfileImageView();
        initTos();
        initTouchDelegates();

        mPresenter.attachView(this);

        // RxBinding's textChanges emits the current text when subscribed. Debounce emits on a
        // background scheduler, so observeOn moves delivery back to the main thread before the
        // presenter is called.
        mCompositeSubscription.add(
            RxTextView.textChanges(mNicknameEt)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNicknameChanged)
        );

        mCompositeSubscription.add(
            RxTextView.textChanges(mSelfIntroEt)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSelfIntroChanged)
        );

        mCompositeSubscription.add(
            RxTextView.textChanges(mFacebookEt)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFacebookIdChanged)
        );

        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mFacebookIdTutorial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFacebookTutorialClicked)
        );

        mCompositeSubscription.add(
            RxTextView.textChanges(mInstagramEt)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInstagramIdChanged)
        );

        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mInstagramIdTutorial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInstagramTutorialClicked)
        );

        mCompositeSubscription.add(
            RxTextView.textChanges(mEmailEt)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEmailChanged)
        );

        mCompositeSubscription.add(
            RxTextView.textChanges(mPersonalSiteEt)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPersonalSiteChanged)
        );

        // Checked changes are debounced like the text fields; the first emission is the checkbox's
        // current state.
        mCompositeSubscription.add(
            RxCompoundButton.checkedChanges(mLivePolicyCheckbox)
                .debounce(DEBOUNCE_TIME_IN_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPolicyCheckChanged)
        );

        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mProfileImageArea)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProfileImageAreaClicked)
        );

        // The cancel, resend, delete and done streams have no observeOn and run their handlers on
        // whatever thread fastClicks emits on.
        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mCancelIv)
                .subscribe(this::onCancelClicked)
        );

        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mResendTv)
                .subscribe(this::onResendClicked)
        );

        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mImageDeleteIb)
                .subscribe(this::onImageDeleteClicked)
        );

        mCompositeSubscription.add(
            FastClickUtils.fastClicks(mDoneButton)
                .subscribe(this::onDoneClicked)
        );
    }

    @Override
    public void setFacebookTutorialArrowIndicator(boolean expanded) {
        mFacebookTutorialIndicator.setImageDrawable(expanded
            ? this.mDrawableArrowUp : this.mDrawbleArrowDown
        );
    }

    @Override
    public void setFacebookTutorialVisibility(boolean visible) {
        mFacebookTuturialGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInstagramTutorialArrowIndicator(boolean expanded) {
        mInstagramTutorialIndicator.setImageDrawable(expanded
            ? this.mDrawableArrowUp : this.mDrawbleArrowDown
        );
    }

    @Override
    public void setInstagramTutorialVisibility(boolean visible) {
        mInstagramTuturialGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProfilePhotoEditor(@Nullable final String mediaPath) {
        // An empty or null path opens no editor.
        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }

        // The editor reads the source path and writes to a freshly generated output file. That
        // output path returns through the FINISH_PHOTO_EDITING event handled in onEvent.
        ECEditPhoto photo = new ECEditPhoto.Builder()
            .path(mediaPath)
            .outputPath(MediaUtils.getOutputFileString(ECSuperEnvironment.getContext(),
                0, MediaItem.Type.IMAGE).getPath())
            .build();

        PhotoEditorFragment fragment = PhotoEditorFragment.newInstance(photo, 16, 9);
        // A tag taken from the new instance's hash code gives each shown dialog its own tag in the
        // child fragment manager.
        fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
    }

    @Override
    public void showProfilePhotoPicker() {
        // Without media permission nothing is shown. A later REQUEST_STORAGE_PERMISSION_OK event
        // calls this method again through onEvent.
        if (PermissionUtils.hasMediaPickerPermission(getActivity())) {
            SingleImagePickerFragment fragment = SingleImagePickerFragment.newInstance();
            fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
        }
    }

    @Override
    public void toastAlertMessage(int resourceId) {
        ToastUtils.showToast(resourceId);
    }

    @Override
    public void updateEmail(String email) {
        mEmailEt.setText(email);
    }

    @Override
    public void updateFacebookId(String facebookId) {
        mFacebookEt.setText(facebookId);
    }

    @Override
    public void updateFacebookTextCount(int count) {
        // Formats with the default locale, so the digits follow the user's locale.
        final String countString = String.format(Locale.getDefault(), TEXT_COUNTING_FORMAT, count, maxFacebookIdLength);
        mFacebookTextCount.setText(countString);
    }

    @Override
    public void updateFacebookTextCountColor(int color) {
        mFacebookTextCount.setTextColor(color);
    }

    @Override
    public void updateInstagramId(String instagramId) {
        mInstagramEt.setText(instagramId);
    }

    @Override
    public void updateInstagramTextCount(int count) {
        final String countString = String.format(Locale.getDefault(), TEXT_COUNTING_FORMAT, count, maxInstagramIdLength);
        mInstagramTextCount.setText(countString);
    }

    @Override
    public void updateInstagramTextCountColor(int color) {
        mInstagramTextCount.setTextColor(color);
    }

    @Override
    public void updateNicknameText(String nickname) {
        mNicknameEt.setText(nickname);
    }

    @Override
    public void updateNicknameTextCount(int count) {
        final String countString = String.format(Locale.getDefault(), TEXT_COUNTING_FORMAT, count, maxNicknameLength);
        mNicknameTextCount.setText(countString);
    }

    @Override
    public void updateNicknameTextCountColor(int color) {
        mNicknameTextCount.setTextColor(color);
    }

    @Override
    public void updatePersonalSite(String personalSite) {
        mPersonalSiteEt.setText(personalSite);
    }

    @Override
    public void updateProfilePhoto(String url) {
        // A non-empty value is treated as a local file path. It is decoded on the io scheduler,
        // shown on the main thread, and any error is logged under TAG.
        if (!TextUtils.isEmpty(url)) {
            Disposable disposable = Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(this::loadProfileBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProfileBitmap,
                    new LogErrorConsumer(TAG));

            // Tracking the load lets clear in onDestroyView cancel it if the view goes away first.
            mCompositeSubscription.add(disposable);
        } else {
            // An empty value blanks the image with a transparent color instead of loading
            // anything.
            mProfileIv.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void updateSelfIntroText(String selfIntro) {
        mSelfIntroEt.setText(selfIntro);
    }

    @Override
    public void updateSelfIntroTextCount(int count) {
        final String countString = String.format(Locale.getDefault(), TEXT_COUNTING_FORMAT, count, maxCustomIntroLength);
        mSelfIntroTextCount.setText(countString);
    }

    @Override
    public void updateSelfIntroTextCountColor(int color) {
        mSelfIntroTextCount.setTextColor(color);
    }

    private Bitmap loadProfileBitmap(String pendingPicturePath) throws Exception {
        // Builds a file Uri from the path and scales the bitmap through LoadBitmapUtils;
        // requireContext throws if the fragment is detached by the time this runs.
        return LoadBitmapUtils.loadScaledBitmap(requireContext(), Uri.fromFile(new File(pendingPicturePath)));
    }

    private void showProfileBitmap(Bitmap bitmap) throws Exception {
        // The view field can already be null after onDestroyView, so a late result is dropped.
        if (mProfileIv != null) {
            mProfileIv.setImageBitmap(bitmap);
        }
    }

    private void initProfileImageView() {
        // Crops the photo to fill its area and starts with a transparent placeholder until
        // updateProfilePhoto supplies an image.
        mProfileIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mProfileIv.setImageResource(android.R.color.transparent);
    }

    private void initTos() {
        // The terms row is hidden when the presenter is in update mode and shown otherwise.
        mTosRowLayout.setVisibility(mPresenter.isUpdateMode() ? View.GONE : View.VISIBLE);
        setLinkedPolicyDesc();
    }

    private void initTouchDelegates() {
        // A hit rect is only valid after layout, so it is computed in the first global layout pass
        // and the listener then removes itself to run once.
        mFacebookIdTutorial.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Grows the touch area vertically by the small margin on each side. For
                    // example, a hit rect spanning 100 to 140 px with an 8 px margin becomes 92 to
                    // 148 px.
                    int auc_common_margin_s = R.dimen.auc_common_margin_s;
                    Rect hitRect = new Rect();
                    mFacebookIdTutorial.getHitRect(hitRect);
                    hitRect.top -= getResources().getDimensionPixelSize(auc_common_margin_s);
                    hitRect.bottom += getResources().getDimensionPixelSize(auc_common_margin_s);
                    // The delegate is set on the parent and replaces any delegate the parent
                    // already had.
                    TouchDelegate touchDelegate = new TouchDelegate(hitRect, mFacebookIdTutorial);
                    ((ViewGroup) mFacebookIdTutorial.getParent()).setTouchDelegate(touchDelegate);
                    mFacebookIdTutorial.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        // Same one-time vertical touch expansion for the other tutorial link.
        mInstagramIdTutorial.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int auc_common_margin_s = R.dimen.auc_common_margin_s;
                    Rect hitRect = new Rect();
                    mInstagramIdTutorial.getHitRect(hitRect);
                    hitRect.top -= getResources().getDimensionPixelSize(auc_common_margin_s);
                    hitRect.bottom += getResources().getDimensionPixelSize(auc_common_margin_s);
                    TouchDelegate touchDelegate = new TouchDelegate(hitRect, mInstagramIdTutorial);
                    ((ViewGroup) mInstagramIdTutorial.getParent()).setTouchDelegate(touchDelegate);
                    mInstagramIdTutorial.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
    }

    private void setLinkedPolicyDesc() {
        // Linked text
        final String linkedText = getString(R.string.auc_live_profile_editor_linked_text);
        // The pattern takes the linked text as its format argument.
        final String descString = String.format(
            getString(R.string.auc_live_profile_editor_policy_desc_pattern), linkedText
        );

        SpannableStringBuilder ssb = new SpannableStringBuilder(
            descString);

        // Color and make clickable the linked part
        final int start = descString.indexOf(linkedText);
        final int end = descString.length();
        final int linkColor = StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.aucLinkActive);
        ForegroundColorSpan linkForegroundSpan = new ForegroundColorSpan(linkColor);
        NoUnderlineClickableSpan clickableSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // When the monkey-test preference is on, a tap on the link opens nothing.
                if (PreferenceUtils.isEnableMonkey()) {
                    return;
                }
                // Opens the policy page in whatever app handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://auction.example/help/new_auc/policy/live_tos_v1.html")));
            }
        };
        ssb.setSpan(linkForegroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLivePolicyDescTv.setText(ssb);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
        mLivePolicyDescTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onBackPressed() {
        // Asks for confirmation before leaving. OK dismisses the editor, and Cancel has no
        // listener, so it only closes the prompt.
        new ECDialogBuilder(getActivity())
            .setMessage(R.string.auc_live_profile_editor_exit_hint_message)
            .setPositiveButton(R.string.auc_btn_ok,
                (dialog, which) -> onExitConfirmed(dialog, which))
            .setNegativeButton(R.string.auc_btn_cancel, null)
            .show();
    }

    /**
     * The cancel icon uses the same exit confirmation as the back key.
     */
    private void onCancelClicked(Object clickEvent) throws Exception {
        onBackPressed();
    }

    /**
     * Each click handler below forwards to one presenter action, which answers through the view
     * callbacks.
     */
    private void onImageDeleteClicked(Object clickEvent) throws Exception {
        mPresenter.cleanupProfilePhoto();
    }

    private void onResendClicked(Object clickEvent) throws Exception {
        mPresenter.uploadCroppedImage();
    }

    private void onDoneClicked(Object clickEvent) throws Exception {
        mPresenter.onDoneButtonClicked();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dismiss();
    }

    private void onNicknameChanged(CharSequence nickname) throws Exception {
        // The debounced text streams above call these forwarders with the text at rest; the first
        // call carries the field's initial text.
        mPresenter.updateNickname(nickname);
    }

    private void onSelfIntroChanged(CharSequence selfIntroText) throws Exception {
        mPresenter.updateSelfIntro(selfIntroText);
    }

    private void onFacebookIdChanged(CharSequence facebookIdText) throws Exception {
        mPresenter.updateFacebookId(facebookIdText);
    }

    private void onInstagramIdChanged(CharSequence instagramIdText) throws Exception {
        mPresenter.updateInstagramId(instagramIdText);
    }

    private void onEmailChanged(CharSequence emailText) throws Exception {
        mPresenter.updateEmail(emailText);
    }

    private void onPersonalSiteChanged(CharSequence personalSiteText) throws Exception {
        mPresenter.updatePersonalSite(personalSiteText);
    }

    /**
     * Receives the checkbox state after the debounce, starting with its initial value.
     */
    private void onPolicyCheckChanged(Boolean isChecked) throws Exception {
        mPresenter.updatePolicyAgreementState(isChecked);
    }

    private void onProfileImageAreaClicked(Object clickEvent) throws Exception {
        mPresenter.onProfileImageClicked();
    }

    private void onFacebookTutorialClicked(Object clickEvent) throws Exception {
        mPresenter.toggleFacebookIdTutorial();
    }

    private void onInstagramTutorialClicked(Object clickEvent) throws Exception {
        mPresenter.toggleInstagramIdTutorial();
    }
}
