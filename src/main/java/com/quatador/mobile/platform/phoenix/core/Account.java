/*
 * Keeps the app's own state for one platform account as string user data in the AccountManager.
 * This covers tokens, cookies, expiry times, profile fields, lock settings and flags, read through
 * readUserData and written through setUserData. Most keys are built by initKeys with the package
 * name as a prefix, so initKeys must run before any instance is built, because the constructor at
 * once moves legacy unprefixed tokens into those keys. Network work goes to AuthHelper and several
 * async tasks, and their callbacks write the returned values back through applyTokenResponse or
 * applyExchangeResponse and then notify listeners. Token refreshes and identity-credential
 * exchanges are coalesced: callers add listeners to shared lists, an AtomicBoolean lets one
 * request run, and its result goes to the whole list.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class Account implements IAccount, IAuthHelperInfo {
    /**
     * Per-app key names filled by initKeys; they stay null until it runs. Entries such as "guid",
     * "device_secret" or "id_token" use fixed names instead and carry no package prefix.
     */
    static String accessTokenKey, refreshTokenKey, appCookiesKey,
            credentialsExpiryTimeEpochKey, credentialsExpiryTimeDurationKey, enabledKey, reauthorizeUserKey, reauthorizeUserMigrateFlagKey, appProtectedKey,
            enableDelightForTypeKeyPrefix, accountLockEnabledKey, appLockEnabledKey, appLockTimeIntervalKey,
            appLockBackgroundTimeKey, securityParameterBackedUpKey, verifiedEmailsKey, verifiedPhoneNumbersKey;
    /**
     * 86400 seconds; refreshProfileIfStale compares a delta in epoch seconds against it.
     */
    private static final long oneDaySeconds = TimeUnit.HOURS.toSeconds(24);

    /**
     * The first refreshTokenWithSource caller claims this flag. Later callers only add a listener
     * and return, until notifyRefreshSuccess or failRefreshListeners resets it.
     */
    @VisibleForTesting
    final AtomicBoolean refreshTokenInProgress = new AtomicBoolean(false);
    /**
     * Listeners waiting on the refresh in flight. Every access is synchronized on the list itself,
     * and notifyRefreshSuccess or failRefreshListeners drain and clear it.
     */
    @VisibleForTesting
    final List<OnRefreshTokenResponse> refreshTokenListeners = new ArrayList<>();

    /**
     * The AccountManager entry that every user-data read and write targets; its type is also
     * passed to the async tasks through getAccountType.
     */
    private final android.accounts.Account platformAccount;
    private AccountManager accountManager;
    /**
     * Same coalescing pair as the refresh flag and list, used by exchangeIdentityCredentials for
     * the identity access token, cookies and tcrumb.
     */
    final AtomicBoolean exchangeInProgress = new AtomicBoolean(false);
    final List<OnRefreshTokenResponse> exchangeListeners = new ArrayList<>();

    /**
     * Calls migrateLegacyTokens, which writes through the prefixed keys, so initKeys must already
     * have run when an Account is created.
     */
    Account(final AccountManager accountManager, final android.accounts.Account platformAccount) {
        this.platformAccount = platformAccount;
        this.accountManager = accountManager;
        migrateLegacyTokens();
    }

    /**
     * Returns null when nothing is stored. The numeric getters below rely on Long.parseLong(null)
     * throwing NumberFormatException, which makes them fall back to 0.
     */
    private String readUserData(final String userDataKey) {
        return this.accountManager.getUserData(this.platformAccount, userDataKey);
    }

    /**
     * Uses the application context, so the prefix is the app's own package even when an activity
     * is passed. Example: package com.example.app gives "com.example.app_access_token", and the
     * enabled flag gets a further "v2_" in front: "v2_com.example.app_enabled".
     */
    static void initKeys(@NonNull final Context context) {
        final String packageName = context.getApplicationContext().getPackageName() + "_";

        accessTokenKey = packageName + "access_token";
        refreshTokenKey = packageName + "refresh_token";
        appCookiesKey = packageName + "app_cookies";

        credentialsExpiryTimeEpochKey = packageName + "credentials_expiry_time_epoch";
        credentialsExpiryTimeDurationKey = packageName + "credentials_expiry_time_duration";
        enabledKey = "v2_" + packageName + "enabled";
        reauthorizeUserKey = packageName + "reauthorize_user";
        reauthorizeUserMigrateFlagKey = packageName + "reauthorize_user_migrate_flag";
        appProtectedKey = packageName + "app_protected";
        enableDelightForTypeKeyPrefix = packageName + "enable_delight_for_type_";
        accountLockEnabledKey = packageName + "is_account_lock_enabled";
        appLockEnabledKey = packageName + "is_app_lock_enabled";
        appLockTimeIntervalKey = packageName + "app_lock_time_interval";
        appLockBackgroundTimeKey = packageName + "app_lock_background_time";
        securityParameterBackedUpKey = packageName + "is_security_parameter_backedup";
        verifiedEmailsKey = packageName + "verified_emails";
        verifiedPhoneNumbersKey = packageName + "verified_phone_numbers";
    }

    /**
     * Example: a retry interval of 60000 ms and a last success 20000 ms ago give since = 20000 <
     * 60000, so the refresh is skipped. A missing timestamp reads as 0, which makes since the full
     * epoch milliseconds and the check false.
     */
    private boolean isRefreshThrottled(final Context context) {
        final long since = System.currentTimeMillis() - getAppTokenLastSuccessRefreshTimestamp();
        final long threshold = PhoenixRemoteConfigManager.getInstance(context).getAppCredentialsRetryIntervalMillis();
        return since < threshold;
    }

    /**
     * The expiry epoch and now are both in seconds, and the duration is the stored expires_in
     * value. Example: duration 3600, percentage 0.2 and 500 s left give 500 <= 720, so true. With
     * nothing stored, expiry 0 makes remaining negative and the duration 0, so the result is true.
     */
    private boolean isCredentialsExpiringSoon(final Context context) {
        final long remaining = getCredentialsExpiryTimeInSeconds() - System.currentTimeMillis() / 1000L;
        final float percentage = PhoenixRemoteConfigManager.getInstance(context).getAppCredentialsRefreshPercentage();
        return remaining <= getCredentialsExpiryTimeDuration() * percentage;
    }

    /**
     * Reads the access token when the executor runs this, not when getToken was called.
     */
    private void deliverToken(final OnGetTokenResponse callback) {
        callback.onTokenReceived(getToken());
    }

    /**
     * A SecurityException is rewrapped as AuthenticatorSecurityException with the manager
     * attached. A RuntimeException caused by a DeadObjectException is logged with the key and
     * swallowed, so that value is not written. Any other runtime error propagates.
     */
    private void setUserData(final String key, final String value) {
        try {
            this.accountManager.setUserData(this.platformAccount, key, value);
        } catch (final SecurityException ex) {
            throw new AuthenticatorSecurityException(ex, this.accountManager);
        } catch (final RuntimeException e) {
            if (UIUtils.hasCause(e, DeadObjectException.class)) {
                EventLogger.getInstance().logEventWithMessage("phnx_dead_object_exception", "DeadObjectException in setUserData for key:" + key);
            } else {
                throw e;
            }
        }
    }

    /**
     * Runs once per account. The migrate flag is set first, then any value under the old
     * unprefixed "reauthorize_user" key is copied to the prefixed key and the old entry is
     * removed. Writing null to a user-data key clears it.
     */
    private void migrateReauthorizeUser() {
        if (readUserData(reauthorizeUserMigrateFlagKey) == null) {
            setUserData(reauthorizeUserMigrateFlagKey, "true");
            if (readUserData("reauthorize_user") != null) {
                setReauthorizeUser(readUserData("reauthorize_user"));
                setUserData("reauthorize_user", null);
            }
        }
    }

    /**
     * Moves tokens stored under the unprefixed "access_token" and "refresh_token" names into this
     * app's prefixed keys and clears the old entries. Empty or absent values are left alone, so a
     * repeat run finds nothing to move.
     */
    private void migrateLegacyTokens() {
        final String accessToken = readUserData("access_token");
        final String refreshToken = readUserData("refresh_token");

        if (!TextUtils.isEmpty(accessToken)) {
            this.setAccessToken(accessToken);
            setUserData("access_token", null);
        }
        if (!TextUtils.isEmpty(refreshToken)) {
            this.setRefreshToken(refreshToken);
            setUserData("refresh_token", null);
        }


        migrateReauthorizeUser();
    }

    /**
     * Stored as a decimal string by setAppLockTimeInterval; absent or malformed values give 0.
     */
    long getAppLockTimeInterval() {
        final String value = readUserData(appLockTimeIntervalKey);
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException me) {
            return 0;
        }
    }

    /**
     * Takes epoch milliseconds, as setAccountTraps passes from the expiration date;
     * isAccountTrapsCheckDue compares the value with System.currentTimeMillis.
     */
    void setAccountTrapsCheckTimestamp(final long timeStamp) {
        setUserData("account_traps_check_ts", String.valueOf(timeStamp));
    }

    /**
     * Epoch milliseconds, written on each successful refresh in refreshTokenWithSource. It is 0
     * when absent, which leaves refreshes unthrottled.
     */
    public long getAppTokenLastSuccessRefreshTimestamp() {
        final String value = readUserData("account_app_token_last_success_refresh_timestamp");
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The raw cookie string from a token response; getCookies and getCookiesAsString parse it
     * back.
     */
    void setAppCookies(final String appCookies) {
        setUserData(appCookiesKey, appCookies);
    }

    /**
     * The expires_in value from the last token response, used as the full lifetime in
     * isCredentialsExpiringSoon; 0 when absent or unparsable.
     */
    long getCredentialsExpiryTimeDuration() {
        final String value = readUserData(credentialsExpiryTimeDurationKey);
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException me) {
            return 0;
        }
    }

    void setAppLockBackgroundTime(final long appLockBackgroundTime) {
        setUserData(appLockBackgroundTimeKey, String.valueOf(appLockBackgroundTime));
    }

    /**
     * The lock is on Account.class, so this read is serialized with any other block that holds the
     * same class lock, across all instances.
     */
    String getDeviceSecret() {
        synchronized (Account.class) {
            return readUserData("device_secret");
        }
    }

    void setAppLockTimeInterval(final long appLockTimeInterval) {
        setUserData(appLockTimeIntervalKey, String.valueOf(appLockTimeInterval));
    }

    /**
     * Epoch seconds of the last successful profile fetch. It is 0 when absent, which makes
     * refreshProfileIfStale treat the profile as stale.
     */
    long getFetchUserProfileTimeEpoch() {
        final String value = readUserData("fetch_user_profile_time_epoch");
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException nfe) {
            return 0;
        }
    }

    void setAppTokenLastSuccessRefreshTimestamp(final long timeStamp) {
        setUserData("account_app_token_last_success_refresh_timestamp", String.valueOf(timeStamp));
    }

    String getCookiesAsString() {
        return Utils.CookieUtils.toCookieString(getCookies());
    }

    void setBrand(final String brand) {
        setUserData("brand", brand);
    }

    String getIdentityAccessToken() {
        return readUserData("identity_access_token");
    }

    /**
     * Writes both the absolute expiry epoch, computed by AccountUtils.toExpiryEpoch from
     * expiresIn, and the raw duration, because isCredentialsExpiringSoon needs both.
     */
    void setCredentialsExpiryTime(final String expiresIn) {
        setUserData(credentialsExpiryTimeEpochKey, AccountUtils.toExpiryEpoch(expiresIn));
        setCredentialsExpiryDuration(expiresIn);
    }

    /**
     * Parses the identity cookies that applyExchangeResponse stored, kept apart from the app
     * cookies under appCookiesKey.
     */
    List<HttpCookie> getIdentityCookies() {
        return Utils.CookieUtils.parseCookies(readUserData("identity_cookies"));
    }

    void setCredentialsExpiryDuration(final String expiresIn) {
        setUserData(credentialsExpiryTimeDurationKey, expiresIn);
    }

    /**
     * Epoch seconds set by setIdentityCredentialsExpiry. It is 0 when absent, so
     * refreshCredentialsBlocking sees unset credentials as already expired.
     */
    long getIdentityCredentialsExpiryTimeEpoch() {
        final String value = readUserData("identity_credentials_expiry_time_epoch");
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException me) {
            return 0;
        }
    }

    void setDeviceSecret(String deviceSecret) {
        setUserData("device_secret", deviceSecret);
    }

    /**
     * Boolean.parseBoolean treats null and any text other than "true" (in any case) as false, so
     * an unset value means unprotected.
     */
    boolean isAppProtected() {
        return Boolean.parseBoolean(readUserData(appProtectedKey));
    }

    /**
     * Stored as "true" or "false"; isDeviceSessionValid reads an absent value as valid.
     */
    void setDeviceSessionValid(boolean valid) {
        setUserData("device_session_valid", Boolean.toString(valid));
    }

    long getLatestActiveTimestamp() {
        final String value = readUserData("account_latest_active_timestamp");
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException me) {
            return 0;
        }
    }

    /**
     * The first, last, full and nick names go through UIUtils.sanitize before they are stored;
     * email, image URI and brand do not.
     */
    void setFullName(String fullName) {
        setUserData("full_name", UIUtils.sanitize(fullName));
    }

    String getPendingNotification() {
        return readUserData("account_pending_notif");
    }

    void setElsid(String elsid) {
        setUserData("elsid", elsid);
    }

    String getTcrumb() {
        return readUserData("tcrumb");
    }

    void setEmail(String email) {
        setUserData("email", email);
    }

    void setEsid(String esid) {
        setUserData("esid", esid);
    }

    /**
     * Clears the in-progress flag first so the next exchange call starts a new request. The
     * listeners are notified and cleared while the list lock is held, so concurrent additions wait
     * until the drain ends.
     */
    void failExchangeListeners(final int errorCode,
                               final EventLogger logger,
                               final boolean isInUIThread) {
        exchangeInProgress.set(false);

        logger.logEvent("phnx_exchange_identity_credentials_failure", GetTokenErrorParser.getErrorMetadata(null, errorCode));

        synchronized (exchangeListeners) {
            for (final OnRefreshTokenResponse listener : exchangeListeners) {
                notifyListenerError(errorCode, listener, isInUIThread);
            }
            exchangeListeners.clear();
        }
    }

    void setFetchUserProfileTime(long fetchUserProfileTime) {
        setUserData("fetch_user_profile_time_epoch", String.valueOf(fetchUserProfileTime));
    }

    /**
     * The flag decides whether the error may invalidate the device session. When it does, the
     * later calls here that check isDeviceSessionValid fail at once with -21, until a successful
     * sign-in or refresh writes true again.
     */
    @VisibleForTesting
    void notifyListenerError(final int errorCode,
                             final OnRefreshTokenResponse listener,
                             final boolean isInUIThread) {
        // Errors -24 and -25 leave the device session valid.
        if (isInUIThread && !(errorCode == -24 || errorCode == -25)) {
            setDeviceSessionValid(false);
        }
        listener.onError(errorCode);
    }

    void setFirstName(final String firstName) {
        setUserData("first_name", UIUtils.sanitize(firstName));
    }

    /**
     * Counterpart of failExchangeListeners for the refresh list; the caller's source tag is added
     * to the logged failure metadata.
     */
    @VisibleForTesting
    void failRefreshListeners(final int errorCode,
                              final String fromSource,
                              final boolean isInUIThread) {
        refreshTokenInProgress.set(false);

        EventLogger.getInstance().logEvent("phnx_refresh_token_failure",
                EventLogger.addSourceToMetadata(GetTokenErrorParser.getErrorMetadata(null, errorCode), fromSource));

        synchronized (refreshTokenListeners) {
            for (final OnRefreshTokenResponse listener : refreshTokenListeners) {
                notifyListenerError(errorCode, listener, isInUIThread);
            }
            refreshTokenListeners.clear();
        }
    }

    void setGuid(final String guid) {
        setUserData("guid", guid);
    }

    /**
     * Resets the flag, calls onSuccess on each queued listener and clears the list. It is also
     * used by the throttle path in refreshTokenWithSource, where no request was sent.
     */
    @VisibleForTesting
    void notifyRefreshSuccess(final String fromSource) {
        refreshTokenInProgress.set(false);
        EventLogger.getInstance().logEvent("phnx_refresh_token_success",
                EventLogger.addSourceToMetadata(null, fromSource));

        synchronized (refreshTokenListeners) {
            for (final OnRefreshTokenResponse listener : refreshTokenListeners) {
                listener.onSuccess();
            }
            refreshTokenListeners.clear();
        }
    }

    void setIdToken(final String idToken) {
        setUserData("id_token", idToken);
    }

    void setIdentityAccessToken(final String identityAccessToken) {
        setUserData("identity_access_token", identityAccessToken);
    }

    /**
     * Unlike isAppLockEnabled, an absent or empty value counts as enabled; any stored text other
     * than "true" disables it.
     */
    boolean isAccountLockEnabled() {
        final String value = readUserData(accountLockEnabledKey);
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }

    void setIdentityCookies(final String identityCookies) {
        setUserData("identity_cookies", identityCookies);
    }

    boolean isAppLockEnabled() {
        return Boolean.parseBoolean(readUserData(appLockEnabledKey));
    }

    void setIdentityCredentialsExpiry(final String expiresIn) {
        setUserData("identity_credentials_expiry_time_epoch", AccountUtils.toExpiryEpoch(expiresIn));
    }

    /**
     * Same default-true rule, so an account that was never toggled reads as enabled.
     * revokeRefreshToken writes false, and enableAccount writes true.
     */
    boolean isEnabled() {
        final String value = readUserData(enabledKey);
        return TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
    }

    void setImageUri(final String imageUri) {
        setUserData("image_uri", imageUri);
    }

    /**
     * Defaults to true only when nothing is stored for this type. A stored empty string parses to
     * false, unlike the TextUtils.isEmpty checks in the other default-true flags.
     */
    boolean isDelightEnabledForType(final String type) {
        final String value = readUserData(enableDelightForTypeKeyPrefix + type);
        return value == null || Boolean.parseBoolean(value);
    }

    void setAccountLockEnabled(boolean isAccountLockEnabled) {
        setUserData(accountLockEnabledKey, String.valueOf(isAccountLockEnabled));
    }

    /**
     * Absent or empty means valid. Only a stored value other than "true", as written by
     * setDeviceSessionValid(false), makes the session invalid.
     */
    boolean isDeviceSessionValid() {
        final String valid = readUserData("device_session_valid");
        return TextUtils.isEmpty(valid) || Boolean.parseBoolean(valid);
    }

    void setAppLockEnabled(final boolean enabled) {
        setUserData(appLockEnabledKey, String.valueOf(enabled));
    }

    void setAppProtected(final Boolean value) {
        final String booleanStr = Boolean.toString(value);
        setUserData(appProtectedKey, booleanStr);
    }

    /** An account of the first sign-in version: a device secret and a refresh token, but no id token. */
    boolean isV1Account() {
        // Each getter reads user data again. Example: no id token, device secret "abc" and refresh
        // token "xyz" give true; add any id token and it becomes false.
        return TextUtils.isEmpty(getIdToken()) && !TextUtils.isEmpty(getDeviceSecret()) && !TextUtils.isEmpty(getRefreshToken());
    }

    /**
     * True when any access token string is stored, even an empty one, with no expiry check.
     */
    boolean hasToken() {
        return getToken() != null;
    }

    void setSecurityParameterBackedUp(final boolean securityParameterBackedUp) {
        setUserData(securityParameterBackedUpKey, String.valueOf(securityParameterBackedUp));
    }

    /**
     * Treated as invalid when IdToken.parse throws JSONException or IllegalArgumentException, or
     * when the parsed ds hash is null or empty.
     */
    boolean isIdTokenInvalid() {
        final String idToken = getIdToken();
        final String dsHash;
        try {
            dsHash = IdToken.parse(idToken).getDsHash();
        } catch (final JSONException | IllegalArgumentException ex) {
            return true;
        }
        return TextUtils.isEmpty(dsHash);
    }

    void setIssuer(final String issuer) {
        setUserData("issuer", issuer);
    }

    @Override
    public void addRecoveryChannel(@NonNull final Context context,
                                   @NonNull final String recovery,
                                   @Nullable final String recoveryType,
                                   @NonNull final OnAddRecoveryChannel onAddRecoveryChannel) {

        // The task receives the wrapper through a weak reference and holds it strongly until it ends.
        final AddRecoveryChannelAsyncTask.AddRecoveryChannelResponseListener wrappedListener = wrapRecoveryChannelListener(onAddRecoveryChannel);
        // Only this weak reference is handed to the task, and wrapRecoveryChannelListener builds a
        // new wrapper on each call.
        final WeakReference<AddRecoveryChannelAsyncTask.AddRecoveryChannelResponseListener> listenerWeakReference = new WeakReference<>(wrappedListener);
        final AddRecoveryChannelAsyncTask addRecoveryChannelAsyncTask = createRecoveryChannelTask(listenerWeakReference);

        // The arguments go in this order: context, user name, recovery type, recovery value,
        // account type.
        addRecoveryChannelAsyncTask.execute(context, getUserName(), recoveryType, recovery, getAccountType());
    }

    boolean isSecurityParameterBackedUp() {
        return Boolean.parseBoolean(readUserData(securityParameterBackedUpKey));
    }

    void setLastName(final String lastName) {
        setUserData("last_name", UIUtils.sanitize(lastName));
    }

    void setLatestActiveTimestamp(final long latestActiveTimestamp) {
        setUserData("account_latest_active_timestamp", String.valueOf(latestActiveTimestamp));
    }

    void setNickname(final String nickname) {
        setUserData("nickname", UIUtils.sanitize(nickname));
    }

    void setPendingNotification(final String pendingNotification) {
        setUserData("account_pending_notif", pendingNotification);
    }

    /**
     * Identity is the stored GUID alone. Two Account objects with the same GUID compare equal, and
     * two with no GUID do too, since TextUtils.equals(null, null) is true.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != this.getClass()) return false;

        final Account account = (Account) o;
        return TextUtils.equals(this.getGUID(), account.getGUID());
    }

    /**
     * Writing null removes the entry, so getAccountTraps returns null until new traps are stored.
     */
    void clearAccountTraps() {
        setUserData("account_traps", null);
    }

    /**
     * transferToAsdkSso stores the access token from its response here, under "v2_t".
     */
    void setPwToken(final String pwToken) {
        setUserData("v2_t", pwToken);
    }

    /**
     * With an invalid device session it posts -21 on an executor thread and returns. Otherwise it
     * logs start, success and failure events around the AuthHelper exchange and passes the id
     * token hint or error code straight to the callback.
     */
    @Override
    public void fetchIdTokenHintForClientId(@NonNull final Context context,
                                            @NonNull final String clientId,
                                            @NonNull final OnFetchIdTokenHintResponse callback) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> callback.onError(-21));

            return;
        }

        final EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_fetch_id_token_hint", null);

        AuthHelper.exchangeIdTokenForIdTokenHint(context, this, new AuthConfig(context), clientId, new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                eventLogger.logEvent("phnx_fetch_id_token_hint_success", null);
                callback.onSuccess(response.idTokenHint);
            }

            @Override
            public void onFailure(final int error) {
                final Map<String, Object> metaData = GetTokenErrorParser.getErrorMetadata(null, error);
                eventLogger.logEvent("phnx_fetch_id_token_hint_failure", metaData);
                callback.onError(error);
            }
        });
    }

    /**
     * Same guard and logging pattern as fetchIdTokenHintForClientId, but the request carries the
     * user name rather than this account object.
     */
    @Override
    public void fetchTpaCrumb(@NonNull Context context, @NonNull OnFetchTpaCrumbResponse callback) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> callback.onError(-21));

            return;
        }

        final EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_fetch_tpa_crumb", null);

        AuthHelper.fetchTpaCrumb(context, getUserName(), new AuthConfig(context), new AuthHelper.FetchTpaCrumbResponseListener() {
            @Override
            public void onFailure(int error) {
                final Map<String, Object> metaData = GetTokenErrorParser.getErrorMetadata(null, error);
                eventLogger.logEvent("phnx_fetch_tpa_crumb_failure", metaData);
                callback.onError(error);
            }

            @Override
            public void onSuccess(final @NonNull String tpaCrumb) {
                eventLogger.logEvent("phnx_fetch_tpa_crumb_success", null);
                callback.onSuccess(tpaCrumb);
            }
        });
    }

    void clearPendingNotification() {
        setUserData("account_pending_notif", null);
    }

    void setReauthorizeUser(final String userId) {
        setUserData(reauthorizeUserKey, userId);
    }

    /**
     * Returns null, not an empty map, when no identity access token is stored; otherwise it
     * returns a single Authorization entry with the Bearer scheme.
     */
    @Override
    public Map<String, String> getAuthorizationHeaders() {
        if (!TextUtils.isEmpty(getIdentityAccessToken())) {
            final Map<String, String> authorizationHeaders = new HashMap<>();
            authorizationHeaders.put("Authorization", "Bearer " + getIdentityAccessToken());
            return authorizationHeaders;
        }

        return null;
    }

    @Override
    public String getBrand() {
        return readUserData("brand");
    }

    @Override
    @NonNull
    public List<HttpCookie> getCookies() {
        return Utils.CookieUtils.parseCookies(readUserData(appCookiesKey));
    }

    /**
     * Epoch seconds written through setCredentialsExpiryTime; 0 when absent or unparsable.
     */
    @Override
    public long getCredentialsExpiryTimeInSeconds() {
        final String value = readUserData(credentialsExpiryTimeEpochKey);
        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException me) {
            return 0;
        }
    }

    /**
     * Returns the sanitized full name stored by setFullName; null when no profile was fetched.
     */
    @Override
    public String getDisplayName() {
        return readUserData("full_name");
    }

    @Override
    public String getElsid() {
        return readUserData("elsid");
    }

    @Override
    public String getEmail() {
        return readUserData("email");
    }

    @Override
    public String getEsid() {
        return readUserData("esid");
    }

    @Override
    public String getFirstName() {
        return readUserData("first_name");
    }

    @Override
    public String getGUID() {
        return readUserData("guid");
    }

    @Override
    public String getIdToken() {
        return readUserData("id_token");
    }

    @Override
    public String getImageUri() {
        return readUserData("image_uri");
    }

    @Override
    public String getIssuer() {
        return readUserData("issuer");
    }

    @Override
    public String getLastName() {
        return readUserData("last_name");
    }

    @Override
    public String getNickname() {
        return readUserData("nickname");
    }

    @Override
    public String getPwToken() {
        return readUserData("v2_t");
    }

    @Override
    public String getRefreshToken() {
        return readUserData(refreshTokenKey);
    }

    /**
     * Unlike the other numeric getters, this returns null rather than 0 for an absent or malformed
     * value. Long.valueOf(null) throws NumberFormatException, which lands in the catch.
     */
    @Override
    public Long getRegistrationTimeInSeconds() {
        final String value = readUserData("registration_time_epoch");
        try {
            return Long.valueOf(value);
        } catch (final NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns the stored access token with no expiry check; the Context overload below decides
     * whether to refresh first.
     */
    @Override
    public String getToken() {
        return readUserData(accessTokenKey);
    }

    @Override
    public String getUserName() {
        return readUserData("username");
    }

    /**
     * Deserialized from the string written by setVerifiedEmails, from the last profile fetch.
     */
    @Override
    @NonNull
    public List<String> getVerifiedEmails() {
        return Utils.SerializeUtils.deserializeStringList(readUserData(verifiedEmailsKey));
    }

    @Override
    @NonNull
    public List<String> getVerifiedPhoneNumbers() {
        return Utils.SerializeUtils.deserializeStringList(readUserData(verifiedPhoneNumbersKey));
    }

    @Override
    public String getYid() {
        return readUserData("yid");
    }

    @VisibleForTesting
    AddRecoveryChannelAsyncTask createRecoveryChannelTask(@NonNull final WeakReference<AddRecoveryChannelAsyncTask.AddRecoveryChannelResponseListener> weakListener) {
        return new AddRecoveryChannelAsyncTask(weakListener);
    }

    void setRefreshToken(final String refreshToken) {
        setUserData(refreshTokenKey, refreshToken);
    }

    /**
     * Logs an event and returns 0 when no GUID is stored, which matches equals treating GUID-less
     * accounts as equal.
     */
    @Override
    public int hashCode() {
        final String guid = getGUID();
        if (null == guid) {
            final EventLogger eventLogger = EventLogger.getInstance();
            eventLogger.logEvent("phnx_empty_guid", null);
            return 0;
        }
        return guid.hashCode();
    }

    /**
     * Forwards both outcomes to the caller's listener. The null checks mean a null argument yields
     * a wrapper that drops results.
     */
    @VisibleForTesting
    AddRecoveryChannelAsyncTask.AddRecoveryChannelResponseListener wrapRecoveryChannelListener(@NonNull final OnAddRecoveryChannel onAddRecoveryChannel) {
        return new AddRecoveryChannelAsyncTask.AddRecoveryChannelResponseListener() {
            @Override
            public void onFailure(final int error) {
                if (onAddRecoveryChannel != null) {
                    onAddRecoveryChannel.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                if (onAddRecoveryChannel != null) {
                    onAddRecoveryChannel.onSuccess();
                }
            }
        };
    }

    void setRegistrationTime(final String registrationTime) {
        setUserData("registration_time_epoch", registrationTime);
    }

    /**
     * An account is active exactly when its device session is valid; the enabled flag is not
     * consulted.
     */
    @Override
    public boolean isActive() {
        return isDeviceSessionValid();
    }

    @VisibleForTesting
    DisassociateNotificationAsyncTask createDisassociateTask(final DisassociateNotificationAsyncTask.OnDisassociateNotificationListener listener) {
        return new DisassociateNotificationAsyncTask(listener);
    }

    void setTcrumb(final String tcrumb) {
        setUserData("tcrumb", tcrumb);
    }

    /**
     * This wrapper has no null check, so disassociateNotification only calls it with a non-null
     * listener.
     */
    @VisibleForTesting
    DisassociateNotificationAsyncTask.OnDisassociateNotificationListener wrapDisassociateListener(final OnDisassociateCompleteListener listener) {
        return new DisassociateNotificationAsyncTask.OnDisassociateNotificationListener() {
            @Override
            public void onError(final int errorCode) {
                listener.onError(errorCode);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        };
    }

    /**
     * Revokes the refresh token, then disables the account locally without removing it. With a
     * null context it returns at once and gives no callback. The local class is the handler for
     * both the first request and any confirmed retry.
     */
    void revokeRefreshToken(final Context context, final AccountRevokeListener callback, final Boolean forceRemove) {
        if (context == null) return;

        class RevokeTokenResponseListenerImp implements AuthHelper.RevokeTokenResponseListener {
            private void revokeWithRefreshToken(final Context context) {
                final AuthConfig config = new AuthConfig(context);
                AuthHelper.revokeToken(context, config, getRefreshToken(), null, this, true);
            }

            @Override
            public void onError2(final RevokeTokenError error) {
                // A PRECONDITION_REQUIRED error asks the user to confirm, and the confirmation
                // retries the revoke with force true through this same handler. Without a
                // callback, that error falls through to onRevokeDone, so the account is disabled
                // with no prompt.
                if (error == RevokeTokenError.PRECONDITION_REQUIRED && callback != null) {
                    callback.onUserConfirmationRequired(() -> revokeWithRefreshToken(context));
                } else {
                    onRevokeDone();
                }
            }

            /**
             * Runs on success and on every error that does not ask for confirmation, so a failed
             * revoke still clears the local access token and disables the account; the refresh
             * token stays stored.
             */
            private void onRevokeDone() {
                setAccessToken(null);
                setEnabled(false);
                ((AuthManager) AuthManager.getInstance(context)).storeCachedAccounts();
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onSuccess() {
                onRevokeDone();
            }
        }

        final AuthConfig config = new AuthConfig(context);
        // The first attempt passes the caller's forceRemove, and only the confirmed retry forces
        // true. The device secret is passed as null here, unlike in removeAccount.
        AuthHelper.revokeToken(context, config, getRefreshToken(), null, new RevokeTokenResponseListenerImp(), forceRemove);
    }

    void setUsername(final String userName) {
        setUserData("username", userName);
    }

    void disassociateNotification(@NonNull final Context context, @Nullable final OnDisassociateCompleteListener onDisassociateCompleteListener) {
        // A null listener gives a null task listener, so the task runs with no one to notify.
        final DisassociateNotificationAsyncTask.OnDisassociateNotificationListener wrappedListener = onDisassociateCompleteListener != null ? wrapDisassociateListener(onDisassociateCompleteListener) : null;
        final DisassociateNotificationAsyncTask disassociateTask = createDisassociateTask(wrappedListener);

        disassociateTask.execute(context, getUserName(), getAccountType());
    }

    void setVerifiedEmails(final List<String> verifiedEmails) {
        final String serializedEmails = Utils.SerializeUtils.serializeStringList(verifiedEmails);
        setUserData(verifiedEmailsKey, serializedEmails);
    }

    /**
     * Re-enables an account by exchanging the stored id token and device secret for fresh tokens.
     * On success it stores them through onSignedInWithSharedCredentials, then sets the enabled
     * flag and saves the cached account list before telling the listener. Error -24 maps to
     * NETWORK_ERROR and every other code to GENERAL_ERROR.
     */
    void enableAccount(final Context context, @NonNull final AccountEnableListener accountEnableListener) {
        final AuthConfig config = new AuthConfig(context);
        AuthHelper.exchangeIdTokenForOathTokens(context, this, config, getDeviceSecret(), new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                onSignedInWithSharedCredentials(context, response);

                setEnabled(true);
                ((AuthManager) AuthManager.getInstance(context)).storeCachedAccounts();

                EventLogger.getInstance().logEvent("phnx_manage_accounts_toggle_on_account_success", null);

                accountEnableListener.onSuccess();
            }

            @Override
            public void onFailure(final int error) {
                final EventLogger eventLogger = EventLogger.getInstance();
                final Map<String, Object> metaData = GetTokenErrorParser.getErrorMetadata(null, error);
                eventLogger.logEvent("phnx_manage_accounts_toggle_on_account_failure", metaData);

                if (error == -24) {
                    accountEnableListener.onError(AccountEnableListener.AccountEnableError.NETWORK_ERROR);
                } else {
                    accountEnableListener.onError(AccountEnableListener.AccountEnableError.GENERAL_ERROR);
                }
            }
        });
    }

    void setVerifiedPhoneNumbers(final List<String> phoneNumbers) {
        final String serializedVerifiedPhoneNumbers = Utils.SerializeUtils.serializeStringList(phoneNumbers);
        setUserData(verifiedPhoneNumbersKey, serializedVerifiedPhoneNumbers);
    }

    void setEnabled(final boolean isEnabled) {
        setUserData(enabledKey, Boolean.toString(isEnabled));
    }

    void setYid(final String y) {
        setUserData("yid", y);
    }

    void setDelightEnabledForType(final String type, final boolean isEnabled) {
        // The key is the prefix plus the caller's type string, so each type has its own entry,
        // read back by isDelightEnabledForType.
        setUserData(enableDelightForTypeKeyPrefix + type, String.valueOf(isEnabled));
    }

    /**
     * Two chained requests: refreshTokens first, then requestMigrationToken with the stored device
     * secret. Only the second step's success marks the session valid and stores the tokens,
     * cookies, expiry, id token and device secret. A failure in the first step is reported without
     * touching the session flag, while a failure in the second may invalidate it.
     */
    void refreshWithDeviceSecret(@NonNull final Context context,
                                 @NonNull final OnRefreshTokenResponse refreshListener) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> refreshListener.onError(-21));

            return;
        }

        final AuthManager instance = (AuthManager) AuthManager.getInstance(context);
        final Account account = this;
        final AuthConfig authConfig = new AuthConfig(context);
        AuthHelper.refreshTokens(context, this, authConfig, new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                // Stored at once, so the account keeps this new refresh token even if the
                // migration step then fails.
                setRefreshToken(response.refreshToken);

                // A missing device secret is sent as an empty string.
                final String oldDeviceSecret = getDeviceSecret();
                final String newSecret = TextUtils.isEmpty(oldDeviceSecret) ? "" : oldDeviceSecret;
                AuthHelper.requestMigrationToken(context, account, new AuthConfig(context), newSecret, new AuthHelper.GetTokenAPIResponseListener() {
                    @Override
                    public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                        setDeviceSessionValid(true);
                        applyTokenResponse(response);
                        setIdToken(response.idToken);
                        // The new device secret is stored through AuthManager, not this class's
                        // setDeviceSecret, even when it is empty.
                        instance.setDeviceSecret(account, response.deviceSecret);
                        refreshListener.onSuccess();
                    }

                    @Override
                    public void onFailure(final int error) {
                        notifyListenerError(error, refreshListener, true);
                    }
                });
            }

            @Override
            public void onFailure(final int error) {
                notifyListenerError(error, refreshListener, false);
            }
        });
    }

    /**
     * Sends this account, its device secret and the fsc cookie from AuthManager through
     * exchangePwTokenForOathTokens. On success the tokens go to AuthManager.addAccount instead of
     * onto this instance, with cookies, device secret and expires_in in the extra map tagged with
     * the add_account_by_sso flow.
     */
    void refreshFromSso(@NonNull final Context context,
                        @NonNull final OnRefreshTokenResponse listener) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(-21));

            return;
        }

        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final AuthConfig config = new AuthConfig(context);
        AuthHelper.exchangePwTokenForOathTokens(context, this, config, getDeviceSecret(),
                authManager.getFscCookie(),
                new AuthHelper.GetTokenAPIResponseListener() {
                    @Override
                    public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                        setDeviceSessionValid(true);

                        final Map<String, String> extra = new HashMap<>();
                        extra.put("cookies", response.cookies);
                        extra.put("device_secret", response.deviceSecret);
                        extra.put("expires_in", response.expiresIn);
                        extra.put("add_account_flow", "add_account_by_sso");

                        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
                        authManager.addAccount(response.idToken, response.accessToken, response.refreshToken, extra);
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(final int error) {
                        // Reported with the UI-thread flag true, so errors other than -24 and -25
                        // mark the device session invalid.
                        notifyListenerError(error, listener, true);
                    }
                });
    }

    /**
     * Runs the coalesced exchange with retry true, so a -21 failure gets one re-sign-in attempt.
     */
    void exchangeCredentials(@NonNull final Context context, @Nullable final OnRefreshTokenResponse listener) {
        exchangeIdentityCredentials(context, true, listener);
    }

    /**
     * Exchanges the id token and device secret for a token that is stored as the pw token. The FS
     * cookie value from the response cookies is passed to AuthManager.onCookieReceived. Failures
     * are logged and forwarded without touching the device session flag.
     */
    void transferToAsdkSso(@NonNull final Context context,
                           @NonNull final OnRefreshTokenResponse listener) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(-21));

            return;
        }

        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final EventLogger eventLogger = EventLogger.getInstance();
        eventLogger.logEvent("phnx_to_asdk_sso_start", null);
        final AuthConfig config = new AuthConfig(context);
        AuthHelper.exchangeIdTokenForAsdkToken(context, this, config, getDeviceSecret(), new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                eventLogger.logEvent("phnx_to_asdk_sso_success", null);
                setPwToken(response.accessToken);
                final String fs = Utils.CookieUtils.getCookieValue(response.cookies, "FS");
                authManager.onCookieReceived(fs, true);

                listener.onSuccess();
            }

            @Override
            public void onFailure(final int error) {
                eventLogger.logErrorEvent("phnx_to_asdk_sso_failure", error, null);

                listener.onError(error);
            }
        });
    }

    void refreshCredentialsBlocking(final Context context, final long timeleft) {
        // Both values are in seconds, although the local is named msec: expiry epoch seconds minus
        // now in seconds.
        final long msec = getIdentityCredentialsExpiryTimeEpoch() - System.currentTimeMillis() / 1000L;
        final ConditionVariable consumed = new ConditionVariable();
        // Example: credentials expiring 100 s from now with timeleft 300 give 100 <= 300, so it
        // exchanges and waits; with timeleft 60 it returns at once. Unset credentials have epoch 0
        // and always qualify.
        if (msec <= timeleft) {
            exchangeCredentials(context, new OnRefreshTokenResponse() {
                @Override
                public void onError(final int errorCode) {
                    consumed.open();
                }

                @Override
                public void onSuccess() {
                    consumed.open();
                }
            });
            // block() has no timeout, so the calling thread waits until one of the callbacks opens
            // the variable.
            consumed.block();
        }
    }

    /**
     * Due when no timestamp is stored or when the stored epoch milliseconds have passed.
     */
    boolean isAccountTrapsCheckDue() {
        final String accountTrapsCheckTime = getAccountTrapsCheckTimestamp();
        if (TextUtils.isEmpty(accountTrapsCheckTime)) return true;
        final long expirationTime = Long.parseLong(accountTrapsCheckTime);
        //check if account traps check is due
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * A full re-sign-in from the id token and device secret. The true flag means errors other than
     * -24 and -25 invalidate the device session.
     */
    void refreshTokenWithRetry(@NonNull final Context context, @NonNull final OnRefreshTokenResponse listener) {
        refreshCredentialsOnce(context, listener, true);
    }

    @Override
    public void refreshCookies(@NonNull Context context, @Nullable OnRefreshCookiesResponse callback) {
        // Cookies are refreshed together with the tokens; this only tags the shared refresh with a
        // different source, and the callback joins the same listener list.
        refreshTokenWithSource(context, callback, "refresh_cookies");
    }

    @Override
    public void refreshToken(@NonNull final Context context, @Nullable final OnRefreshTokenResponse listener) {
        refreshTokenWithSource(context, listener, "refresh_token");
    }

    /**
     * Coalesced exchange of the refresh token for identity credentials: identity access token,
     * cookies, tcrumb and expiry. With retry true, only a caller that finds no exchange in flight
     * sends the request. With retry false the flag is not checked. On success every queued
     * listener is notified, including those added while the request ran.
     */
    void exchangeIdentityCredentials(@NonNull final Context context,
                                     final boolean retry,
                                     @Nullable final OnRefreshTokenResponse listener) {
        if (!isDeviceSessionValid()) {
            // Clears the flag so a later valid call can start a request; listeners already queued
            // stay in the list.
            exchangeInProgress.set(false);

            if (listener != null) {
                ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(-21));
            }

            return;
        }
        if (listener != null) {
            synchronized (exchangeListeners) {
                exchangeListeners.add(listener);
            }
        }
        // The listener was queued before this check, so a concurrent caller's listener is served
        // by the request already in flight.
        if (retry && exchangeInProgress.getAndSet(true)) {
            return;
        }
        final EventLogger logger = EventLogger.getInstance();
        logger.logEvent("phnx_exchange_identity_credentials", null);
        AuthHelper.exchangeRefreshToken(context, this, getDeviceSecret(), new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                final AuthManager instance = (AuthManager) AuthManager.getInstance(context);

                // The flag is cleared before the response is applied, so a call arriving now
                // starts a new request while this one is still notifying.
                exchangeInProgress.set(false);

                logger.logEvent("phnx_exchange_identity_credentials_success", null);

                applyExchangeResponse(response);

                instance.setDeviceSecret(Account.this, response.deviceSecret);

                synchronized (exchangeListeners) {
                    for (final OnRefreshTokenResponse listener : exchangeListeners) {
                        listener.onSuccess();
                    }
                    exchangeListeners.clear();
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                if (retry) {
                    // -21 is the code posted above for an invalid device session. Here it triggers
                    // one re-sign-in, not a loop, because the follow-up exchange passes retry
                    // false.
                    if (errorCode == -21) {
                        refreshCredentialsOnce(context, new OnRefreshTokenResponse() {
                            @Override
                            public void onError(final int refreshErrorCode) {
                                // Reports the original exchange error, not the re-sign-in error.
                                failExchangeListeners(errorCode, logger, false);
                            }

                            @Override
                            public void onSuccess() {
                                // Null listener: the queued listeners are drained by this nested
                                // call's own success or failure. With retry false its failure path
                                // cannot re-sign-in again.
                                exchangeIdentityCredentials(context, false, null);
                            }
                        }, false);
                    } else {
                        failExchangeListeners(errorCode, logger, false);
                    }
                } else {
                    failExchangeListeners(errorCode, logger, false);
                }
            }
        });
    }

    /**
     * Stores a shared-credential sign-in. It marks the session valid, applies the tokens and
     * expiry, and stores the device secret only when it is non-empty. It then registers the device
     * with AuthManager and subscribes notifications when a notification manager exists. On the
     * first such sign-in, the values SecurityManager returns are copied onto the account and
     * marked backed up, so later sign-ins leave the account's own settings alone.
     */
    @VisibleForTesting
    void onSignedInWithSharedCredentials(final Context context,
                                         final GetTokenAPIResponse response) {
        final AuthManager instance = (AuthManager) AuthManager.getInstance(context);

        setDeviceSessionValid(true);

        applyTokenResponse(response);

        if (!TextUtils.isEmpty(response.deviceSecret)) {
            instance.setDeviceSecret(Account.this, response.deviceSecret);
        }

        // An empty push token is only logged; device registration still goes ahead.
        if (TextUtils.isEmpty(instance.getPushToken())) {
            EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_null_or_empty_Account_onSuccessfulSignInWithSharedCredentials", instance.getPushToken());
        }

        instance.registerDeviceForAccount(Account.this, true);

        final INotificationManager notificationManager = instance.notificationManager;
        if (null != notificationManager) {
            notificationManager.subscribe(Account.this);
        }

        if (!isSecurityParameterBackedUp()) {
            final SecurityManager security = SecurityManager.getInstance();
            setAccountLockEnabled(security.isAccountLockEnabled(context));
            setAppLockEnabled(security.isAppLockEnabled(context));
            setAppLockTimeInterval(security.getAppLockTimeInterval(context));
            setAppLockBackgroundTime(security.getAppLockBackgroundTime(context));

            setSecurityParameterBackedUp(true);
        }
    }

    /**
     * Signs in again from the stored id token and device secret and stores the result through
     * onSignedInWithSharedCredentials. It is not coalesced: each call sends its own request.
     */
    @VisibleForTesting
    void refreshCredentialsOnce(@NonNull final Context context,
                                @NonNull final OnRefreshTokenResponse listener,
                                final boolean runOnUIThread) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(-21));

            return;
        }
        final AuthConfig config = new AuthConfig(context);
        AuthHelper.exchangeIdTokenForOathTokens(context, this, config, getDeviceSecret(), new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                onSignedInWithSharedCredentials(context, response);

                listener.onSuccess();
            }

            @Override
            public void onFailure(final int error) {
                notifyListenerError(error, listener, runOnUIThread);
            }
        });
    }

    void fetchAccountInfo(@NonNull final Context context,
                          final OnAccountInfoResponseListener listener) {
        final AccountInfoDataTask accountInfoTask = new AccountInfoDataTask(listener);
        // The task gets the user name and account type; this method stores nothing itself.
        accountInfoTask.execute(context, getUserName(), getAccountType());
    }

    /**
     * Clears privacy data for the GUID captured before the platform account was removed; a null
     * GUID skips that step. The cached account list is saved either way, before the callback
     * completes.
     */
    @VisibleForTesting
    void finishRevoke(Context context, String guid, @NonNull final AccountRevokeListener callback) {
        if (guid != null) {
            PrivacyTrapsManager.with(context).clearPrivacyDataForGuid(guid);
        }
        ((AuthManager) AuthManager.getInstance(context)).storeCachedAccounts();
        callback.onComplete();
    }

    void applyTokenResponse(@NonNull final GetTokenAPIResponse response) {
        // The expiry epoch and duration are written first and with no check, unlike the token and
        // cookie fields below.
        setCredentialsExpiryTime(response.expiresIn);

        // Only values present in the response overwrite the stored ones.
        if (!TextUtils.isEmpty(response.accessToken)) {
            setAccessToken(response.accessToken);
        }

        if (!TextUtils.isEmpty(response.refreshToken)) {
            setRefreshToken(response.refreshToken);
        }

        if (!TextUtils.isEmpty(response.cookies)) {
            setAppCookies(response.cookies);
        }
    }

    /**
     * On success it records the fetch time in epoch seconds and overwrites the stored profile.
     * Nickname is kept when the new one is empty, and brand when the new one is null. Name, email,
     * image and the verified lists are written as received. The listener may be null, as
     * refreshProfileIfStale passes.
     */
    void fetchUserProfile(@NonNull final Context context,
                          final OnUserProfileListener listener) {
        final FetchUserProfileTask fetchUserProfileTask = new FetchUserProfileTask(new FetchUserProfileTask.IFetchUserProfileListener() {
            @Override
            public void onSuccess(@NonNull final UserProfile userProfile) {
                setFetchUserProfileTime(System.currentTimeMillis() / 1000L);
                setFullName(userProfile.getName());
                setFirstName(userProfile.getGivenName());
                setLastName(userProfile.getFamilyName());
                if (!TextUtils.isEmpty(userProfile.getNickname())) {
                    setNickname(userProfile.getNickname());
                }
                if (userProfile.getBrand() != null) {
                    setBrand(userProfile.getBrand());
                }

                setEmail(userProfile.getEmail());
                setImageUri(userProfile.getProfileImageUri());

                setVerifiedEmails(userProfile.getVerifiedEmails());
                setVerifiedPhoneNumbers(userProfile.getVerifiedPhoneNumbers());

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(final int error, final String reason) {
                if (listener != null) {
                    listener.onError(error, reason);
                }
            }
        });

        fetchUserProfileTask.execute(context, getUserName(), getAccountType());
    }

    /**
     * Shared path for refreshToken and refreshCookies. If the last success falls within the remote
     * retry interval, the queue gets success at once with no request. Otherwise it refreshes with
     * the device secret, and on success records the time, stores the tokens and device secret,
     * then notifies the queue. On -21 it falls back to a full re-sign-in and reports that result.
     */
    void refreshTokenWithSource(@NonNull final Context context, @Nullable final OnRefreshTokenResponse listener, final String fromSource) {
        if (!isDeviceSessionValid()) {
            if (listener != null) {
                ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(-21));
            }

            return;
        }

        if (listener != null) {
            synchronized (refreshTokenListeners) {
                refreshTokenListeners.add(listener);
            }
        }

        // getAndSet checks and claims the flag in one atomic step, so one concurrent caller goes
        // on while the others only wait on their queued listeners.
        if (refreshTokenInProgress.getAndSet(true)) {
            return;
        }

        // The throttle check comes after the flag is claimed, so notifyRefreshSuccess resets it
        // and drains every listener queued so far.
        if (isRefreshThrottled(context)) {
            notifyRefreshSuccess(fromSource);
            return;
        }

        EventLogger.getInstance().logEvent("phnx_refresh_token",
                EventLogger.addSourceToMetadata(null, fromSource));

        final Account account = this;
        AuthHelper.refreshTokensWithDeviceSecret(context, this, new AuthConfig(context), getDeviceSecret(), new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                final AuthManager instance = (AuthManager) AuthManager.getInstance(context);
                setDeviceSessionValid(true);
                // Epoch milliseconds; isRefreshThrottled measures the retry interval from this.
                setAppTokenLastSuccessRefreshTimestamp(System.currentTimeMillis());
                applyTokenResponse(response);
                if (!TextUtils.isEmpty(response.deviceSecret)) {
                    instance.setDeviceSecret(account, response.deviceSecret);
                }
                notifyRefreshSuccess(fromSource);

            }

            @Override
            public void onFailure(final int errorCode) {
                if (errorCode == -21) {
                    refreshTokenWithRetry(context, new OnRefreshTokenResponse() {
                        @Override
                        public void onError(final int errorCode) {
                            // This listener gets errors from the re-sign-in path, and the true
                            // flag lets them invalidate the device session.
                            failRefreshListeners(errorCode, fromSource, true);
                        }

                        @Override
                        public void onSuccess() {
                            notifyRefreshSuccess(fromSource);
                        }
                    });
                } else {
                    // Errors from the direct refresh pass false, leaving the session flag as it
                    // is.
                    failRefreshListeners(errorCode, fromSource, false);
                }
            }
        });
    }

    /**
     * Unlike applyTokenResponse, every field is written even when the response lacks it, and a
     * null value removes the stored entry.
     */
    void applyExchangeResponse(@NonNull final GetTokenAPIResponse response) {
        setIdentityCredentialsExpiry(response.expiresIn);
        setDeviceSessionValid(true);
        setIdentityAccessToken(response.accessToken);
        setIdentityCookies(response.cookies);
        setTcrumb(response.tcrumb);
    }

    /**
     * Fetches when account traps are disabled, whatever the age, or when the last fetch is more
     * than a day old. Example: with traps on, a fetch 90000 s ago gives 90000 > 86400, so it
     * fetches; one 3600 s ago does not. A profile never fetched has epoch 0 and qualifies.
     */
    void refreshProfileIfStale(@NonNull final Context context) {
        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final boolean traps = authManager.isAccountTrapsEnabled();

        final long now = System.currentTimeMillis() / 1000L;
        final long delta = now - getFetchUserProfileTimeEpoch();
        if (!traps || delta > Account.oneDaySeconds) {
            fetchUserProfile(context, null);
        }
    }

    /**
     * Uses the same threshold as getToken; the refresh runs with no listener and joins any refresh
     * in flight.
     */
    void refreshIfExpiring(final Context context) {
        if (isCredentialsExpiringSoon(context)) {
            refreshToken(context, null);
        }
    }

    /**
     * Returns null when nothing or an empty string is stored. Stored JSON that fails to parse is
     * deleted, so the next call does not parse it again.
     */
    AccountTraps getAccountTraps() {
        final String accountTraps = readUserData("account_traps");
        if (null != accountTraps && !accountTraps.isEmpty()) {
            try {
                return AccountTraps.fromJson(accountTraps);
            } catch (final JSONException e) {
                clearAccountTraps();
                return null;
            }

        }
        return null;
    }

    /**
     * After a password change it exchanges the id token for a new one and fresh tokens, stores
     * them and resubscribes notifications, then runs the identity exchange. The listener hears
     * that exchange's result, and device registration happens only after it succeeds.
     */
    void refreshAfterPasswordChange(@NonNull final Context context, @NonNull final OnRefreshTokenResponse listener) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(-21));

            return;
        }

        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final Account account = this;
        final AuthConfig config = new AuthConfig(context);
        AuthHelper.exchangeIdTokenForIdToken(context, account, config, getDeviceSecret(), new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess2(@NonNull final GetTokenAPIResponse response) {
                setDeviceSessionValid(true);
                applyTokenResponse(response);
                setIdToken(response.idToken);
                // The device secret is stored here with no emptiness check, unlike in
                // onSignedInWithSharedCredentials.
                authManager.setDeviceSecret(Account.this, response.deviceSecret);
                INotificationManager notificationManager = authManager.notificationManager;
                if (null != notificationManager) {
                    notificationManager.subscribe(Account.this);
                }
                exchangeCredentials(context, new OnRefreshTokenResponse() {
                    @Override
                    public void onError(final int errorCode) {
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onSuccess() {
                        if (TextUtils.isEmpty(authManager.getPushToken())) {
                            EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_null_or_empty_Account_refreshOathTokensAfterChangePassword", authManager.getPushToken());
                        }
                        authManager.registerDeviceForAccount(Account.this, true);
                        listener.onSuccess();
                    }
                });
                // For shared account types the transfer starts without waiting for the exchange
                // above; its outcome is ignored and does not change what the listener receives.
                if (authManager.isSharedAccountType()) {
                    transferToAsdkSso(context, new OnRefreshTokenResponse() {
                        @Override
                        public void onError(final int errorCode) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                notifyListenerError(errorCode, listener, true);
            }
        });
    }

    String getAccountTrapsCheckTimestamp() {
        return readUserData("account_traps_check_ts");
    }

    /**
     * Revokes the tokens, with the device secret and without force, then deletes the platform
     * account. PRECONDITION_REQUIRED asks the user to confirm and retries with force. Every other
     * error, like success, still removes the account. With a null context it returns at once and
     * gives no callback.
     */
    void removeAccount(final Context context, @NonNull final AccountRevokeListener callback) {
        if (context == null) return;

        class RevokeTokenResponseListenerImp implements AuthHelper.RevokeTokenResponseListener {
            private void revokeWithRefreshToken(final Context context) {
                final AuthConfig config = new AuthConfig(context);
                AuthHelper.revokeToken(context, config, getRefreshToken(), getDeviceSecret(),
                        this, true);
            }

            private void onAccountRemoved(final Context context,
                                          final String guid,
                                          final AccountRevokeListener callback,
                                          final AccountManagerFuture<Boolean> existentialAngest) {
                // The result is only awaited; its value and the listed exceptions are ignored, so
                // cleanup runs whether or not removal succeeded.
                try {
                    existentialAngest.getResult();
                } catch (final OperationCanceledException | IOException | AuthenticatorException e) {

                }

                finishRevoke(context, guid, callback);
            }

            @Override
            public void onError2(final RevokeTokenError error) {
                if (error == RevokeTokenError.PRECONDITION_REQUIRED) {
                    callback.onUserConfirmationRequired(() -> revokeWithRefreshToken(context));
                } else {
                    removeAccountAndFinish();
                }
            }

            private void removeAccountAndFinish() {
                // The GUID is read before the account is removed, then passed to finishRevoke for
                // the privacy cleanup.
                final String guid = getGUID();
                // From API level 22, removeAccountExplicitly removes the account at once and
                // cleanup follows directly. Older levels use the callback form, and finishRevoke
                // runs from its callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(platformAccount);
                    finishRevoke(context, guid, callback);
                } else {
                    final AccountManagerCallback<Boolean> existentialAngest = future -> onAccountRemoved(context, guid, callback, future);
                    accountManager.removeAccount(platformAccount, existentialAngest, null);
                }
            }

            @Override
            public void onSuccess() {
                removeAccountAndFinish();
            }
        }

        final AuthConfig config = new AuthConfig(context);
        AuthHelper.revokeToken(context, config, getRefreshToken(), getDeviceSecret(),
                new RevokeTokenResponseListenerImp(), false);
    }

    String getAccountType() {
        // The platform account type, passed to the profile, account info, recovery and
        // disassociate tasks.
        return platformAccount.type;
    }

    void setAccessToken(final String accessToken) {
        setUserData(accessTokenKey, accessToken);
    }

    long getAppLockBackgroundTime() {
        final String value = readUserData(appLockBackgroundTimeKey);

        try {
            return Long.parseLong(value);
        } catch (final NumberFormatException me) {
            return 0;
        }
    }

    /**
     * A null or empty trap list deletes the stored entry. The check timestamp is still updated
     * from the expiration date, so isAccountTrapsCheckDue stays false until that time.
     */
    void setAccountTraps(final AccountTraps accountTraps) {
        final List<AccountTraps.Trap> traps = accountTraps.getTraps();
        if (traps != null && !traps.isEmpty()) {
            setUserData("account_traps", accountTraps.toString());
        } else {
            clearAccountTraps();
        }
        setAccountTrapsCheckTimestamp(accountTraps.getExpirationDate().getTime());
    }

    /**
     * Three outcomes. With an invalid session it posts -21 on the executor. When credentials
     * expire soon it joins a coalesced refresh and then delivers the newly stored token. Otherwise
     * it posts the stored token on the executor, so the first and third branches never call back
     * on the caller's thread.
     */
    @Override
    public void getToken(@NonNull final Context context, @NonNull final OnGetTokenResponse callback) {
        EventLogger.getInstance().logEvent("phnx_get_token_async", null);
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> callback.onError(-21)); // invalid session
        } else if (isCredentialsExpiringSoon(context)) {
            EventLogger.getInstance().logEvent("phnx_get_token_async_refresh_token", null);
            refreshToken(context, new OnRefreshTokenResponse() {
                @Override
                public void onError(final int errorCode) {
                    callback.onError(errorCode);
                }

                @Override
                public void onSuccess() {
                    // Reads the token after the refresh stored it. A throttled refresh reports
                    // success without a request, so this may be the same token as before.
                    callback.onTokenReceived(getToken());
                }
            });
        } else {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> deliverToken(callback)); // normal case
        }
    }
}
