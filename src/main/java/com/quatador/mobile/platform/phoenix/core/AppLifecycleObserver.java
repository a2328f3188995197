/*
 * Ties SDK work to process-wide foreground and background transitions by registering itself with
 * ProcessLifecycleOwner. On start it schedules the consent refresh job. On resume it checks the
 * authenticator, initialises SSO, marks the app resumed, notifies SecurityManager, may show the
 * auto sign-in message, and starts an async check whose completion sets the consent-refreshed
 * flag. On pause it notifies SecurityManager and clears the resumed flag. None of these callbacks
 * fire until addObserverOnMainThread has registered the observer.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.yahoo.mobile.client.share.util.UiThreadUtils;

class AppLifecycleObserver implements LifecycleObserver {
    SSOManager ssoManager;
    PrivacyConsentRefreshJobManager consentRefreshJobManager;
    private Context context;
    /**
     * True between an ON_RESUME and the next ON_PAUSE, and false until the first resume.
     */
    private boolean resumed;
    /**
     * Set only by the ads-id check's completion listener, and this class never sets it back to
     * false.
     */
    private boolean consentRefreshed;

    AppLifecycleObserver(@NonNull Context context) {
        this.context = context;

        ssoManager = new SSOManager();
        consentRefreshJobManager = new PrivacyConsentRefreshJobManager(this.context);
    }

    private void addLifecycleObserver() {
        try {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (IndexOutOfBoundsException ignore) {
            // Retry once after an IndexOutOfBoundsException.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        } catch (NoSuchFieldError e) {
            // Log the failure instead of crashing the application.
            EventLogger.getInstance().logErrorEvent("phnx_app_lifecycle_add_observer_failure", e.getLocalizedMessage());
        }
    }

    private void markConsentRefreshed() {
        consentRefreshed = true;
    }

    private void showAutoSignIn(IAccount account) {
        showAutoSignInMessage(context, account);
    }

    void checkGpAdsIdChange() {
        CheckGpAdsIdChangeAsyncTask.ConsentRefreshCompleteListener  consentRefreshCompleteListener = () -> markConsentRefreshed();

        CheckGpAdsIdChangeAsyncTask task = new CheckGpAdsIdChangeAsyncTask(consentRefreshCompleteListener);
        task.execute(context);
    }

    boolean isResumed() {
        return resumed;
    }

    boolean isConsentRefreshed() {
        return consentRefreshed;
    }

    void addObserverOnMainThread() {
        // addObserver is called directly only on the main thread. From any other thread the
        // registration is posted to the main looper, so it happens later rather than before this
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addLifecycleObserver();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> addLifecycleObserver());
        }
    }

    void showAutoSignInMessage(Context context, IAccount account) {
        AutoSignInManager.showAutoSignInMessage(context, account);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        SecurityManager.getInstance().handleAppPause(context);
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AccountRecoveryManager.checkAuthenticator(context);
        ssoManager.initSSO(context);

        resumed = true;
        SecurityManager.getInstance().handleAppResume(context);

        // Check auto sign-in requirements
        if (ssoManager.autoSignInRequired.get()) {
            // Auto sign-in needs a non-empty current username, and a null or empty one skips the
            // message.
            String username = CurrentAccount.get(context);
            if (!TextUtils.isEmpty(username)) {
                IAccount account = (AuthManager.getInstance(context)).getAccount(username);
                // The account is looked up on the calling thread and captured by the lambda, so
                // the UI-thread call shows the message for the account current at this resume.
                UiThreadUtils.runOnUiThread(() -> showAutoSignIn(account));
            }
        }

        // Runs on every resume, so each return to the foreground starts a fresh async check.
        checkGpAdsIdChange();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on each process start, which comes before ON_RESUME in the lifecycle order.
        consentRefreshJobManager.scheduleConsentRefreshIfEnabled(context);
    }
}
