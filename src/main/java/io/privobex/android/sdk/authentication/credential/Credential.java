/*
 * Holds the SDK's authorization state in static fields shared by every instance, and runs
 * validation against the app-token endpoint. setContext must be called before validate. validate
 * then either answers from the stored state or asks CredentialValidator for a network check, and
 * stores the returned token and account id. The Parcelable methods copy that static state into and
 * out of a Parcel, so instances carry no data of their own.
 */
package io.privobex.android.sdk.authentication.credential;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.privobex.android.sdk.authentication.internal.AppApiEndpoint;

public final class Credential implements Parcelable {

    /**
     * Token from the last successful validation, null until then; TokenAuthenticator only
     * refreshes identity tokens while this is non-empty.
     */
    private static String key;
    private static boolean authorized;
    private static String accountId;
    /**
     * Set to true once the server rejects the credentials with a 4xx status and never cleared
     * here, so later validate calls fail without a network request.
     */
    private static boolean invalidCredentials;

    private static Context context;

    public Credential() {
    }

    /**
     * Reading a parcel overwrites the static fields, so every Credential sees these values
     * afterwards; the read order must match writeToParcel.
     */
    private Credential(Parcel in) {
        key = in.readString();
        authorized = in.readByte() != 0;
        accountId = in.readString();
        invalidCredentials = in.readByte() != 0;
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    public static String getKey() {
        return key;
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    /**
     * @return future callback of authorizing this SDK,
     * fails with {@link IllegalStateException} if no context is set yet,
     * or with {@link CredentialFailException$WrongInformationException} if the credentials are invalid.
     */
    public static Task<Void> validate() {
        // The checks run in order, so a stored success is returned even when no context is set,
        // and a missing context is reported before a stored rejection.
        TaskCompletionSource<Void> future = new TaskCompletionSource<>();
        // already authorized
        if (authorized) {
            future.setResult(null);

        } else if (context == null) {
            future.setException(new IllegalStateException());

        } else if(invalidCredentials) {
            // the credentials is invalid
            Exception exception = new CredentialFailException$WrongInformationException();
            Log.e("Media\u00a0Credential", exception.toString());
            future.setException(exception);

        } else {
            CredentialValidator validator = new CredentialValidator(context);
            // On this path the chained task is returned directly and the outer future is left
            // unused.
            return validator.requestValidation()
                    .continueWithTask(new Continuation<AppApiEndpoint.ValidateResponse, Task<Void>>() {
                        @Override
                        public Task<Void> then(@NonNull Task<AppApiEndpoint.ValidateResponse> task) throws Exception {
                            TaskCompletionSource<Void> future = new TaskCompletionSource<>();
                            if (task.isSuccessful()) {
                                AppApiEndpoint.ValidateResponse response = task.getResult();
                                // The token, account id and authorized flag are stored before the
                                // returned task completes, so they are visible to the caller's
                                // listeners.
                                accountId = response.account_id;
                                key = response.token;
                                authorized = true;
                                future.setResult(null);
                            } else if (task.getException() != null) {
                                Log.e("Media\u00a0Credential", task.getException().toString());
                                future.setException(task.getException());
                                // Only a rejection marks the credentials invalid; network and
                                // server errors leave the flag false, so a later call tries again.
                                if (task.getException() instanceof CredentialFailException$WrongInformationException) {
                                    invalidCredentials = true;
                                }
                            }
                            return future.getTask();
                        }
                    });

        }
        // For the three early branches the task is already complete when it is returned.
        return future.getTask();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeByte((byte) (authorized ? 1 : 0));
        dest.writeString(accountId);
        dest.writeByte((byte) (invalidCredentials ? 1 : 0));
    }

    public static Context getContext() {
        return context;
    }

    // Store application context. Use to get app id and app signature.
    public static void setContext(Context context) {
        Credential.context = context;
    }

    public static String getAccountId() {
        return accountId;
    }
}
