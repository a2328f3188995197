/*
 * Presents the live-host profile editor: it keeps the edited values in a LiveProfileEditorStore,
 * restores an existing host's data into the view, uploads a picked profile photo, and on Done asks
 * the store to create or update the profile. Each text field, the photo and the policy checkbox
 * report validity through their own PublishSubject, and startPresenting combines all eight into
 * the Done button's enabled state. attachView must come before startPresenting, because
 * restoreHostInfo calls the view without a null check. stopPresenting clears every subscription in
 * the shared composite, and detachView nulls the view, which most callbacks check before touching
 * it. Results posted on the global EventBus tell other screens about a created or updated profile.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import static com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils.sendSplunkTrack;
import static com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt.color;
import static com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt.integer;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.ecauction.AucEnvironment;
import com.yahoo.mobile.client.android.ecauction.base.imageloader.SimpleImageLoadingStatusListener;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult;
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionImage;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveProfileDesc;
import com.yahoo.mobile.client.android.ecauction.models.LiveProfileEditorStore;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.view.LiveProfileEditorFragmentView;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Bridges the editor view and its store; all Rx results are observed on the Android main thread
 * before they reach the view.
 */
public class LiveProfileEditorFragmentPresenter implements Presenter<LiveProfileEditorFragmentView> {
    private static final String TAG = "LiveProfileEditor";
    private static final String LIVE_PROFILE_EDITING_TRACK_MSG = "LiveProfileEditingErrorTrack";

    private LiveProfileEditorFragmentView mView;
    private LiveProfileEditorStore mStore;
    /**
     * Holds every subscription this presenter starts; clear() in stopPresenting disposes them but
     * leaves the composite usable, so a later startPresenting can add new ones.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Each subject emits whether one input is currently acceptable. PublishSubject drops values
     * sent before anyone subscribes, so startPresenting seeds each stream with startWith.
     */
    private final PublishSubject<Boolean> mNicknameSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mPhotoSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mDescriptionSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mFacebookSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mInstagramSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mEmailSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mPersonalSiteSubject = PublishSubject.create();
    private final PublishSubject<Boolean> mPolicySubject = PublishSubject.create();
    /**
     * Current expanded state of the two ID tutorials, flipped on each toggle call.
     */
    private boolean mEnableFacebookTutorial = false;
    private boolean mEnableInstagramTutorial = false;

    /**
     * Length limits read from integer resources; field initializers run before the constructor
     * body, so the store receives the nickname and intro limits already loaded.
     */
    private final int mMaxNicknameLength = integer(R.integer.auc_live_profile_editor_max_nickname_length);
    private final int mMaxCustomIntroLength = integer(R.integer.auc_live_profile_editor_max_self_intro_length);
    private final int mMaxFacebookIdLength = integer(R.integer.auc_live_profile_editor_max_facebook_id_length);
    private final int mMaxInstagramIdLength = integer(R.integer.auc_live_profile_editor_max_instagram_id_length);

    public LiveProfileEditorFragmentPresenter(@Nullable ECLiveHost liveHost) {
        // liveHost may be null; the store decides from it whether Done creates or updates.
        mStore = new LiveProfileEditorStore(liveHost, mMaxNicknameLength, mMaxCustomIntroLength);
    }

