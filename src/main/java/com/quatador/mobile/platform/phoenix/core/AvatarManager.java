/*
 * Builds intents for picking a new profile picture: the camera, the gallery, and a square crop
 * that writes into croppedImageUri. getPickedImageUri turns the camera or gallery result into a
 * URI. ProfileImageBitmapLoaderTask then decodes the cropped picture, or the uncropped one, off
 * the main thread and tells the listener. reset deletes both cache files that a change leaves.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a new profile picture: a camera photo or a gallery picture, cropped to a square when a
 * crop screen is there (into croppedImageUri, a file of the app's cache).
 */
class AvatarManager {
    static final String CROPPED_FILE_NAME = "phoenix_avatar_cropped.jpg";
    static final String CAPTURED_FILE_NAME = "phoenix_avatar_captured.jpg";
    /**
     * Crop output is AVATAR_SIZE by AVATAR_SIZE pixels.
     */
    static final int AVATAR_SIZE = 400;

    interface OnProfileImageUpdatedListener {
        void onLoadCancelled();

        void onImageLoaded(Bitmap profileImageBitmap);

        void onUpdateCancelled();

        void onUpdateStarted();
    }

    private final Context context;
    /**
     * A fixed file in the cache dir, so each crop overwrites the last.
     */
    final Uri croppedImageUri;

    AvatarManager(Context context) {
        this.context = context.getApplicationContext();
        croppedImageUri = Uri.fromFile(new File(this.context.getCacheDir(), CROPPED_FILE_NAME));
    }

    Intent getCameraIntent(Context context) {
        // No EXTRA_OUTPUT is given, so the camera returns only a small Bitmap in the "data" extra,
        // which getPickedImageUri then saves.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    Intent getGalleryIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    Intent getCropIntent(Context context, Uri imageUri) {
        // Asks for a 1:1 crop at AVATAR_SIZE, written into croppedImageUri. The read grant lets
        // the crop screen open the picked URI.
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(imageUri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", AVATAR_SIZE).putExtra("outputY", AVATAR_SIZE)
                .putExtra(MediaStore.EXTRA_OUTPUT, croppedImageUri);
    }

    /** The picture of a gallery result, or the camera's photo (kept in the cache); null for none. */
    @Nullable
    Uri getPickedImageUri(@Nullable Intent result) {
        // Null when the picker was left without a result.
        if (result == null) {
            return null;
        }
        // A gallery pick arrives as the result's data URI.
        if (result.getData() != null) {
            return result.getData();
        }
        final Object photo = result.getExtras() == null ? null : result.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return null;
        }
        // A fixed name, so each capture replaces the previous one.
        final File file = new File(context.getCacheDir(), CAPTURED_FILE_NAME);
        // Saved as JPEG at quality 90.
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            // A write failure counts the same as no picture.
            return null;
        }
    }

    /** Drops the pictures of the last change. */
    void reset() {
        // Results are ignored; a file that is already missing is fine.
        new File(context.getCacheDir(), CROPPED_FILE_NAME).delete();
        new File(context.getCacheDir(), CAPTURED_FILE_NAME).delete();
    }

    /** Loads the cropped picture, or the picked one when it was not cropped. Argument: a context. */
    @SuppressWarnings("deprecation")
    static class ProfileImageBitmapLoaderTask extends AsyncTask<Context, Void, Bitmap> {
        private final OnProfileImageUpdatedListener listener;
        private final Uri imageUri;

        ProfileImageBitmapLoaderTask(OnProfileImageUpdatedListener listener, boolean isImageCropped,
                                     @Nullable Uri pickedImageUri, Uri croppedImageUri) {
            this.listener = listener;
            // The choice is fixed at construction. Uncropped with a null picked URI ends in
            // onLoadCancelled.
            this.imageUri = isImageCropped ? croppedImageUri : pickedImageUri;
        }

        @Override
        protected Bitmap doInBackground(Context... contexts) {
            if (imageUri == null) {
                return null;
            }
            // The context must be passed to execute. openInputStream may give null, which also
            // counts as no picture.
            try (InputStream in = contexts[0].getContentResolver().openInputStream(imageUri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the listener may touch views.
            if (bitmap == null) {
                listener.onLoadCancelled();
            } else {
                listener.onImageLoaded(bitmap);
            }
        }
    }
}
