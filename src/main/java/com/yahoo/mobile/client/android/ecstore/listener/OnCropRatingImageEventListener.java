package com.yahoo.mobile.client.android.ecstore.listener;

import java.io.File;

/**
 * Crop outcome for rating images. Success delivers a File rather than a path.
 */
public interface OnCropRatingImageEventListener {

    /**
     * Called when the crop is completed.
     * @param croppedImageFile The cropped image file
     */
    void onCropCompleted(File croppedImageFile);
    void onCropCancel();
    void onCropError(Throwable t);
}
