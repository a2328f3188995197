/*
 * Static forms of the Task default methods, each taking the task as an argument: no load-more,
 * load-more disabled, loadMore returns the same task, and reset does nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.task;

/**
 * Default implementations of the {@link Task} methods.
 */
public final class TaskDefaults {

    public static boolean $default$hasLoadMore(Task t) {
        return false;
    }

    public static boolean $default$isLoadMoreEnabled(Task t) {
        return false;
    }

    public static Task $default$loadMore(Task t) {
        return t;
    }

    public static void $default$resetLoadMore(Task t) {
    }

}
