package com.yahoo.mobile.client.android.ecstore.listener

/**
 * Gets the result of a finished task on the main thread; null when the task got nothing.
 */
interface OnTaskCompletedListener<T> {
    fun onTaskCompleted(result: T?)
}
