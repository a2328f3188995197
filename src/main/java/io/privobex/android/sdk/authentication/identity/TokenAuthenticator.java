/*
 * Lets OkHttp recover from an authentication challenge by refreshing the identity token once and
 * replaying the request. authenticate counts the responses in the chain and calls the refresh
 * endpoint synchronously. On success it rebuilds the failed request with credentials from the
 * updated Identity; returning null tells OkHttp to give up.
 */
package io.privobex.android.sdk.authentication.identity;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ikala.android.httptask.AuthorizationHandler;
import com.ikala.android.httptask.auth.HttpDefaultAuth;

import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.internal.AppApiEndpoint;
import io.privobex.android.sdk.authentication.internal.Utils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;

@WorkerThread
public class TokenAuthenticator implements Authenticator {

    private final String host;
    private final Identity identity;

    public TokenAuthenticator(String host, Identity identity) {
        this.host = host;
        this.identity = identity;
    }

    @Nullable
    @Override
    public Request authenticate(final Route route, final Response response) throws IOException {
        Request request = null;
        // Counting starts at 1 for the current response, so only the first challenge retries. The
        // first challenge gives 1 and a retry, and a challenge on the retried request gives 2 and
        // null.
        if (countPriorResponses(response) < 2
                && refreshIdentityToken(host, identity)) {
            Request.Builder builder = response.request().newBuilder();
            AuthorizationHandler.addCredentials(new HttpDefaultAuth(identity), builder);
            request = builder.build();
        }

        return request;
    }

    private static int countPriorResponses(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }

        return result;
    }

    private static boolean refreshIdentityToken(String host, Identity identity) {
        boolean result = false;

        // A refresh is attempted only after Credential.validate has stored a token.
        String appId = Credential.getKey();
        if (!TextUtils.isEmpty(appId)) {
            Call<AppApiEndpoint.RefreshTokenResponse> response = Utils.createAppRetrofit(host)
                    .create(AppApiEndpoint.class)
                    .refreshToken(identity.getToken());

            try {
                // This blocking call is why the class must run on a worker thread. Any exception,
                // such as one from a null body, makes the refresh count as failed.
                retrofit2.Response<AppApiEndpoint.RefreshTokenResponse> resp = response.execute();
                if (resp.isSuccessful()) {
                    String newToken = resp.body().token;
                    if (!TextUtils.isEmpty(newToken)) {
                        identity.resetToken(newToken);

                        result = true;
                    }
                }
            } catch (Exception e) {
                // ignore exception
            }
        }

        return result;
    }
}
