package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Account lock and app lock. The settings live on every account and, as defaults, in the sign-in
 * preferences (AuthManager reads both); the app is locked when it comes back after more than the
 * app lock interval in the background, and the device's screen lock (credential or biometrics)
 * unlocks it.
 */
class SecurityManager {
    private static final SecurityManager INSTANCE = new SecurityManager();
    private static final String APP_LOCKED_KEY = "app_locked";
    private static final String AUTHENTICATION_KEY = "authentication_enabled";

    private SecurityManager() {
    }

    static SecurityManager getInstance() {
        return INSTANCE;
    }

    private static AuthManager authManager(Context context) {
        return (AuthManager) AuthManager.getInstance(context);
    }

    boolean isDeviceSecure(@NonNull Context context) {
        final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceSecure();
    }

    /**
     * The device can confirm its screen lock for the app (a credential screen or biometrics).
     */
    boolean isSecurityFeatureAvailable(@NonNull Context context) {
        final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.createConfirmDeviceCredentialIntent(null, null) != null;
    }

    boolean isAccountLockEnabled(@NonNull Context context) {
        return authManager(context).isAccountLockRequired(context);
    }

    void setAccountLockEnabled(@NonNull Context context, boolean enabled) {
        Utils.SharedPreferenceUtils.putBoolean(context, "account_lock", enabled);
        authManager(context).setAccountLockEnabledForAllAccounts(enabled);
    }

    boolean isAppLockEnabled(@NonNull Context context) {
        return authManager(context).isAppLockRequired(context);
    }

    void setAppLockEnabled(@NonNull Context context, boolean enabled) {
        Utils.SharedPreferenceUtils.putBoolean(context, "app_lock", enabled);
        authManager(context).setAppLockEnabledForAllAccounts(enabled);
        if (!enabled) {
            setAppLocked(context, false);
        }
    }

    long getAppLockTimeInterval(@NonNull Context context) {
        return authManager(context).getLockInterval(context);
    }

    void setAppLockTimeout(@NonNull Context context, long interval) {
        Utils.SharedPreferenceUtils.putLong(context, "app_lock_interval", interval);
        authManager(context).setAppLockTimeIntervalForAllAccounts(interval);
    }

    long getAppLockBackgroundTime(@NonNull Context context) {
        return authManager(context).getBackgroundTimeForAccounts(context);
    }

    /**
     * Whether the user must confirm the screen lock before an account is used.
     */
    boolean isSecurityEnabled(@NonNull Context context) {
        return Utils.SharedPreferenceUtils.getBoolean(context, AUTHENTICATION_KEY, true)
                && isAccountLockEnabled(context) && isDeviceSecure(context);
    }

    void setAuthenticationEnabled(@NonNull Context context, boolean enabled) {
        Utils.SharedPreferenceUtils.putBoolean(context, AUTHENTICATION_KEY, enabled);
    }

    /**
     * Some lock guards the accounts: account lock or app lock, on a device with a screen lock.
     */
    boolean isLockActive(@NonNull Context context) {
        return isDeviceSecure(context) && (isAccountLockEnabled(context) || isAppLockEnabled(context));
    }

    boolean isAppLocked(@NonNull Context context) {
        return Utils.SharedPreferenceUtils.getBoolean(context, APP_LOCKED_KEY, false);
    }

    void setAppLocked(@NonNull Context context, boolean locked) {
        Utils.SharedPreferenceUtils.putBoolean(context, APP_LOCKED_KEY, locked);
    }

    /**
     * Notes when the app went to the background.
     */
    void handleAppPause(@NonNull Context context) {
        final long now = System.currentTimeMillis();
        Utils.SharedPreferenceUtils.putLong(context, "app_background_time", now);
        authManager(context).setAppLockBackgroundTimeForAllAccounts(now);
    }

    /**
     * Locks the app when app lock is on and it stayed in the background longer than the interval.
     */
    void handleAppResume(@NonNull Context context) {
        final long backgroundTime = getAppLockBackgroundTime(context);
        if (isAppLockEnabled(context) && isDeviceSecure(context) && backgroundTime > 0
                && System.currentTimeMillis() - backgroundTime > getAppLockTimeInterval(context)) {
            setAppLocked(context, true);
        }
    }

    boolean shouldStartAppLock(@NonNull Context context) {
        return isAppLockEnabled(context) && isAppLocked(context) && isDeviceSecure(context);
    }

    void startAppLock(@NonNull Context context) {
        context.startActivity(new Intent(context, AppLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Asks the device's screen lock; the answer comes to the activity's onActivityResult (RESULT_OK
     * when confirmed).
     */
    void confirmDeviceCredential(@NonNull Activity activity, int requestCode) {
        final KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        final Intent intent = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Biometrics, or the device credential instead, through the system prompt.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    void showBiometricPrompt(@NonNull Activity activity, @NonNull BiometricPrompt.AuthenticationCallback callback) {
        new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.phoenix_app_lock_authentication_required))
                .setDeviceCredentialAllowed(true)
                .build()
                .authenticate(new CancellationSignal(), activity.getMainExecutor(), callback);
    }
}
