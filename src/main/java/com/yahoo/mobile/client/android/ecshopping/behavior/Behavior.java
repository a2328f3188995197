/*
 * Builds and runs the follow-up actions for a notification or external link. Builder fills one
 * Behavior. build() parses the notification into a NotificationType and the URL into an
 * ExternalLinkType, and each adds a Callable that yields ITask objects. execute() calls those
 * Callables on an io thread, runs their tasks on the main thread against a BehaviorContract, and
 * then clears the list, so only the first execute() on an instance does anything.
 * blockingExecute() runs them on the calling thread and keeps the list.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.ecshopping.behavior.task.ITask;
import com.yahoo.mobile.client.android.ecshopping.behavior.type.ExternalLinkType;
import com.yahoo.mobile.client.android.ecshopping.behavior.type.NotificationType;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Behavior {
    private static final String TAG = Behavior.class.getSimpleName();

    private boolean isFromNotificationHistory;
    private boolean isFromDeepLink;
    private boolean isFromWebView;

    private ECNotification notification;
    private String url;

    private FlagshipStore flagshipStore;

    private ExternalLinkType externalLinkType;
    private NotificationType notificationType;

    /**
     * Holds one Callable per parsed type, notification first. It is null before build() and after
     * execute() ends, and both run methods treat null as nothing to do.
     */
    @Nullable
    private List<Callable<List<ITask>>> taskList;

    /**
     * Drops the Callables and asks each parsed type to clear its own list; the parsed types stay
     * readable through the getters.
     */
    private void clearTasks() throws Exception {
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }
        if (notificationType != null) {
            notificationType.clearTaskList();
        }

        if (externalLinkType != null) {
            externalLinkType.clearTaskList();
        }
    }

    public ExternalLinkType getExternalLinkType() {
        return externalLinkType;
    }

    public FlagshipStore getFlagshipStore() {
        return flagshipStore;
    }

    public ECNotification getNotification() {
        return notification;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromDeepLink() {
        return isFromDeepLink;
    }

    public boolean isFromNotificationHistory() {
        return isFromNotificationHistory;
    }

    public boolean isFromWebView() {
        return isFromWebView;
    }

    /**
     * Private, so instances come only from Builder.
     */
    private Behavior() {
    }

    /**
     * An exception from a Callable or a task is printed and skips the rest of that Callable's
     * tasks, but later Callables still run. Nothing is cleared, so repeat calls rerun everything.
     */
    @VisibleForTesting
    public void blockingExecute(BehaviorContract behaviorIntegration) {
        if (taskList == null) {
            return;
        }

        for (Callable<List<ITask>> taskListCallable : taskList) {
            try {
                for (ITask task : taskListCallable.call()) {
                    task.execute(behaviorIntegration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tasks run one by one on the main thread in list order. Any exception ends the stream,
     * leaving only a crash breadcrumb and skipping the remaining tasks. doFinally sits before
     * observeOn, so clearing runs on the background side once the upstream ends.
     */
    @SuppressLint("CheckResult")
    public void execute(BehaviorContract behaviorContract) {
        if (taskList == null) {
            return;
        }

        Observable.fromIterable(taskList)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(Callable::call)
                .doFinally(this::clearTasks)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        task -> task.execute(behaviorContract),
                        e -> YCrashManager.leaveBreadcrumb(e.getMessage()));
    }

    /**
     * Writes into a single Behavior created up front, and build() returns that same instance each
     * time.
     */
    public static class Builder {
        private Behavior behavior;

        public Builder() {
            behavior = new Behavior();
        }

        /**
         * Notification tasks are added before URL tasks, so they run first. A notification with a
         * URL type gets both lists, because setNotification already copied its URL. With neither
         * input set, taskList is empty but non-null.
         */
        public Behavior build() {
            behavior.taskList = new ArrayList<>();

            if (behavior.notification != null) {
                NotificationType notificationType = NotificationType.parse(behavior, behavior.notification);
                behavior.notificationType = notificationType;
                behavior.taskList.add(notificationType.getTaskList());

                Log.i(TAG, "NotificationType: " + notificationType.name());
            }

            if (behavior.url != null) {
                ExternalLinkType externalLinkType = ExternalLinkType.parse(behavior, behavior.url);
                behavior.externalLinkType = externalLinkType;
                behavior.taskList.add(externalLinkType.getTaskList());

                Log.i(TAG, "ExternalLinkType: " + externalLinkType.name());
            }
            return behavior;
        }

        /**
         * Copies the flags, notification and URL, but not the flagship store. setNotification may
         * already set url from the notification, and a following null URL only sets ILLEGAL,
         * leaving that url in place.
         */
        @VisibleForTesting
        public Builder setBehavior(Behavior behavior) {
            if (behavior != null) {
                setFromNotificationHistory(behavior.isFromNotificationHistory());
                setFromDeepLink(behavior.isFromDeepLink());
                setFromWebView(behavior.isFromWebView());
                setNotification(behavior.getNotification());
                setUrl(behavior.getUrl());
            }
            return this;
        }

        public Builder setFlagshipStore(FlagshipStore flagshipStore) {
            behavior.flagshipStore = flagshipStore;
            return this;
        }

        public Builder setFromDeepLink(boolean isFromDeepLink) {
            behavior.isFromDeepLink = isFromDeepLink;
            return this;
        }

        public Builder setFromNotificationHistory(boolean isFromNotificationHistory) {
            behavior.isFromNotificationHistory = isFromNotificationHistory;
            return this;
        }

        public Builder setFromWebView(boolean isFromWebView) {
            behavior.isFromWebView = isFromWebView;
            return this;
        }

        /**
         * Ignored unless the notification, its data and its type are all non-null. The
         * WEB_VIEW_PROMOTION, ITEM_IN_PRODUCT and URI types also pass the data URL to setUrl.
         */
        public Builder setNotification(ECNotification notification) {
            if (notification != null
                    && notification.data != null
                    && notification.data.getType() != null) {
                behavior.notification = notification;

                ECNotification.NotificationType notificationType = notification.data.getType();
                if (notificationType == ECNotification.NotificationType.WEB_VIEW_PROMOTION
                        || notificationType == ECNotification.NotificationType.ITEM_IN_PRODUCT
                        || notificationType == ECNotification.NotificationType.URI) {
                    setUrl(notification.data.url);
                }
            }
            return this;
        }

        /**
         * Null or empty input sets ILLEGAL and leaves url untouched. An earlier URL therefore
         * survives, and build() replaces ILLEGAL with that URL's parsed type.
         */
        public Builder setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                behavior.externalLinkType = ExternalLinkType.ILLEGAL;
            } else {
                behavior.url = url;
            }
            return this;
        }
    }
}
