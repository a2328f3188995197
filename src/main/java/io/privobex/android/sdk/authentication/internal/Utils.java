package io.privobex.android.sdk.authentication.internal;

import com.ikala.android.httptask.iKalaHttpUtils;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Utils {
    /** The app API of the host, over the shared client; the endpoint paths start at the host's root. */
    public static Retrofit createAppRetrofit(String host) {
        return new Retrofit.Builder()
                .baseUrl("https://" + host + "/")
                .client(iKalaHttpUtils.getOkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create())
                .build();
    }
}
