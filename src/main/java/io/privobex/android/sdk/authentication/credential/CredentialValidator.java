/*
 * Sends the network request that checks this app's identity with the server. Construction rebuilds
 * the HTTP client held by iKalaHttpUtils with a persistent cookie jar and a disk cache.
 * requestValidation then reads the app id from manifest metadata and the signing-certificate hash,
 * and posts them. It turns the HTTP outcome into a task result or one of the three credential
 * exceptions.
 */
package io.privobex.android.sdk.authentication.credential;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.franmontiel.persistentcookiejar.PersistentTrayCookieJar;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ikala.android.httptask.iKalaHttpUtils;

import io.privobex.android.sdk.authentication.internal.AppApiEndpoint;
import io.privobex.android.sdk.authentication.internal.Utils;

import java.io.File;

import okhttp3.OkHttpClient;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CredentialValidator {

    CredentialValidator(Context context) {
        // init okhttp client
        OkHttpClient.Builder okBuilder = iKalaHttpUtils.getOkHttpClient()
                .newBuilder()
                .cookieJar(new PersistentTrayCookieJar(context));

        // Each cache directory is offered half of its free space, and the larger half wins before
        // the 10485760-byte cap. Example: 30 MB free internally and 8 MB externally give 15 MB
        // against 4 MB, so the internal directory is used, capped to 10485760 bytes.
        long cacheSize = iKalaHttpUtils.getAvailableSpace(context.getCacheDir()) >> 1;
        long extCacheSize = iKalaHttpUtils.getAvailableSpace(context.getExternalCacheDir()) >> 1;

        File cachePath = null;
        if (extCacheSize > cacheSize) {
            cachePath = new File(context.getExternalCacheDir(), "io.privobex.sdk.ApplicationId");
            cacheSize = extCacheSize;
        } else {
            cachePath = new File(context.getCacheDir(), "io.privobex.sdk.ApplicationId");
        }

        if (cacheSize >= 10485760) {
            cacheSize = 10485760;
        }
        okBuilder = iKalaHttpUtils.initCache(okBuilder, cachePath, cacheSize);
        // Hands the configured builder back to iKalaHttpUtils; the validator keeps no client of
        // its own.
        iKalaHttpUtils.initOkHttpClient(okBuilder);
    }

    /**
     * Hex SHA-1 of the signing certificate. With several signatures only the last one's hash is
     * kept, and the result is an empty string when the package lookup fails.
     */
    private String appSignatureHash(Context context) {
        Signature[] signatures = {};
        try {
            PackageInfo info =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String signatureHash = "";
        for (Signature signature : signatures) {
            signatureHash = ByteString.of(signature.toByteArray()).sha1().hex();
        }

        return signatureHash;
    }

    /**
     * Any 4xx status counts as rejected credentials; the caller treats other non-success codes as
     * server errors.
     */
    private boolean isClientError(@NonNull Response<AppApiEndpoint.ValidateResponse> response) {
        return response.code() >= 400 && response.code() < 500;
    }

    /**
     * Reads the app id from the manifest meta-data entry. Returns an empty string when the
     * context, application info, bundle or entry is missing, or when the value has another type.
     */
    private String appId(@Nullable Context context) {
        if (context == null) {
            return "";
        }

        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai == null) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        Bundle aiBundle = ai.metaData;
        if (aiBundle == null) {
            return "";
        }

        Object value = aiBundle.get("io.privobex.sdk.ApplicationId");
        if (value instanceof String) {
            return (String)value;
        } else if (value instanceof Integer) {
            throw new IllegalArgumentException(
                    "App Ids cannot be directly placed in the manifest." +
                            "They must be placed in the string resource file.");
        } else {
            return "";
        }
    }

    Task<AppApiEndpoint.ValidateResponse> requestValidation() {
        TaskCompletionSource<AppApiEndpoint.ValidateResponse> callback = new TaskCompletionSource<>();
        // The context comes from Credential, not the constructor. getPackageName below needs it
        // non-null, which Credential.validate checks before calling here.
        Context context = Credential.getContext();
        AppApiEndpoint appApiEndPoint = Utils.createAppRetrofit("app.media-platform.example")
                .create(AppApiEndpoint.class);
        // The signature parameter has the form hash@package: the hex hash, then "@", then the
        // app's package name.
        appApiEndPoint.validate(appId(context),
                String.format("%s@%s", appSignatureHash(context), context.getPackageName())).enqueue(
                new Callback<AppApiEndpoint.ValidateResponse>() {
                    @Override
                    public void onResponse(Call<AppApiEndpoint.ValidateResponse> call,
                            Response<AppApiEndpoint.ValidateResponse> response) {
                        // A 2xx status yields the response body, 4xx yields
                        // WrongInformationException, any other status yields ServerException with
                        // the code, and transport failures yield NetworkException.
                        if (response.isSuccessful()) {
                            callback.setResult(response.body());

                        } else if (isClientError(response)) {
                            // the credentials is invalid
                            callback.setException(new CredentialFailException$WrongInformationException());

                        } else {
                            // unexpected errors here
                            callback.setException(new CredentialFailException$ServerException(response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AppApiEndpoint.ValidateResponse> call, Throwable t) {
                        callback.setException(new CredentialFailException$NetworkException(t));
                    }
                });
        return callback.getTask();
    }
}
