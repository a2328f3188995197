package com.yahoo.mobile.client.android.libs.ecmix.lifecycle

/**
 * Tells whether the activity has saved its instance state, after which no fragment transaction
 * may run.
 */
interface LifecycleDetector {
    val isSavedInstanceState: Boolean
}

/**
 * Set by the activity: true from onSaveInstanceState until it resumes or starts again.
 */
class DefaultLifecycleDetector : LifecycleDetector {
    override var isSavedInstanceState: Boolean = false
        private set

    fun setIsSavedInstanceState(saved: Boolean) {
        isSavedInstanceState = saved
    }
}
