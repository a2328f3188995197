/*
 * Holds the OAuth2 settings used for sign-in: host, authorize and token paths, client id, redirect
 * URI and scopes. The public constructor derives them from string resources, manifest meta-data
 * and a login prefix kept in default SharedPreferences, and the Parcel constructor restores them.
 * The static host builders join a prefix, a fixed "login" label and the manifest top-level domain.
 * The getters then build https URIs from the stored host and paths. RetrieveConfigurationAsyncTask
 * and its listener interface describe fetching the two paths from the host's OpenID discovery
 * document.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthConfig implements Parcelable {

    private static final String LOGIN_HOST_PREFIX_SUFFIX_FORMAT = "login.%s";
    private static final String HOST_FORMAT = "%s.%s";
    private static final String AUTHORIZATION_PATH = "/oauth2/request_auth";
    private static final String TOKEN_PATH = "/oauth2/get_token";
    private static final long RETRIEVE_CONFIGURATION_POLLING_TIME_IN_MILLISECONDS =
            TimeUnit.DAYS.toMillis(7);

    private String host;
    private String authorizePath;
    private String tokenPath;

    private String clientId;
    private String redirectUri;
    private List<String> scopes;

    /**
     * Fields are filled in this order because redirectUri reads both host and clientId, so
     * buildAuthority and the client-id lookup must run first.
     */
    AuthConfig(Context context) {
        this.host = buildAuthority(context);
        this.authorizePath = AUTHORIZATION_PATH;
        this.tokenPath = TOKEN_PATH;

        Bundle applicationMetaDatas = GlobalUtils.ApplicationInfoUtils.getMetaData(context);
        // The assignment inside the condition sets clientId from the "phoenix_client_id"
        // meta-data. The resource value replaces it when there is no meta-data bundle or that
        // entry is empty.
        if (applicationMetaDatas == null || TextUtils.isEmpty(clientId =
                applicationMetaDatas.getString("phoenix_client_id"))) {
            clientId = context.getString(R.string.client_id);
        }

        // Both paths test the top-level-domain meta-data itself, not the host, so a TLD that comes
        // only from the default still uses the resource redirect URI.
        if (applicationMetaDatas == null || TextUtils.isEmpty(
                applicationMetaDatas.getString("phoenix_oath_idp_top_level_domain"))) {
            redirectUri = context.getString(R.string.redirect_uri);
        } else {
            this.redirectUri = new Uri.Builder()
                    .scheme("https")
                    .authority(host)
                    .appendEncodedPath(clientId)
                    .appendEncodedPath("callback/auth")
                    .toString();
        }

        scopes = Arrays.asList(context.getResources().getStringArray(R.array.scopes));
    }

    /**
     * Send HTTP GET /.well-known/openid-configuration to retrieve
     * authorizePath and tokenPath.
     */
    private static class RetrieveConfigurationAsyncTask extends
            AsyncTask<Object, Void, JSONObject> {

        private String host;
        private RetrieveConfigurationListener listener;
        private Exception error;

        /**
         * Retrieve the OAuth configuration from specified host.
         *
         * @param args - arguments:
         *             the first argument should be context;
         *             the second argument should be the host
         */
        @Override
        protected JSONObject doInBackground(final Object... args) {
            // Callers must pass exactly a Context and then a host String. Any other order fails
            // with a ClassCastException on the background thread.
            Context context = (Context) args[0];
            host = (String) args[1];
            AccountNetworkAPI accountNetworkAPI =
                    AccountNetworkAPI.getInstance(context);
            String url = new Uri.Builder()
                    .scheme("https")
                    .authority(host)
                    .appendEncodedPath(".well-known/openid-configuration")
                    .toString();
            String value;
            try {
                value = accountNetworkAPI.getWithHeaders(context, url, okhttp3.Headers.of());
                return new JSONObject(value);
            } catch (HttpConnectionException |JSONException e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            // AsyncTask runs onPostExecute after doInBackground has finished, so error is already
            // set for this call.
            if (error != null) {
                listener.onFetchConfigurationCompleted(host, null, null,
                        error);
                return;
            }
            // Only the path part of each endpoint is passed on, and the endpoint's own host is
            // dropped. optString returns an empty string for a missing key, so getPath may give an
            // empty or null path.
            String endpoint = result.optString("authorization_endpoint");
            String tokenEndpoint = result.optString("token_endpoint");
            String authorizePath = Uri.parse(endpoint).getPath();
            String tokenPath = Uri.parse(tokenEndpoint).getPath();
            listener.onFetchConfigurationCompleted(host, authorizePath, tokenPath,
                    null
            );
        }
    }

    /**
     * Callback interface for the fetching from the well-known resource.
     * onFetchConfigurationCompleted is notified when the fetching completed successfully
     * or failed.
     */
    public interface RetrieveConfigurationListener {
        void onFetchConfigurationCompleted(@NonNull String host,
                                           @Nullable String authorizePath,
                                           @Nullable String tokenPath,
                                           @Nullable Exception exception);
    }

    /**
     * Builds the OAuth2 host from the stored login prefix and the top level domain of the
     * manifest.
     *
     * @return String that defines OAuth2 host
     */
    static String buildAuthority(Context context) {
        // Obtain phx_oath_idp_server_prefix_key from resource, fallback "Prefix key not exists" if
        // resource can't be found.
        String prefixHostKey = "Prefix key not exists";
        // Both exception types are caught, so a missing resource keeps the placeholder key. The
        // preference lookup below then finds nothing under it and falls back to "api".
        try {
            prefixHostKey = context.getString(R.string.phx_oath_idp_server_prefix_key);
        } catch (IndexOutOfBoundsException | Resources.NotFoundException ex) {
            EventLogger.getInstance().logErrorEvent("phnx_resource_not_found",
                    "phx_oath_idp_server_prefix_key not found with id: " + R.string
                            .phx_oath_idp_server_prefix_key);
        }

        String COPPALoginPrefix = "api";
        String loginHost;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored prefix overrides "api" whenever the preference has a value under the
        // resource-named key.
        COPPALoginPrefix = pref.getString(prefixHostKey, COPPALoginPrefix);

        // Fetch TLD from manifest key.
        String topLevelDomain = GlobalUtils.ApplicationInfoUtils
                .getMetaDataString(context, "phoenix_oath_idp_top_level_domain",
                        GlobalUtils.ApplicationInfoUtils.DEFAULT_TOP_LEVEL_DOMAIN);

        // The inner format builds a template such as "api.login.%s", and the outer one fills in
        // the TLD. Prefix "api" and TLD "example.com" give "api.login.example.com".
        if (!Util.isEmpty(topLevelDomain)) {
            return String.format(Locale.US,
                    String.format(HOST_FORMAT, COPPALoginPrefix,
                            LOGIN_HOST_PREFIX_SUFFIX_FORMAT),
                    topLevelDomain);
        } else {
            // Return empty string when no TLD is set.
            return "";
        }
    }

    /**
     * Returns the host without the stored prefix, for example "login.example.com" for TLD
     * "example.com". The web view matches intercepted request URLs against it.
     */
    static String buildLoginHost(Context context) {

        // Fetch TLD from manifest key.
        String topLevelDomain = GlobalUtils.ApplicationInfoUtils
                .getMetaDataString(context, "phoenix_oath_idp_top_level_domain",
                        GlobalUtils.ApplicationInfoUtils.DEFAULT_TOP_LEVEL_DOMAIN);

        if (!Util.isEmpty(topLevelDomain)) {
            return String.format(LOGIN_HOST_PREFIX_SUFFIX_FORMAT, topLevelDomain);
        } else {
            // Return empty string when no TLD is set.
            return "";
        }
    }

    /**
     * authorizePath is set to "/oauth2/request_auth" by the Context constructor and restored
     * unchanged from a Parcel.
     */
    public Uri buildAuthorizeUri(Context context) {
        Uri.Builder newBuilder = new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path(authorizePath);

        return new BaseUri(newBuilder).appendQueryParameters(context).build();
    }

    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return host;
    }

    public Uri getRedirectUri() {
        // Parses the stored string again on each call. AuthWebViewActivity compares its toString
        // form with the start of each loaded URL.
        return Uri.parse(redirectUri);
    }

    public Uri getRevokeUri() {
        return new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path("/oauth2/revoke")
                .build();
    }

    public List<String> getScopes() {
        return scopes;
    }

    public Uri getTokenUri() {
        return new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path(tokenPath)
                .build();
    }

    public final static Creator<AuthConfig> CREATOR =
            new Creator<AuthConfig>() {
                @Override
                public AuthConfig createFromParcel(Parcel source) {
                    return new AuthConfig(source);
                }

                @Override
                public AuthConfig[] newArray(int size) {
                    return new AuthConfig[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in AuthConfig(Parcel). Adding or reordering a
        // field on one side only would shift every later value.
        dest.writeString(host);
        dest.writeString(authorizePath);
        dest.writeString(tokenPath);
        dest.writeString(clientId);
        dest.writeString(redirectUri);
        dest.writeStringList(scopes);
    }

    protected AuthConfig(Parcel in) {
        this.host = in.readString();
        this.authorizePath = in.readString();
        this.tokenPath = in.readString();
        this.clientId = in.readString();
        this.redirectUri = in.readString();
        // createStringArrayList pairs with writeStringList, and it restores scopes as a mutable
        // ArrayList, unlike the fixed-size Arrays.asList list built by the Context constructor.
        this.scopes = in.createStringArrayList();
    }
}
