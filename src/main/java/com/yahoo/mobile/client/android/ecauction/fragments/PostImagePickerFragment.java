/*
 * Lets the user add images to a post inside a dialog that hosts a MediaPickerContainerFragment and
 * acts as its listener, settings source and photo-preview listener. Photos already in the
 * PostDataModel are stood for by blank MediaItems at the head of the selector, so the limit
 * mMaxImageSize covers old and new photos together. Each selection from the album or the camera
 * refreshes the remaining-count hint and the confirm button, and a camera capture also opens a
 * preview. Confirm turns only the new selections into ECEditPhoto objects, posts them as a sticky
 * APPEND_EDITED_CHOSEN_PHOTOS event on EventBus and dismisses. The fragment is registered on
 * EventBus only between onStart and onStop; there, sticky events reopen the camera after
 * permission is granted and close the dialog after photo editing.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucPostImagePickerBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.ecauction.util.MediaUtils;
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.MediaPickerContainerFragment;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.listener.MediaPickerEventListener;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaPickerSettings;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MultiMediaSelector;
import com.yahoo.mobile.client.android.ecsuper.mediapicker.utils.CaptureMediaDelegate;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostImagePickerFragment extends ECPostDialogFragment
        implements MediaPickerEventListener, MediaPickerContainerFragment.EventListener,
        MediaPickerContainerFragment.SettingDelegate,
        ECPhotoPreviewFragment.EventListener {

    private static final String ARG_MAX_IMAGE_SIZE = "ARG_MAX_IMAGE_SIZE";
    private PostDataModel mPostDataModel;
    private TextView mTitleTv;
    private MediaPickerSettings mMediaPickerSettings;
    /**
     * This is set by the container through onAlbumPickerDisplayed and read by onTitleClicked to
     * decide whether to show or hide the album list.
     */
    private boolean mIsAlbumPickerDisplayed = false;
    /**
     * This stays 0 if the fragment has no arguments.
     */
    private int mMaxImageSize = 0;

    TextView mHintTv;
    private AucPostImagePickerBinding mBinding;

    /**
     * The list is cleared and refilled on each confirm, and it is posted again from onEvent after
     * editing finishes.
     */
    private List<ECEditPhoto> mChosenPhotos = new ArrayList<>();

    public static PostImagePickerFragment newInstance(
            PostDataModel postDataModel, int maxImageSize) {
        PostImagePickerFragment fragment = new PostImagePickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_EC_POST_DATA_MODEL", postDataModel);
        args.putInt(ARG_MAX_IMAGE_SIZE, maxImageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public MediaPickerSettings getMediaPickerSettings() {
        // The settings are built once and cached, so the selector and its selections last for the
        // fragment's lifetime. This needs mPostDataModel, which onCreate sets.
        if (mMediaPickerSettings == null) {
            List<MediaItem> mediaItems = new ArrayList<>();
            // Example: with 3 chosen photos there are 3 blank items, and onConfirmButtonClicked
            // starts reading the selected items at index 3, skipping them.
            for (int i = 0; i < ArrayUtils.getLengthSafe(getPostDataModel().getChosenPhotos());
                 i++) {
                // placeholder items for the photos already chosen
                mediaItems.add(new MediaItem());
            }

            mMediaPickerSettings = new MediaPickerSettings.Builder(getContext())
                    .setMediaPickerEventListener(this)
                .setSelectedItemStyle(0)
                    // set maximum item size and add default items
                .setSelector(new MultiMediaSelector(mMaxImageSize, mediaItems)).build();
        }

        return mMediaPickerSettings;
    }

    @Override
    public PostDataModel getPostDataModel() {
        return mPostDataModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera-capture results are handled; requireContext throws if the fragment is no
        // longer attached.
        if (requestCode == CaptureMediaDelegate.REQUEST_CODE_CAPTURE) {
            MediaItem item = CaptureMediaDelegate.INSTANCE
                    .handleCapturedMediaResult(
                            requireContext(), resultCode, MediaItem.Type.IMAGE);
            // A null result is ignored, so nothing is selected.
            if (item != null) {
                // tapSelection puts the captured item into the selector so it counts toward the
                // limit, then the preview opens for it.
                getMediaPickerSettings().getMultiMediaSelector().tapSelection(item);
                onMediaItemSelected(item, true);
            }
        }
    }

    @Override
    public void onAlbumPickerDisplayed(boolean displayed) {
        this.mIsAlbumPickerDisplayed = displayed;
        int drawable = this.mIsAlbumPickerDisplayed ?
                R.drawable.auc_icon_caret_up : R.drawable.auc_icon_caret_down;
        // The caret in the title points up while the album list is open and down while it is
        // closed.
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    @Override
    public void onAlbumTitleChanged(String title) {
        mTitleTv.setText(title);
    }

    @Override
    protected void onConfirmButtonClicked() {
        // The activated state set by activateConfirmButton gates the action; an inactive button
        // makes taps do nothing.
        if (getContext() == null || !mConfirmCb.isActivated()) {
            return;
        }

        // idx numbers output files only for photos that lack a path. Example: with 3 existing
        // photos and 5 selected items, indexes 3 and 4 are converted, and if both lack a path they
        // get file indexes 0 and 1.
        int idx = 0;
        mChosenPhotos.clear();
        for (int i = ArrayUtils.getLengthSafe(getPostDataModel().getChosenPhotos());
             i < ArrayUtils.getLengthSafe(getMediaPickerSettings().getMultiMediaSelector().
                     getSelectedMediaItems()); i++) {
            ECEditPhoto photo = createEditPhotoFrom(getMediaPickerSettings().getMultiMediaSelector()
                            .getSelectedMediaItems().get(i));
            if (TextUtils.isEmpty(photo.getOutputPath())) {
                photo.setOutputPath(MediaUtils.getOutputFileString(getContext(), idx++, MediaItem.Type.IMAGE).getPath());
            }
            mChosenPhotos.add(photo);
        }

        // The event is posted sticky, so a subscriber that registers later still receives the
        // appended photos.
        EventBus.getDefault().postSticky(
                new ECEventObject(ECEventObject.EcEventType.APPEND_EDITED_CHOSEN_PHOTOS, mChosenPhotos));

        // Dismissal is posted to the handler and allows state loss, so it runs after the current
        // click finishes, even if state has been saved.
        getHandler().post(this::dismissAllowingStateLoss);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPostDataModel = getArguments()
                    .getParcelable("KEY_EC_POST_DATA_MODEL");
            mMaxImageSize = getArguments().getInt(ARG_MAX_IMAGE_SIZE, 0);
        }

        // Any result the child posts under "onAlbumClicked" makes the hint visible again.
        getChildFragmentManager().setFragmentResultListener(
                "onAlbumClicked",
                this, this::showHint);

        MediaPickerContainerFragment mediaPickerContainerFragment = (MediaPickerContainerFragment)
                getChildFragmentManager().findFragmentByTag("MediaPickerContainerFragment");

        // After recreation the child is found by its tag and reused; only on first creation is a
        // new one added to vg_post_image_picker.
        if (mediaPickerContainerFragment == null) {
            mediaPickerContainerFragment = MediaPickerContainerFragment.newInstance(MediaItem.Type.IMAGE);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.vg_post_image_picker, mediaPickerContainerFragment, "MediaPickerContainerFragment")
                    .commit();
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class supplies the dialog frame, and the picker layout is inflated into its
        // vg_post_model_base_content area.
        View dialogFragmentLayout = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout modelContent = (FrameLayout) dialogFragmentLayout.findViewById(R.id.vg_post_model_base_content);
        mBinding = AucPostImagePickerBinding.inflate(inflater, modelContent);
        return dialogFragmentLayout;
    }

    @Override
    public void onDestroyView() {
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * Being sticky, the last matching sticky events are delivered as soon as onStart registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(ECEventObject eventObject) {
        if (eventObject.getEventType()
                == ECEventObject.EcEventType.FINISH_PHOTO_EDITING_AFTER_MAIN_POST) {
            // Every sticky event is cleared, not just this type, and then only the appended photo
            // list is posted again.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().postSticky(
                    new ECEventObject(ECEventObject.EcEventType.APPEND_EDITED_CHOSEN_PHOTOS, mChosenPhotos));
            // The dismissal waits 300 ms, and dismissIfValid skips it if the fragment is no longer
            // valid by then.
            getHandler().postDelayed(
                    this::dismissIfValid,
                    300L);
        } else if (eventObject.getEventType() ==
                ECEventObject.EcEventType.REQUEST_CAMERA_PERMISSION_OK) {
            showCamera();
        }
    }

    @Override
    public void onMediaItemSelected(MediaItem item, boolean showPreview) {
        // show hint and confirm text
        updateHintText();
        activateConfirmButton(true);

        // show preview
        if (showPreview) {
            ECPhotoPreviewFragment previewFragment =
                    ECPhotoPreviewFragment.newInstance(item, true);
            // The instance's hashCode serves as its tag, so several previews can coexist in the
            // child manager.
            previewFragment.show(getChildFragmentManager(),
                    String.valueOf(previewFragment.hashCode()));
        }
    }

    @Override
    public void onMediaItemUnSelected(MediaItem item) {
        // show hint and confirm text
        updateHintText();
        // Confirm stays usable only while the selector still counts at least one item.
        activateConfirmButton(
                getMediaPickerSettings().getMultiMediaSelector().getSelectItemCount() > 0);
    }

    @Override
    public void onPreviewCancelDialog(MediaItem item, boolean removeCurrent) {
        // Only when removeCurrent is true is the image deleted through MediaUtils; the item is
        // removed from the selection either way.
        if (item != null && removeCurrent){
            removeImageById(item.getId());
        }

        getMediaPickerSettings().getMultiMediaSelector().getSelectedMediaItems().remove(item);
        onMediaItemUnSelected(item);
    }

    @Override
    public void onPreviewConfirmClick(MediaItem item) { }

    @Override
    public void onPreviewRecaptureClick(MediaItem item) {
        if (item != null) {
            // For a retake, the captured image is deleted and deselected before the camera opens
            // again.
            removeImageById(item.getId());
        }

        getMediaPickerSettings().getMultiMediaSelector().getSelectedMediaItems().remove(item);
        onMediaItemUnSelected(item);
        showCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second register from throwing when onStart runs again without a
        // matching onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onTakePhotoButtonClicked() {
        // Without permission nothing happens here; the REQUEST_CAMERA_PERMISSION_OK branch in
        // onEvent opens the camera instead.
        if (!PermissionUtils.hasCameraPermission(getActivity())) {
            return;
        }

        showCamera();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint view must be bound before updateHintText, which writes to it.
        mHintTv = mBinding.tvPostImagePickerHint;

        updateHintText();
        activateConfirmButton(
                getMediaPickerSettings().getMultiMediaSelector().getSelectItemCount() > 0);
    }

    @Override
    public void onReachedMaximum() { /* no implementation */ }

    @Override
    public void setTitle(TextView mTitleTv) {
        // The cast assumes the title sits in a FrameLayout; its existing layout params are changed
        // in place to centre it.
        this.mTitleTv = mTitleTv;
        ((FrameLayout.LayoutParams) mTitleTv.getLayoutParams()).gravity = Gravity.CENTER;

        compositeDisposable.add(FastClickUtils.fastClicks(this.mTitleTv)
                .subscribe(this::onTitleClicked));
    }

    @NonNull
    private ECEditPhoto createEditPhotoFrom(@NonNull MediaItem mediaItem) {
        return new ECEditPhoto.Builder()
                .imageId(String.valueOf(mediaItem.getId()))
                .path(mediaItem.getPath())
                .orientation(mediaItem.getOrientation())
                .build();
    }

    /**
     * Both parameters are ignored; any result under the key only shows the hint.
     */
    private void showHint(String key, Bundle bundle) {
        mHintTv.setVisibility(View.VISIBLE);
    }

    private void dismissIfValid() {
        if (isFragmentValid()) {
            dismissAllowingStateLoss();
        }
    }

    private void onTitleClicked(Object obj) throws Exception {
        MediaPickerContainerFragment containerFragment = (MediaPickerContainerFragment)
                getChildFragmentManager().findFragmentByTag("MediaPickerContainerFragment");
        if (containerFragment != null) {
            // This toggles the album list: the hint is hidden while the list is open and shown
            // again when it closes.
            if (mIsAlbumPickerDisplayed) {
                mHintTv.setVisibility(View.VISIBLE);
                containerFragment.hideAlbumPickerFragment();
            } else {
                mHintTv.setVisibility(View.GONE);
                containerFragment.showAlbumPickerFragment();
            }
        }
    }

    private void removeImageById(int id){
        MediaUtils.removeMediaById(
                ContextRegistry.getApplicationContext(),
                id, false, MediaItem.Type.IMAGE);
    }

    private void showCamera() {
        CaptureMediaDelegate.INSTANCE
                .showCamera(this, MediaItem.Type.IMAGE);
    }

    private void updateHintText() {
        // The number shown is the slots left: for example, a limit of 10 with 4 items counted in
        // the selector shows 6.
        mHintTv.setText(
                getString(
                        R.string.auc_mainpost_photo_picker_title_edit,
                        mMaxImageSize - getMediaPickerSettings()
                                .getMultiMediaSelector().getSelectItemCount()));
    }
}