    /**
     * Drops the current photo: resets the upload state, marks the photo invalid so Done turns off,
     * and shows the placeholder stamp. With no view attached nothing changes, not even the store.
     */
    public void cleanupProfilePhoto() {
        if (mView == null) {
            return;
        }
        mStore.resetUploadState();
        mPhotoSubject.onNext(false);
        mStore.setProfileImagePath(null);
        mView.updateProfilePhoto(null);
        mView.enableImageDeleteButton(false);
        mView.enableCircleStamp(true);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @VisibleForTesting(otherwise=VisibleForTesting.NONE)
    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @VisibleForTesting(otherwise=VisibleForTesting.NONE)
    public LiveProfileEditorFragmentView getLiveProfileEditorFragmentView() {
        return mView;
    }

    public boolean isUpdateMode() {
        return mStore.isUpdateMode();
    }

    public void onDoneButtonClicked() {
        if (mView == null) {
            return;
        }
        // Done re-checks the data through the store even though the button is already gated by the
        // validity streams; on failure the store supplies the alert text.
        if (!mStore.isDataValid()) {
            mView.toastAlertMessage(mStore.getAlertMessageStringRes());
            return;
        }
        // The mask stays up until an error handler hides it or the editor is dismissed on
        // completion.
        mView.enableMask(true);
        final Disposable disposable;
        // Create and update share this flow and differ only in the store call and the callbacks
        // used.
        if (mStore.isCreateOperation()) {
            disposable = mStore.createMyProfile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            liveHost -> {
                                // Each created host is broadcast; unlike update, the view itself
                                // is not told, and completion alone dismisses the editor.
                                final ECEventObject event = new ECEventObject(ECEventObject.EcEventType.CREATE_MY_LIVE_PROFILE, liveHost);
                                EventBus.getDefault().post(event);
                            },
                            e -> handleCreateError(e),
                            () -> onCreateComplete());
        } else {
            disposable = mStore.updateMyProfile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            liveHost -> onUpdateSuccess(liveHost),
                            e -> handleUpdateError(e),
                            () -> onUpdateComplete());
        }
        // Tracked so stopPresenting disposes an in-flight request along with everything else.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Empty paths are ignored. The upload state is set to 0 before the new path is queued, and the
     * preview is shown before the upload starts.
     */
    public void onImagePicked(String profileImagePath) {
        if (mStore == null || mView == null || TextUtils.isEmpty(profileImagePath)) {
            return;
        }
        mStore.setProfileImagePath(profileImagePath);
        mStore.setUploadingState(0);
        mStore.setImagePathToUpload(profileImagePath);
        mView.updateProfilePhoto(profileImagePath);
        uploadCroppedImage();
    }

    public void onProfileImageClicked() {
        // No local photo yet opens the picker; otherwise the editor opens on the existing file
        // path.
        if (TextUtils.isEmpty(mStore.getProfileImagePath())) {
            mView.showProfilePhotoPicker();
        } else {
            mView.showProfilePhotoEditor(mStore.getProfileImagePath());
        }
    }

    @VisibleForTesting
    public void restoreHostInfo() {
        // Without a host, or with a host that has no name, nothing is restored, not even the
        // policy state, so the startWith seeds decide the button state.
        final ECLiveHost liveHost = mStore.getLiveHost();
        if (liveHost == null || TextUtils.isEmpty(liveHost.getName())) {
            return;
        }
        // basic info
        mView.updateNicknameText(liveHost.getName());
        // The photo URL comes from the store's intro images using the "resize00" rule; a missing
        // image set or empty URL leads to the placeholder branch.
        final String profilePhotoUrl = mStore.getLiveIntroImages() == null
                ? null : mStore.getLiveIntroImages().getImageUrlByRule("resize00");
        if (TextUtils.isEmpty(profilePhotoUrl)) {
            mPhotoSubject.onNext(false);
            mStore.setProfileImagePath(null);
            mView.updateProfilePhoto(null);
            mView.enableCircleStamp(true);
            mView.enableImageDeleteButton(false);
        } else {
            // Loading is asynchronous. A result that comes after detachView is dropped; one that
            // comes in time is delivered through the composite, which stopPresenting clears.
            AucEnvironment.getConfig().getImageLoader().loadImageAsFile(
                    profilePhotoUrl,
                    new SimpleImageLoadingStatusListener<File>() {
                        @Override
                        public void onLoadComplete(@Nullable ImageView view, @Nullable File imageFile) {
                            if (imageFile == null || mView == null) {
                                return;
                            }
                            // The filter turns the Single into a Maybe, so a file that does not
                            // exist or has an empty path completes without emitting and leaves the
                            // view unchanged.
                            mCompositeDisposable.add(Single.just(imageFile)
                                    .filter(file -> file.exists() && !TextUtils.isEmpty(file.getAbsolutePath()))
                                    .map(File::getAbsolutePath)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            imagePath -> {
                                                // The downloaded file becomes the local photo path
                                                // and the photo counts as valid, which can enable
                                                // Done.
                                                mStore.setProfileImagePath(imagePath);
                                                mView.updateProfilePhoto(imagePath);
                                                mPhotoSubject.onNext(true);
                                                if (mView != null) {
                                                    mView.enableCircleStamp(false);
                                                    mView.enableImageDeleteButton(true);
                                                }
                                            },
                                            new LogErrorConsumer(TAG)));
                        }
                    });
        }

