/*
 * Single process-wide hub that passes each error to the registered observers on the Android main
 * thread. getInstance creates the instance lazily, using double-checked locking on a volatile
 * field. broadcastError calls the observers directly when it is already on the main thread;
 * otherwise it posts the call to a Handler on the main looper. Observers are called in the order
 * they registered.
 */
package com.yahoo.mobile.client.android.ecstore.error;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ErrorManager {

    private static volatile ErrorManager sInst;
    private final List<IErrorObserver> mErrorObservers = new ArrayList<>();

    private ErrorManager(){}

    private void broadcastErrorOnMainThread(final Throwable throwable) {
        for (IErrorObserver errorObserver : mErrorObservers) {
            errorObserver.onReceivedError(throwable);
        }
    }

    public static ErrorManager getInstance() {
        if(sInst == null) {
            synchronized (ErrorManager.class) {
                if(sInst == null) {
                    sInst = new ErrorManager();
                }
            }
        }
        return sInst;
    }

    public void broadcastError(final Throwable throwable) {
        // Check current looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Main Looper - Broadcast right now
            broadcastErrorOnMainThread(throwable);
        } else {
            // Not main Looper - Post broadcast task to main looper.
            final Looper mainLooper = ECSuperEnvironment.INSTANCE.getContext().getMainLooper();
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    broadcastErrorOnMainThread(throwable);
                }
            });
        }
    }

    /**
     * The list does not remove duplicates, so an observer registered twice receives each error
     * twice. Each call to unregisterObserver removes one occurrence.
     */
    public void registerObserver(IErrorObserver observer) {
        mErrorObservers.add(observer);
    }

    public void unregisterObserver(IErrorObserver observer) {
        mErrorObservers.remove(observer);
    }

}
