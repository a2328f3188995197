/*
 * Process-wide entry points for the SDK. init marks the SDK initialized and, outside instant apps,
 * creates the auth manager, removes a stored account, and queues two background jobs: one
 * prepares, activates and registers logged-in accounts, the other copies the global lock settings
 * onto accounts that lack them. It then logs how long init and auth-manager creation took.
 * registerRemoteConfig registers the SDK with the remote config library and, once that library's
 * setup finishes, runs dynamic client registration if the config enables it.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.wrappers.InstantApps;
import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Phoenix {

    private Phoenix() {
    }

    /**
     * Once per process initialization.
     */
    public static void init(Application application) {
        // Two timers: p_dur spans all of init, p_init_ms only the AuthManager creation.
        EventLogger.LogTimeSession timeSessionForInit = new EventLogger.LogTimeSession("p_dur");
        EventLogger.LogTimeSession timeSessionForAuthM = new EventLogger.LogTimeSession("p_init_ms");


        timeSessionForInit.start();
        // Set first, so the flag is already true while the rest of init runs.
        PhoenixPreconditions.INSTANCE.setPhoenixInitialized(true);
        // Instant apps skip all account work; only the timing event is logged.
        if (!InstantApps.isInstantApp(application)) {
            timeSessionForAuthM.start();
            AuthManager authManager = (AuthManager) AuthManager.getInstance(application);
            timeSessionForAuthM.stop();

            // Runs on the calling thread before either background job is queued.
            authManager.removeStoredAccount(application.getApplicationContext());

            // Both jobs are queued on a shared executor and may still be running when init
            // returns.
            runAccountStartupTasks(application, authManager);
            updateAccountSecuritySettings(application, authManager);
            VerizonAuthManager verizonAuthManager = new VerizonAuthManager(application);
            verizonAuthManager.queryVerizonIdentityAsync();
        }
        timeSessionForInit.stop();
        Map<String, Object> data = new HashMap<>();
        data.put(timeSessionForInit.getName(), timeSessionForInit.getDuration());
        data.put(timeSessionForAuthM.getName(), timeSessionForAuthM.getDuration());
        // Debug builds log plainly; other builds go through logEventWithPriority with priority 5.
        if (GlobalUtils.BuildConfigWrapper.isDebug(application.getApplicationContext())) {
            EventLogger.getInstance().logEvent("phnx_cold_start_time", data);
        } else {
            EventLogger.getInstance().logEventWithPriority("phnx_cold_start_time", data, 5);
        }

        PerformanceUtil.setExtraCustomParams("phoenix_init", timeSessionForInit.getDuration());
    }

    public static void registerRemoteConfig(Application application) {
        // The SDK is registered with the config library before the listener is attached.
        PhoenixRemoteConfigManager.getInstance(application.getApplicationContext()).registerSdk();
        final ConfigManager sConfigManager = ConfigManager.getInstance(application.getApplicationContext());
        sConfigManager.registerListener(new ConfigManagerEventListener() {
            @Override
            public void onLoadExperiments() {

            }

            @Override
            public void onSetupFinished() {
                // The DCR flag is read when setup finishes, not at registration time.
                if (PhoenixRemoteConfigManager.getInstance(application.getApplicationContext()).isFeatureEnabled(PhoenixRemoteConfigManager.Feature.DCR_CLIENT_REGISTRATION)) {
                    createDynamicClientRegistrationTask().execute(application.getApplicationContext());
                }
            }

            @Override
            public void onError(ConfigManagerError configManagerError) {
            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private static void updateAccountSecuritySettings(Application application, AuthManager authManager) {
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            List<IAccount> accounts = authManager.getAllAccountsList();
            List<IAccount> needToBackupAccounts = new ArrayList<>();
            for (IAccount account : accounts) {
                // Accounts already marked as backed up are skipped, so the copy happens at most
                // once per account.
                if (!((Account)account).isSecurityParameterBackedUp()) {
                    needToBackupAccounts.add(account);
                }
            }
            boolean isAccountLockEnabled;
            boolean isAppLockEnabled;
            long appLockTimeInterval;
            long appLockBackgroundTime;
            // The global settings are read only when at least one account needs them.
            if (!needToBackupAccounts.isEmpty()) {
                SecurityManager securityManager = SecurityManager.getInstance();
                isAccountLockEnabled = securityManager.isAccountLockEnabled(application);
                isAppLockEnabled = securityManager.isAppLockEnabled(application);
                appLockTimeInterval = securityManager.getAppLockTimeInterval(application);
                appLockBackgroundTime = securityManager.getAppLockBackgroundTime(application);

                for (IAccount account : needToBackupAccounts) {
                    Account account1 = ((Account)account);
                    if (!account1.isSecurityParameterBackedUp()) {
                        account1.setAccountLockEnabled(isAccountLockEnabled);
                        account1.setAppLockEnabled(isAppLockEnabled);
                        account1.setAppLockTimeInterval(appLockTimeInterval);
                        account1.setAppLockBackgroundTime(appLockBackgroundTime);
                        // Set after the four values, so an account is marked done only once all of
                        // them are written.
                        account1.setSecurityParameterBackedUp(true);
                    }
                }
            }
        });
    }

    /**
     * Creates the registration task; can be overridden in tests.
     */
    @VisibleForTesting
    static DynamicClientRegistrationTask createDynamicClientRegistrationTask() {
        return new DynamicClientRegistrationTask();
    }

    private static void runAccountStartupTasks(Application application, AuthManager authManager) {
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            // Only logged-in accounts are processed, and the three steps run in order on the same
            // list: set the application, activate, then register the device.
            List<IAccount> accounts = authManager.getLoggedInAccounts();

            authManager.setApplicationOnAccounts(application, accounts);
            authManager.activateAccounts(application, accounts);
            authManager.registerDeviceForAccounts(application, accounts);
        });
    }
}