        // description info
        final ECLiveProfileDesc profileDesc = mStore.getLiveProfileDesc();
        // Only non-empty description fields are pushed to the view; empty ones keep whatever the
        // view already shows.
        if (profileDesc != null) {
            if (!TextUtils.isEmpty(profileDesc.getSelfIntro())) {
                mView.updateSelfIntroText(profileDesc.getSelfIntro());
            }
            if (!TextUtils.isEmpty(profileDesc.getFacebookId())) {
                mView.updateFacebookId(profileDesc.getFacebookId());
            }
            if (!TextUtils.isEmpty(profileDesc.getInstagramId())) {
                mView.updateInstagramId(profileDesc.getInstagramId());
            }
            if (!TextUtils.isEmpty(profileDesc.getMailbox())) {
                mView.updateEmail(profileDesc.getMailbox());
            }
            if (!TextUtils.isEmpty(profileDesc.getPersonalSite())) {
                mView.updatePersonalSite(profileDesc.getPersonalSite());
            }
        }

        // contract
        mPolicySubject.onNext(mStore.isAgreedPolicy());
    }

    @VisibleForTesting(otherwise=VisibleForTesting.NONE)
    public void setStore(LiveProfileEditorStore store) {
        this.mStore = store;
    }

    @Override
    public void startPresenting() {
        // combineLatest emits only after all eight sources have a value, hence the seeds. Nickname
        // and photo start from the store, the optional fields start valid, and policy starts from
        // the stored agreement. Example: a store with nickname "Amy" but no intro image yields
        // true and false, so the AND is false and Done stays off until an upload completes and
        // mPhotoSubject emits true. hide() subscribes to the subjects without exposing them as
        // subjects.
        final Disposable updateButtonEnabledStateDisposable = Observable
                .combineLatest(
                        mNicknameSubject.hide().startWith(!TextUtils.isEmpty(mStore.getNickname())),
                        mPhotoSubject.hide().startWith(!TextUtils.isEmpty(mStore.getLiveIntroImage())),
                        mDescriptionSubject.hide().startWith(true),
                        mFacebookSubject.hide().startWith(true),
                        mInstagramSubject.hide().startWith(true),
                        mEmailSubject.hide().startWith(true),
                        mPersonalSiteSubject.hide().startWith(true),
                        mPolicySubject.hide().startWith(mStore.isAgreedPolicy()),
                        (d1, d2, d3, d4, d5, d6, d7, bool) -> d1 && d2 && d3 && d4 && d5 && d6 && d7 && bool)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enableDoneButton -> updateDoneButton(enableDoneButton));
        mCompositeDisposable.add(updateButtonEnabledStateDisposable);

        // Must follow the subscription above: restoreHostInfo emits on the photo and policy
        // subjects, and PublishSubject would drop those values if nobody were subscribed yet.
        restoreHostInfo();

        // Starts an upload if the store already has a file waiting, such as one picked before
        // presenting started again.
        uploadCroppedImage();
    }

    @Override
    public void stopPresenting() {
        // Disposing an unfinished upload triggers its doOnDispose, which puts the upload state
        // back to idle.
        mCompositeDisposable.clear();
    }

    public void toggleFacebookIdTutorial() {
        if (mView == null) {
            return;
        }
        // One flag drives both the tutorial panel and its arrow, so they always change together.
        mEnableFacebookTutorial = !mEnableFacebookTutorial;
        mView.setFacebookTutorialVisibility(mEnableFacebookTutorial);
        mView.setFacebookTutorialArrowIndicator(mEnableFacebookTutorial);
    }

    public void toggleInstagramIdTutorial() {
        if (mView == null) {
            return;
        }
        mEnableInstagramTutorial = !mEnableInstagramTutorial;
        mView.setInstagramTutorialVisibility(mEnableInstagramTutorial);
        mView.setInstagramTutorialArrowIndicator(mEnableInstagramTutorial);
    }

    /**
     * Needs no view, so it updates the store and the validity stream even while detached; empty
     * input counts as valid.
     */
    public void updateEmail(CharSequence email) {
        mStore.setEmail(email.toString());
        mEmailSubject.onNext(TextUtils.isEmpty(email) || mMaxCustomIntroLength >= email.length());
    }

    public void updateFacebookId(CharSequence facebookId) {
        if (mView == null) {
            return;
        }
        mStore.setFacebookId(facebookId.toString());
        mView.updateFacebookTextCount(facebookId.length());
        // Example with limit 20: length 20 stays grey and emits valid; length 21 turns the counter
        // red and emits false, disabling Done.
        mView.updateFacebookTextCountColor(facebookId.length() > mMaxFacebookIdLength ? color(R.color.auc_red) : color(R.color.auc_light_grey));
        mFacebookSubject.onNext(TextUtils.isEmpty(facebookId) || mMaxFacebookIdLength >= facebookId.length());
    }

    public void updateInstagramId(CharSequence instagramId) {
        if (mView == null) {
            return;
        }
        // Same pattern as the Facebook ID, with the Instagram limit.
        mStore.setInstagramId(instagramId.toString());
        mView.updateInstagramTextCount(instagramId.length());
        mView.updateInstagramTextCountColor(instagramId.length() > mMaxInstagramIdLength ? color(R.color.auc_red) : color(R.color.auc_light_grey));
        mInstagramSubject.onNext(TextUtils.isEmpty(instagramId) || mMaxInstagramIdLength >= instagramId.length());
    }

    public void updateNickname(CharSequence newNickname) {
        if (mView == null) {
            return;
        }
        mStore.setNickname(newNickname.toString());
        mView.updateNicknameTextCount(newNickname.length());
        mView.updateNicknameTextCountColor(newNickname.length() > mMaxNicknameLength ? color(R.color.auc_red) : color(R.color.auc_light_grey));
        // Unlike the optional fields, the nickname must be non-empty: an empty string emits false
        // even though it is within the limit.
        mNicknameSubject.onNext(!TextUtils.isEmpty(newNickname) && mMaxNicknameLength >= newNickname.length());
    }

    public void updatePersonalSite(CharSequence personalSite) {
        mStore.setPersonalSite(personalSite.toString());
        // Needs no view; an empty site counts as valid.
        mPersonalSiteSubject.onNext(TextUtils.isEmpty(personalSite) || (mMaxCustomIntroLength >= personalSite.length()));
    }

    public void updatePolicyAgreementState(Boolean isAgree) {
        // The store keeps the value for saving and restoreHostInfo, while the subject feeds the
        // Done button stream.
        mStore.setAgreedPolicy(isAgree);
        mPolicySubject.onNext(isAgree);
    }

    public void updateSelfIntro(CharSequence selfIntro) {
        if (mView == null) {
            return;
        }
        mStore.setSelfIntro(selfIntro.toString());
        mView.updateSelfIntroTextCount(selfIntro.length());
        mView.updateSelfIntroTextCountColor(selfIntro.length() > mMaxCustomIntroLength ? color(R.color.auc_red) : color(R.color.auc_light_grey));
        // The self-intro is optional: empty or within the intro limit counts as valid.
        mDescriptionSubject.onNext(TextUtils.isEmpty(selfIntro) || (mMaxCustomIntroLength >= selfIntro.length()));
    }

    public void uploadCroppedImage() {
        // Runs only with a view attached and a file the store reports as pending, so repeated
        // calls from startPresenting do nothing once nothing is queued.
        if (mStore == null  || mView == null || !mStore.hasFileToUpload()) {
            return;
        }
        mView.enableCircleStamp(false);
        mView.enableImageResendTextView(false);
        mView.enableImageUploadingProgressBar(true);
        // doOnDispose fires when the subscription is disposed before it ends, for example by
        // stopPresenting, so a cancelled upload does not stay marked as uploading.
        final Disposable disposable = mStore.uploadProfilePhoto()
                .doOnDispose(() -> cancelImageUpload())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onImageUploaded(result),
                        e -> onImageUploadError(e),
                        () -> onImageUploadComplete());
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void attachView(@NonNull LiveProfileEditorFragmentView view) {
        this.mView = view;
    }

    /**
     * Acts only while the state is uploading, so disposing a subscription that has already
     * finished leaves the recorded state alone.
     */
    private void cancelImageUpload() throws Exception {
        // 1 = uploading, 0 = idle
        if (mStore.getUploadingState() == 1) {
            mStore.setUploadingState(0);
            if (mView != null) {
                mView.enableImageUploadingProgressBar(false);
            }
        }
    }

    /**
     * With a view attached, the mask is always lifted and a generic error shown; only
     * ApiRequestException is also tracked and logged, and other errors stop after the toast.
     */
    private void handleCreateError(Throwable e) throws Exception {
        if (mView != null) {
            mView.enableMask(false);
            mView.toastAlertMessage(R.string.auc_error_system_error);
        }
        if (!(e instanceof ApiRequestException)) {
            return;
        }
        sendSplunkTrack(LIVE_PROFILE_EDITING_TRACK_MSG, "Create Live Profile", e.toString(), null);
        Log.e(TAG, "ApiRequestException: e = [" + e.toString() + "]");
    }

    /**
     * Same handling as create, with the tracking label for an update.
     */
    private void handleUpdateError(Throwable e) throws Exception {
        if (mView != null) {
            mView.enableMask(false);
            mView.toastAlertMessage(R.string.auc_error_system_error);
        }
        if (!(e instanceof ApiRequestException)) {
            return;
        }
        sendSplunkTrack(LIVE_PROFILE_EDITING_TRACK_MSG, "Update Live Profile", e.toString(), null);
        Log.e(TAG, "ApiRequestException: e = [" + e.toString() + "]");
    }

    /**
     * Runs only after the create stream completes without error, so the editor closes on success
     * only.
     */
    private void onCreateComplete() throws Exception {
        if (mView != null) {
            mView.dismissEditor();
        }
    }

    /**
     * Completion sets state 2 and marks the photo valid, which enables Done if every other input
     * is acceptable.
     */
    private void onImageUploadComplete() throws Exception {
        mStore.setUploadingState(2);
        mPhotoSubject.onNext(true);
        if (mView != null) {
            mView.enableImageUploadingProgressBar(false);
            mView.enableImageDeleteButton(true);
        }
    }

    /**
     * Sets state 3 and marks the photo invalid, so Done turns off; the resend text lets the user
     * try again and the delete button is hidden.
     */
    private void onImageUploadError(Throwable e) throws Exception {
        Log.e(TAG, "onError: [" + e + "]");
        mStore.setUploadingState(3);
        mPhotoSubject.onNext(false);
        if (mView != null) {
            mView.enableImageUploadingProgressBar(false);
            mView.enableImageResendTextView(true);
            mView.enableImageDeleteButton(false);
        }
    }

    private void onImageUploaded(AucImageUploadResult result) throws Exception {
        if (result != null && result.getSrc() != null) {
            final ECAuctionImage auctionImage = new ECAuctionImage();
            auctionImage.setWidth(result.getSrc().getWidth());
            auctionImage.setHeight(result.getSrc().getHeight());
            final String url = result.getSrc().getUrl();
            auctionImage.setUrl(ECSuperEnvironment.getBuildType().isBeta() ? url.replace("http://", "https://") : url);
            final ArrayList<ECAuctionImage> imageList = new ArrayList<>(1);
            imageList.add(auctionImage);
            mStore.setProfilePhoto(imageList);
        }
    }

    private void onUpdateComplete() throws Exception {
        if (mView != null) {
            mView.dismissEditor();
        }
    }

    /**
     * Broadcasts the updated host and also hands it to the view; the editor is dismissed
     * separately when the stream completes.
     */
    private void onUpdateSuccess(ECLiveHost liveHost) throws Exception {
        final ECEventObject event = new ECEventObject(ECEventObject.EcEventType.UPDATE_MY_LIVE_PROFILE, liveHost);
        EventBus.getDefault().post(event);
        if (mView != null) {
            mView.onProfileUpdated(liveHost);
        }
    }

    /**
     * Receives the AND of all eight validity streams on the main thread.
     */
    private void updateDoneButton(Boolean enableDoneButton) throws Exception {
        mView.enableDoneButton(enableDoneButton);
    }
}
