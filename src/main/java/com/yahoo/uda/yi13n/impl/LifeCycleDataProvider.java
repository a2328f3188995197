/*
 * Turns the Application's activity-lifecycle and memory-trim callbacks into LifeCycleData states
 * published to ProviderBase observers. Nothing is registered until the first forceRefresh. That
 * call checks on the provider's queue whether the app process is in the foreground, publishes
 * ACTIVITY_STARTED if so, and then registers the callbacks. Each callback moves onto the provider
 * queue through runAsync, so mData is replaced and observers are notified in the order the
 * callbacks were queued. Saving instance state, configuration changes and low-memory calls publish
 * nothing.
 */
package com.yahoo.uda.yi13n.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.LifeCycleData;

import java.util.List;
import java.util.Properties;

public class LifeCycleDataProvider extends ProviderBase {
    protected Application mApplication;
    /**
     * Read and set only inside forceRefresh's queued task, which keeps init to a single run.
     */
    protected boolean mIsInitialized = false;

    public LifeCycleDataProvider(String name, QueueBase queue,
                                 Properties properties, Application application) {
        super(name, queue, properties, application.getApplicationContext());
        mApplication = application;
    }

    /**
     * Initialization method to read activity manager to get application state and
     * register for callbacks of activity lifecycle events.
     */
    private void init() {
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getPackageName();

        // getRunningAppProcesses can return null. A process matches when its name equals the
        // package name ignoring case and it has foreground importance, and each match publishes
        // ACTIVITY_STARTED.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
                if (info.processName.equalsIgnoreCase(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STARTED);
                    notifyObservers();
                }
            }
        }

        // Registration happens only inside init, so it occurs once; registering again would
        // deliver every event twice.
        mApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        mApplication.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                handleOnTrimMemoryCallback(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    @Override
    protected void forceRefresh(final Callback.ForceRefreshCallback refreshCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if(!mIsInitialized) {
                    init();
                    mIsInitialized = true;
                }

                // The callback receives 0 on every call, including later ones that find
                // initialization already done.
                if (refreshCallback != null) {
                    refreshCallback.onCompleted(0);
                }
            }
        });
    }

    @TargetApi(14)
    private class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            handleActivityCreated();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            handleActivityDestroyed();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            handleActivityPaused();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            handleActivityResumed();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            handleActivitySaveInstance();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            handleActivityStarted();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            handleActivityStopped();
        }
    }

    /**
     * Each handler below follows the same pattern: replace mData with the matching state on the
     * provider queue, then notify observers.
     */
    protected void handleActivityCreated() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_CREATED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityDestroyed() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_DESTROYED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityPaused() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_PAUSED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityResumed() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_RESUMED);
                notifyObservers();
            }
        });
    }

    /**
     * Intentionally publishes nothing for saved instance state.
     */
    protected void handleActivitySaveInstance() {
    }

    protected void handleActivityStarted() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STARTED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityStopped() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STOPPED);
                notifyObservers();
            }
        });
    }

    protected void handleOnTrimMemoryCallback(final int level) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Each known trim level maps to its own state. Any other level becomes UNKNOWN,
                // and observers are still notified.
                switch (level) {
                    case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_UI_HIDDEN);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_BACKGROUND);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_COMPLETE);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_CRITICAL);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_LOW);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE);
                        break;
                    default:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.UNKNOWN);
                }
                notifyObservers();
            }
        });
    }
}
