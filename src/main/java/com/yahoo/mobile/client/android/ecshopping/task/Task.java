package com.yahoo.mobile.client.android.ecshopping.task;

import io.reactivex.Observable;

/**
 * Source of one section's items. The paging methods default to a single page with load more
 * disabled.
 */
public interface Task<T> {

    Observable<T> getResult();

    default boolean hasLoadMore() {
        return false;
    }

    /**
     * Whether the load more is enabled.
     */
    default boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Moves the task on to the next page of data.
     *
     * @return the task to run next
     */
    default Task<T> loadMore() {
        return this;
    }

    default void resetLoadMore() {

    }
}
