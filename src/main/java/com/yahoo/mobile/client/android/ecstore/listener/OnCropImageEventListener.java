package com.yahoo.mobile.client.android.ecstore.listener;

import android.graphics.RectF;

/**
 * Reports the outcome of an image crop: completed with a result path, cancelled, or failed.
 */
public interface OnCropImageEventListener {

    /**
     * Called when the crop is completed.
     * @param URI The URI of the original picked image
     * @param normalizedRect The cropping rect, as a fraction of the original image
     * @param resultFilePath The crop result file path
     */
    void onCropCompleted(String URI, RectF normalizedRect, String resultFilePath);
    void onCropCancel();
    void onCropError(Throwable t);
}
