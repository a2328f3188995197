/*
 * Keeps the editing state for posting or modifying an auction item: the chosen photos, a list of
 * their uploaded URLs kept index for index beside them, the item spec, seller info and store
 * settings. Photos come in through addPhotoData with an empty URL slot. Upload progress is
 * recorded per photo, and setPhotoUrlByEditPhoto fills the slot when an upload result arrives.
 * isPhotoDataReadyForPost checks both lists before submitItem or modifyItem copy the current spec
 * into the PostDataModel and call the API. Seller info is fetched through RxJava and stored here
 * as it is emitted.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainPostFragmentStore {

    /**
     * Photos picked for the listing. Entry i matches entry i of mPhotosUrls, so every add or
     * remove must touch both lists at the same index.
     */
    @NonNull
    private final List<ECEditPhoto> mChosenPhotos;

    /**
     * Uploaded URL for each chosen photo. An empty string or null marks a slot whose upload has
     * not finished.
     */
    @NonNull
    private final List<String> mPhotosUrls;

    @Nullable
    private PostItemSpec mSpec;

    @Nullable
    private ECSellerInfo mSellerInfo;

    @Nullable
    private ECAllStoreSetting mAllStoreSetting;

    public MainPostFragmentStore(@NonNull final PostDataModel postDataModel) {
        mChosenPhotos = postDataModel.getChosenPhotos();
        mPhotosUrls = postDataModel.getPhotoUrls();
        setSpec(postDataModel.getPostItemSpec());
    }

    /**
     * Declared to throw Exception so it can serve as the RxJava doOnNext consumer in
     * getSellerInfoFromApi.
     */
    private void storeSellerInfo(@NonNull final ECSellerInfo sellerInfo) throws Exception {
        mSellerInfo = sellerInfo;
    }

    /**
     * Indexes at or past the end are ignored, so a result that arrives after its photo was removed
     * changes nothing.
     */
    private void setPhotoUrl(final int index, @Nullable final String url) {
        if (index >= mPhotosUrls.size()) {
            return;
        }
        mPhotosUrls.set(index, url);
    }

    /**
     * Checks both bounds and does nothing outside them. ArrayUtils.getLengthSafe supplies the list
     * length used for the upper bound.
     */
    private void setUploadingStateOfChosenPhoto(int index, @ECEditPhoto.UploadingState int
            uploadingState) {
        if (index >= 0 && index < ArrayUtils.getLengthSafe(mChosenPhotos)) {
            mChosenPhotos.get(index).setUploadingState(uploadingState);
        }
    }

    public void addPhotoData(ECEditPhoto ecEditPhoto) {
        mChosenPhotos.add(ecEditPhoto);
        // Add an empty string first.
        // Actual URL will be set after uploading process is succeeded.
        mPhotosUrls.add("");
    }

    /**
     * Returns the in-memory copy if one was set through setAllStoreSetting. Otherwise it fetches
     * from the API and keeps the result only when both the payment and shipping lists are
     * non-empty. If either is empty, the filtered Maybe completes empty and toSingle turns that
     * into a NoSuchElementException error. A successful fetch is written to the preference cache
     * but not to mAllStoreSetting.
     */
    @NonNull
    public Single<ECAllStoreSetting> getAllStoreSetting() {
        if (mAllStoreSetting != null) {
            return Single.just(mAllStoreSetting);
        }
        return ApiClient.getInstance().getAllStoreSetting(null).filter(allStoreSetting -> !ArrayUtils.isEmpty(allStoreSetting.getPayment()) && !ArrayUtils.isEmpty(allStoreSetting.getShipping())).toSingle().doOnSuccess(PreferenceUtils::setAllStoreSettingCache);
    }

    public List<ECEditPhoto> getChosenPhotos() {
        return mChosenPhotos;
    }

    /**
     * Get maximum photos count allowed for current user.
     *
     * @return Max allowed photos count
     */
    public int getPhotosLimit() {
        // Falls back to 6 until seller info has been stored, for example by getSellerInfoFromApi
        // emitting.
        return mSellerInfo != null ? mSellerInfo.getPhotosLimit() : 6;
    }

    /**
     * Starts from the set built by getPhotosWaitsToUpload and adds photos in state 3. The result
     * holds photos in state 0 or state 3.
     */
    public Set<ECEditPhoto> getPhotosNeedToResend() {
        final Set<ECEditPhoto> photosNeedToResend = getPhotosWaitsToUpload();

        for (ECEditPhoto ecEditPhoto : mChosenPhotos) {
            if (ecEditPhoto.getUploadingState() == 3) {
                photosNeedToResend.add(ecEditPhoto);
            }
        }

        return photosNeedToResend;
    }

    public List<String> getPhotosUrls() {
        return mPhotosUrls;
    }

    /**
     * Collects photos still in state 0, the state that resetPreviousUploadingState puts a photo
     * back into.
     */
    public Set<ECEditPhoto> getPhotosWaitsToUpload() {
        final Set<ECEditPhoto> neverUploadedPhotos = new HashSet<>();

        for (ECEditPhoto chosenPhoto : mChosenPhotos) {
            if (chosenPhoto.getUploadingState() == 0) {
                neverUploadedPhotos.add(chosenPhoto);
            }
        }

        return neverUploadedPhotos;
    }

    @Nullable
    public ECSellerInfo getSellerInfo() {
        return mSellerInfo;
    }

    public Observable<ECSellerInfo> getSellerInfoFromApi() {
        // Looks up the account that is signed in now, not a given seller. Each emitted value is
        // stored so that getSellerInfo and getPhotosLimit see it.
        return ApiClient.getInstance().getSellerInfo(ECAccountManager.getInstance().getEcid()).toObservable().doOnNext(this::storeSellerInfo);
    }

    @Nullable
    public PostItemSpec getSpec() {
        return mSpec;
    }

    /**
     * Stops at the first photo in state 1.
     */
    public boolean isAnyPhotoCurrentlyUploading() {
        for (ECEditPhoto chosenPhoto : mChosenPhotos) {
            if (chosenPhoto.getUploadingState() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs equal list sizes, every photo in state 2 and every URL non-empty. With two photos in
     * state 2 and URLs "a" and "", it returns false at the URL check. Two empty lists pass and
     * return true.
     */
    public boolean isPhotoDataReadyForPost() {
        if (mChosenPhotos.size() != mPhotosUrls.size()) {
            return false;
        }
        for (ECEditPhoto chosenPhoto : mChosenPhotos) {
            if (chosenPhoto.getUploadingState() != 2) {
                return false;
            }
        }
        for (String photoUrl : mPhotosUrls) {
            if (TextUtils.isEmpty(photoUrl)) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    public Single<ECItemSubmitResult> modifyItem(@NonNull PostDataModel postDataModel, @NonNull String itemId) {
        // The spec held here replaces the one in the model, so changes made through setSpec are
        // the ones sent.
        postDataModel.setPostItemSpec(mSpec);
        return ApiClient.getInstance().postItemModify(postDataModel, itemId);
    }

    /**
     * Finds the photo with indexOf, which uses equals. Removing the same index from both lists
     * keeps them aligned. A photo that is not found leaves both lists unchanged.
     */
    public void removeSelectedPhotoData(@NonNull ECEditPhoto ecEditPhoto) {
        final int selectedPhotoIndex = mChosenPhotos.indexOf(ecEditPhoto);
        if (selectedPhotoIndex >= 0) {
            mChosenPhotos.remove(selectedPhotoIndex);
            mPhotosUrls.remove(selectedPhotoIndex);
        }
    }

    /**
     * Sets the photo back to state 0 and clears its URL to null. isPhotoDataReadyForPost then
     * fails until the photo is uploaded again.
     */
    public void resetPreviousUploadingState(int index) {
        setUploadingStateOfChosenPhoto(index, 0);
        setPhotoUrl(index, null);
    }

    public void setAllStoreSetting(@NonNull ECAllStoreSetting allStoreSetting) {
        mAllStoreSetting = allStoreSetting;
    }

    /**
     * Finds the slot by the photo's position in mChosenPhotos and returns quietly if the photo is
     * no longer there. When the URL list is too short, builds that are not release builds throw.
     * Release builds fall through to setPhotoUrl, which ignores the index.
     */
    public void setPhotoUrlByEditPhoto(@NonNull final ECEditPhoto ecEditPhoto, @NonNull final AucImageUploadResult uploadResult) {
        final int position = mChosenPhotos.indexOf(ecEditPhoto);
        if (position == -1) {
            return;
        }
        if (position >= ArrayUtils.getLengthSafe(mPhotosUrls) &&
                ECSuperEnvironment.getBuildType().isNotRelease()) {
            throw new IndexOutOfBoundsException("the size of mChosenPhotos and mPhotoUrls are not the same!");
        }
        setPhotoUrl(position, uploadResult.getSrc().getUrl());
    }

    public void setSellerInfo(ECSellerInfo sellerInfo) {
        mSellerInfo = sellerInfo;
    }

    public void setSpec(@Nullable PostItemSpec spec) {
        mSpec = spec;
    }

    @NonNull
    public Single<ECItemSubmitResult> submitItem(@NonNull PostDataModel postDataModel) {
        // Copies the current spec into the model before the submit call, as modifyItem does.
        postDataModel.setPostItemSpec(mSpec);
        return ApiClient.getInstance().postItemSubmit(postDataModel);
    }

    public void trackItemPosting(@NonNull PostDataModel postDataModel, @NonNull String ecid, @NonNull String itemId) {
        SplunkTracker.logListingPosted(ecid, itemId, postDataModel);
    }

    public void trackListingPostError(@NonNull String errorCode, @NonNull String errorMessage) {
        SplunkTracker.logListingPostError(errorCode, errorMessage, false);
    }
}
