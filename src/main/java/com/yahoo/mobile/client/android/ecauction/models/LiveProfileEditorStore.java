/*
 * Holds the state of a live-host profile editor and turns it into create, update and image-upload
 * requests. A null host at construction means create mode with a fresh ECLiveHost. A non-null host
 * means update mode, and its JSON intro text is parsed into an ECLiveProfileDesc that the setters
 * then edit. Photo changes are staged in mLiveIntroImages and replace the host's own image only
 * after setProfilePhoto has run. isDataValid records its failure reason as a string resource id,
 * and createMyProfile and updateMyProfile serialize the description back into the host before
 * sending it.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.rxjava.ExponentialBackoff;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostProfileCard;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import io.reactivex.Observable;

import java.util.List;

public class LiveProfileEditorStore {

    private static final String TAG = "LiveProfileEditorStore";
    private static final int MODE_CREATE = 0;
    private static final int MODE_UPDATE = 1;
    /**
     * Passed to ExponentialBackoff as the retry limit for image uploads.
     */
    private static final int IMAGE_UPLOAD_WSSID_RETRY_MAX = 3;

    private final int mOperationMode;
    private final int mMaxNicknameLength;
    private final int mMaxSelfIntroLength;

    private final ECLiveHost mLiveHost;
    private final ECLiveProfileDesc mLiveProfileDesc;
    /**
     * Staged photo; getLiveIntroImages reads it only once mProfilePictureModified is true.
     */
    private ECLiveImages mLiveIntroImages;

    private String mImagePathToUpload;
    /**
     * Once set to true it is never reset, so every later read uses the staged images even when
     * they are null.
     */
    private boolean mProfilePictureModified;
    private String mProfileImagePath = null;

    @StringRes
    private int mAlertMessageStringRes = 0;

    @ECEditPhoto.UploadingState
    private int mUploadingState = 0;

    private boolean mAgreedPolicy;

    /**
     * The mode is fixed here by whether liveHost is null. An empty or missing intro description
     * gives a blank ECLiveProfileDesc; otherwise the description is parsed from the stored JSON.
     * Policy agreement starts as true.
     */
    public LiveProfileEditorStore(@Nullable ECLiveHost liveHost, int maxNicknameLength, int maxSelfIntroLength) {
        mProfilePictureModified = false;
        mMaxNicknameLength = maxNicknameLength;
        mMaxSelfIntroLength = maxSelfIntroLength;
        mOperationMode = (liveHost == null) ? MODE_CREATE : MODE_UPDATE;

        if (liveHost == null) {
            liveHost = new ECLiveHost();
        }
        mLiveHost = liveHost;
        mLiveProfileDesc = TextUtils.isEmpty(mLiveHost.getIntroDesc()) ?
                new ECLiveProfileDesc() :
                ECDataModel.parseArgument(mLiveHost.getIntroDesc(), ECLiveProfileDesc.class);
        mAgreedPolicy = true;
    }

    /**
     * Serializes the description with Jackson. On a JsonProcessingException it prints the stack
     * trace and returns null, which then becomes the host's intro description.
     */
    private String getProfileDescString() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            Log.d(TAG, "ProfileDesc Json: " + mapper.writer().writeValueAsString(mLiveProfileDesc));
            return mapper.writer().writeValueAsString(mLiveProfileDesc);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Observable<ECLiveHost> createMyProfile() {
        mLiveHost.setIntroDesc(getProfileDescString());
        // Uses the staged images directly rather than getLiveIntroImages.
        mLiveHost.setIntroImage(mLiveIntroImages);
        // blockingGet waits on the calling thread until the account's ECID single emits, and that
        // value becomes the new host's id.
        mLiveHost.setId(ECAccountManager.getInstance().getEcidSingle().blockingGet());
        return ApiClient.getInstance().createLiveHost(mLiveHost).toObservable();
    }

    @StringRes
    public int getAlertMessageStringRes() {
        return mAlertMessageStringRes;
    }

    public ECLiveHost getLiveHost() {
        return mLiveHost;
    }

    public String getLiveIntroImage() {
        // Returns the URL for the "resize00" rule, or null when there are no images.
        return getLiveIntroImages() == null ? null : getLiveIntroImages().getImageUrlByRule("resize00");
    }

    public ECLiveImages getLiveIntroImages() {
        // Before any photo change this falls back to the host's existing image, so update mode
        // keeps the old photo unless setProfilePhoto has run.
        return mProfilePictureModified ? mLiveIntroImages : mLiveHost.getIntroImage();
    }

    public ECLiveProfileDesc getLiveProfileDesc() {
        return mLiveProfileDesc;
    }

    public String getNickname() {
        return mLiveHost.getName();
    }

    public String getProfileImagePath() {
        return mProfileImagePath;
    }

    @ECEditPhoto.UploadingState
    public int getUploadingState() {
        return mUploadingState;
    }

    public boolean hasFileToUpload() {
        // True only when a path is staged and the uploading state is not 2.
        return !TextUtils.isEmpty(mImagePathToUpload) && mUploadingState != 2;
    }

    public boolean isAgreedPolicy() {
        return mAgreedPolicy;
    }

    public boolean isCreateOperation() {
        return mOperationMode == MODE_CREATE;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, recording only that message. For
     * example, a missing nickname combined with a too-long intro reports only the nickname.
     */
    public boolean isDataValid() {
        // A profile photo is required when creating a profile or after the photo was changed
        if ((mLiveIntroImages == null || Util.isEmpty(mLiveIntroImages.getDimensions())) &&
                (mOperationMode == MODE_CREATE || mProfilePictureModified)) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_photo_is_required;
            return false;
        }

        // The user MUST specify a nickname
        if (Util.isEmpty(getNickname())) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_nickname_is_required;
            return false;
        }

        // Reached only after the emptiness check above; a nickname one character over
        // mMaxNicknameLength fails.
        if (mMaxNicknameLength < getNickname().length()) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_nickname_is_too_long;
            return false;
        }

        if (!Util.isEmpty(mLiveProfileDesc.getSelfIntro()) &&
                mLiveProfileDesc.getSelfIntro().length() > mMaxSelfIntroLength) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_description_is_too_long;
            return false;
        }

        // Facebook and Instagram values must first match the URL patterns from
        // LiveHostProfileCard. The length check runs only on a matching value and uses the
        // self-intro limit.
        if (!Util.isEmpty(mLiveProfileDesc.getFacebookId())) {
            if (!LiveHostProfileCard.FACEBOOK_URL_PATTERN.matcher(mLiveProfileDesc.getFacebookId()).matches()) {
                mAlertMessageStringRes = R.string.auc_live_profile_editor_message_wrong_facebook_url_format;
                return false;
            } else if (mLiveProfileDesc.getFacebookId().length() > mMaxSelfIntroLength) {
                mAlertMessageStringRes = R.string.auc_live_profile_editor_message_facebook_url_is_too_long;
                return false;

            }
        }

        if (!Util.isEmpty(mLiveProfileDesc.getInstagramId())) {
            if (!LiveHostProfileCard.INSTAGRAM_URL_PATTERN.matcher(mLiveProfileDesc.getInstagramId()).matches()) {
                mAlertMessageStringRes = R.string.auc_live_profile_editor_message_wrong_instagram_url_format;
                return false;
            } else if (mLiveProfileDesc.getInstagramId().length() > mMaxSelfIntroLength){
                mAlertMessageStringRes = R.string.auc_live_profile_editor_message_instagram_url_is_too_long;
                return false;
            }
        }

        // Email and personal site are optional; an empty value skips the length check.
        if (!Util.isEmpty(mLiveProfileDesc.getMailbox()) &&
                mLiveProfileDesc.getMailbox().length() > mMaxSelfIntroLength) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_email_is_too_long;
            return false;
        }

        if (!Util.isEmpty(mLiveProfileDesc.getPersonalSite()) &&
                mLiveProfileDesc.getPersonalSite().length() > mMaxSelfIntroLength) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_personal_site_info_is_too_long;
            return false;
        }

        if (!isAgreedPolicy()) {
            mAlertMessageStringRes = R.string.auc_live_profile_editor_message_agree_broadcasting_agreement;
            return false;
        }

        return true;
    }

    public boolean isUpdateMode() {
        return mOperationMode == MODE_UPDATE;
    }

    /**
     * Clears the pending path and state, then calls setProfilePhoto with null. That marks the
     * photo as modified with no images, so a following isDataValid reports the photo as required.
     */
    public void resetUploadState() {
        mUploadingState = 0;
        mImagePathToUpload = null;
        setProfilePhoto(null);
    }

    public void setAgreedPolicy(boolean agreedPolicy) {
        mAgreedPolicy = agreedPolicy;
    }

    /**
     * Each text setter trims its argument before storing it. The argument must not be null,
     * because trim is called on it directly.
     */
    public void setEmail(String email) {
        mLiveProfileDesc.setMailbox(email.trim());
    }

    public void setFacebookId(String facebook) {
        mLiveProfileDesc.setFacebookId(facebook.trim());
    }

    public void setImagePathToUpload(String imagePathToUpload) {
        mImagePathToUpload = imagePathToUpload;
    }

    public void setInstagramId(String instagram) {
        mLiveProfileDesc.setInstagramId(instagram.trim());
    }

    public void setNickname(String nickname) {
        mLiveHost.setName(nickname.trim());
    }

    public void setPersonalSite(String personalSite) {
        mLiveProfileDesc.setBlog(personalSite.trim());
    }

    public void setProfileImagePath(String profileImagePath) {
        mProfileImagePath = profileImagePath;
    }

    /**
     * Any call, even with a null or empty list, marks the photo as modified. An empty list clears
     * the staged images instead of storing an empty wrapper.
     */
    public void setProfilePhoto(List<ECAuctionImage> newDim) {
        mProfilePictureModified = true;
        if (ArrayUtils.isEmpty(newDim)) {
            mLiveIntroImages = null;
        } else {
            mLiveIntroImages = new ECLiveImages();
            mLiveIntroImages.setDimensions(newDim);
        }
    }

    public void setSelfIntro(String selfIntro) {
        mLiveProfileDesc.setSelfIntro(selfIntro.trim());
    }

    public void setUploadingState(@ECEditPhoto.UploadingState int uploadingState) {
        mUploadingState = uploadingState;
    }

    /**
     * Unlike createMyProfile, this sends getLiveIntroImages, so an untouched photo keeps the
     * host's current image. The host id is not set here, and the request targets "me".
     */
    public Observable<ECLiveHost> updateMyProfile() {
        mLiveHost.setIntroDesc(getProfileDescString());
        mLiveHost.setIntroImage(getLiveIntroImages());
        return ApiClient.getInstance().updateEcLiveHost(mLiveHost, "me").toObservable();
    }

    public Observable<AucImageUploadResult> uploadProfilePhoto() {
        return uploadProfilePhoto(mImagePathToUpload);
    }

    /**
     * Retries of the upload observable are driven by ExponentialBackoff, built with the retry
     * maximum and 1000L. The public overload supplies mImagePathToUpload as the path.
     */
    private Observable<AucImageUploadResult> uploadProfilePhoto(@NonNull String imagePath) {
        return ApiClient.getInstance().uploadImage(imagePath)
                .toObservable()
                .retryWhen(new ExponentialBackoff(IMAGE_UPLOAD_WSSID_RETRY_MAX, 1000L));
    }
}
