/*
 * Compresses the bitmap given at construction into JPEG bytes in memory, builds the https upload
 * uri from the sign-in authority plus the query parameters BaseUri appends, and posts those bytes
 * as a single multipart part with a bearer header. The listener is called from doInBackground, so
 * on the worker thread rather than the main thread.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a new profile picture (JPEG, multipart part "image") for the account whose identity
 * token is given; the server answers with the picture's address ("imageUri"). Arguments: context,
 * identity access token, listener, account type.
 */
@SuppressWarnings("deprecation")
class UploadProfileImageTask extends AsyncTask<Object, Void, Void> {
    static final String PROFILE_IMAGE_PATH = "api/v3/users/@me/profile/image";

    interface UploadProfileImageListener {
        void onFailure(int error, String errorDescription);

        void onSuccess(String uri);
    }

    private final Bitmap image;

    UploadProfileImageTask(Bitmap image) {
        this.image = image;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Arguments are read by position: params[0] is the context, params[1] the token and
        // params[2] the listener, so a caller must pass them in that order.
        final Context context = (Context) params[0];
        final UploadProfileImageListener listener = (UploadProfileImageListener) params[2];
        final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 of 100, and the whole encoded image is held in memory before the request is
        // built.
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final Uri uri = new BaseUri(new Uri.Builder().scheme("https")
                .authority(AuthConfig.buildAuthority(context)).appendEncodedPath(PROFILE_IMAGE_PATH))
                .appendQueryParameters(context).build();
        try {
            // The token is joined by string concatenation, so a token "abc" gives the header value
            // "Bearer abc".
            final String response = AccountNetworkAPI.getInstance(context).postMultipart(context, uri,
                    Collections.singletonMap("Authorization", "Bearer " + params[1]),
                    Collections.singletonList(new AccountNetworkAPI.FormMultipart("image", "avatar.jpg",
                            RequestBody.create(jpeg.toByteArray(), MediaType.get("image/jpeg")))));
            // A body that is not a JSON object, or has no string "imageUri", throws JSONException
            // and is reported as a failure instead.
            listener.onSuccess(new JSONObject(response).getString("imageUri"));
        } catch (HttpConnectionException e) {
            // An HTTP failure reports the server's response code and the exception's message.
            listener.onFailure(e.getRespCode(), e.getMessage());
        } catch (JSONException e) {
            // Code 1 marks a response that did not parse, as distinct from an HTTP status.
            listener.onFailure(1, e.getMessage());
        }
        return null;
    }
}
