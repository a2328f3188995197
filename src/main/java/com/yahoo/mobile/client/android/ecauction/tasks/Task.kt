/*
 * A unit of work that yields an Observable; by default it runs, with no follow-up tasks.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import io.reactivex.Observable

interface Task<T> {
    fun hasNext(): Boolean {
        return false
    }

    fun execute(): Observable<T>

    fun nextTasks(): List<Task<T>> {
        return emptyList()
    }

    fun shouldExecute(): Boolean {
        return true
    }
}
