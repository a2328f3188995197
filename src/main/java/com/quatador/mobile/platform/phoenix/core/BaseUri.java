package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The sign-in server's URLs and form bodies with the parameters every call carries: the sdk
 * (src, srcv), the app (appsrc, appsrcv) and the user's language (language).
 */
class BaseUri {
    static final String SDK_SOURCE = "androidphnx";
    static final String SDK_VERSION = "8.16.0";

    private final Uri.Builder builder;

    BaseUri(@NonNull Uri.Builder builder) {
        this.builder = builder;
    }

    /**
     * The builder with the common parameters appended.
     */
    @NonNull
    Uri.Builder appendQueryParameters(@NonNull Context context) {
        for (Map.Entry<String, String> param : commonParams(context).entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder;
    }

    /**
     * The common parameters, and webview=1 that marks a page shown in the app's web view.
     */
    @NonNull
    Uri.Builder appendWebViewParameters(@NonNull Context context) {
        return appendQueryParameters(context).appendQueryParameter("webview", "1");
    }

    /**
     * Puts the common parameters into the map, replacing entries of the same name.
     */
    static void addCommonParams(@NonNull Context context, @NonNull Map<String, String> params) {
        params.putAll(commonParams(context));
    }

    /**
     * The params with the common ones as an urlencoded form body; null when it cannot be encoded.
     */
    @Nullable
    static String buildRequestBody(@NonNull Context context, @Nullable Map<String, String> params) {
        final Map<String, String> form = params == null ? new HashMap<>() : new HashMap<>(params);
        addCommonParams(context, form);
        return encodeFormData(form);
    }

    /**
     * name=value pairs, both URL-encoded, joined with "&"; null when the encoding fails.
     */
    @Nullable
    static String encodeFormData(@NonNull Map<String, String> params) {
        final StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() == null || param.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return form.toString();
    }

    /**
     * The app's version name, empty when the package manager does not know it.
     */
    @NonNull
    static String getAppVersionName(@NonNull Context context) {
        try {
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The host of the format (such as "api.device.%s") in the sign-in domain of the manifest.
     */
    @NonNull
    static String getPhoenixAuthority(Context context, @NonNull String format) {
        return String.format(Locale.US, format, GlobalUtils.ApplicationInfoUtils.getMetaDataString(context,
                "phoenix_oath_idp_top_level_domain", GlobalUtils.ApplicationInfoUtils.DEFAULT_TOP_LEVEL_DOMAIN));
    }

    private static Map<String, String> commonParams(@NonNull Context context) {
        final Map<String, String> params = new HashMap<>();
        params.put("src", SDK_SOURCE);
        params.put("srcv", SDK_VERSION);
        params.put("appsrc", context.getPackageName());
        params.put("appsrcv", getAppVersionName(context));
        params.put("language", Locale.getDefault().toLanguageTag());
        return params;
    }
}
