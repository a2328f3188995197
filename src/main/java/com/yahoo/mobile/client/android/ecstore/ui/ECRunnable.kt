package com.yahoo.mobile.client.android.ecstore.ui

import java.lang.ref.WeakReference

/**
 * A delayed job that holds its owner (an activity or a fragment) weakly: once the owner is gone,
 * running it does nothing.
 */
abstract class ECRunnable<T : Any>(owner: T) : Runnable {

    @JvmField
    protected var mReference: WeakReference<T>? = WeakReference(owner)

    abstract fun execute(owner: T)

    override fun run() {
        mReference?.get()?.let { execute(it) }
    }
}
