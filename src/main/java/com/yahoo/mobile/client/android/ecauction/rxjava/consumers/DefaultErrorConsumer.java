/*
 * Fallback error handler, shaped as an RxJava Consumer, that decides whether an error is only
 * logged or crashes the app. Undeliverable errors are dropped. ApiRequestExceptions are logged,
 * whether they arrive bare or wrapped in OnErrorNotImplementedException, and so are wrapped
 * CmsExceptions. Every other error goes to YCrashManager and the log in release builds or monkey
 * test runs, and is thrown again in all other cases.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava.consumers;

import android.app.ActivityManager;

import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.annotations.NonNull;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

public class DefaultErrorConsumer implements Consumer<Throwable> {
    private static final String TAG = DefaultErrorConsumer.class.getSimpleName();

    @Override
    public void accept(@NonNull Throwable t) {
        // undeliverable errors are silently dropped
        if (t instanceof UndeliverableException) {
            return;
        }

        if(t instanceof ApiRequestException) {
            Log.e(TAG, t);
            return;
        }

        if(t instanceof OnErrorNotImplementedException) {
            OnErrorNotImplementedException event = (OnErrorNotImplementedException) t;
            event.getStackTrace();

            // Only the direct cause is checked, so an API error nested deeper in the cause chain
            // falls through to the crash-or-report branch.
            Throwable ecEx = event.getCause();
            if (ecEx != null) {
                if (ecEx instanceof ApiRequestException) {
                    Log.e(TAG, t);
                    return;
                } else if (ecEx instanceof ApiClient.CmsException) {
                    Log.e(TAG, t);
                    return;
                }
            }

            // Outside release builds and monkey runs, the exception is thrown as it is, so it
            // surfaces in the code that called accept.
            if (ECSuperEnvironment.getBuildType().isRelease() || ActivityManager.isUserAMonkey()) {
                YCrashManager.logHandledException(event);
                Log.e(TAG, event);
            } else {
                throw event;
            }
        } else {
            // default behavior
            if (ECSuperEnvironment.getBuildType().isRelease() || ActivityManager.isUserAMonkey()) {
                YCrashManager.logHandledException(t);
                Log.e(TAG, t);
            } else {
                // The error is wrapped because a Throwable may be checked and this accept declares
                // no throws. OnErrorNotImplementedException above is already unchecked, so it
                // needs no wrap.
                throw new RuntimeException(t);
            }
        }
    }
}
