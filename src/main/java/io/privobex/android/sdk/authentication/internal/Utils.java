package io.privobex.android.sdk.authentication.internal;

import com.ikala.android.httptask.AuthorizationHandler;
import com.ikala.android.httptask.auth.HttpDefaultAuth;
import com.ikala.android.httptask.iKalaHttpUtils;

import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.authentication.identity.TokenAuthenticator;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Utils {
    /** The app API of the host, over the shared client; the endpoint paths start at the host's root. */
    public static Retrofit createAppRetrofit(String host) {
        return new Retrofit.Builder()
                .baseUrl(createBaseUrl(host))
                .client(iKalaHttpUtils.getOkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create())
                .build();
    }

    public static Retrofit createMemberRetrofit(String host, String cmsHost, Identity identity, Interceptor[] interceptors) {
        return createMemberRetrofit(host, cmsHost, identity, false, interceptors);
    }

    /**
     * A member API of the host: each request carries the identity's token (a guest's none), a 401 refreshes the
     * token at the app API host (cmsHost) and retries once. serializeNulls writes null fields into the bodies.
     */
    public static Retrofit createMemberRetrofit(String host, String cmsHost, final Identity identity,
                                               boolean serializeNulls, Interceptor[] interceptors) {
        OkHttpClient.Builder client = iKalaHttpUtils.getOkHttpClient().newBuilder()
                .authenticator(new TokenAuthenticator(cmsHost, identity))
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        AuthorizationHandler.addCredentials(new HttpDefaultAuth(identity), builder);
                        return chain.proceed(builder.build());
                    }
                });
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        MoshiConverterFactory converter = MoshiConverterFactory.create();
        return new Retrofit.Builder()
                .baseUrl(createBaseUrl(host))
                .client(client.build())
                .addConverterFactory(serializeNulls ? converter.withNullSerialization() : converter)
                .build();
    }

    /** "https://host/" for a host name. */
    public static String createBaseUrl(String host) {
        return "https://" + host + "/";
    }
}
