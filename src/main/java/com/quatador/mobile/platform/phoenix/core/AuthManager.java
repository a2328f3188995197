/*
 * Keeps one process-wide manager for the accounts that Android's AccountManager stores under the
 * configured account type, and wraps each stored entry in an Account object. Sign-in flows call
 * addAccount, which parses the ID token, checks the one-time nonce, then creates or updates the
 * stored entry, applies lock defaults and refreshes the cached copy. That cached copy is what
 * recoverAccounts uses to rebuild entries. The constructor picks one push notification manager by
 * loading classes through reflection, and later push-token changes resubscribe active accounts
 * through it. Lock flags, lock intervals and background times are read from the first account that
 * has them and written to every account under the Account class lock, with shared preferences as
 * the fallback. Trap intents, the FS cookie exchange and the GDPR check are routed through
 * TrapsHandler, PrivacyTrapsManager and an ordered broadcast.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.wrappers.InstantApps;
import com.quatador.mobile.privacy.GDPRStatusCallback;
import com.quatador.mobile.privacy.IPrivacyAccount;
import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import net.openid.appauth.TokenResponse;

import org.json.JSONException;

public class AuthManager implements IAuthManager {
    /**
     * These three fully qualified names are loaded by reflection in initNotificationManager and
     * compared in isUsingKnownNotificationManager. Which push path runs depends only on which of
     * these classes can be loaded at runtime.
     */
    public static final String NOTIFICATION_MANAGER_MSDK_CLASS = "com.quatador.mobile.platform.phoenix.core.NotificationManagerMSDK";
    public static final String NOTIFICATION_MANAGER_SHADOWFAX_CLASS = "com.quatador.mobile.platform.phoenix.core.NotificationManagerShadowfax";
    public static final String NOTIFICATION_MANAGER_PHOENIXCUSTOM_CLASS = "com.quatador.mobile.platform.phoenix.core.PhoenixCustomNotificationManager";
    private static final String TAG = AuthManager.class.getSimpleName();
    /**
     * The source of randomness for generateRandomNonce. A SecureRandom is used because the nonce
     * is later compared with the one echoed back in the ID token.
     */
    private static final Random secureRandom = new SecureRandom();
    /**
     * There are 62 symbols and generateRandomNonce draws 32 of them. That gives 62^32 possible
     * nonces, about 190 bits (32 × log2 62 ≈ 32 × 5.95).
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private final AppLifecycleObserver appLifecycleObserver;
    private final String accountType;
    private TrapsHandler trapsHandler;
    /**
     * Holds the application context, because getInstance passes context.getApplicationContext() to
     * the constructor.
     */
    @VisibleForTesting Context context;
    @VisibleForTesting
    AccountManager accountManager;
    INotificationManager notificationManager;
    private String pushToken;
    private ActivityLifecycleHandler activityLifecycleHandler;
    /**
     * Written by generateRandomNonce and read once by verifyNonce, which clears it. At any moment
     * only the most recently generated nonce can verify.
     */
    String nonce;

    /**
     * Throws straight away for instant apps, before any state is set up. The order matters: the
     * keys and preferences are initialized on the calling thread, and only then does slow setup go
     * to a thread of its own. Lifecycle callbacks are registered before the notification manager
     * is chosen, and the call fails if the context is not an Application.
     */
    private AuthManager(Context context) {
        if (InstantApps.isInstantApp(context)) {
            throw new UnsupportedOperationException("AuthManager is not supported in instant app context");
        }
        // p_dur times the whole constructor and notifyInitSession times only
        // initNotificationManager. Both durations are logged together once construction ends.
        final EventLogger.LogTimeSession p_dur = new EventLogger.LogTimeSession("p_dur");
        final EventLogger.LogTimeSession notifyInitSession = new EventLogger.LogTimeSession("p_notify_init_ms");
        p_dur.start();
        //check in phoenix sdk
        if (GlobalUtils.BuildConfigWrapper.isDebug(context) && context.getResources().getBoolean(R.bool.use_phoenix_integration_exception)) {
            PhoenixPreconditions.INSTANCE.checkConditions(context);
        }
        this.context = context;
        this.accountManager = AccountManager.get(context);
        final int accountTypeId = R.string.account_type;
        this.accountType = context.getString(accountTypeId);
        // A missing account type is only logged; construction goes on. Later AccountManager
        // lookups in getAccountsOfType then run with that value.
        if (accountType == null || TextUtils.isEmpty(accountType)) {
            EventLogger.getInstance().logEventWithMessage("phnx_account_type_not_found", "account_type not found with id: " + accountTypeId);
        }
        // Setup phoenix utils that should be done on the main thread
        Account.initKeys(context);
        Utils.SharedPreferenceUtils.init(context);
        // Setup slow things separately
        final Thread phoenixBackgroundInitialization = new Thread() {
            @Override
            public void run() {
                Utils.SharedPreferenceUtils.initInBackground(AuthManager.this.context);
            }
        };
        phoenixBackgroundInitialization.setPriority(Thread.MAX_PRIORITY);
        phoenixBackgroundInitialization.start();

        activityLifecycleHandler = new ActivityLifecycleHandler();
        ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityLifecycleDetector(activityLifecycleHandler));

        appLifecycleObserver = new AppLifecycleObserver(context);
        appLifecycleObserver.addObserverOnMainThread();

        // Initialize notification manager
        notifyInitSession.start();
        initNotificationManager();
        notifyInitSession.stop();
        // Refresh the BCookie early
        BCookieProviderFactory.getDefault(context).refresh(null);
        p_dur.stop();
        Map<String, Object> map = new HashMap<>();
        map.put(notifyInitSession.getName(), notifyInitSession.getDuration());
        map.put(p_dur.getName(), p_dur.getDuration());
        // Debug builds log the timing map as a plain event. Other builds log the same event with
        // priority 5.
        if (GlobalUtils.BuildConfigWrapper.isDebug(AuthManager.this.context)) {
            EventLogger.getInstance().logEvent("phnx_auth_manager_init_time", map);
        } else {
            EventLogger.getInstance().logEventWithPriority("phnx_auth_manager_init_time", map, 5);
        }
    }

    /**
     * Defaults to true when the preference was never written. The per-account checks in
     * isAccountLockRequired fall back to this value.
     */
    private boolean isAccountLockEnabled(@NonNull Context context) {
        return Utils.SharedPreferenceUtils.getBoolean(context, "account_lock", true);
    }

    /**
     * Defaults to false when unset. isAppLockRequired falls back to it when no account has app
     * lock turned on.
     */
    private boolean isAppLockEnabled(@NonNull Context context) {
        return Utils.SharedPreferenceUtils.getBoolean(context, "app_lock", false);
    }

    /**
     * Falls back to the ONE_MINUTE interval when no value was stored. getLockInterval uses this
     * only when every account reports 0.
     */
    private long getAppLockInterval(@NonNull Context context) {
        return Utils.SharedPreferenceUtils.getLong(context, "app_lock_interval", TimeoutIntervals.ONE_MINUTE.value());
    }

    @Nullable
    private Intent buildTrapIntent(Context context, String trapType, Uri uri, IAccount account) {
        final TrapActivity.IntentBuilder builder = new TrapActivity.IntentBuilder();
        //setting uri
        builder.setUrl(uri.toString());
        //setting username
        if (account != null) {
            builder.setUserName(account.getUserName());
        }
        //setting trap type
        builder.setTrapType(trapType);
        return builder.build(context);
    }

    @NonNull
    public static IAuthManager getInstance(@NonNull final Context context) {
        if (AuthManager.instance == null) {
            synchronized (AuthManager.class) {
                if (AuthManager.instance == null) {
                    AuthManager.instance = new AuthManager(context.getApplicationContext());
                }
            }
        }
        return AuthManager.instance;
    }

    /**
     * Returns 0 when no background time was stored. getBackgroundTimeForAccounts uses this as its
     * last resort.
     */
    private long getAppBackgroundTime(@NonNull final Context context) {
        return Utils.SharedPreferenceUtils.getLong(context, "app_background_time", 0L);
    }

    /**
     * Check if there is an persisted(SMS verified) trapped account.
     */
    boolean hasAnyTrappedAccount() {
        // Returns true as soon as one account is app-protected, and false for an empty list. The
        // cast holds because getAllAccountsList builds only Account objects.
        for (final IAccount account : this.getAllAccountsList()) {
            if (((Account) account).isAppProtected()) return true;
        }
        return false;
    }

    /**
     * Logs whether the token is null or empty, then returns the field as it is. Callers still get
     * null or "" back, so the logging never replaces the value.
     */
    String getPushToken() {
        if(TextUtils.isEmpty(this.pushToken)) {
            if (this.pushToken == null) {
                EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_null", this.pushToken);
            } else if (this.pushToken.length() == 0) {
                EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_empty", this.pushToken);
            }
        }
        return this.pushToken;
    }

    /**
     * The first account, in AccountManager order, with a non-zero interval wins. For example,
     * accounts with 0 and 300000 give 300000. If every account has 0, or there are no accounts,
     * the value comes from the preference (default ONE_MINUTE).
     */
    long getLockInterval(@NonNull Context context) {
        for (final IAccount account : this.getAllAccountsList()) {
            if (((Account) account).getAppLockTimeInterval() != 0L) {
                return ((Account) account).getAppLockTimeInterval();
            }
        }
        return getAppLockInterval(context);
    }

    /** Account traps are read from the server unless the app turns them off. */
    boolean isAccountTrapsEnabled() {
        return context.getResources().getBoolean(R.bool.phoenix_account_traps_enabled);
    }

    /** A signed-in account becomes the latest active one, and the current one when asked. */
    void onAccountAdded(@NonNull final Account account, final boolean makeCurrent) {
        account.setLatestActiveTimestamp(System.currentTimeMillis());
        if (makeCurrent) {
            CurrentAccount.set(context, account.getUserName());
        }
        EventLogger.getInstance().logEvent("phnx_account_added", null);
    }

    /**
     * Created lazily on first use. There is no synchronization, so two threads calling at the same
     * time could each create a handler.
     */
    TrapsHandler getTrapsHandler() {
        if (this.trapsHandler == null) {
            this.trapsHandler = new TrapsHandler();
        }
        return this.trapsHandler;
    }

    /**
     * Must stay volatile for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private volatile static IAuthManager instance = null;

    @VisibleForTesting
    void initNotificationManager() {
        final INotificationManager notificationManagerMsdk = createMsdkNotificationManager();
        final INotificationManager notificationManagerShadowfax = createShadowfaxNotificationManager();
        if (notificationManagerMsdk != null && notificationManagerShadowfax != null) { // if there's two push sdk configured
            throw new IllegalStateException("Messaging SDK and Shadowfax SDK should not coexist in your app, please check your app dependencies tree");
        }
        if (notificationManagerMsdk != null) { // MSDK is configured
            notificationManager = notificationManagerMsdk;
        } else if (notificationManagerShadowfax != null) { // Shadowfax is configured
            notificationManager = notificationManagerShadowfax;
            // Monitor push token and subscribe registered accounts
            try {
                final Method registerToken = Class.forName(getShadowfaxClassName()).getMethod("registerPushTokenChangeListener", AuthManager.class);
                registerToken.invoke(notificationManager, this);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
               // Should not happen.
            }
        } else { // no sdk is configured, use own push implementation
            notificationManager = createPhoenixCustomNotificationManager();
        }
    }

    /**
     * Only when this returns true does onCookieReceived store or rebroadcast an FS cookie.
     */
    boolean isSharedAccountType() {
        return "com.yahoo.mobile.client.share.account".equals(accountType);
    }

    /**
     * Returns false as soon as any single account has account lock turned off. For example, two
     * accounts with flags true and false give false. Only when every account has it on, or there
     * are no accounts, does the preference (default true) decide.
     */
    boolean isAccountLockRequired(@NonNull Context context) {
        for (final IAccount account : this.getAllAccountsList()) {
            if (!((Account) account).isAccountLockEnabled()) return false;
        }
        return isAccountLockEnabled(context);
    }

    /**
     * The opposite rule from isAccountLockRequired: any single account with app lock on makes this
     * true. Otherwise the preference decides, defaulting to false.
     */
    boolean isAppLockRequired(@NonNull Context context) {
        for (final IAccount account : this.getAllAccountsList()) {
            if (((Account) account).isAppLockEnabled()) return true;
        }
        return isAppLockEnabled(context);
    }

    @VisibleForTesting
    boolean updateStoredDeviceInfo(final Context context) {
        final long currentApiVersion = android.os.Build.VERSION.SDK_INT;
        final long systemVersionForApiWithoutPermissions = 23;
        final long oldStoredSystemVersion = Utils.SharedPreferenceUtils.getLong(context, "android_system_version", 0L);
        final String oldPhoenixVersion = Utils.SharedPreferenceUtils.getString(context, "phoenix_version");
        final String deviceName = GlobalUtils.DeviceInfoUtils.getDeviceName(context);
        final String oldDeviceName = Utils.SharedPreferenceUtils.getString(context, "device_name");
        final boolean currentNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        final boolean oldNotificationsEnabled = Utils.SharedPreferenceUtils.getBoolean(context, "push_enabled", false);
        final boolean currentCameraGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        final boolean oldCameraGranted = Utils.SharedPreferenceUtils.getBoolean(context, "camera_permission_granted", false);
        boolean updated = false;

        // If the user toggled notifications, record the change.
        if (currentNotificationsEnabled != oldNotificationsEnabled) {
            Utils.SharedPreferenceUtils.putBoolean(context, "push_enabled", currentNotificationsEnabled);
            updated = true;
        }

        // If device has upgraded their OS version to an API without permissions, record the change
        if (currentApiVersion != oldStoredSystemVersion && oldStoredSystemVersion < systemVersionForApiWithoutPermissions) {
            Utils.SharedPreferenceUtils.putLong(context, "android_system_version", currentApiVersion);
            updated = true;
        }

        // The camera grant is tracked only when the device itself runs below API 23. On newer
        // devices the stored flag is never touched here.
        if (currentCameraGranted != oldCameraGranted && currentApiVersion < systemVersionForApiWithoutPermissions) {
            Utils.SharedPreferenceUtils.putBoolean(context, "camera_permission_granted", currentCameraGranted);
            updated = true;
        }

        // deviceName must not be null because equals is called on it. On a first run oldDeviceName
        // is unset, which counts as a change.
        if (!deviceName.equals(oldDeviceName)) {
            Utils.SharedPreferenceUtils.putString(context, "device_name", deviceName);
            updated = true;
        }
        // Any exception from the version comparison is only logged. updated keeps whatever the
        // earlier checks set.
        try {
            if (GlobalUtils.DeviceInfoUtils.compareVersions(oldPhoenixVersion, "8.11.0") < 0) {
                updated = true;
                Utils.SharedPreferenceUtils.putString(context, "phoenix_version", "8.16.0");
            }
        } catch (Exception e) {
            EventLogger.getInstance().logEventWithMessage("phnx_version_comparison_failure", "Version number " + oldPhoenixVersion + " is invalid");
        }
        return updated;
    }

    @VisibleForTesting
    INotificationManager createMsdkNotificationManager() {
        INotificationManager notificationManagerMsdk = null;
        try {
            notificationManagerMsdk = (INotificationManager) Class.forName(getMsdkClassName())
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            GlobalUtils.Log.error(TAG, "Init notificationManagerMsdk: no class is found");
        }
        return notificationManagerMsdk;
    }

    @VisibleForTesting
    INotificationManager createShadowfaxNotificationManager() {
        INotificationManager notificationManagerShadowfax = null;
        try {
            notificationManagerShadowfax = (INotificationManager) Class.forName(getShadowfaxClassName())
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            GlobalUtils.Log.error(TAG, "Init notificationManagerShadowfax: no class is found");
        }
        return notificationManagerShadowfax;
    }

    @VisibleForTesting
    INotificationManager createPhoenixCustomNotificationManager() {
        INotificationManager phoenixCustomPushNotificationManager = null;
        try {
            final Constructor<?> constructor =  Class.forName(getPhoenixCustomClassName())
                    .getDeclaredConstructor(Context.class);
            // the constructor may not be public
            constructor.setAccessible(true);
            phoenixCustomPushNotificationManager = (INotificationManager) constructor.newInstance(context);
        } catch (Exception e) {
            GlobalUtils.Log.error(TAG, "Init PhoenixCustomPushNotificationManager: no class is found");
        }
        return phoenixCustomPushNotificationManager;
    }

    @VisibleForTesting
    android.accounts.Account findAccountForToken(@NonNull final IdToken idToken) {
        final android.accounts.Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            final String guid = idToken.getSubject();
            if (!Util.isEmpty(guid)) {
                // Match the account by guid
                for (final android.accounts.Account acct : accounts) {
                    if (guid.equals(accountManager.getUserData(acct, "guid"))) {
                        return acct;
                    }
                }
            } else {
                // Tokens without a guid: find the account by username instead
                final String username = idToken.getAlias();
                for (final android.accounts.Account acct : accounts) {
                    if (username.equals(accountManager.getUserData(acct, "username"))) {
                        return acct;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the manager is one of the two SDK-backed classes, compared by exact class
     * name. The custom manager or a null manager gives false.
     */
    boolean isUsingKnownNotificationManager() {
        if (notificationManager == null) {
            return false;
        }
        final String nick = notificationManager.getClass().getName();
        return nick.equals(getMsdkClassName()) || nick.equals(getShadowfaxClassName());
    }

    /**
     * Do post-registration setup: store cached accounts, subscribe device, attestation,
     * start SMS verification, and store accounts to local cache.
     */
    @VisibleForTesting
    void setupAccount(final IdToken idToken, final Account account) {
        storeCachedAccounts();

        if (notificationManager != null) {
            notificationManager.subscribe(account);
        }
        attestIfPlayServicesAvailable(idToken.getAttestationNonce());

        // Start SMS verification service if required.
        sendSmsVerificationIfRequired(account, idToken.isVerifyPhone());

        // Store accounts in local cache
        ThreadPoolExecutorSingleton.getInstance().execute(this::storeCachedAccounts);
    }

    /**
     * Each account decides for itself whether its credentials are close enough to expiry to
     * refresh. The cast assumes Account instances, as built by this class.
     */
    void setApplicationOnAccounts(final Application app, @NonNull List<IAccount> accounts) {
        for (final IAccount account : accounts) {
            ((Account) account).refreshIfExpiring(app);
        }
    }

    /**
     * Runs the registration on AsyncTask's thread pool, passing the context, user name, trigger
     * flag and account type in that order, so the caller does not block.
     */
    void registerDeviceForAccount(final IAccount account, boolean triggeredFromLogin) {
        new DeviceRegistrationAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.context,
                account.getUserName(), triggeredFromLogin, ((Account) account).getAccountType());
    }

    /**
     * Registers every given account, but only when updateStoredDeviceInfo reports a change. A
     * missing push token is logged and registration goes ahead anyway.
     */
    void registerDeviceForAccounts(final Application app, @NonNull List<IAccount> accounts) {
        // allow for both incremental or the first device update.
        if (updateStoredDeviceInfo(app)) {
            for (final IAccount account : accounts) {
                final Account acct = (Account) account;
                if(TextUtils.isEmpty(this.getPushToken())) {
                    EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_null_or_empty_AuthManager_registerDeviceForAccountsIfRequired", this.getPushToken());
                }
                registerDeviceForAccount(acct,false);
            }
        }
    }

    /**
     * The account list is read before the Account class lock is taken, so an account added
     * meanwhile is not updated. The lock serializes this with the other for-all-accounts setters
     * and with setDeviceSecret.
     */
    void setAppLockBackgroundTimeForAllAccounts(final long flagValue) {
        final List<IAccount> accounts = getAllAccountsList();
        synchronized (Account.class) {
            for (final IAccount acct : accounts) {
                ((Account) acct).setAppLockBackgroundTime(flagValue);
            }
        }
    }

    /**
     * Removes the stored account entry only when one is recorded. An empty or null name is
     * ignored.
     */
    void removeStoredAccount(final Context context) {
        final String storedAccount = AccountUtils.getStoredAccount(context);
        if (!TextUtils.isEmpty(storedAccount)) {
            AccountUtils.removeStoredAccount(context, storedAccount);
        }
    }

    @Nullable
    IAccount addAccount(final String idToken, final String accessToken, final String refreshToken,
                        @NonNull Map<String, String> responseParams) {
        IAccount result;

        IdToken token;
        try {
            token = IdToken.parse(idToken);
        } catch (JSONException e) {
            GlobalUtils.Log.error(TAG, "addAccount: error parsing jwt " + e.getMessage());
            EventLogger.getInstance().logEventWithMessage("phnx_account_manager_add_account_failure", "error parsing jwt: " + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            EventLogger.getInstance().logEventWithMessage("phnx_account_manager_add_account_failure", "invalid argument: " + e.getMessage());
            GlobalUtils.Log.error(TAG, "addAccount: error with argument " + e.getMessage());
            return null;
        }

        // The nonce check is skipped for the SSO flow, so verifyNonce is not called and the stored
        // nonce is left in place. For every other flow the check consumes the nonce even when it
        // fails.
        if (!"add_account_by_sso".equals(responseParams.get("add_account_flow")) && !verifyNonce(token)) {
            EventLogger.getInstance().logEventWithMessage("phnx_account_manager_add_account_failure", "performTokenRequest: failed to verify nonce");
            GlobalUtils.Log.error(TAG, "performTokenRequest: cannot verify nonce sent");
            return null;
        }

        final android.accounts.Account acct = findAccountForToken(token);
        final String deviceSecret = responseParams.get("device_secret");
        final String cookies = responseParams.get("cookies");
        final String expiresIn = responseParams.get("expires_in");

        if (acct == null) { // Account still needs to be created and stored
            // The new AccountManager entry is named by the token's alias and uses the configured
            // account type.
            final android.accounts.Account newAcct = new android.accounts.Account(token.getAlias(), accountType);
            if (addAccountToManager(newAcct)) {
                // Don't catch account doesn't exist because we literally just created it
                Account account = new Account(accountManager, newAcct);
                copyTokenFields(account, token);
                setDeviceSecret(account, deviceSecret);
                setIdToken(account, idToken);
                setAccessToken(account, accessToken);
                setRefreshToken(account, refreshToken);
                setCookies(account, cookies);
                setExpiresIn(account, expiresIn);
                setupAccount(token, account);
                applyDefaultAccountSettings(account);
                result = account;
            } else {
                // addAccountExplicitly returned false. The logged message says so when the token
                // has no subject; otherwise it is null.
                EventLogger.getInstance().logEventWithMessage("phnx_account_manager_add_account_failure", Util.isEmpty(token.getSubject()) ? "sub(guid) is null or empty" : null);
                result = null;
            }
        } else {
            // An existing entry gets the same writes as a new one, so every token, cookie and
            // expiry value from this sign-in overwrites the stored one.
            Account account = new Account(accountManager, acct);
            copyTokenFields(account, token);
            setDeviceSecret(account, deviceSecret);
            setIdToken(account, idToken);
            setAccessToken(account, accessToken);
            setRefreshToken(account, refreshToken);
            setCookies(account, cookies);
            setExpiresIn(account, expiresIn);
            setupAccount(token, account);
            applyDefaultAccountSettings(account);
            result = account;
        }
        return result;
    }

    /**
     * Ignores cookies unless the account type is the shared one and the value is a valid FS
     * cookie. The broadcast path in sendCookieBroadcast calls back with false, so a received
     * cookie is stored without being sent out again.
     */
    void onCookieReceived(final String fsc, boolean sendCookieBroadcast) {
        if (!isSharedAccountType()) {
            return;
        }
        if (!Utils.CookieUtils.isValidCookie(context, "FS", fsc)) {
            return;
        }
        storeFsc(fsc);
        if (sendCookieBroadcast) {
            sendCookieBroadcast(fsc, null);
        }
    }

    @Nullable
    IAccount addAccountFromTokenResponse(@NonNull TokenResponse tokenResponse) {
        final String idToken = tokenResponse.idToken;
        final String accessToken = tokenResponse.accessToken;
        final String refreshToken = tokenResponse.refreshToken;
        final Long expirationTime = tokenResponse.accessTokenExpirationTime;
        final long expirationLength = expirationTime != null ? (expirationTime - System.currentTimeMillis()) / 1000 : 0;

        Map<String, String> additionalParametersMap = new HashMap<>();

        additionalParametersMap.put("expires_in", String.valueOf(expirationLength));
        for (Map.Entry<String, String> additionalParam : tokenResponse.additionalParameters.entrySet()) {
            additionalParametersMap.put(additionalParam.getKey(), additionalParam.getValue());
        }

        return addAccount(idToken, accessToken, refreshToken, additionalParametersMap);
    }

    @VisibleForTesting
    void storeFsc(final String fsc) {
        Utils.SharedPreferenceUtils.writeString(context, "fsc", fsc);
    }

    @VisibleForTesting
    boolean addAccountToManager(final android.accounts.Account newAccount) {
        boolean result;
        try {
            result = accountManager.addAccountExplicitly(newAccount, null, null);
        } catch (SecurityException ex) {
            throw new AuthenticatorSecurityException(ex, accountManager);
        }
        return result;
    }

    void setAccountLockEnabledForAllAccounts(final boolean flagValue) {
        final List<IAccount> accounts = getAllAccountsList();
        synchronized (Account.class) {
            for (final IAccount acct : accounts) {
                ((Account) acct).setAccountLockEnabled(flagValue);
            }
        }
    }

    void attestDevice() {
        DeviceAttestation.INSTANCE.invoke(this.context, null);
    }

    void setAppLockEnabledForAllAccounts(final boolean flagValue) {
        final List<IAccount> accounts = getAllAccountsList();
        synchronized (Account.class) {
            for (final IAccount acct : accounts) {
                ((Account) acct).setAppLockEnabled(flagValue);
            }
        }
    }

    void setAppProtectedForAllAccounts(boolean flagValue) {
        synchronized (Account.class) {
            for (IAccount account : this.getAllAccountsList()) {
                ((Account) account).setAppProtected(flagValue);
            }
        }
    }

    /**
     * Attestation runs only when the token carried a non-empty attestation nonce and Play services
     * reports SUCCESS. Otherwise it is skipped without logging.
     */
    void attestIfPlayServicesAvailable(String nonce) {
        if (!TextUtils.isEmpty(nonce)) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                attestDevice();
            }
        }
    }

    /**
     * Always stores the new value in memory. Only a non-null token that differs from the last
     * persisted one is persisted and triggers resubscription. For example, stored "a" and new "b"
     * writes "b" and resubscribes, while "a" again does nothing. An empty string counts as new
     * when it differs.
     */
    void setPushToken(String jwt) {
        if (jwt == null) {
            EventLogger.getInstance().logEventWithMessage("phnx_push_token_set_to_null", jwt);
        } else if (jwt.length() == 0) {
            EventLogger.getInstance().logEventWithMessage("phnx_push_token_set_to_empty", jwt);
        } else {
            EventLogger.getInstance().logEventWithMessage("phnx_push_token_set_to_valid", jwt);
        }
        pushToken = jwt;
        final String lastReceivedToken = Utils.SharedPreferenceUtils.readString(context, "last_received_push_token");
        if (jwt != null && !jwt.equals(lastReceivedToken)) { // if the token is new, register all active accounts
            Utils.SharedPreferenceUtils.writeString(context, "last_received_push_token", jwt);
            if (notificationManager != null) {
                subscribeActiveAccounts();
            }
        }
    }

    // start SMS verification process if required
    void sendSmsVerificationIfRequired(final Account account, final boolean isRequired) {
        if (isRequired) {
            EventLogger.getInstance().logEvent("phnx_sms_verification_start", null);
            SmsVerificationService.startActionSendCode(context, account.getUserName(), account.getAccountType());
        }
    }

    void setAppLockTimeIntervalForAllAccounts(final long flagValue) {
        final List<IAccount> accounts = getAllAccountsList();
        synchronized (Account.class) {
            for (final IAccount acct : accounts) {
                ((Account) acct).setAppLockTimeInterval(flagValue);
            }
        }
    }

    @Override
    @Nullable
    public IAccount getAccount(@NonNull final String username) {
        final android.accounts.Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(username)) {
            for (android.accounts.Account acct : accounts) {
                final String userName = accountManager.getUserData(acct, "username");
                if (!TextUtils.isEmpty(accountManager.getUserData(acct, Account.accessTokenKey)) && username.equals(userName)) {
                    return new Account(accountManager, acct);
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public IAccount getAccountByYid(@NonNull final String yid) {
        final android.accounts.Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(yid)) {
            for (android.accounts.Account acct : accounts) {
                final String userYid = accountManager.getUserData(acct, "yid");
                if (!TextUtils.isEmpty(accountManager.getUserData(acct, Account.accessTokenKey)) && yid.equals(userYid)) {
                    return new Account(accountManager, acct);
                }
            }
        }
        return null;
    }

    @Override
    @NonNull
    public Set<IAccount> getAllAccounts() {
        final android.accounts.Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            final Set<IAccount> accountSet = new HashSet<>();
            for (android.accounts.Account value : accounts) {
                Account account = new Account(accountManager, value);
                if (account.hasToken()) {
                    accountSet.add(account);
                }
            }
            return accountSet;
        }
        return Collections.emptySet();
    }

    @Override
    public INotificationManager getPhoenixCustomPushNotificationManager() {
        try {
            if (!Class.forName(getPhoenixCustomClassName()).isInstance(notificationManager)) {
                throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MISUSING,
                        PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
            }
            return notificationManager;
        } catch (ClassNotFoundException e) {
            throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MISUSING,
                    PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
        }
    }

    @Override
    @Nullable
    public Intent getTrapIntent(@NonNull final Context context, @Nullable IAccount account) {
        final Map<String, Object> eventParams = EventLogger.createEventParams(null);
        // inactive accounts are treated as no account
        if (account != null && !account.isActive()) {
            account = null;
        }
        final IPrivacyAccount privacyAccount = getTrapsHandler().toPrivacyAccount(account);
        final Uri cachedTrap = PrivacyTrapsManager.with(context).getCachedTrap(privacyAccount);
        final Context appContext = context.getApplicationContext();
        if (Util.isEmpty(cachedTrap)) {
            getTrapsHandler().fetchPrivacyTraps(appContext, privacyAccount, account);
            if (account != null) {
                final Account acct = (Account) account;
                if (acct.hasToken()) {
                    final AccountTraps.Trap trap = getTrapsHandler().getAccountTrap(acct);
                    if (trap != null && !Util.isEmpty(trap.getUrl())) {
                        if (!"fidoFirstFactorUpsellTrap".equals(trap.getType())) {
                            final Uri uri = Uri.parse(trap.getUrl());
                            // The trap URL gets the shared query parameters appended through
                            // BaseUri before it is wrapped in the intent.
                            return buildTrapIntent(context, "account", new BaseUri(uri.buildUpon()).appendQueryParameters(context).build(), account);
                        }
                        // The dialog is shown only when a current activity is known and the app
                        // lifecycle observer reports it resumed. Otherwise the FIDO trap stays
                        // stored for a later call.
                        final Activity activity = getActivityLifecycleHandler().getCurrentActivity();
                        if (activity != null && getAppLifecycleObserver().isResumed()) {
                            showFidoUpsellDialog(activity, account, trap);
                        }
                    } else {
                        getTrapsHandler().fetchAccountTraps(appContext, acct);
                    }
                }
            }
            return null;
        }
        // Logs a cache hit, unlike the fetch paths above, which do not log.
        EventLogger.getInstance().logEvent("phnx_trap_retrieval_privacy_cache_hit", eventParams);
        // the trap is handed out once: the app's other trap checks do not open it again
        PrivacyTrapsManager.with(context).clearTrap(cachedTrap);
        return buildTrapIntent(context, "privacy", cachedTrap, account);
    }

    /**
     * Profile refresh is requested only for active accounts. Inactive ones are left as they are.
     */
    void activateAccounts(final Application app, @NonNull final List<IAccount> accounts) {
        for (final IAccount account : accounts) {
            if (((Account) account).isActive()) {
                ((Account) account).refreshProfileIfStale(app);
            }
        }
    }

    @VisibleForTesting
    void showFidoUpsellDialog(@NonNull Activity activity, @NonNull final IAccount account,
                              @NonNull final AccountTraps.Trap trap ) {
        if (activity instanceof AppCompatActivity) {
          DialogFragment dialogFragment = getTrapsHandler().createFidoUpsellDialog(activity, account, trap);
          if(!((AppCompatActivity)activity).getSupportFragmentManager().isStateSaved()) {
            try {
                dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "FidoUpsellDialog");
                ((Account) account).clearAccountTraps();
            } catch(java.lang.UnsupportedOperationException ex) {
                // Resolves the activity's theme attribute so the log names the top activity and
                // its theme.
                String themeName = UIUtils.AttributeUtils.resolveAttribute(activity, R.attr.phoenixTheme).string.toString();
                EventLogger.getInstance().logEventWithMessage("phnx_fido_upsell_unsupported_operation_exception", "top_activity: " + activity.getClass().getCanonicalName() + ", theme: " + EventLogger.ThemeEvents.fromThemeName(themeName));
            }
          } else {
            EventLogger.getInstance().logEventWithMessage("phnx_fido_upsell_not_shown", "phnx_app_is_in_background");
          }
        }
    }

    @NonNull
    String generateRandomNonce() {
        final StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            char random = ALPHABET[secureRandom.nextInt(ALPHABET.length)];
            sb.append(random);
        }
        nonce = sb.toString();
        return nonce;
    }

    /**
     * The account is already in AccountManager when this runs, so the for-all-accounts lookups it
     * calls include the account itself alongside the existing ones.
     */
    void applyDefaultAccountSettings(@NonNull final Account account) {
        account.setAccountLockEnabled(isAccountLockRequired(context));
        account.setAppLockEnabled(isAppLockRequired(context));
        account.setAppLockTimeInterval(getLockInterval(context));
        account.setAppLockBackgroundTime(getBackgroundTimeForAccounts(context));
        account.setSecurityParameterBackedUp(true);
    }

    @Override
    public void isGDPR(@Nullable final IAccount account, @NonNull final AccountGDPRStatusCallback accountGDPRStatusCallback) {
        final IPrivacyAccount privacyAccount = getTrapsHandler().toPrivacyAccount(account);
        PrivacyTrapsManager.with(context).isGDPR(privacyAccount, new GDPRStatusCallback() {
            @Override
            public void failure(Exception e) {
                accountGDPRStatusCallback.failure(e);
            }

            @Override
            public void success(boolean isGDPR) {
                accountGDPRStatusCallback.success(isGDPR);
            }
        });
    }

    /**
     * Like getAccount, requires a non-empty access token, so an entry that is signed out but still
     * stored is never returned by guid.
     */
    IAccount getAccountByGuid(@NonNull final String guid) {
        final android.accounts.Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(guid)) {
            for (android.accounts.Account acct : accounts) {
                final String userGuid = accountManager.getUserData(acct, "guid");
                final String accessToken = accountManager.getUserData(acct, Account.accessTokenKey);
                if (!TextUtils.isEmpty(accessToken)) {
                    if (guid.equals(userGuid)) {
                        return new Account(accountManager, acct);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs only on API 26 and above, when this app is not the authenticator and the resource flag
     * is on. Entries lacking a guid, an id token or a device secret are left out. Missing enabled
     * or session values default to true. The serialized list replaces the stored one whole. It is
     * synchronized on this instance together with recoverAccounts.
     */
    synchronized void storeCachedAccounts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !AccountRecoveryManager.isAuthenticator() &&
            context.getResources().getBoolean(R.bool.store_account_in_cache)) {
            // Instant application does not have accounts
            if (context.getPackageManager().isInstantApp()) {
                return;
            } else {
                final android.accounts.Account[] logged_in_accounts = getAccountsOfType();
                final List<CachedAccount> logged_in_cache = new ArrayList<>();
                for (android.accounts.Account acct : logged_in_accounts) {
                    String guid = accountManager.getUserData(acct, "guid");
                    String idToken = accountManager.getUserData(acct, "id_token");
                    String deviceSecret = accountManager.getUserData(acct, "device_secret");
                    String autoLoggedInValue = accountManager.getUserData(acct, Account.enabledKey);
                    String deviceSessionValidValue = accountManager.getUserData(acct, "device_session_valid");
                    boolean autoLoggedIn = true;
                    boolean deviceSessionValid = true;
                    if (!TextUtils.isEmpty(autoLoggedInValue)) {
                        autoLoggedIn = Boolean.parseBoolean(autoLoggedInValue);
                    }
                    if (!TextUtils.isEmpty(deviceSessionValidValue)) {
                        deviceSessionValid = Boolean.parseBoolean(deviceSessionValidValue);
                    }

                    if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(deviceSecret)) {
                        logged_in_cache.add(new CachedAccount(guid, idToken, deviceSecret, deviceSessionValid, autoLoggedIn));
                    }
                }
                final String cachedAccounts = CachedAccountListUtils.serialize(logged_in_cache);
                Utils.SharedPreferenceUtils.putString(context, "phnx_cached_accounts_list", cachedAccounts);
            }
        }
    }

    /**
     * Unlike getAccount, it does not require an access token, so signed-out entries are found by
     * username too.
     */
    IAccount getAccountByUsername(@NonNull final String username) {
        final android.accounts.Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(username)) {
            for (android.accounts.Account acct : accounts) {
                if (username.equals(accountManager.getUserData(acct, "username"))) {
                    return new Account(accountManager, acct);
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds AccountManager entries from the serialized cache on API 26 and above. An entry that
     * already exists (addAccountToManager returns false) is left untouched. A cached token that
     * fails to parse is logged and skipped, and the remaining entries are still processed.
     */
    synchronized void recoverAccounts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getResources().getBoolean(R.bool.store_account_in_cache)) {
            // Instant application does not have accounts
            if (context.getPackageManager().isInstantApp()) {
                return;
            } else {
                final List<CachedAccount> cached_accounts = getCachedAccounts();
                for (CachedAccount cachedAccount : cached_accounts) {
                    try {
                        final IdToken idToken = IdToken.parse(cachedAccount.getIdToken());
                        final android.accounts.Account android_account = new android.accounts.Account(idToken.getAlias(), accountType);
                        Account account = new Account(accountManager, android_account);
                        if (addAccountToManager(android_account)) {
                            account.setIdToken(cachedAccount.getIdToken());
                            account.setDeviceSecret(cachedAccount.getDeviceSecret());
                            account.setEnabled(cachedAccount.getAutoLoggedIn());
                            account.setDeviceSessionValid(cachedAccount.getDeviceSessionValidState());
                            copyTokenFields(account, idToken);
                        }
                    } catch (JSONException ex) {
                        GlobalUtils.Log.error(TAG, "failed to decode IDToken in account auto-recovery flow");
                    }
                }
            }
        }
    }

    @Override
    public void killMyApp() {
        EventLogger.getInstance().logEvent("phnx_disable_all_accounts", null);
        final Set<IAccount> allAccounts = getAllAccounts();
        if (allAccounts.isEmpty()) {
            return;
        }
        for (IAccount account : allAccounts) {
            ((Account) account).revokeRefreshToken(context, null, true);
        }
    }

    @NonNull
    @VisibleForTesting
    android.accounts.Account[] getAccountsOfType() {
        final android.accounts.Account[] results;
        try {
            // get accounts of the type
            final android.accounts.Account[] accountsByType = accountManager.getAccountsByType(accountType);
            final List<android.accounts.Account> acceptedTypes = new ArrayList<>();
            // get the {@link Pattern} to match the type to
            final Pattern pattern  = Pattern.compile(PhoenixPreconditions.INSTANCE.getAllRegexPatterns());
            for (android.accounts.Account account: accountsByType) {
                GlobalUtils.Log.debug("Accepted type", PhoenixPreconditions.INSTANCE.getAllRegexPatterns());
                if (pattern.matcher(account.type).matches()) {
                    acceptedTypes.add(account);
                }
            }
            results = acceptedTypes.toArray(new android.accounts.Account[]{});
        } catch (RuntimeException e) {
            if (UIUtils.hasCause(e, DeadObjectException.class)) {
                EventLogger.getInstance().logEventWithMessage("phnx_dead_object_exception", "DeadObjectException in getAccountsByType");
                return new android.accounts.Account[0];
            } else {
                throw e;
            }
        }
        return results;
    }

    void setAccessToken(@NonNull final Account account, final String new_access_token) {
        account.setAccessToken(new_access_token);
    }

    List<IAccount> getAccountsWithoutRefreshToken() {
        final android.accounts.Account[] accounts = getAccountsOfType();
        // Returns the immutable empty list when there are no entries, so callers must not add to
        // it. The same holds for the other list getters below.
        return (!Util.isEmpty(accounts)) ? getAccountsWithoutRefreshToken(accounts) : Collections.<IAccount>emptyList();
    }

    void setCookies(@NonNull final Account account, final String cookies) {
        account.setAppCookies(cookies);
    }

    ActivityLifecycleHandler getActivityLifecycleHandler() {
        return activityLifecycleHandler;
    }

    void setExpiresIn(@NonNull final Account account, final String expiresIn) {
        account.setCredentialsExpiryTime(expiresIn);
    }

    List<IAccount> getAllAccountsList() {
        final android.accounts.Account[] accounts = getAccountsOfType();
        // Includes every entry, with or without a token. The lock helpers above depend on that
        // wider set.
        return (!Util.isEmpty(accounts)) ? getAllAccountsList(accounts) : Collections.<IAccount>emptyList();
    }

    void setIdToken(@NonNull final Account account, final String idToken) {
        account.setIdToken(idToken);
    }

    List<IAccount> getLoggedInAccounts() {
        final android.accounts.Account[] accounts = getAccountsOfType();
        // Delegates to the private filter, which needs both a token and a non-empty identity
        // access token.
        return (!Util.isEmpty(accounts)) ? getLoggedInAccounts(accounts) : Collections.<IAccount>emptyList();
    }

    @VisibleForTesting
    void copyTokenFields(@NonNull final Account account, final IdToken idToken) {
        account.setFirstName(idToken.getGivenName());
        account.setLastName(idToken.getFamilyName());
        account.setNickname(idToken.getNickname());
        account.setGuid(idToken.getSubject());
        account.setIssuer(idToken.getIssuer());
        account.setFullName(idToken.getName());
        account.setEmail(idToken.getEmail());
        account.setElsid(idToken.getElsid());
        account.setEsid(idToken.getEsid());
        account.setUsername(idToken.getAlias());
        account.setBrand(idToken.getBrand());
        account.setYid(idToken.getYid());
        account.setImageUri(idToken.getProfileImage());
        account.setRegistrationTime(idToken.getReg());
    }

    List<IAccount> getInactiveAccounts() {
        final android.accounts.Account[] accounts = getAccountsOfType();
        return (!Util.isEmpty(accounts)) ? getInactiveAccounts(accounts) : Collections.<IAccount>emptyList();
    }

    void setRefreshToken(@NonNull final Account account, final String refreshToken) {
        account.setRefreshToken(refreshToken);
    }

    /**
     * The first account with a non-zero background time wins, in the same way as getLockInterval.
     * Otherwise the preference value, defaulting to 0, is used.
     */
    long getBackgroundTimeForAccounts(@NonNull final Context context) {
        for (final IAccount acct : this.getAllAccountsList()) {
            if (((Account) acct).getAppLockBackgroundTime() != 0L) {
                return ((Account) acct).getAppLockBackgroundTime();
            }
        }
        return getAppBackgroundTime(context);
    }

    void setDeviceSecret(final Account account, final String deviceSecret) {
        synchronized (Account.class) {
            for (final IAccount acct : this.getAllAccountsList()) {
                ((Account) acct).setDeviceSecret(deviceSecret);
            }
        }
    }

    /**
     * Closing the condition variable first makes a waiting thread block until the result receiver
     * opens it. The ordered broadcast reaches only receivers holding the named permission. It
     * carries "cn"="fsc" and, when given, "cv"=appId. The final receiver reads "fsc" from the
     * result extras.
     */
    void sendCookieBroadcast(@Nullable final String appId, @Nullable final ConditionVariable conditionVariable) {
        if (conditionVariable != null) {
            conditionVariable.close();
        }
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (!TextUtils.isEmpty(appId)) {
                    return;
                }
                if (conditionVariable != null) {
                    conditionVariable.open();
                }
                // Hands the cookie to onCookieReceived with the broadcast flag false, so storing
                // it does not send another broadcast.
                String result = getResultExtras(true).getString("fsc");
                onCookieReceived(result, false);
            }
        };
        final Bundle bundle = new Bundle();
        bundle.putString("cn", "fsc");
        if (!TextUtils.isEmpty(appId)) {
            bundle.putString("cv", appId);
        }
        final Intent addStateIntent = new Intent();
        addStateIntent.setAction("com.yahoo.android.account.cookie");
        context.sendOrderedBroadcast(addStateIntent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP", broadcastReceiver, null, -1, null, bundle);
    }

    @Override
    public void startAppLockIfRequired() {
        if (SecurityManager.getInstance().shouldStartAppLock(this.context)) {
            SecurityManager.getInstance().startAppLock(context);
        }
    }

    AppLifecycleObserver getAppLifecycleObserver() {
        return this.appLifecycleObserver;
    }

    /**
     * Keeps entries whose refresh token is empty or missing.
     */
    private List<IAccount> getAccountsWithoutRefreshToken(final android.accounts.Account[] accounts) {
        final List<IAccount> accountsList = new ArrayList<>();
        for (android.accounts.Account value : accounts) {
            Account account = new Account(accountManager, value);
            if (TextUtils.isEmpty(account.getRefreshToken())) {
                accountsList.add(account);
            }
        }
        return accountsList;
    }

    /**
     * An entry counts as logged in only when hasToken is true and its identity access token is
     * non-empty.
     */
    private List<IAccount> getLoggedInAccounts(final android.accounts.Account[] accounts) {
        final List<IAccount> accountsList = new ArrayList<>();
        for (android.accounts.Account value : accounts) {
            Account account = new Account(accountManager, value);
            if (account.hasToken() && !TextUtils.isEmpty(account.getIdentityAccessToken())) {
                accountsList.add(account);
            }
        }
        return accountsList;
    }

    private List<IAccount> getAllAccountsList(final android.accounts.Account[] accounts) {
        final List<IAccount> accountsList = new ArrayList<>();
        for (android.accounts.Account value : accounts) {
            accountsList.add(new Account(accountManager, value));
        }
        return accountsList;
    }

    /**
     * The complement of the token check: entries for which hasToken is false.
     */
    private List<IAccount> getInactiveAccounts(final android.accounts.Account[] accounts) {
        final List<IAccount> accountsList = new ArrayList<>();
        for (android.accounts.Account value : accounts) {
            Account account = new Account(accountManager, value);
            if (!account.hasToken()) {
                accountsList.add(account);
            }
        }
        return accountsList;
    }

    /**
     * The stored nonce is cleared before comparing, so each nonce can pass only once. With no
     * stored nonce the result is always false.
     */
    boolean verifyNonce(IdToken idToken) {
        final String nonce = this.nonce;
        this.nonce = null;
        return nonce != null && nonce.equals(idToken.getNonce());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    List<CachedAccount> getCachedAccounts() {
        final String cached_account_list = Utils.SharedPreferenceUtils.getString(context, "phnx_cached_accounts_list");
        return CachedAccountListUtils.deserialize(cached_account_list);
    }

    // re-subscribe all active accounts in case the push net id has changed
    void subscribeActiveAccounts() {
        // Uses getAllAccounts, so only entries with a token are considered, and inactive ones are
        // skipped. notificationManager is dereferenced without a check; setPushToken checks it
        // before calling this.
        for (final IAccount account : this.getAllAccounts()) {
            if (!account.isActive()) {
                continue;
            }
            if(TextUtils.isEmpty(this.getPushToken())) {
                EventLogger.getInstance().logEventWithMessage("phnx_push_token_get_with_null_or_empty_AuthManager_watchNotificationsForLoggedInAccounts", this.getPushToken());
            }
            registerDeviceForAccount(account, true);
            notificationManager.subscribe(account);
        }
    }

    String getCachedUsername() {
        return Utils.SharedPreferenceUtils.getString(context, "phnx_cached_username");
    }

    String getAccountDisplayName() {
        String displayname = "";
        for (IAccount account : getAllAccountsList()) {
            displayname = ((Account) account).getDeviceSecret();
            if (!TextUtils.isEmpty(displayname)) {
                return displayname;
            }
        }
        return "";
    }

    @VisibleForTesting
    String getStoredFsc() {
        final String result = Utils.SharedPreferenceUtils.readString(
            context,
            "fsc"
        );
        return Utils.CookieUtils.isValidCookie(
            context,
            "FS",
            result
        ) ? result : null;
    }

    String getFscCookie() {
        return getStoredFsc();
    }

    String getFscCookieValue() {
        final String fsc = getFscCookie();
        // Parses the cookie header and returns the first cookie's value. For example, "FS=abc"
        // gives "abc". Returns "" when no valid cookie is stored.
        return !TextUtils.isEmpty(fsc) ? HttpCookie.parse(fsc).get(0).getValue() : "";
    }

    @VisibleForTesting
    String getMsdkClassName() {
        return NOTIFICATION_MANAGER_MSDK_CLASS;
    }

    @VisibleForTesting
    String getShadowfaxClassName() {
        return NOTIFICATION_MANAGER_SHADOWFAX_CLASS;
    }

    @VisibleForTesting
    String getPhoenixCustomClassName() {
        return NOTIFICATION_MANAGER_PHOENIXCUSTOM_CLASS;
    }
}
