package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Told when the user asks to attach a photo.
 */
public interface OnRequestAttachPhotoListener {
    void onRequestAttachPhoto();
}
